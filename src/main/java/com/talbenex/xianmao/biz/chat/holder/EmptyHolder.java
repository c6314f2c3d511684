package com.talbenex.xianmao.biz.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.hyphenate.chat.EMMessage;

/**
 * 生成一个空view
 */
public class EmptyHolder extends BaseMessageHolder {
    /**
     * Placeholder row: its layout has no timestamp, so initViews gives bindMessage a detached one,
     * and bindContent does nothing, so any message can bind here without its body or attributes
     * being read.
     */
    public EmptyHolder(View itemView, MessageChangeListener messageChangeListener, Context context, String targetHeadImageUrl, String targetNick, String avatarUrl) {
        super(R.layout.view, itemView, messageChangeListener, context, targetHeadImageUrl, targetNick, avatarUrl);
    }

    @Override
    public void initViews(View itemView) {
        timestampView = new TextView(context);
    }

    @Override
    protected void bindContent(EMMessage message) {

    }
}
