// Stand-in for the Hyphenate IM SDK 3.x (not served): an in-process chat store, no server.
// Each signed-in user has their own conversations. Sending stores the message in the conversation
// with its receiver and reports success; receiveMessagesForTest is how a test delivers incoming
// messages, which are stored unread and handed to the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each signed-in user's conversations only in memory, keyed by the peer's name, and writes
 * sends and test deliveries straight into them with no network in between; nothing is persisted,
 * so every chat is gone when the process ends, while the real SDK keeps conversations in a local
 * database.
 */
public class EMChatManager {

    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private synchronized Map<String, EMConversation> conversations() {
        String user = client.getCurrentUser();
        Map<String, EMConversation> map = conversationsByUser.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversationsByUser.put(user, map);
        }
        return map;
    }

    /**
     * Empty here: the real SDK reads the stored conversations into memory at this call, but this
     * store has nothing to load.
     */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations().get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type);
            conversations().put(id, conversation);
        }
        return conversation;
    }

    public synchronized List<EMConversation> getConversationsByType(EMConversation.EMConversationType type) {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : conversations().values()) {
            if (conversation.getType() == type) {
                list.add(conversation);
            }
        }
        return list;
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations().remove(id);
        if (conversation != null && deleteMessages) {
            conversation.clear();
        }
        return conversation != null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    /**
     * Runs synchronously: the status changes, the storing and the callback all happen on the
     * caller's thread before this returns, whereas the real SDK sends in the background and calls
     * back later on another thread.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (!client.isLoggedInBefore()) {
            fail(message, callback, EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        if (message.getBody() instanceof EMFileMessageBody && !((EMFileMessageBody) message.getBody()).upload()) {
            fail(message, callback, EMError.FILE_NOT_FOUND, "file not found");
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(client.getCurrentUser());
        }
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).insertMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static void fail(EMMessage message, EMCallBack callback, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    /**
     * For tests: delivers messages made with EMMessage.createReceiveMessage (from set with setFrom)
     * to the signed-in user, as the server would. Messages from blacklisted users are dropped.
     */
    public void receiveMessagesForTest(List<EMMessage> messages) {
        List<EMMessage> received = new ArrayList<>();
        for (EMMessage message : messages) {
            if (client.contactManager().isBlocked(message.getFrom())) {
                continue;
            }
            message.setTo(client.getCurrentUser());
            message.setStatus(EMMessage.Status.SUCCESS);
            getConversation(message.getFrom(), EMConversation.EMConversationType.Chat, true).insertMessage(message);
            received.add(message);
        }
        if (!received.isEmpty()) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(received);
            }
        }
    }

    /** Sends a read receipt for a received message: here the message is marked read. */
    public void ackMessageRead(String username, String msgId) throws HyphenateException {
        if (!client.isLoggedInBefore()) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        EMConversation conversation = getConversation(username);
        if (conversation != null) {
            conversation.markMessageAsRead(msgId);
        }
    }

    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** Fetches a received file: only files on this machine (file: urls) can be had here. */
    public void downloadAttachment(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (message.getBody() instanceof EMFileMessageBody && ((EMFileMessageBody) message.getBody()).download()) {
            message.setStatus(EMMessage.Status.SUCCESS);
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            fail(message, callback, EMError.FILE_NOT_FOUND, "attachment can't be fetched");
        }
    }
}
