/*
 * TextView for forum replies whose links answer taps while the view reports no focusable content.
 * On each touch-down it runs ForumPostViews.linkifyUrls over spannable text before normal touch
 * handling. TouchLinkMovementMethod, a lazily created shared instance, maps a down or up touch to
 * a character offset. It selects the ClickableSpan there on down, fires it on up and sets
 * linkTouched on a ReplyTextView; touches elsewhere clear the selection and fall back to default
 * handling.
 */
package com.talbenex.xianmao.biz.forum.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talbenex.xianmao.biz.forum.adapter.ForumPostViews;

public class ReplyTextView extends TextView{

    /**
     * Set to true by TouchLinkMovementMethod when a down or up touch lands on a clickable span;
     * package access lets the nested class write it.
     */
    boolean linkTouched;

    public ReplyTextView(Context context) {
        super(context);
    }

    public ReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only non-empty Spannable text is linkified again; plain strings pass through
            // untouched.
            if (!TextUtils.isEmpty(getText()) && (getText() instanceof Spannable)) {
                Spannable spannableString = (Spannable) getText();
                spannableString = ForumPostViews.linkifyUrls(getContext(), spannableString);
                this.setText(spannableString);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    public boolean hasFocusable() {
        // Reporting nothing focusable, like hasExplicitFocusable below, keeps the view from
        // claiming focus on a tap.
        return false;
    }

    @Override
    public boolean hasExplicitFocusable() {
        // The list asks this one on a tap, so it too reports nothing focusable.
        return false;
    }

    public static class TouchLinkMovementMethod extends LinkMovementMethod {
        static TouchLinkMovementMethod instance;
        public static TouchLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new TouchLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            boolean result;
            // Moves and other actions skip link lookup and go to Touch, which handles scrolling.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                result = Touch.onTouchEvent(widget, buffer, event);
            } else {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates to layout coordinates: with x 50, left padding 10 and
                // scrollX 0 the layout x is 40.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // A zero-width range at the offset returns the spans covering it, and the first is
                // used when several overlap.
                ClickableSpan[] clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
                if (clickableSpans.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // The span fires only on up; down merely highlights its range by selecting
                        // it.
                        clickableSpans[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(clickableSpans[0]),
                                buffer.getSpanEnd(clickableSpans[0]));
                    }

                    if (widget instanceof ReplyTextView) {
                        ((ReplyTextView) widget).linkTouched = true;
                    }

                    result = true;
                } else {
                    // Off-link touches drop any earlier link highlight before default handling.
                    Selection.removeSelection(buffer);
                    result = Touch.onTouchEvent(widget, buffer, event);
                }
            }
            return result;
        }
    }
}
