/*
 * Shows a received image message. It uses the receive-side header views plus one picture view,
 * loads the body's remote thumbnail URL, and makes the picture clickable with the message stored
 * on it.
 */
package com.talbenex.xianmao.biz.chat.holder;

import android.content.Context;
import android.view.View;

import com.talbenex.xianmao.R;
import com.belnevio.freeza.image.MagicImageView;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

/**
 * 收到的图片消息
 */
public class ReceivedPictureHolder extends ReceiveMessageHolder {

    private MagicImageView pictureImage;

    public ReceivedPictureHolder(View itemView, MessageChangeListener messageChangeListener, Context context, String targetHeadImageUrl, String targetNick, String avatarUrl) {
        super(R.layout.chat_received_picture, itemView, messageChangeListener, context, targetHeadImageUrl, targetNick, avatarUrl);
    }

    @Override
    public void initViews(View itemView) {
        super.initReceiveViews(itemView);
        pictureImage = (MagicImageView)itemView.findViewById(R.id.picture_receive_image);
    }

    @Override
    protected void bindContent(EMMessage message) {
        super.bindContent(message);

        // The cast assumes an image body; a message with any other body type throws
        // ClassCastException here.
        EMImageMessageBody body = (EMImageMessageBody)message.getBody();
        String thumbnailUrl = body.getThumbnailUrl();
        pictureImage.loadImage(thumbnailUrl);
        // The message is kept as the view's tag and this holder is the listener, so a tap reaches
        // onClick with the bound message attached to the view.
        pictureImage.setTag(message);
        pictureImage.setOnClickListener(this);
    }
}
