package com.talbenex.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talbenex.widget.letter.LetterIndexHandler;

import java.util.Comparator;

/**
 * A–Z index column beside a list (brand and category pickers).
 */
public class AZLetterView extends com.talbenex.xianmao.view.AZLetterView {

    /** A list item found by the first letter of its name. */
    public interface LetterItem extends com.talbenex.xianmao.view.LetterItem {
        String getString();
    }

    /** Orders list items by the first letter the index finds them under. */
    public static class LetterComparator implements Comparator<com.talbenex.xianmao.view.LetterItem> {
        @Override
        public int compare(com.talbenex.xianmao.view.LetterItem lhs, com.talbenex.xianmao.view.LetterItem rhs) {
            return Character.compare(lhs.getFirstChar(), rhs.getFirstChar());
        }
    }

    public AZLetterView(Context context) {
        super(context);
    }

    public AZLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindListView(AdapterView listView, TextView overlay) {
        setupLetterIndex(listView, overlay);
    }


    /**
     * Shows '#' and A-Z; touching a row shows its letter in the overlay and hands the row (0 is
     * '#') to the handler for the list. A marked row (not negative) starts highlighted.
     */
    public void attach(final RecyclerView view, final TextView overlay, final LetterIndexHandler handler, final int markedRow) {
        removeAllViews();
        setOrientation(VERTICAL);
        for (int i = 0; i < 27; i++) {
            TextView letter = new TextView(getContext());
            letter.setText(i == 0 ? "#" : String.valueOf((char) ('A' + i - 1)));
            letter.setGravity(Gravity.CENTER);
            letter.setSelected(i == markedRow);
            addView(letter, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int row = (int) (event.getY() * 27 / Math.max(1, getHeight()));
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    overlay.setVisibility(GONE);
                } else if (row >= 0 && row < 27) {
                    overlay.setText(((TextView) getChildAt(row)).getText());
                    overlay.setVisibility(VISIBLE);
                    handler.onLetterTouched(view, row);
                }
                return true;
            }
        });
    }
}
