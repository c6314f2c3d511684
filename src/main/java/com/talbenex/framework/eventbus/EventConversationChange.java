/*
 * Event that tells subscribers a conversation changed. It pairs a change type with an optional
 * list of EMMessage objects, and the type stays DEFAULT unless a constructor or setType sets it.
 */
package com.talbenex.framework.eventbus;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class EventConversationChange {

    public enum EVENT_CONVERSATION_CHANGE_TYPE {
        DEFAULT,
        MARK_MSG_AS_READ,
        MSG_APPEND,
        MSG_REMOVE
    }

    List<EMMessage> messages;
    private EVENT_CONVERSATION_CHANGE_TYPE type = EVENT_CONVERSATION_CHANGE_TYPE.DEFAULT;

    public EventConversationChange() {

    }

    public EventConversationChange(EVENT_CONVERSATION_CHANGE_TYPE type) {
        this.type = type;
    }

    /**
     * A null message leaves messages null rather than an empty list, so readers of getMessages
     * must check for null.
     */
    public EventConversationChange(EVENT_CONVERSATION_CHANGE_TYPE type, EMMessage message) {
        if(message != null) {
            messages = new ArrayList<>(1);
            messages.add(message);
        }

        this.type = type;
    }

    /**
     * Shorthand for a single appended message that delegates with MSG_APPEND.
     */
    public EventConversationChange(EMMessage message) {
        this(EVENT_CONVERSATION_CHANGE_TYPE.MSG_APPEND, message);
    }

    public List<EMMessage> getMessages() {
        return messages;
    }

    public EVENT_CONVERSATION_CHANGE_TYPE getType() {
        return type;
    }

    public void setMessages(List<EMMessage> messages) {
        this.messages = messages;
    }

    public void setType(EVENT_CONVERSATION_CHANGE_TYPE type) {
        this.type = type;
    }
}
