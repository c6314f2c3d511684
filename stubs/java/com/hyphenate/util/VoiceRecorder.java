// Stand-in for the Hyphenate IM SDK 3.x (not served): records a voice message from the microphone with MediaRecorder into the chat voice
// directory, and reports the sound level (0..13) to the handler as msg.what while it records.
package com.hyphenate.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

public class VoiceRecorder {

    private static final int MAX_LEVEL = 13;

    private final Handler handler;
    private MediaRecorder recorder;
    private volatile boolean recording;
    private long startTime;
    private File file;
    private String fileName;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public void startRecording(String appKey, String username, Context context) {
        release();
        File dir = PathUtil.getInstance().getVoicePath();
        if (dir == null) {
            dir = context.getFilesDir();
        }
        fileName = username + System.currentTimeMillis() + ".amr";
        file = new File(dir, fileName);
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            EMLog.e("VoiceRecorder", "start failed: " + e);
            release();
            return;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    try {
                        MediaRecorder current = recorder;
                        if (current != null) {
                            handler.sendEmptyMessage(current.getMaxAmplitude() * MAX_LEVEL / 0x7FFF);
                        }
                        Thread.sleep(100);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }).start();
    }

    /** Stops and keeps the file; returns its length in seconds, or 0 when nothing was recorded. */
    public int stopRecoding() {
        if (!recording) {
            return 0;
        }
        boolean stopped = release();
        if (!stopped || file == null || !file.exists() || file.length() == 0) {
            return 0;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public void discardRecording() {
        release();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public String getVoiceFileName(String username) {
        return fileName;
    }

    public String getVoiceFilePath() {
        return file != null ? file.getAbsolutePath() : null;
    }

    private boolean release() {
        recording = false;
        boolean stopped = true;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                stopped = false;
            }
            recorder.release();
            recorder = null;
        }
        return stopped;
    }
}
