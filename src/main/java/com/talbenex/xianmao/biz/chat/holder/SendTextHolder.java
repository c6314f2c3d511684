/*
 * Shows an outgoing text message with emoticon spans and a long-press menu. initViews attaches the
 * long-press listener once per holder. The menu result is handled with the text the content view
 * holds at selection time, so after recycling it acts on whatever message is bound then.
 */
package com.talbenex.xianmao.biz.chat.holder;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.chat.ChatMenuHelper;
import com.talbenex.xianmao.utils.EmoticonUtils;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 发送的文本消息
 */
public class SendTextHolder extends SendMessageHolder {

    /**
     * The field is public, unlike the other holders' view fields, so code outside the holder can
     * reach it.
     */
    public TextView contentView;

    public SendTextHolder(View itemView, MessageChangeListener messageChangeListener, Context context, String targetHeadImageUrl, String targetNick, String avatarUrl) {
        super(R.layout.chat_send_message, itemView, messageChangeListener, context, targetHeadImageUrl, targetNick, avatarUrl);
    }

    @Override
    public void initViews(View itemView) {
        super.initSendViews(itemView);

        contentView = (TextView)itemView.findViewById(R.id.message_send_content);
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The context is cast to FragmentActivity, so this holder must be built with one
                // or a long press throws.
                ChatMenuHelper.showMenu((FragmentActivity) context, 0, new DialogItemListener() {
                    @Override
                    public void onListItemSelected(CharSequence text, int resId, int pos) {
                        ChatMenuHelper.handleMenuResult(context, pos, resId, contentView.getText().toString());
                    }
                });
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    protected void bindContent(EMMessage message) {
        super.bindContent(message);

        // The cast assumes a text body, and the body is used with no null check.
        EMTextMessageBody body = (EMTextMessageBody)message.getBody();
        contentView.setText(EmoticonUtils.buildSpannable(context, body.getMessage()));
    }
}
