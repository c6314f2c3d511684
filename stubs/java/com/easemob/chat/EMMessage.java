// Stand-in for the older Easemob IM SDK 2.x (not served): a read view on the same in-process chat
// store as the Hyphenate 3.x stand-in (com.hyphenate.chat), for the one file still on this API.
package com.easemob.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VOICE
    }

    private final com.hyphenate.chat.EMMessage message;

    EMMessage(com.hyphenate.chat.EMMessage message) {
        this.message = message;
    }

    public Type getType() {
        return Type.valueOf(message.getType().name());
    }

    public long getMsgTime() {
        return message.getMsgTime();
    }

    public int getIntAttribute(String key) throws HyphenateException {
        return message.getIntAttribute(key);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        return message.getStringAttribute(key);
    }
}
