/*
 * Coordinates the soft keyboard with an emoticon panel, a custom panel and a voice button in one
 * chat input bar, so that the keyboard or a single panel takes the space below the bar. It is
 * assembled in a fixed order. create takes the activity's input method manager and a private
 * preference file. The set and bind calls store views and attach click and touch handlers, and
 * build switches the window to resize mode with the keyboard hidden. Each panel opens at the last
 * measured keyboard height, which is saved in preferences so later openings match even while the
 * keyboard is closed. Changes are reported to the listener as an InputStatus plus, for text input,
 * the keyboard height.
 */
package com.talbenex.xianmao.widget.input;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.utils.CommonUtils;

public class EmotionInputDetector {

    /**
     * Private preference file holding the last positive measured keyboard height in pixels.
     */
    private static final String PREFS_NAME = "AD_inputdetector";
    private static final String SOFT_INPUT_HEIGHT_KEY = "soft_input_height";

    private Activity activity;
    private InputMethodManager inputMethodManager;
    private SharedPreferences preferences;

    private View emotionLayout;
    private View customLayout;
    private EditText inputEditText;
    private View inputBar;
    private View textLayout;
    private View voiceLayout;

    private OnInputStatusListener listener;

    /**
     * Instances come only from create, which fills the activity, input manager and preferences
     * that the other methods need.
     */
    private EmotionInputDetector() {}

    public static EmotionInputDetector create(Activity activity) {
        EmotionInputDetector detector = new EmotionInputDetector();
        detector.activity = activity;
        detector.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        detector.preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return detector;
    }

    public EmotionInputDetector setInputBar(View inputBar) {
        this.inputBar = inputBar;
        return this;
    }

    public EmotionInputDetector setTextLayout(View textLayout) {
        this.textLayout = textLayout;
        return this;
    }

    public EmotionInputDetector setVoiceLayout(View voiceLayout) {
        this.voiceLayout = voiceLayout;
        return this;
    }

