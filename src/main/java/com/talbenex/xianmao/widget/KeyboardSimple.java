/*
 * Provides a numeric keypad that is inflated into this layout in a hidden state and edits an
 * attached EditText. setEditText must run before any key is clicked, because insertKey reads
 * targetEditText. That method keeps the system keyboard from opening on focus and shows this pad
 * whenever the field is touched. Each key click maps to a string that insertKey appends, with "-1"
 * meaning delete the last character, and the cursor then goes to the end. Showing slides the pad
 * up over 400 ms, while hiding just sets it to GONE.
 */
package com.talbenex.xianmao.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyboardSimple extends RelativeLayout implements View.OnClickListener {

    /**
     * The inflated key layout; it is the only child added to this view.
     */
    private View keyboardView;

    /**
     * Replaced on every show, so it only ever holds the latest slide-in.
     */
    private AnimatorSet showHideAnimator;

    /**
     * Null until setEditText is called, and every key press writes to it.
     */
    private EditText targetEditText;


    public void setEditText(EditText editText){
        this.targetEditText = editText;
        // Above Honeycomb, setShowSoftInputOnFocus(false) is called through reflection so the
        // field keeps its cursor while the soft keyboard stays away. If that method is missing, or
        // on older versions, the input type becomes TYPE_NULL instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Other failures are only printed, and the system keyboard may then still open on focus.
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(targetEditText, new Object[]{Boolean.valueOf(false)});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // Fallback for a missing method: with no input type, the system keyboard has
                // nothing to edit.
                targetEditText.setInputType(InputType.TYPE_NULL);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            targetEditText.setInputType(InputType.TYPE_NULL);
        }
        targetEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardSimple.this.showKeyboard();
                // Returning false lets the EditText still handle the touch itself, such as taking
                // focus and placing the cursor.
                return false;
            }
        });
    }

    public KeyboardSimple(Context context) {
        super(context);
        initView();
    }

    public KeyboardSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KeyboardSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        showHideAnimator = new AnimatorSet();
        // Inflated without a parent, so its size comes from the MATCH_PARENT by WRAP_CONTENT
        // params given to addView below.
        keyboardView = LayoutInflater.from(getContext()).inflate(R.layout.layout_keyboard, null);
        ImageView keyboardHide = (ImageView) keyboardView.findViewById(R.id.keyboard_hide);
        ImageView keyboardDel = (ImageView) keyboardView.findViewById(R.id.keyboard_del);
        TextView keyboard0 = (TextView) keyboardView.findViewById(R.id.keyboard_0);
        TextView keyboard1 = (TextView) keyboardView.findViewById(R.id.keyboard_1);
        TextView keyboard2 = (TextView) keyboardView.findViewById(R.id.keyboard_2);
        TextView keyboard3 = (TextView) keyboardView.findViewById(R.id.keyboard_3);
        TextView keyboard4 = (TextView) keyboardView.findViewById(R.id.keyboard_4);
        TextView keyboard5 = (TextView) keyboardView.findViewById(R.id.keyboard_5);
        TextView keyboard6 = (TextView) keyboardView.findViewById(R.id.keyboard_6);
        TextView keyboard7 = (TextView) keyboardView.findViewById(R.id.keyboard_7);
        TextView keyboard8 = (TextView) keyboardView.findViewById(R.id.keyboard_8);
        TextView keyboard9 = (TextView) keyboardView.findViewById(R.id.keyboard_9);
        TextView keyboardDot = (TextView) keyboardView.findViewById(R.id.keyboard_dot);
        keyboardHide.setOnClickListener(this);
        keyboardDel.setOnClickListener(this);
        keyboard0.setOnClickListener(this);
        keyboard1.setOnClickListener(this);
        keyboard2.setOnClickListener(this);
        keyboard3.setOnClickListener(this);
        keyboard4.setOnClickListener(this);
        keyboard5.setOnClickListener(this);
        keyboard6.setOnClickListener(this);
        keyboard7.setOnClickListener(this);
        keyboard8.setOnClickListener(this);
        keyboard9.setOnClickListener(this);
        keyboardDot.setOnClickListener(this);
        // Starts hidden; showKeyboard acts only when the pad is GONE and hideKeyboard only when it
        // is VISIBLE, so repeated calls do nothing.
        keyboardView.setVisibility(GONE);
        this.addView(keyboardView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void showKeyboard(){
        if(keyboardView != null && keyboardView.getVisibility() == GONE){
            keyboardView.setVisibility(VISIBLE);
            // Cancels any slide still running before a new set is built, so two animators never
            // drive translationY at once.
            showHideAnimator.cancel();
            showHideAnimator = new AnimatorSet();
            // Starts the pad one view height below its resting place and moves it to offset 0,
            // which slides it up into view.
            showHideAnimator.playTogether(ObjectAnimator.ofFloat(keyboardView, "translationY", keyboardView.getHeight(), 0));
            showHideAnimator.setDuration(400);
            showHideAnimator.setInterpolator(new LinearInterpolator());
            showHideAnimator.start();
        }

    }

    public void hideKeyboard(){
        if(keyboardView != null && keyboardView.getVisibility() == VISIBLE){
            // Hiding takes effect at once, with no animation.
            keyboardView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from views whose id is not listed fall to the default branch and are ignored.
        switch (v.getId()){
            case R.id.keyboard_hide:
                hideKeyboard();
                break;
            case R.id.keyboard_del:
                // "-1" is a delete marker for insertKey, not text to insert.
                insertKey("-1");
                break;
            case R.id.keyboard_0:
                insertKey("0");
                break;
            case R.id.keyboard_1:
                insertKey("1");
                break;
            case R.id.keyboard_2:
                insertKey("2");
                break;
            case R.id.keyboard_3:
                insertKey("3");
                break;
            case R.id.keyboard_4:
                insertKey("4");
                break;
            case R.id.keyboard_5:
                insertKey("5");
                break;
            case R.id.keyboard_6:
                insertKey("6");
                break;
            case R.id.keyboard_7:
                insertKey("7");
                break;
            case R.id.keyboard_8:
                insertKey("8");
                break;
            case R.id.keyboard_9:
                insertKey("9");
                break;
            case R.id.keyboard_dot:
                insertKey(".");
                break;
            default:
                break;
        }
    }

    private void insertKey(String key) {
        // The whole text is rebuilt and each key goes on the end, whatever the cursor or
        // selection. Example: "12" plus "." gives "12.", delete on "12." gives "12", and delete on
        // an empty field does nothing.
        String content = targetEditText.getText().toString();
        if(key.equals("-1")){
            if(content.length() > 0){
                targetEditText.setText(content.substring(0,content.length() -1));
            }
        } else {
            targetEditText.setText(content + key);
        }
        Editable editable = targetEditText.getText();
        // setText replaces the content, so the cursor is moved to the end after every key.
        Selection.setSelection(editable, editable.length());
    }
}
