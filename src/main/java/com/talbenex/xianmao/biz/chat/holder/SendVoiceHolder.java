/*
 * Renders an outgoing voice message: it inflates chat_send_voice, shows the clip length, attaches
 * one play listener to both the icon and its background, and sizes the bubble by duration.
 * bindContent runs the parent's binding first and then renderVoice. renderVoice also reflects the
 * send status in the inherited progress and status views, and resends any message whose status is
 * not success, failure or in progress.
 */
package com.talbenex.xianmao.biz.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.chat.voice.VoicePlayClickListener;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

/**
 * 聊天页面发送语音的消息体渲染类
 */
public class SendVoiceHolder extends SendMessageHolder {

    private TextView lengthText;
    private ImageView voiceIcon;
    private View voiceBg;
    private int maxBubbleWidth;
    private int minBubbleWidth;

    public SendVoiceHolder(View rootView, BaseMessageHolder.MessageChangeListener listener, Context context,
                           String styleType, String iconUrl, String selfIconUrl) {
        super(R.layout.chat_send_voice, rootView, listener, context, styleType, iconUrl, selfIconUrl);
        // The upper bubble width is half the screen width in pixels, computed in integer
        // arithmetic.
        maxBubbleWidth = (CommonUtils.getScreenSize(context).x * 1/ 2);
        minBubbleWidth = CommonUtils.dpToPx(context, 80.0F);
    }

    @Override
    public void initViews(View rootView) {
        super.initSendViews(rootView);
        voiceIcon = (ImageView) rootView.findViewById(R.id.iv_voice);
        lengthText = (TextView) rootView.findViewById(R.id.tv_length);
        voiceBg = rootView.findViewById(R.id.iv_voice_bg);
    }

    @Override
    protected void bindContent(EMMessage message) {
        super.bindContent(message);
        renderVoice(message);
    }

    /**
     * 渲染语音消息体
     *
     * @param message 待渲染的消息对象
     */
    private void renderVoice(EMMessage message) {
        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        // The length is shown as whole seconds followed by a double quote mark, so 12 becomes 12".
        lengthText.setText(voiceBody.getLength() + "\"");

        // The context must be an Activity, or this cast throws a ClassCastException.
        VoicePlayClickListener playClickListener = new VoicePlayClickListener(message, voiceIcon, null,
                changeListener, (Activity) context);
        voiceBg.setOnClickListener(playClickListener);
        voiceIcon.setOnClickListener(playClickListener);

        // 播放声音时的动画
        if (HxManager.getInstance().getPlayMsgId() != null
                && HxManager.getInstance().getPlayMsgId().equals(message.getMsgId())
                && HxManager.getInstance().isPlaying()) {
            // This branch is reached only when HxManager's play id is non-null, equals this
            // message's id and playback is active. The voice_to_icon drawable is then cast to
            // AnimationDrawable and started.
            voiceIcon.setImageResource(R.anim.voice_to_icon);
            AnimationDrawable anim = (AnimationDrawable) voiceIcon.getDrawable();
            anim.start();
        } else {
            // Every other message gets the static icon, which also replaces an animation left from
            // an earlier bind of this view.
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }

        switch (message.status()) {
            case SUCCESS:
                sendProgress.setVisibility(View.GONE);
                sendStatus.setVisibility(View.GONE);
            break;
            case FAIL:
                sendProgress.setVisibility(View.GONE);
                sendStatus.setVisibility(View.VISIBLE);
            break;
            case INPROGRESS:
                sendProgress.setVisibility(View.VISIBLE);
                sendStatus.setVisibility(View.GONE);
            break;
            default:
                // Any status other than the three above sends the message again through
                // resendMessage.
                resendMessage(message);
            break;
        }

        updateBubbleWidth(voiceBg, voiceBody.getLength());
    }

    /**
     * 根据语音的时长重新设置气泡的长度
     *
     * @param bubble    待设置的气泡View
     * @param second    语音的时长(单位:秒)
     */
    private void updateBubbleWidth(View bubble, int second) {
        ViewGroup.LayoutParams params = bubble.getLayoutParams();
        // The width grows linearly up to 60 seconds and is then capped. For example, with min 240
        // and max 540, a 20 s clip gives 240 + 540*20/60 = 420, while a 60 s clip gives 780, which
        // is capped to 540.
        int width = minBubbleWidth + (maxBubbleWidth * second / 60);
        params.width = width > maxBubbleWidth ? maxBubbleWidth : width;
        bubble.setLayoutParams(params);
    }

    /**
     * 重新发送消息
     *
     * @param message 待发送的消息对象
     */
    public void resendMessage(EMMessage message) {
        // The failure marker is hidden and the progress shown before the message is handed to the
        // chat manager for sending.
        sendStatus.setVisibility(View.GONE);
        sendProgress.setVisibility(View.VISIBLE);
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
