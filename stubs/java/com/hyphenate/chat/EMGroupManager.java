// Stand-in for the Hyphenate IM SDK 3.x (not served): an in-process chat store, no server.
// There are no groups here.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
