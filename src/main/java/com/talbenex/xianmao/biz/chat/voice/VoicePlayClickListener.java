/*
 * Plays a chat message's voice attachment when its bubble is clicked, animating the bubble icon
 * while audio runs. HxManager shares the playback state: the playing message id, the media player
 * and the listener now playing. That shared state lets a click on any bubble stop whatever is
 * playing. onClick decides whether to stop, play or download. playVoice sets audio routing, starts
 * the player and marks received messages read. resetPlayingState undoes the icon and player state
 * and asks the holder to refresh.
 */
package com.talbenex.xianmao.biz.chat.voice;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.chat.holder.BaseMessageHolder;
import com.talbenex.xianmao.huanxin.HxManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.EMLog;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {

    private static final String TAG = "VoicePlayClickListener";

    private EMMessage message;
    private EMVoiceMessageBody voiceBody;
    private ImageView voiceIcon;

    private View statusView;
    private Activity activity;
    /**
     * Set only by startAnimation; it stays null if playback never started, and resetPlayingState
     * then skips stopping it.
     */
    private AnimationDrawable animation = null;
    private BaseMessageHolder.MessageChangeListener callback;
    private EMMessage.ChatType chatType;


    public VoicePlayClickListener(EMMessage message, ImageView v, View status, BaseMessageHolder.MessageChangeListener messageChangeListener, Activity activity) {
        super();
        this.message = message;
        // The cast requires a voice body; any other body type throws ClassCastException here.
        voiceBody = (EMVoiceMessageBody) message.getBody();
        statusView = status;
        callback = messageChangeListener;

        voiceIcon = v;
        this.activity = activity;

        this.chatType = message.getChatType();
    }

    public void resetPlayingState() {
        if (animation != null) {
            animation.stop();
        }

        // Puts back the static icon for the bubble's side, since startAnimation replaced the
        // image.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }

        HxManager.getInstance().resetMediaPlayer();
        // Clearing the id tells a later onClick that no message is playing.
        HxManager.getInstance().setPlayMsgId(null);
        callback.onDataChanged();
    }

    public void playVoice(String filePath) {

        // A missing file returns without touching the shared playback state.
        if (!(new File(filePath).exists())) {
            return;
        }

        HxManager.getInstance().setPlayMsgId(message.getMsgId());
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        MediaPlayer mediaPlayer = HxManager.getInstance().getMediaPlayer();

        // Speaker setting on plays through the loudspeaker on the ring stream. Off routes audio to
        // the earpiece in call mode on the voice call stream.
        if(HxManager.getInstance().getSettingMsgSpeaker()){
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        }else{
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }

        try {
            // prepare blocks until the file is ready. Any exception in this block is logged, and
            // resetPlayingState restores the idle state.
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    HxManager.getInstance().getMediaPlayer();

                    resetPlayingState();
                }
            });

            // Registering this instance lets a later click on any bubble reach this listener's
            // resetPlayingState.
            HxManager.getInstance().setVoicePlayClickListener(this);
            mediaPlayer.start();
            startAnimation();
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                try {
                    // The read ack goes out only once and never for group chats. If it throws, the
                    // acked flag is restored so a later play tries again.
                    if (!message.isAcked()) {
                        message.setAcked(true);
                        if (chatType != EMMessage.ChatType.GroupChat)
                            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                    }
                } catch (Exception e) {
                    message.setAcked(false);
                }
                // Hides the unread marker and marks the message listened, but only while the
                // marker is still visible.
                if (!message.isListened() && statusView != null && statusView.getVisibility() == View.VISIBLE) {
                    // hide the unread icon
                    statusView.setVisibility(View.INVISIBLE);
                    EMClient.getInstance().chatManager().setMessageListened(message);
                }
            }
        } catch (Exception e) {
            EMLog.e(TAG, "play voice failed: " + e.getMessage());
            resetPlayingState();
        }
    }

    private void startAnimation() {
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.anim.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.anim.voice_to_icon);
        }

        // The cast requires these resources to be animation lists; a ClassCastException here is
        // caught in playVoice.
        animation = (AnimationDrawable) voiceIcon.getDrawable();
        animation.start();
    }

    @Override
    public void onClick(View v) {
        String st = activity.getResources().getString(R.string.is_download_voice_click_later);

        // Clicking the bubble that is already playing stops it and returns, so a second tap stops
        // playback. A click on another bubble stops the old one and goes on to play this one.
        if (HxManager.getInstance().isPlaying()) {
            if (HxManager.getInstance().getPlayMsgId() != null && HxManager.getInstance().getPlayMsgId().equals(message.getMsgId())) {
                HxManager.getInstance().getVoicePlayClickListener().resetPlayingState();
                return;
            } else {
                HxManager.getInstance().getVoicePlayClickListener().resetPlayingState();
            }
        }

        if (message.direct() == EMMessage.Direct.SEND) {
            //如果发消息，播放本地文件
            playVoice(voiceBody.getLocalUrl());
        } else {
            // Received voice plays only after a successful download. While downloading or after a
            // failed download the user sees the try-later toast, and a failed one also starts a
            // new download.
            if (message.status() == EMMessage.Status.SUCCESS) {
                File file = new File(voiceBody.getLocalUrl());
                if (file.exists() && file.isFile())
                    playVoice(voiceBody.getLocalUrl());
                else
                    EMLog.e("VoicePlayClickListener", "file not exist");

            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();

            } else if (message.status() == EMMessage.Status.FAIL) {
                Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();

                // downloadAttachment runs on a background thread. onPostExecute runs on the main
                // thread, so the holder can refresh its views there.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        EMClient.getInstance().chatManager().downloadAttachment(message);

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        callback.onDataChanged();
                    }
                }.execute();
            }
        }
    }
}
