/*
 * Turns a Hyphenate EMMessage into a flat CMessage bean through the static createMessage. It reads
 * sender and recipient ext attributes and records the local time as a send or a receive time,
 * depending on direction. It then picks contentType from the message type: text, goods, image or
 * voice. A text message counts as goods when its int attribute "type" is 1; its "goods" JSON is
 * parsed by Gson into a ChatGoodsVo and copied into a CGoodsInfo. Every lookup failure is caught
 * and printed, so conversion always returns an object, possibly with default fields. type,
 * chatType and bodyType are never filled by createMessage and change only through their setters.
 */
package com.talbenex.xianmao.framework.model.chat;

import com.talbenex.framework.model.chat.CGoodsInfo;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.xianmao.log.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Class Description: 聊天消息实体.
 */
public class CMessage {

    ////////////////////////////////////////////////////////////////////////////////////////
    // 消息类型
    /* 文本 */public static final int TEXT = 0;
    /* 商品信息 */public static final int GOODS = 1;
    /* 图片 */public static final int PICTURE = 2;
    /* 语音 */public static final int VOICE = 3;

    //属性
    /* msgId */public static final String ATTR_MSG_ID = "msgId";

    /**
     * Direction codes 0 and 1; createMessage branches on EMMessage.Direct directly rather than on
     * these values.
     */
    public static final int SEND = 0;
    public static final int RECEIVED = 1;

    ////////////////////////////////////////////////////////////////////////////////////////
    // 成员变量
    /**
     * 消息id
     */
    private String msgId;
    /**
     * 消息类型
     */
    private String type;
    /**
     * 会话类型
     */
    private String chatType;

    // ext附带的属性
    private int fromUserId;
    private String fromNickname;
    /**
     * Stays 0, like fromUserId, when the matching ext attribute is missing, because its lookup
     * failure is caught.
     */
    private int toUserId;
    private String toNickname;
    /**
     * createMessage leaves one of TEXT, GOODS, PICTURE or VOICE here; message types other than
     * TXT, IMAGE and VOICE end as TEXT.
     */
    private int contentType;
    /**
     * Set only for a text message whose "type" attribute is 1 and whose goods JSON parses to a
     * non-null object.
     */
    private CGoodsInfo goodsInfo;
    /**
     * Filled only for image messages; a voice message puts its remote URL in bodyMsg instead.
     */
    private String chatImgUrl;

    // body的属性
    private String bodyType;
    /**
     * Holds the text for text messages and the remote audio URL for voice messages.
     */
    private String bodyMsg;

    /**
     * Only one of the two times is set per message, chosen by direction; the other stays 0.
     */
    private long hxSendTime;
    private long hxReceiveTime;

    /**
     * Set only for messages not sent by this side, from the SDK message id, unlike msgId, which
     * comes from the "msgId" ext attribute.
     */
    private String hxMsgId;

