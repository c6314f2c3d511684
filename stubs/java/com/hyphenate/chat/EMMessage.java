// Stand-in for the Hyphenate IM SDK 3.x (not served): an in-process chat store, no server.
// A message travels in an Intent as its place in the store (peer and id), and is read back from it.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds a message's fields in memory and fills in the sender or the receiver from whoever is
 * signed in when the constructor runs, so a message made before login has a null party until it is
 * set.
 */
public class EMMessage implements Parcelable {

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(in.readString());
            String msgId = in.readString();
            return conversation != null ? conversation.find(msgId) : null;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    public enum Type {
        TXT, IMAGE, LOCATION, VOICE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    public enum ChatType {
        Chat, GroupChat
    }

    private final Type type;
    private final Direct direct;
    /**
     * Always Chat in this stub, with no setter, while the real class lets a message be switched to
     * GroupChat with setChatType.
     */
    private final ChatType chatType = ChatType.Chat;
    private final Map<String, Object> attributes = new HashMap<>();
    private volatile Status status = Status.CREATE;
    private String msgId = UUID.randomUUID().toString();
    private long msgTime = System.currentTimeMillis();
    private final long localTime = msgTime;
    private String from;
    private String to;
    private EMMessageBody body;
    private boolean acked;
    private boolean listened;
    private boolean unread;
    private EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        String user = EMClient.getInstance().getCurrentUser();
        if (direct == Direct.SEND) {
            from = user;
        } else {
            to = user;
            unread = true;
        }
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(username);
        return message;
    }

    /**
     * sendOriginalImage is ignored here and the file at imagePath is sent as it is; the real SDK
     * sends a compressed copy unless the original is asked for.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String username) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(imagePath));
        message.setTo(username);
        return message;
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        EMMessage message = createSendMessage(Type.VOICE);
        message.addBody(new EMVoiceMessageBody(filePath, timeLength));
        message.setTo(username);
        return message;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long localTime() {
        return localTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The other party of the chat: the receiver of a sent message, the sender of a received one. */
    public String getUserName() {
        return direct == Direct.SEND ? to : from;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (value == null) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + key + " not found");
        }
        return value.toString();
    }

    public int getIntAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + key + " is no int");
        }
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isListened() {
        return listened;
    }

    void setListened(boolean listened) {
        this.listened = listened;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getUserName());
        dest.writeString(msgId);
    }
}
