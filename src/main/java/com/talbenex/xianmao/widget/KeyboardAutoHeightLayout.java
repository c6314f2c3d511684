/*
 * Measures the soft keyboard on every global layout and sizes the auto view to match.
 * onGlobalLayout derives the keyboard height and calls onKeyboardShown, onKeyboardHidden or
 * onKeyboardHeightChanged only when that height changes. Those methods update autoHeight and
 * keyboardState, which showAutoView and hideAutoView also set. Until setAutoHeightLayoutView is
 * called, only the state changes and no panel is shown.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Layout with a panel (the "auto view") that takes the soft keyboard's height, so switching
 * between keyboard and panel keeps the content in place. keyboardState is 100 (nothing shown),
 * 102 (panel shown) or 103 (keyboard shown over the panel).
 */
public class KeyboardAutoHeightLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    protected static final int KEYBOARD_STATE_NONE = 100;
    protected static final int KEYBOARD_STATE_FUNC = 102;
    protected static final int KEYBOARD_STATE_BOTH = 103;

    protected int keyboardState = KEYBOARD_STATE_NONE;
    private View autoView;
    private int autoHeight;
    private int keyboardHeight;
    private final Rect frame = new Rect();

    public KeyboardAutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default panel height of 250dp, used until a keyboard has been measured.
        autoHeight = (int) (250 * context.getResources().getDisplayMetrics().density);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setAutoHeightLayoutView(View view) {
        autoView = view;
    }

    public void showAutoView() {
        if (autoView != null) {
            setAutoViewHeight(autoHeight);
            autoView.setVisibility(VISIBLE);
        }
        // A keyboard that is already up means the keyboard and the panel are shown together.
        keyboardState = keyboardHeight > 0 ? KEYBOARD_STATE_BOTH : KEYBOARD_STATE_FUNC;
    }

    public void hideAutoView() {
        if (autoView != null) {
            autoView.setVisibility(GONE);
        }
        keyboardState = KEYBOARD_STATE_NONE;
    }

    private void setAutoViewHeight(int height) {
        ViewGroup.LayoutParams params = autoView.getLayoutParams();
        // Writes the height only when it differs, so an unchanged height causes no new layout
        // request.
        if (params != null && params.height != height) {
            params.height = height;
            autoView.setLayoutParams(params);
        }
    }

    /** Measures the keyboard as the part of the screen the window's visible frame leaves out. */
    @Override
    public void onGlobalLayout() {
        getWindowVisibleDisplayFrame(frame);
        int height = getRootView().getHeight() - frame.bottom;
        // A gap under a fifth of the root height counts as no keyboard: on a 2000 px root a 120 px
        // gap reads as 0, and an 800 px gap reads as 800.
        if (height < getRootView().getHeight() / 5) {
            height = 0;
        }
        if (height == keyboardHeight) {
            return;
        }
        int old = keyboardHeight;
        keyboardHeight = height;
        // Each change fires one callback: 0 to positive is shown, positive to 0 is hidden, and
        // positive to another positive is a resize.
        if (old == 0) {
            onKeyboardShown(height);
        } else if (height == 0) {
            onKeyboardHidden(old);
        } else {
            onKeyboardHeightChanged(height);
        }
    }

    public void onKeyboardShown(int height) {
        // Adopts the measured keyboard height for the panel and shows it; keyboardHeight is
        // already set, so the state becomes BOTH.
        autoHeight = height;
        showAutoView();
    }

    public void onKeyboardHidden(int height) {
        // Only leaves the combined state; the panel itself stays visible.
        if (keyboardState == KEYBOARD_STATE_BOTH) {
            keyboardState = KEYBOARD_STATE_FUNC;
        }
    }

    public void onKeyboardHeightChanged(int height) {
        autoHeight = height;
        if (autoView != null) {
            setAutoViewHeight(height);
        }
    }
}
