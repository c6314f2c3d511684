/*
 * Builds a vertical strip of letter labels, '#' and then A to Z, that share the height equally. It
 * attaches a touch listener that is given the list, an overlay text view and a fade-out animation.
 * findLetterPosition maps a letter to the first adapter row whose item starts with it.
 */
package com.talbenex.xianmao.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/*
 * A—Z 字母索引自定义布局
 */

public class AZLetterView extends LinearLayout {

    public AZLetterView(Context context) {
        super(context);
    }

    public AZLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public AZLetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    int findLetterPosition(ListAdapter listAdapter, char letter) {

        // Linear scan from the top, so the first matching row wins; every non-null item must be a
        // LetterItem or the cast throws.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            Object item = listAdapter.getItem(i);
            if (item == null) {
                continue;
            }
            LetterItem letterItem = (LetterItem) item;
            if (letter == letterItem.getFirstChar()) {
                return i;
            }
        }
        // Returned when no row starts with the letter, including for an empty adapter.
        return -1;
    }

    private void addLetterView(char character) {
        TextView letterView = new TextView(getContext());
        letterView.setText(String.valueOf(character));
        letterView.setTextColor(Color.BLACK);
        letterView.setGravity(Gravity.CENTER);
        letterView.setFocusable(false);
        // Zero height with weight 1 gives each of the 27 labels an equal share of the strip's
        // height.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                0);
        layoutParams.weight = 1f;
        addView(letterView, layoutParams);
    }

    public void setupLetterIndex(final AdapterView listView, final TextView overlay) {
        setOrientation(LinearLayout.VERTICAL);

        // Each call appends another 27 labels, so calling it twice shows the letters twice.
        addLetterView('#');
        for (int i = 0; i < 26; i++) {
           addLetterView((char) ('A' + i));
        }

        // Fades from fully opaque to transparent over 1.5 seconds and, with fill-after, stays
        // transparent when done.
        final Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(1500L);
        animation.setFillAfter(true);

        setOnTouchListener(new LetterTouchListener(this, listView, overlay, animation));
    }


}
