/*
 * Event object describing a conversation change as a type from the nested enum plus an optional
 * list of chat messages. The type defaults to DEFAULT. The single-message constructors wrap a
 * non-null message in a one-element list, while a null message leaves the list null.
 */
package com.talbenex.xianmao.framework.eventbus;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class EventConversationChange {
    List<EMMessage> messages;
    private EVENT_CONVERSATION_CHANGE_TYPE type = EVENT_CONVERSATION_CHANGE_TYPE.DEFAULT;

    public EventConversationChange() {
    }

    public EventConversationChange(EVENT_CONVERSATION_CHANGE_TYPE type) {
        this.type = type;
    }

    public EventConversationChange(EVENT_CONVERSATION_CHANGE_TYPE type, EMMessage message) {
        if (message != null) {
            this.messages = new ArrayList<EMMessage>(1);
            this.messages.add(message);
        }
        this.type = type;
    }

    public EventConversationChange(EMMessage message) {
        this(EVENT_CONVERSATION_CHANGE_TYPE.MSG_APPEND, message);
    }

    /**
     * Returns null unless a non-null message or a list was supplied, so readers must check before
     * iterating.
     */
    public List<EMMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<EMMessage> messages) {
        this.messages = messages;
    }

    public EVENT_CONVERSATION_CHANGE_TYPE getType() {
        return type;
    }

    public void setType(EVENT_CONVERSATION_CHANGE_TYPE type) {
        this.type = type;
    }

    public enum EVENT_CONVERSATION_CHANGE_TYPE {
        DEFAULT,
        MARK_MSG_AS_READ,
        MSG_APPEND,
        MSG_REMOVE;
    }
}
