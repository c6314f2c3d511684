/*
 * Displays an outgoing image message. It prefers the local file path from the image body and
 * otherwise loads a thumbnail path that HxManager derives from the remote thumbnail URL. The
 * message is stored as the picture's tag and this holder is its click listener.
 */
package com.talbenex.xianmao.biz.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.huanxin.HxManager;
import com.belnevio.freeza.image.MagicImageView;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

/**
 * 发送的图片消息
 */
public class SendPictureHolder extends SendMessageHolder {
    private MagicImageView pictureImage;

    public SendPictureHolder(View itemView, MessageChangeListener messageChangeListener, Context context, String targetHeadImageUrl, String targetNick, String avatarUrl) {
        super(R.layout.chat_send_picture, itemView, messageChangeListener, context, targetHeadImageUrl, targetNick, avatarUrl);
    }

    @Override
    public void initViews(View itemView) {
        super.initSendViews(itemView);
        pictureImage = (MagicImageView)itemView.findViewById(R.id.picture_send_image);
    }

    @Override
    protected void bindContent(EMMessage message) {
        super.bindContent(message);

        EMImageMessageBody body = (EMImageMessageBody)message.getBody();
        // The tag and listener are set before loading, so the picture is clickable even when
        // neither source yields an image.
        pictureImage.setTag(message);
        pictureImage.setOnClickListener(this);
        String localUrl = body.getLocalUrl();
        String thumbnailUrl = body.getThumbnailUrl();
        // A non-empty local path always wins over the remote thumbnail.
        if(!TextUtils.isEmpty(localUrl)) {
            pictureImage.loadImage(localUrl);//显示本地图片
        } else if(!TextUtils.isEmpty(thumbnailUrl) && !thumbnailUrl.equals("null")) {
            String thumbnailImagePath = HxManager.getThumbnailImagePath(thumbnailUrl);
            pictureImage.loadImage(thumbnailImagePath);//显示HxManager.getThumbnailImagePath(thumbnailUrl)
        }
    }
}
