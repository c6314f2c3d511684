// Stand-in for the Hyphenate IM SDK 3.x (not served): an in-process chat store, no server.
// The options are accepted; nothing here reads them.
package com.hyphenate.chat;

public class EMOptions {

    public void setAppKey(String appKey) {
    }

    public void setRequireAck(boolean requireAck) {
    }

    public void setMipushConfig(String appId, String appKey) {
    }

    public void setHuaweiPushAppId(String appId) {
    }
}
