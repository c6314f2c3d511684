// Stand-in for the older Easemob IM SDK 2.x (not served): a read view on the same in-process chat
// store as the Hyphenate 3.x stand-in (com.hyphenate.chat), for the one file still on this API.
package com.easemob.chat;

import com.hyphenate.chat.EMClient;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** The conversation with this user; one with no messages when none was held yet. */
    public EMConversation getConversation(String username) {
        return new EMConversation(EMClient.getInstance().chatManager().getConversation(username));
    }
}
