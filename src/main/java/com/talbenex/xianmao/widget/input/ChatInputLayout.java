/*
 * Chat input bar widget that inflates its own layout with a text field, send, voice, smile and add
 * buttons, an emoticon pager and an add grid. Typing swaps the add button for the send button.
 * Emoticon picks and delete taps from the pager adapter edit the text field at the cursor. Panel
 * switching, keyboard control and back-key handling are handed to an EmotionInputDetector built
 * over these same views by initInputDetector. That method must run before the back key or any hide
 * method is used, since those calls go straight to the detector.
 */
package com.talbenex.xianmao.widget.input;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.chat.adapter.SmilePageAdapter;
import com.talbenex.xianmao.biz.chat.view.SpeakState;
import com.talbenex.xianmao.biz.chat.voice.VoiceTouchListener;
import com.talbenex.xianmao.utils.EmoticonUtils;
import com.talbenex.xianmao.widget.ImageDotView;
import com.talbenex.xianmao.utils.SharedPrefs;

/**
 * Receives emoticon picks and delete taps from the pager adapter, which it creates with itself as
 * the listener.
 */
public class ChatInputLayout extends LinearLayout implements SmilePageAdapter.SmileSelectListener {

    /**
     * Null until initInputDetector runs; hideSmileLayout, hideAllPanels and back-key dispatch all
     * dereference it.
     */
    protected EmotionInputDetector inputDetector;

    protected View sendButton;
    protected View voiceToggleButton;
    protected View smileButton;
    protected View addButton;
    protected View smileLayout;
    protected GridView addGrid;
    protected EditText inputText;
    protected View inputBar;

    // 语音状态按钮
    private Button voiceButton;

    private View redDot;

