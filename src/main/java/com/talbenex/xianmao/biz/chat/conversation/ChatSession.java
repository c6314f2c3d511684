/*
 * Pairs a Hyphenate EMConversation with an EmUserVo. Message additions and removals go through the
 * conversation and then post a matching event through HxManager, so both the conversation and the
 * user must be set before use.
 */
package com.talbenex.xianmao.biz.chat.conversation;

import com.talbenex.xianmao.framework.eventbus.EventConversationChange;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * 聊天会话包装器
 */
public class ChatSession {

    private EMConversation conversation;
    private EmUserVo user;

    public EmUserVo getUser() {
        return user;
    }

    public void setUser(EmUserVo user) {
        this.user = user;
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * 向当前会话添加一条消息
     * @param message 待添加的消息对象
     */
    public void addMessage(EMMessage message) {
        // The conversation must already be set. A null conversation throws a NullPointerException
        // here, before any event is posted.
        conversation.insertMessage(message); // 先在本地保存
        HxManager.getInstance().eventPost(message); // 抛出事件到系统中
    }

    /**
     * 从当前会话删除一条消息
     * @param message 待删除的消息对象
     */
    public void removeMessage(EMMessage message) {
        // A null message is ignored and posts no event. Removal goes by message id, and the event
        // carries the MSG_REMOVE type, while addMessage posts without a type.
        if (message != null) {
            conversation.removeMessage(message.getMsgId());
            HxManager.getInstance().eventPost(message, EventConversationChange.EVENT_CONVERSATION_CHANGE_TYPE.MSG_REMOVE); // 抛出事件到系统中
        }
    }
}