    public EmotionInputDetector bindInputText(EditText inputEditText) {
        this.inputEditText = inputEditText;
        // Focus is taken at bind time; the touch handler below reads customLayout and
        // emotionLayout, so both must be set before the user touches the field.
        this.inputEditText.requestFocus();
        this.inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up, an open panel is closed and the keyboard reopened while the bar
                // height is locked; unlockInputBarWeight itself waits 200 ms, so posting it after
                // 200 ms restores the weight about 400 ms after the touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 当面板区域正在显示的时候，需要先锁住Bar的weight属性，防止被挤压
                    if (customLayout.isShown()) {
                        lockInputBarHeight();
                        hideCustom(true);
                        inputEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                unlockInputBarWeight();
                            }
                        }, 200L);
                    } else if (emotionLayout.isShown()) {
                        lockInputBarHeight();
                        hideEmotion(true);
                        inputEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                unlockInputBarWeight();
                            }
                        }, 200L);
                    }
                    showKeyboard();
                }
                // Returning false leaves the touch to the EditText, so it still places the cursor
                // and takes focus.
                return false;
            }
        });
        return this;
    }

    public EmotionInputDetector bindEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves voice mode without reopening the keyboard, since the panel is about to
                // take the keyboard's place.
                setVoiceMode(false, false);
                if (emotionLayout.isShown()) {
                    lockInputBarHeight();
                    hideEmotion(true);
                    unlockInputBarWeight();
                } else if (isKeyboardShown()) {
                    lockInputBarHeight();
                    showEmotion();
                    unlockInputBarWeight();
                } else {
                    showEmotion();
                }
            }
        });
        return this;
    }

    public EmotionInputDetector bindCustomButton(View customButton) {
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the emotion button, applied to the custom panel.
                setVoiceMode(false, false);
                if (customLayout.isShown()) {
                    lockInputBarHeight();
                    hideCustom(true);
                    unlockInputBarWeight();
                } else if (isKeyboardShown()) {
                    lockInputBarHeight();
                    showCustom();
                    unlockInputBarWeight();
                } else {
                    showCustom();
                }
            }
        });
        return this;
    }

    public EmotionInputDetector bindVoiceButton(View voiceToggleButton) {
        voiceToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both panels close without reopening the keyboard; toggleVoice then reopens it
                // only when switching back to text.
                hideCustom(false);
                hideEmotion(false);
                toggleVoice(!isVoiceMode());
            }
        });
        return this;
    }

    public EmotionInputDetector bindSendButton(View sendButton) {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the raw field text and leaves the field as it is.
                    listener.onSend(inputEditText.getText().toString());
                }
            }
        });

        return this;
    }

    public EmotionInputDetector setEmotionLayout(View emotionLayout) {
        this.emotionLayout = emotionLayout;
        return this;
    }

    public EmotionInputDetector setCustomLayout(View customLayout) {
        this.customLayout = customLayout;
        return this;
    }

    public EmotionInputDetector setListener(OnInputStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public EmotionInputDetector build() {
        // Resize mode makes the window shrink above the keyboard, which is what getKeyboardHeight
        // reads from the visible frame.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideKeyboard();
        return this;
    }

    /**
     * The emotion panel is checked first; returns true when a panel was closed so the back key
     * counts as consumed, and false when nothing was open.
     */
    public boolean handleBackPress() {
        boolean interrupted;
        if (emotionLayout.isShown()) {
            hideEmotion(false);
            interrupted = true;
        } else if (customLayout.isShown()) {
            hideCustom(false);
            interrupted = true;
        } else {
            interrupted = false;
        }
        return interrupted;
    }

    private void showEmotion() {
        // Measured before hideKeyboard so an open keyboard's height is captured; 0 means no
        // keyboard, and then the saved height or a 250 dp default is used.
        int softInputHeight = getKeyboardHeight();
        if (softInputHeight == 0) softInputHeight = preferences.getInt(SOFT_INPUT_HEIGHT_KEY, getDefaultKeyboardHeight());
        hideKeyboard();
        // Closing the custom panel first keeps only one panel open at a time.
        hideCustom(false);

        emotionLayout.getLayoutParams().height = softInputHeight;
        emotionLayout.setVisibility(View.VISIBLE);

        // status changed
        if (listener != null) {
            listener.onStatusChanged(InputStatus.STATUS_EMOTION, 0);
        }
    }

    /**
     * Acts only while the panel is on screen, so calls on a closed panel do nothing and never
     * reopen the keyboard.
     */
    public void hideEmotion(boolean isReopenKeyboard) {
        if (emotionLayout.isShown()) {
            emotionLayout.setVisibility(View.GONE);
            if (isReopenKeyboard) showKeyboard();
        }
    }

    public void showCustom() {
        int softInputHeight = getKeyboardHeight();
        if (softInputHeight == 0)  softInputHeight = preferences.getInt(SOFT_INPUT_HEIGHT_KEY, getDefaultKeyboardHeight());
        hideKeyboard();
        hideEmotion(false);

        customLayout.getLayoutParams().height = softInputHeight;
        customLayout.setVisibility(View.VISIBLE);

        if (listener != null) {
            listener.onStatusChanged(InputStatus.STATUS_CUSTOM, 0);
        }
    }

    public void hideCustom(boolean isReopenKeyboard) {
        if (customLayout.isShown()) {
            customLayout.setVisibility(View.GONE);
            if (isReopenKeyboard) showKeyboard();
        }
    }

    /**
     * STATUS_NONE is reported only while the text layout is visible, so a reset in voice mode
     * sends no status.
     */
    public void resetAll() {
        if (listener != null) {
            if (textLayout != null) {
                if (textLayout.isShown()) {
                    listener.onStatusChanged(InputStatus.STATUS_NONE, 0);
                }
            }
        }
        hideCustom(false);
        hideEmotion(false);
        hideKeyboard();
    }

    /**
     * Fixes the bar at its current pixel height with zero weight so the keyboard or panel change
     * does not squeeze it; unlockInputBarWeight restores only the weight and leaves this height
     * set.
     */
    private void lockInputBarHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inputBar.getLayoutParams();
        layoutParams.height = inputBar.getHeight();
        layoutParams.weight = 0.0f;
    }

    /**
     * Restores weight 1 after 200 ms, giving the keyboard or panel time to settle first.
     */
    private void unlockInputBarWeight() {
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inputBar.getLayoutParams();
                layoutParams.weight = 1.0f;
            }
        }, 200L);
    }

    public void showKeyboard() {
        // Focus is requested now, and showSoftInput runs on a later pass of the message loop,
        // after the focus change is in place.
        inputEditText.requestFocus();
        inputEditText.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(inputEditText, 0);
                if (listener != null) {
                    // The keyboard is usually not up yet at this point, so the reading is often 0
                    // and the saved or default height is sent; the listener hears STATUS_INPUT 200
                    // ms later.
                    int softInputHeight = getKeyboardHeight();
                    if (softInputHeight == 0)
                        softInputHeight = preferences.getInt(SOFT_INPUT_HEIGHT_KEY, getDefaultKeyboardHeight());
                    final int finalSoftInputHeight = softInputHeight;
                    inputEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStatusChanged(InputStatus.STATUS_INPUT, finalSoftInputHeight);
                        }
                    }, 200L);
                }
            }
        });
    }

    public void toggleVoice(boolean isVoice) {
        setVoiceMode(isVoice, true);
    }

    /**
     * Voice mode hides the text layout, reports STATUS_VOICE and closes an open keyboard; text
     * mode restores the text layout and reopens the keyboard only when asked, with no status
     * report.
     */
    public void setVoiceMode(boolean isVoice, boolean isRopenKeyboard) {
        if (isVoice) {
            voiceLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.GONE);

            if (listener != null) {
                listener.onStatusChanged(InputStatus.STATUS_VOICE, 0);
            }
            if (isKeyboardShown()) {
                hideKeyboard();
            }
        } else {
            voiceLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
            if (isRopenKeyboard) showKeyboard();
        }
    }

    public boolean isVoiceMode() {
        // Voice mode is read from the voice layout's visibility, so no separate flag has to be
        // kept in sync.
        return voiceLayout.getVisibility() == View.VISIBLE;
    }

    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    private boolean isKeyboardShown() {
        return getKeyboardHeight() != 0;
    }

    private int getKeyboardHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Keyboard height is the root view height minus the bottom of the visible frame, less the
        // navigation bar on API 20 and up; e.g. root 1920, visible bottom 1000 and bar 126 give
        // 794, while a closed keyboard with the bottom at 1794 gives 0.
        int softInputHeight = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            softInputHeight = softInputHeight - getNavigationBarHeight();
        }
        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        // Only positive heights are stored, so the saved fallback is never zero or negative.
        if (softInputHeight > 0) {
            preferences.edit().putInt(SOFT_INPUT_HEIGHT_KEY, softInputHeight).apply();
        }
        return softInputHeight;
    }

    private int getDefaultKeyboardHeight() {
        // Fallback height of 250 dp in pixels, used before any keyboard height has been saved.
        return CommonUtils.dpToPx(AdApplication.getInstance(), 250.0F);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    /**
     * Status sent to the listener; STATUS_INPUT carries the keyboard height, and all other
     * statuses pass 0.
     */
    public enum InputStatus {
        STATUS_NONE,
        STATUS_INPUT,
        STATUS_EMOTION,
        STATUS_CUSTOM,
        STATUS_VOICE
    }

    /**
     * Implemented by the screen hosting the input bar; onSend receives the field text each time
     * send is clicked.
     */
    public interface OnInputStatusListener {
        void onStatusChanged(InputStatus status, int softKeyboardHeight);
        void onSend(String message);
    }
}
