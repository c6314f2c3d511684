// Stand-in for the Hyphenate IM SDK 3.x (not served): an in-process chat store, no server.
// The thumbnail is the picture itself.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {

    EMImageMessageBody(String localUrl) {
        super(localUrl);
    }

    public String getThumbnailUrl() {
        return getRemoteUrl();
    }
}
