/*
 * A clickable text span whose click does nothing; it keeps the superclass link styling and only
 * switches underlining off afterward.
 */
package com.talbenex.xianmao.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 去除 超链接 下划线
 */
public class NoUnderlineSpan  extends ClickableSpan {

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Must run after the super call, which would otherwise apply the underline again.
        ds.setUnderlineText(false);
    }
}
