// Stand-in for the older Easemob IM SDK 2.x (not served): a read view on the same in-process chat
// store as the Hyphenate 3.x stand-in (com.hyphenate.chat), for the one file still on this API.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final com.hyphenate.chat.EMConversation conversation;

    EMConversation(com.hyphenate.chat.EMConversation conversation) {
        this.conversation = conversation;
    }

    public List<EMMessage> getAllMessages() {
        List<EMMessage> list = new ArrayList<>();
        if (conversation != null) {
            for (com.hyphenate.chat.EMMessage message : conversation.getAllMessages()) {
                list.add(new EMMessage(message));
            }
        }
        return list;
    }
}
