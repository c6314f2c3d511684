/*
 * Displays an incoming text message. After the base binding, the body text is turned into a
 * spannable with emoticons by EmoticonUtils and placed in the content view.
 */
package com.talbenex.xianmao.biz.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.utils.EmoticonUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 收到的文本消息
 */
public class ReceivedTextHolder extends ReceiveMessageHolder {
    private TextView contentView;

    public ReceivedTextHolder(View itemView, MessageChangeListener messageChangeListener, Context context, String targetHeadImageUrl, String targetNick, String avatarUrl) {
        super(R.layout.chat_received_message, itemView, messageChangeListener, context, targetHeadImageUrl, targetNick, avatarUrl);
    }

    @Override
    public void initViews(View itemView) {
        super.initReceiveViews(itemView);
        contentView = (TextView)itemView.findViewById(R.id.message_receive_content);
    }

    @Override
    protected void bindContent(EMMessage message) {
        super.bindContent(message);

        // The cast assumes a text body; any other body type throws ClassCastException before the
        // null check is reached.
        EMTextMessageBody body = (EMTextMessageBody)message.getBody();
        if (body != null) {
            contentView.setText(EmoticonUtils.buildSpannable(context, body.getMessage()));
        }
    }
}
