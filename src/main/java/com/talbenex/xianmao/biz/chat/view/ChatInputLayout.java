/*
 * A chat input bar built on KeyboardAutoHeightLayout. The constructor inflates chat_input_layout,
 * looks up the field, buttons, emoji pager, plus grid and voice button, and hands footContainer to
 * the parent as its auto-height view. Emoji and plus clicks pick a panel through setMode according
 * to the inherited keyboardState, show or hide that panel and the soft keyboard, and report to
 * KeyBoardBarListener.onModeChanged, as the keyboard callbacks also do. A text watcher swaps the
 * plus and send buttons unless setSendMode(false) froze them, and back presses close the open
 * panel first.
 */
package com.talbenex.xianmao.biz.chat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.chat.adapter.SmilePageAdapter;
import com.talbenex.xianmao.biz.chat.voice.VoiceTouchListener;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.EmoticonUtils;
import com.talbenex.xianmao.utils.KeyboardUtils;
import com.talbenex.xianmao.widget.ImageDotView;
import com.talbenex.xianmao.widget.KeyboardAutoHeightLayout;
import com.talbenex.xianmao.utils.SharedPrefs;

/**
 * 自定义聊天输入框组件
 */
@Deprecated
public class ChatInputLayout extends KeyboardAutoHeightLayout implements View.OnClickListener,
		SmilePageAdapter.SmileSelectListener {

	/**
	 * onSend receives the field text after CommonUtils.removeInvalidChars, from either the send
	 * button or the keyboard's send action. onModeChanged receives keyboardState plus a height,
	 * which is -1 when the call comes from setMode.
	 */
	public interface KeyBoardBarListener {
		void onSend(String msg);

		void onModeChanged(int mode, int height);

		void onBackspaceClick();

		void onBarHidden();
	}

    /** 表情模式 */
    public static final int MODE_FACE = 0;
	/** 加号功能区模式 */
    public static final int MODE_ADD = 1;
	/** 当前模式 **/
	public int currentMode = -1;
	/** 上下文菜单显示状态  */
	protected boolean contextMenuShown;

	/**
	 * This listener is optional; every call site checks it for null, so events before
	 * setOnKeyBoardBarViewListener are dropped.
	 */
	protected KeyBoardBarListener keyBoardBarListener;
	/** 输入框容器 */
	protected View inputContainer = null;
	/** 小红点 */
	protected View redDot;
	/** 输入框 */
	protected EditText editText;
	/** "+" 按钮 */
	protected View addButton;
	/** "发送消息"按钮 */
	protected View sendButton;
	/** "表情"按钮 */
	protected ImageView smileButton;
	/** 语音&文本切换按钮 */
	protected ImageView voiceOrTextButton;
	/** 加号栏目Grid**/
	protected GridView addGrid;
	/** 表情Pager */
	protected ViewPager facePager;
	/** 表情切换index */
	protected ImageDotView faceDotView;
	/** 功能区域 */
	protected RelativeLayout addPanel;
	/** 底部升起区域 */
	protected LinearLayout footContainer;
	/** 按住说话按钮 */
	protected Button voiceButton;
	/** 是否需要TextChange生效 */
	private boolean activeTextChange = true;

    /**
	 * 获取EditText的实例
	 *
     */
	public EditText getChatEditText() {
		return editText;
	}

	/** 显示小红点 */
	public void showRedDot() {
		// The dot is shown only when the stored long under NEW_RED_DOT is 0; any other value
		// leaves its visibility unchanged.
		if (0 == SharedPrefs.getLong("NEW_RED_DOT")) {
			redDot.setVisibility(View.VISIBLE);
		}
	}

	/** 隐藏小红点 */
	public void hideRedDot() {
		redDot.setVisibility(View.GONE);
	}

	public ChatInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this view must happen first, because every findViewById below searches
		// the inflated children.
		inflater.inflate(R.layout.chat_input_layout, this);

		inputContainer = findViewById(R.id.chat_input_container);
		redDot = findViewById(R.id.red_dot);

		addButton = findViewById(R.id.chat_detail_add); // 加号按钮
		addButton.setOnClickListener(this);
		smileButton = (ImageView) findViewById(R.id.chat_smile_btn); // 表情按钮
		smileButton.setOnClickListener(this);
		sendButton = findViewById(R.id.chat_detail_send); // 发送按钮
		sendButton.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.chat_detail_text); // 输入框
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = s.toString();
				// When activeTextChange is false, the buttons are left as setSendMode arranged
				// them. Otherwise empty text shows the plus button and any text shows the send
				// button.
				if (activeTextChange) {
					if (TextUtils.isEmpty(text)) {
						addButton.setVisibility(View.VISIBLE);
						sendButton.setVisibility(View.GONE);
					} else {
						addButton.setVisibility(View.GONE);
						sendButton.setVisibility(View.VISIBLE);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the unfocused field restores the focusability that
				// setEditableState(false) removed. Returning false lets the EditText still handle
				// the touch itself.
				if (!editText.isFocused()) {
					editText.setFocusable(true);
					editText.setFocusableInTouchMode(true);

				}
				return false;
			}
		});

		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setEditableState(true);
				} else {
					setEditableState(false);
				}

			}
		});
		editText.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// This flag lets dispatchKeyEventPreIme treat the next back press as closing this
				// menu, not the panel.
				contextMenuShown = true;
			}
		});
		// 点击键盘上的发送键时发送消息
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the IME send action is consumed and forwarded. The field keeps its text
				// until clearText is called.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					if (keyBoardBarListener != null) {
						keyBoardBarListener.onSend(CommonUtils.removeInvalidChars(editText.getText().toString()));
					}
					handled = true;
				}
				return handled;
			}
		});

		addGrid = (GridView) findViewById(R.id.chat_detail_gridview);
		facePager = (ViewPager) findViewById(R.id.chat_smile_viewpage);
		faceDotView = (ImageDotView) findViewById(R.id.chat_smile_imagedot);
		faceDotView.setViewPager(facePager);

		SmilePageAdapter smileAdapter = new SmilePageAdapter(getContext(), 4, 7, this);
		faceDotView.setImageCount(smileAdapter.getCount());
		facePager.setAdapter(smileAdapter);

		addPanel = (RelativeLayout) findViewById(R.id.rl_input);
		footContainer = (LinearLayout) findViewById(R.id.ly_foot_func);

		// 设置语音按钮
		voiceButton = (Button)findViewById(R.id.btn_voice);
		voiceOrTextButton = (ImageView)findViewById(R.id.btn_voice_or_text);
		voiceOrTextButton.setOnClickListener(this);
		// footContainer becomes the parent's auto-height view. addFootView and the back-key
		// handling both act on it.
		setAutoHeightLayoutView(footContainer);
	}

	/**
	 * 添加底部bar对象到组件中
	 *
	 * @param view 待添加的底部bar对象
	 */
	public void addFootView(View view) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		footContainer.addView(view, layoutParams);
	}

    /**
     * 设置键盘事件监听器
     *
     * @param keyBoardBarListener 键盘事件监听器
     */
	public void setOnKeyBoardBarViewListener(KeyBoardBarListener keyBoardBarListener) {
		this.keyBoardBarListener = keyBoardBarListener;
	}

    /**
     * 设置加号面板的条目点击监听器
     *
     * @param listener 条目点击监听器
     */
	public void setOnAddGridItemClickListener(AdapterView.OnItemClickListener listener) {
		this.addGrid.setOnItemClickListener(listener);
	}

    /**
     * 设置加号面板的适配器
     *
     * @param adapter 待设置的适配器
     */
	public void setAddGridAdapter(ListAdapter adapter) {
		this.addGrid.setAdapter(adapter);
	}

    /**
     * 设置语音按钮按下的回调事件
     *
     * @param callback 按下事件回调
     */
	public void setOnPressToSpeakListener(VoiceTouchListener.VoiceTouchCallback callback) {
		// Each call builds a new VoiceTouchListener and replaces any earlier touch listener on
		// voiceButton.
		VoiceTouchListener listener = new VoiceTouchListener(getContext());
		listener.setCallback(callback);
		voiceButton.setOnTouchListener(listener);
	}

	/**
	 * 返回表情翻页的容器
	 *
	 * @return 表情翻页的容器
	 */
	public ViewPager getFacePageView() {
		return facePager;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.chat_smile_btn) {
			// In state 100 the field is made editable and the case falls through to 103, which
			// switches to the emoji panel, shows the auto view and hides the keyboard. In state
			// 102, tapping again while the emoji panel is current brings the keyboard back;
			// otherwise only the panel contents change. Other states do nothing.
			switch (keyboardState) {
				case 100:
					setEditableState(true);
				case 103:
					setMode(MODE_FACE);
					showAutoView();
					KeyboardUtils.hideSoftInput(getContext());
					break;
				case 102:
					if (currentMode == MODE_FACE) {
						KeyboardUtils.showSoftInput((View) editText);
					} else {
						setMode(MODE_FACE);
					}
					break;
                default:
                    break;
			}
			setChatBarIconResource(true);

		} else if (id == R.id.chat_detail_send) {
			if (keyBoardBarListener != null) {
				// 移除非法字符
				String message = CommonUtils.removeInvalidChars(editText.getText().toString());
				keyBoardBarListener.onSend(message);
			}

		} else if (id == R.id.chat_detail_add) {
			// State handling matches the emoji button, except that the 100/103 path also shows
			// addPanel and hides voiceButton, so the text row returns before the plus grid opens.
			switch (keyboardState) {
				case 100:
					setEditableState(true);
				case 103:
					setMode(MODE_ADD);
					addPanel.setVisibility(VISIBLE);
					voiceButton.setVisibility(GONE);
					showAutoView();
					KeyboardUtils.hideSoftInput(getContext());
					break;
				case 102:
					if (currentMode == MODE_ADD) {
						KeyboardUtils.showSoftInput((View) editText);
					} else {
						setMode(MODE_ADD);
					}
					break;
                default:
                    break;
			}
			setChatBarIconResource(true);

		} else if (id == R.id.btn_voice_or_text) {
			// isShown also requires every ancestor to be visible. If the text row is showing, this
			// closes the rising panel and switches to the voice button; otherwise it restores the
			// text row, focuses the field and opens the keyboard.
			if (addPanel.isShown()) {
				hideAutoView();
				addPanel.setVisibility(GONE);
				voiceButton.setVisibility(VISIBLE);

			} else {
				addPanel.setVisibility(VISIBLE);
				voiceButton.setVisibility(GONE);
				setEditableState(true);
				KeyboardUtils.showSoftInput((View) editText);

			}
			// The icon follows addPanel's state after the click, not before it.
			setChatBarIconResource(addPanel.isShown());
		}

	}

    /**
     * 更新聊天底下工具栏的文本/语音显示状态
     *
     * @param isTextMode 是否是文本模式, true 表示显示 ‘文本’模式下的按钮
     */
	private void setChatBarIconResource(boolean isTextMode) {
		if (voiceOrTextButton != null) {
			int resId = isTextMode ? R.drawable.chat_bar_voice : R.drawable.chat_bar_input;
			voiceOrTextButton.setImageResource(resId);
		}
	}

	/**
	 * 清除聊天输入框的内容
	 */
	public void clearText() {
		// setText is skipped on an already empty field, so the watcher does not fire for no
		// change.
		if (!TextUtils.isEmpty(editText.getText())) {
			editText.setText("");
		}
	}

	/** 清除Hint */
	public void clearHint() {
		editText.setHint("");
	}

	/** 设置模式
	 *
	 * @param mode 待设置的模式
	 */
	public void setMode(int mode) {
		this.currentMode = mode;
		// A mode other than MODE_FACE or MODE_ADD only updates currentMode and leaves the panel
		// visibility unchanged.
		switch (mode) {
		case MODE_FACE:
			addGrid.setVisibility(GONE);
			facePager.setVisibility(VISIBLE);
			faceDotView.setVisibility(VISIBLE);
			break;
		case MODE_ADD:
			addGrid.setVisibility(VISIBLE);
			facePager.setVisibility(GONE);
			faceDotView.setVisibility(GONE);
			break;
		}

		// The callback is posted to run later on the UI thread. It reports keyboardState rather
		// than the mode, with height -1.
		post(new Runnable() {
			public void run() {
				if (keyBoardBarListener != null) {
					keyBoardBarListener.onModeChanged(keyboardState, -1);
				}
			}
		});
	}

    /**
     * 设置聊天输入框的可编辑状态
     *
     * @param editable 是否可以编辑,  true 表明可编辑
     */
	protected void setEditableState(boolean editable) {
		// Focus is requested only when the field is asked to be editable and is currently shown.
		// Otherwise it becomes unfocusable until the touch listener restores it.
		if (editable && editText.isShown()) {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
		} else {
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
		}
	}

	/**
	 * 在键盘高度改变的时候调用
	 *
	 * @param height 键盘的高度
	 */
	@Override
	public void onKeyboardHeightChanged(final int height) {
		super.onKeyboardHeightChanged(height);
		// Height changes are reported through post, while shown and hidden report at once. All
		// three pass keyboardState after the parent has handled the event.
		this.post(new Runnable() {
			public void run() {
				if (keyBoardBarListener != null) {
					keyBoardBarListener.onModeChanged(keyboardState, height);
				}
			}
		});

	}

	@Override
	public void onKeyboardShown(final int height) {
		super.onKeyboardShown(height);
		if (keyBoardBarListener != null) {
			keyBoardBarListener.onModeChanged(keyboardState, height);
		}
	}

	@Override
	public void onKeyboardHidden(final int height) {
		super.onKeyboardHidden(height);
		if (keyBoardBarListener != null) {
			keyBoardBarListener.onModeChanged(keyboardState, height);
		}
	}

	@Override
	public void onSmileSelected(String bitmapName) {
		insertText(bitmapName, editText);
	}

	@Override
	public void onDeleteClick() {
		// Backspace is emulated by dispatching a DEL key-down to the field, so the field's own key
		// handling performs the deletion; no key-up is sent.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
		editText.dispatchKeyEvent(event);
	}

    /**
     * 设置语音按钮的显示状态
     * @param isVisible 是否显示按钮
     */
	public void setVoiceButtonVisible(boolean isVisible) {
		// This acts on the voice/text toggle button, not on voiceButton.
		voiceOrTextButton.setVisibility(isVisible ? VISIBLE : GONE);
	}

	/**
	 * 设置输入框的发送模式
	 * @param isSendMode true-发送模式, false-无法发送模式
     */
	public void setSendMode(boolean isSendMode) {
		// true shows the plus button and lets the watcher swap the buttons again. false shows the
		// send button and freezes the watcher, so typing or clearing leaves the buttons as they
		// are.
		sendButton.setVisibility(isSendMode ? GONE : VISIBLE);
		addButton.setVisibility(isSendMode ? VISIBLE : GONE);
		activeTextChange = isSendMode;
	}

	/** 显示输入界面（包括输入框和发送语音按钮） */
	public void showInput() {
		inputContainer.setVisibility(VISIBLE);
		// 打开软键盘
		setEditableState(true);
		KeyboardUtils.showSoftInput((View) editText);
	}

	/** 隐藏输入界面（包括输入框和发送文字按钮） */
	public void hideInput() {
		// 隐藏输入界面
		this.inputContainer.setVisibility(GONE);

		setEditableState(false);
		KeyboardUtils.hideSoftInput(this.getContext());

	}

	/** 获取输入框显示的状态 */
	public int getInputShow() {
		// Returns the container's View visibility constant (VISIBLE, INVISIBLE or GONE), not a
		// boolean.
		return this.inputContainer.getVisibility();
	}

	/** 设置输入框的提示语 */
	public void setHint(String hint) {
		this.editText.setHint(hint);
	}

	/** 设置输入框的文字 */
	public void setText(String text) {
		this.editText.setText(text);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// A back press while the rising panel is visible only closes it and is consumed;
			// otherwise back is dispatched normally.
			if (this.footContainer != null && this.footContainer.isShown()) {
				this.hideAutoView();
				result = true; // 不再执行下面操作
			} else {
				result = super.dispatchKeyEvent(event);
			}

			break;
		default:
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}

	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// This runs before the keyboard sees the key. In state 103 a back press closes the panel
		// unless it is dismissing a context menu. The flag is cleared on every key event, and the
		// event always continues to super.
		if (keyboardState == 103 && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& !contextMenuShown) {
			hideAutoView();
		}
		contextMenuShown = false;

		return super.dispatchKeyEventPreIme(event);
	}

	private void insertText(String text, EditText _editText) {
		if (_editText != null && !TextUtils.isEmpty(text)) {
			String content = _editText.getText().toString();
			// 插入后的内容不超过1024个字符
			if (content.length()+text.length()<=1024) {
				// A null field or empty text never reaches here. The limit counts the current
				// content plus the new text, including any selection about to be replaced, so 1020
				// characters plus a 5-character name is refused even with 5 characters selected.
				int start = _editText.getSelectionStart();
				int end = _editText.getSelectionEnd();
				int textCount = text.length();
				// The selection is replaced by the text. For example, "ab" with the cursor at 1
				// and text "[x]" gives "a[x]b", and the cursor is set to 1 + 3 = 4.
				String contentNew = content.substring(0, start) + text + content.substring(end);
				// The whole content is rebuilt with emoticon images sized to 1.2 times the text
				// size. If that build returns null, the plain string is used instead.
				Spannable span = EmoticonUtils.buildSpannableWithWidth(getContext(), contentNew,
						(int) (_editText.getTextSize() * 1.2));
				if (span != null) {
					_editText.setText(span);
				} else {
					_editText.setText(contentNew);
				}
				_editText.setSelection(start + textCount);
			}

		}
	}

	/**
	 * 根据语音交互状态设置按钮文字
	 *
	 * @param speakState 语音交互状态
     */
	public void setVoiceState(SpeakState speakState) {
		// Start, move, fail and wait-complete show chat_voice_press, wait-cancel shows
		// chat_voice_cancel, and stop shows chat_voice.
		int resId = 0;
		if (voiceButton != null) {
			switch (speakState) {
				case SPEAK_WAIT_COMPLETE:
				case SPEAK_MOVE:
				case SPEAK_START:
				case SPEAK_FAIL:
					resId = R.string.chat_voice_press;
					break;
				case SPEAK_WAIT_CANCEL:
					resId = R.string.chat_voice_cancel;
					break;
                case SPEAK_STOP:
					resId = R.string.chat_voice;
					break;
				default:
					break;
			}
			voiceButton.setText(resId);
		}
	}
}
