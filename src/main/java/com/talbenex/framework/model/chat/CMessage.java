/*
 * Turns a Hyphenate SDK EMMessage into an app-side bean holding sender and receiver ids and
 * nicknames, a content type and the body data for that type. createMessage fills the bean: it
 * reads custom attributes, records a timestamp chosen by message direction, branches on the SDK
 * message type to fill text, goods, picture or voice data, then logs the result. A goods message
 * is an SDK text message whose custom attributes carry a JSON product, which is copied into a
 * CGoodsInfo.
 */
package com.talbenex.framework.model.chat;

import com.talbenex.framework.model.ChatGoodsVo;
import com.talbenex.xianmao.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;

public class CMessage {
    /**
     * Values stored in contentType: GOODS marks a text message carrying a product attribute, while
     * PICTURE and VOICE follow the SDK message type.
     */
    public static final int TEXT = 0;
    public static final int GOODS = 1;
    public static final int PICTURE = 2;    //图片
    public static final int VOICE = 3;     //语音
    /**
     * Key of the custom attribute whose string value becomes msgId; it is separate from hxMsgId,
     * which holds the SDK's own message id.
     */
    public static final String ATTR_MSG_ID = "msgId";

    public static final int SEND = 0;
    public static final int RECEIVED = 1;
    private String msgId;
    /**
     * createMessage does not set type, chatType or bodyType; they get values only through their
     * setters.
     */
    private String type;
    private String chatType;
    private int fromUserId;
    private String fromNickname;
    private int toUserId;
    private String toNickname;
    private int contentType;
    private CGoodsInfo goodsInfo;
    private String chatImgUrl;      //图片地址
    private String bodyType;
    private String bodyMsg;
    private long hxSendTime;            //发送时EMMessage对象创建的时间
    private long hxReceiveTime;         //接收位EMMessage的消息到达时间

    //环信服务器消息id，接收时设置
    private String hxMsgId;


    /**
     * Builds a CMessage from an SDK message; when a custom attribute cannot be read, the exception
     * is printed and that field keeps its default, 0 for ids and null for strings.
     */
    public static CMessage createMessage(EMMessage emMessage){
        CMessage cMessage = new CMessage();

        // Each attribute is read in its own try, so a missing one leaves only its own field unset.
        try {
            cMessage.setFromUserId(emMessage.getIntAttribute("fromUserId"));
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        try {
            cMessage.setFromNickname(emMessage.getStringAttribute("fromNickname"));
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        try {
            cMessage.setToUserId(emMessage.getIntAttribute("toUserId"));
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        try {
            cMessage.setToNickname(emMessage.getStringAttribute("toNickname"));
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

        // contentType is stored as 0 here and replaced at the end by the value chosen below; a
        // message whose SDK type is none of TXT, IMAGE or VOICE keeps 0, the same value as TEXT.
        int contentType = 0;
        cMessage.setContentType(contentType);

        //创建和接收消息的时间
        if (emMessage.direct() == EMMessage.Direct.SEND)
            cMessage.setHxSendTime(emMessage.localTime());
        else {
            // Only a message whose direction is not SEND gets a receive time and the SDK message
            // id, so a sent message has hxReceiveTime 0 and hxMsgId null, and a received one has
            // hxSendTime 0.
            cMessage.setHxReceiveTime(emMessage.localTime());
            cMessage.setHxMsgId(emMessage.getMsgId());
        }

        if (emMessage.getType() == EMMessage.Type.TXT) {
            //文本消息
            contentType = TEXT;
            //产品消息类型
            try {
                // An int attribute "type" equal to 1 marks a goods message; if the attribute is
                // absent the read throws, the catch below prints it and the message stays TEXT.
                if (emMessage.getIntAttribute("type") == 1) {
                    // GOODS is set before the JSON is parsed, so a missing goods attribute, a null
                    // string or bad JSON still yields GOODS with goodsInfo left null.
                    contentType = GOODS;
                    String json = emMessage.getStringAttribute("goods");
                    Gson gson = new Gson();
                    TypeToken<ChatGoodsVo> typeToken = new TypeToken<ChatGoodsVo>(){};
                    ChatGoodsVo goodsVo = gson.fromJson(json, typeToken.getType());
                    if(goodsVo != null) {
                        CGoodsInfo goodsInfo = new CGoodsInfo();
                        // The product's goods_id becomes goodsSn; name, price and thumbnail map
                        // across one to one.
                        goodsInfo.setGoodsSn(goodsVo.getGoods_id());
                        goodsInfo.setGoodsName(goodsVo.getGoods_name());
                        goodsInfo.setShopPrice(goodsVo.getShop_price());
                        goodsInfo.setThumbUrl(goodsVo.getThumb_url());
                        cMessage.setGoodsInfo(goodsInfo);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The text body is read for goods messages too, since they are still TXT messages, so
            // bodyMsg holds the text alongside goodsInfo.
            if (emMessage.getBody() != null) {
                EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();
                cMessage.setBodyMsg(body.getMessage());
            }
        } else if (emMessage.getType() == EMMessage.Type.IMAGE) {//图片消息
            contentType = PICTURE;
            if (emMessage.getBody() != null) {
                EMImageMessageBody body = (EMImageMessageBody) emMessage.getBody();
                // For a picture the remote URL goes into chatImgUrl and bodyMsg stays null.
                cMessage.setChatImgUrl(body.getRemoteUrl());
            }

        } else if (emMessage.getType() == EMMessage.Type.VOICE) {//语音消息
            contentType = VOICE;
            if (emMessage.getBody() != null) {
                EMVoiceMessageBody body = (EMVoiceMessageBody) emMessage.getBody();
                // A voice message's remote URL is stored in bodyMsg rather than chatImgUrl, so
                // callers must check for VOICE before treating bodyMsg as text.
                cMessage.setBodyMsg(body.getRemoteUrl());
            }
        }

        try {
            cMessage.setMsgId(emMessage.getStringAttribute(ATTR_MSG_ID));
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        cMessage.setContentType(contentType);
        // Each built message is logged through toString before it is returned.
        LogUtils.log(cMessage.toString());

        return cMessage;
    }

    public String getBodyMsg() {
        return bodyMsg;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getChatImgUrl() {
        return chatImgUrl;
    }

    public String getChatType() {
        return chatType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public CGoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public String getHxMsgId() {
        return hxMsgId;
    }

    public long getHxReceiveTime() {
        return hxReceiveTime;
    }

    public long getHxSendTime() {
        return hxSendTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public int getToUserId() {
        return toUserId;
    }

    public String getType() {
        return type;
    }

    public void setBodyMsg(String bodyMsg) {
        this.bodyMsg = bodyMsg;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public void setChatImgUrl(String chatImgUrl) {
        this.chatImgUrl = chatImgUrl;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setGoodsInfo(CGoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setHxMsgId(String hxMsgId) {
        this.hxMsgId = hxMsgId;
    }

    public void setHxReceiveTime(long hxReceiveTime) {
        this.hxReceiveTime = hxReceiveTime;
    }

    public void setHxSendTime(long hxSendTime) {
        this.hxSendTime = hxSendTime;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists every field except hxMsgId; goodsInfo prints through the inherited
        // Object.toString, class name and hash, since CGoodsInfo does not override it.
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
