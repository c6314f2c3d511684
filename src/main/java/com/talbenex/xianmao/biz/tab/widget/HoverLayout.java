/*
 * A RelativeLayout overlay that takes focus as soon as it is built and hides itself when the back
 * key reaches it while it is visible, so that press closes the overlay and goes no further.
 */
package com.talbenex.xianmao.biz.tab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class HoverLayout extends RelativeLayout {
    public HoverLayout(Context context) {
        super(context);

        initFocus();
    }

    public HoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFocus();
    }

    public HoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initFocus();
    }

    private void initFocus() {
        // 监听返回键
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus is needed because key events reach dispatchKeyEvent only along the focused view
        // chain.
        requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The down event hides the view, so the matching up event finds it GONE and passes to
        // super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (getVisibility() == VISIBLE)) {
            // 返回键时隐藏自身并消费该事件
            setVisibility(GONE);
            return true;
        }

        return super.dispatchKeyEvent(event);

    }


}