    public ChatInputLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ChatInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor ends here, so the layout is inflated into this view and all child
     * references are filled before any public method can be called.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chat_input_layout_l, this);

        sendButton = this.findViewById(R.id.chat_detail_send);
        voiceToggleButton = this.findViewById(R.id.btn_voice_or_text);
        smileButton = this.findViewById(R.id.chat_smile_btn);
        addButton = this.findViewById(R.id.chat_detail_add);
        smileLayout = this.findViewById(R.id.smile_layout);
        addGrid = (GridView) this.findViewById(R.id.chat_detail_grid_view);
        inputText = (EditText) this.findViewById(R.id.chat_detail_text);
        inputBar = this.findViewById(R.id.rl_input);

        voiceButton = (Button) this.findViewById(R.id.btn_voice);
        redDot = this.findViewById(R.id.red_dot);

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows add and hides send, and any text reverses that, so exactly
                // one of the two is visible after each edit, including the one made by
                // clearInputText.
                if (TextUtils.isEmpty(s.toString())) {
                    addButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                } else {
                    addButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        initSmilePager();
    }

    private void initSmilePager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.chat_smile_view_page);
        ImageDotView dotView = (ImageDotView) findViewById(R.id.chat_smile_image_dot);
        dotView.setViewPager(viewPager);
        // The adapter gets this view as its listener, so page item taps arrive at onSmileSelected
        // and onDeleteClick; the dot indicator is sized to the adapter's page count before the
        // pager is bound.
        SmilePageAdapter adapter = new SmilePageAdapter(getContext(), 4, 7, this);
        dotView.setImageCount(adapter.getCount());
        viewPager.setAdapter(adapter);
    }

    private void insertText(String emotion, EditText editText) {
        if (editText == null || TextUtils.isEmpty(emotion)) {
            return;
        }
        String string = editText.getText().toString();
        // Inserts only if the result stays within 1024 characters; otherwise the pick is dropped
        // with no feedback.
        if (string.length() + emotion.length() <= 1024) {
            int index = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            int insertCursor = emotion.length();
            // Replaces the current selection, or inserts at the cursor when nothing is selected;
            // e.g. text "abcd" with selection 1..3 and emoticon "[s]" gives "a[s]d", and the
            // cursor moves to 1 + 3 = 4.
            String text = string.substring(0, index) + emotion + string.substring(end);
            // The whole text is rebuilt as rich text with images sized to 1.2 times the font size;
            // a null result falls back to plain text, and the cursor is set either way.
            Spannable richText = EmoticonUtils.buildSpannableWithWidth(getContext(), text, (int) (editText.getTextSize() * 1.2));
            if (richText != null) {
                editText.setText(richText);
            } else {
                editText.setText(text);
            }
            editText.setSelection(index + insertCursor);
        }
    }

    public void setOnPressToSpeakListener(VoiceTouchListener.VoiceTouchCallback callback) {
        // A new touch listener is made on every call, replacing any one set earlier on the voice
        // button.
        VoiceTouchListener voiceTouchListener = new VoiceTouchListener(this.getContext());
        voiceTouchListener.setCallback(callback);
        voiceButton.setOnTouchListener(voiceTouchListener);
    }

    public void setEditableState(boolean isEnable) {
        if (isEnable) {
            // Enabling also takes focus; disabling only blocks future focus and does not clear the
            // current one.
            inputText.setFocusable(true);
            inputText.setFocusableInTouchMode(true);
            inputText.requestFocus();
        } else {
            inputText.setFocusable(false);
            inputText.setFocusableInTouchMode(false);
        }
    }

    /**
     * 返回输入布局
     *
     * @return View
     */
    public View getInputLayout() {
        return inputBar;
    }

    /**
     * 返回表情选择布局
     *
     * @return View
     */
    public View getEmojiLayout() {
        return smileLayout;
    }

    /**
     * 隐藏表情选择布局
     */
    public void hideSmileLayout() {
        // Closes the emoticon panel without reopening the keyboard.
        inputDetector.hideEmotion(false);
    }

    /**
     * 进行初始化输入布局
     *
     * @param activity 强绑定的Activity
     * @param rootView 布局根View
     * @param listener 输入状态监听回调
     */
    public void initInputDetector(Activity activity, View rootView, EmotionInputDetector.OnInputStatusListener listener) {
        // Wires the detector to this widget's own views, with rootView as the bar whose height is
        // locked during panel swaps; build sets the window's soft input mode and hides the
        // keyboard.
        inputDetector = EmotionInputDetector.create(activity)
                .setEmotionLayout(smileLayout)
                .setCustomLayout(addGrid)
                .setInputBar(rootView)
                .bindInputText(inputText)
                .bindEmotionButton(smileButton)
                .bindCustomButton(addButton)
                .bindSendButton(sendButton)
                .setTextLayout(inputBar)
                .bindVoiceButton(voiceToggleButton)
                .setVoiceLayout(voiceButton)
                .setListener(listener)
                .build();
    }

    public void updateVoiceButton(SpeakState speakState) {
        if (voiceButton != null) {
            // Start, move, fail and wait-to-complete all show the pressed label, stop restores the
            // idle label, and the cancel-wait state shows the cancel text.
            int tipRes = 0;
            switch (speakState) {
                case SPEAK_START:
                case SPEAK_FAIL:
                case SPEAK_MOVE:
                case SPEAK_WAIT_COMPLETE: {
                    tipRes = R.string.chat_voice_press;
                    break;
                }
                case SPEAK_STOP: {
                    tipRes = R.string.chat_voice;
                    break;
                }
                case SPEAK_WAIT_CANCEL: {
                    tipRes = R.string.chat_voice_cancel;
                    break;
                }
            }
            voiceButton.setText(tipRes);
        }
    }

    public void hideAllPanels() {
        // Closes both panels and the keyboard, and the detector reports STATUS_NONE only when the
        // text layout is showing.
        inputDetector.resetAll();
    }

    public void setHint(String hint) {
        inputText.setHint(hint);
    }

    public void clearInputText() {
        // Skipping setText on an already empty field avoids a needless text-change callback.
        if (!TextUtils.isEmpty(inputText.getText())) {
            inputText.setText("");
        }
    }

    public void setOnAddGridItemClickListener(AdapterView.OnItemClickListener clickListener) {
        addGrid.setOnItemClickListener(clickListener);
    }

    public void setAddGridAdapter(ListAdapter adapter) {
        addGrid.setAdapter(adapter);
    }

    public void showRedDot() {
        // The dot appears only while the stored NEW_RED_DOT value is 0; hideRedDot hides it
        // regardless of that value.
        if (SharedPrefs.getInt("NEW_RED_DOT") == 0) {
            redDot.setVisibility(View.VISIBLE);
        }
    }

    public void hideRedDot() {
        redDot.setVisibility(View.GONE);
    }

    @Override
    public void onSmileSelected(String smile) {
        insertText(smile, inputText);
    }

    @Override
    public void onDeleteClick() {
        // Sends only a key-down delete to the field, which removes the character before the cursor
        // or the selected text, as a keyboard delete does.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        inputText.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key goes to the detector, which closes an open emoticon or add panel and
        // returns true; when neither is open it returns false, and the event is not passed to
        // super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                return inputDetector.handleBackPress();
            default:
                return super.dispatchKeyEvent(event);
        }
    }
}
