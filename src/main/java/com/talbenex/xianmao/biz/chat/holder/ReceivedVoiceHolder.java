/*
 * Draws an incoming voice bubble: a length label, play icon, unread marker, progress spinner and a
 * width that grows with clip length. Each bind builds a fresh VoicePlayClickListener for both the
 * bubble and the icon. The bind also reads HxManager's shared playback state, so a recycled row
 * landing on the clip now playing shows the running animation. The width limits are computed once,
 * in the constructor.
 */
package com.talbenex.xianmao.biz.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.chat.voice.VoicePlayClickListener;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

/**
 * 收到的语音消息
 */
public class ReceivedVoiceHolder extends ReceiveMessageHolder {
    private ImageView voiceIcon;
    private TextView lengthView;
    private ProgressBar sendingProgress;
    private View unreadView;
    private View voiceBackground;

    private int maxBubbleWidth;
    private int minBubbleWidth;

    public ReceivedVoiceHolder(View itemView, MessageChangeListener messageChangeListener, Context context, String targetHeadImageUrl, String targetNick, String avatarUrl) {
        super(R.layout.chat_received_voice, itemView, messageChangeListener, context, targetHeadImageUrl, targetNick, avatarUrl);

        // The maximum is half the screen width in pixels; the minimum is 80dp converted to pixels.
        maxBubbleWidth = CommonUtils.getScreenSize(context).x * 1 / 2;
        minBubbleWidth = CommonUtils.dpToPx(context, 80);
    }

    @Override
    public void initViews(View itemView) {
        super.initReceiveViews(itemView);
        voiceIcon = (ImageView)itemView.findViewById(R.id.iv_voice);
        lengthView = (TextView)itemView.findViewById(R.id.tv_length);
        sendingProgress = (ProgressBar)itemView.findViewById(R.id.pb_sending);
        unreadView = itemView.findViewById(R.id.iv_unread_voice);
        voiceBackground = itemView.findViewById(R.id.iv_voice_bg);
    }

    @Override
    protected void bindContent(EMMessage message) {
        super.bindContent(message);

        bindVoice(message);
    }

    private void bindVoice(EMMessage message) {
        EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody)message.getBody();
        lengthView.setText(voiceMessageBody.getLength() + "\"");
        // The context is cast to Activity, so this holder must be built with an Activity context
        // or the bind throws.
        VoicePlayClickListener playClickListener = new VoicePlayClickListener(message, voiceIcon, unreadView, changeListener, (Activity)context);
        voiceBackground.setOnClickListener(playClickListener);
        voiceIcon.setOnClickListener(playClickListener);

        // The null check keeps equals from failing when nothing has been played. All three
        // conditions must hold, so a clip that matches the id but is no longer playing shows the
        // still icon.
        if (HxManager.getInstance().getPlayMsgId() != null && HxManager.getInstance().getPlayMsgId().equals(message.getMsgId()) && HxManager.getInstance().isPlaying()) {
            voiceIcon.setImageResource(R.anim.voice_from_icon);
            AnimationDrawable voiceAnimation = (AnimationDrawable)voiceIcon.getDrawable();
            voiceAnimation.start();
        } else {
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        }
        // Visibility is set in both branches because rows are recycled.
        if (message.isListened()) {
            // 隐藏语音未听标志
            unreadView.setVisibility(View.INVISIBLE);
        } else {
            unreadView.setVisibility(View.VISIBLE);
        }

        // The spinner shows only while the message status is INPROGRESS; every other status hides
        // it and frees its space.
        if (message.status() == EMMessage.Status.INPROGRESS) {
            sendingProgress.setVisibility(View.VISIBLE);
        } else {
            sendingProgress.setVisibility(View.GONE);
        }

        setBubbleWidth(voiceBackground, voiceMessageBody.getLength());
    }

    private void setBubbleWidth(View bubbleView, int length) {
        ViewGroup.LayoutParams lParams = bubbleView.getLayoutParams();
        // Multiplying before dividing keeps short clips from rounding to zero growth. Example: a
        // 1080 px screen gives max 540; 80dp at density 3 gives min 240. A 10 s clip gives
        // 540*10/60 + 240 = 330. A 34 s clip gives 306 + 240 = 546, which is clamped to 540.
        // Length 0 yields the minimum width.
        int width = maxBubbleWidth * length / 60 + minBubbleWidth;
        if (width > maxBubbleWidth) {
            width = maxBubbleWidth;
        }
        lParams.width = width;
        bubbleView.setLayoutParams(lParams);
    }

}
