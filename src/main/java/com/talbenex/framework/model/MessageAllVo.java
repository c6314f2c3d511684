/*
 * Wraps one entry of a combined message list. Its messageType picks between a chat conversation, a
 * list of notification types or a count entry, and only the matching field is expected to be set.
 */
package com.talbenex.framework.model;

import com.hyphenate.chat.EMConversation;

import java.util.List;

public class MessageAllVo {
	/**
	 * The setter accepts any int, and nothing here restricts messageType to these three values.
	 * The field defaults to 0, which equals CHAT_MESSAGE.
	 */
	public static final int CHAT_MESSAGE = 0;

	public static final int NOTICE_MESSAGE = 1;

	public static final int COUNT_MESSAGE = 2;

	private EMConversation emConversation;
	private List<NotificationTypeVo> notificationTypeVo;
	private int messageType;

	public EMConversation getEmConversation() {
		return emConversation;
	}

	public int getMessageType() {
		return messageType;
	}

	public List<NotificationTypeVo> getNotificationTypeVo() {
		return notificationTypeVo;
	}

	public void setEmConversation(EMConversation emConversation) {
		this.emConversation = emConversation;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setNotificationTypeVo(List<NotificationTypeVo> notificationTypeVo) {
		this.notificationTypeVo = notificationTypeVo;
	}
}
