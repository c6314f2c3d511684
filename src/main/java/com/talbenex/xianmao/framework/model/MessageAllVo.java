/*
 * One row of a combined message list: an int messageType alongside either an EaseMob
 * EMConversation or a list of NotificationTypeVo. Three int constants are declared for
 * messageType, but the setter accepts any int, and nothing ties the type to which payload field is
 * filled.
 */
package com.talbenex.xianmao.framework.model;

import com.hyphenate.chat.EMConversation;

import java.util.List;

public class MessageAllVo {
	/**
	 * messageType defaults to 0, equal to CHAT_MESSAGE, so an object whose type was never set
	 * reads as that one.
	 */
	public static final int CHAT_MESSAGE = 0;
	public static final int NOTICE_MESSAGE = 1;
	public static final int COUNT_MESSAGE = 2;

	/** 消息类型 **/
	private int messageType;
	/**EaseMob聊天会话**/
	private EMConversation emConversation;
	/**通知类型列表**/
	private List<NotificationTypeVo> notificationTypeVo;

	public List<NotificationTypeVo> getNotificationTypeVo() {
		return notificationTypeVo;
	}

	public void setNotificationTypeVo(List<NotificationTypeVo> notificationTypeVo) {
		this.notificationTypeVo = notificationTypeVo;
	}

	public EMConversation getEmConversation() {
		return emConversation;
	}

	public void setEmConversation(EMConversation emConversation) {
		this.emConversation = emConversation;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}


}