    ////////////////////////////////////////////////////////////////////////////////////////
    // 成员方法
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public CGoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(CGoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getChatImgUrl() {
        return chatImgUrl;
    }

    public void setChatImgUrl(String chatImgUrl) {
        this.chatImgUrl = chatImgUrl;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getBodyMsg() {
        return bodyMsg;
    }

    public void setBodyMsg(String bodyMsg) {
        this.bodyMsg = bodyMsg;
    }

    public long getHxSendTime() {
        return hxSendTime;
    }

    public void setHxSendTime(long hxSendTime) {
        this.hxSendTime = hxSendTime;
    }

    public long getHxReceiveTime() {
        return hxReceiveTime;
    }

    public String getHxMsgId() {
        return hxMsgId;
    }

    public void setHxMsgId(String hxMsgId) {
        this.hxMsgId = hxMsgId;
    }

    public void setHxReceiveTime(long hxReceiveTime) {
        this.hxReceiveTime = hxReceiveTime;
    }
    ////////////////////////////////////////////////////////////////////////////////////////
    // 静态方法

    /**
     * 将环信Message转化为CMessage实体
     *
     * @param message 环信Message
     * @return CMessage实体
     * @see CMessage
     */
    public static CMessage createMessage(EMMessage message) {
        // Fields start at Java defaults (0 or null), which remain wherever a lookup below fails.
        CMessage cMessage = new CMessage();
        // Each ext attribute is read in its own try, so a missing one leaves only its own field
        // at the default.
        try {
            cMessage.setFromUserId(message.getIntAttribute("fromUserId"));
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        try {
            cMessage.setFromNickname(message.getStringAttribute("fromNickname"));
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        try {
            cMessage.setToUserId(message.getIntAttribute("toUserId"));
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        try {
            cMessage.setToNickname(message.getStringAttribute("toNickname"));
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

        cMessage.setContentType(TEXT);

        // Received messages also record hxMsgId; sent ones leave it null.
        if (message.direct() == EMMessage.Direct.SEND) {
            cMessage.setHxSendTime(message.localTime());
        } else {
            cMessage.setHxReceiveTime(message.localTime());
            cMessage.setHxMsgId(message.getMsgId());
        }

        // Local accumulator written to the bean at the end; it stays TEXT for plain text and for
        // any unlisted message type.
        int contentType = TEXT;

        /* 根据消息类型分别处理 */
        if (message.getType() == EMMessage.Type.TXT) {
            // The catch covers both a missing "type" attribute and malformed goods JSON. In either
            // case the message keeps whatever contentType had reached.
            try {
                // GOODS is chosen before parsing. If the goods JSON then throws, the message still
                // ends as GOODS with a null goodsInfo.
                if (message.getIntAttribute("type") == 1) {
                    contentType = GOODS;
                    String goods = message.getStringAttribute("goods");
                    // The anonymous TypeToken subclass carries the ChatGoodsVo type. Gson returns
                    // null for a null or empty string, hence the check below.
                    ChatGoodsVo chatGoodsVo = new Gson().fromJson(goods, new TypeToken<ChatGoodsVo>() {
                    }.getType());

                    if (chatGoodsVo != null) {
                        CGoodsInfo cGoodsInfo = new CGoodsInfo();
                        // The goods_id value from the JSON becomes goodsSn in CGoodsInfo.
                        cGoodsInfo.setGoodsSn(chatGoodsVo.getGoods_id());
                        cGoodsInfo.setGoodsName(chatGoodsVo.getGoods_name());
                        cGoodsInfo.setShopPrice(chatGoodsVo.getShop_price());
                        cGoodsInfo.setThumbUrl(chatGoodsVo.getThumb_url());
                        cMessage.setGoodsInfo(cGoodsInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (message.getBody() != null) {
                // The cast relies on a TXT message carrying a text body.
                EMTextMessageBody txBody = (EMTextMessageBody) message.getBody();
                cMessage.setBodyMsg(txBody.getMessage());
            }
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            contentType = PICTURE;
           if (message.getBody() != null) {
                EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
                // Stores the server-side URL, not a local file path.
                cMessage.setChatImgUrl(imgBody.getRemoteUrl());
            }
        } else if (message.getType() == EMMessage.Type.VOICE) {
            contentType = VOICE;
            if (message.getBody() != null) {
                EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
                // The voice URL shares bodyMsg with text content rather than using chatImgUrl.
                cMessage.setBodyMsg(voiceBody.getRemoteUrl());
            }
        }

        try {
            // A missing "msgId" attribute is caught, leaving msgId null.
            String aMsgId = message.getStringAttribute(CMessage.ATTR_MSG_ID);
            cMessage.setMsgId(aMsgId);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // Overwrites the TEXT set earlier with the value chosen by the type branches.
        cMessage.setContentType(contentType);
        // Logs every converted message, passing an empty argument array.
        Logger.print(cMessage.toString(), new Object[0]);
        return cMessage;
    }

    @Override
    public String toString() {
        // Lists every field except hxMsgId.
        return "CMessage{" +
                "msgId='" + msgId + '\'' +
                ", type='" + type + '\'' +
                ", chatType='" + chatType + '\'' +
                ", fromUserId=" + fromUserId +
                ", fromNickname='" + fromNickname + '\'' +
                ", toUserId=" + toUserId +
                ", toNickname='" + toNickname + '\'' +
                ", contentType=" + contentType +
                ", goodsInfo=" + goodsInfo +
                ", chatImgUrl='" + chatImgUrl + '\'' +
                ", bodyType='" + bodyType + '\'' +
                ", bodyMsg='" + bodyMsg + '\'' +
                ", hxSendTime=" + hxSendTime +
                ", hxReceiveTime=" + hxReceiveTime +
                '}';
    }
}
