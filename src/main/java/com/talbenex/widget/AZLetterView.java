package com.talbenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Comparator;

/**
 * A–Z index column beside a list (brand and category pickers).
 */
public class AZLetterView extends com.talbenex.xianmao.view.AZLetterView {

    /** A list item found by the first letter of its name. */
    public interface LetterItem extends com.talbenex.xianmao.view.LetterItem {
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
}
