// Stand-in for the Hyphenate IM SDK 3.x (not served): an in-process chat store, no server.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
