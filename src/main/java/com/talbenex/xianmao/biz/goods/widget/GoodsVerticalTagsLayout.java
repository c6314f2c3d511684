/*
 * Stacks tag labels in a single column, one TextView from goods_vertical_tags_text_view for each
 * string passed to setItems.
 */
package com.talbenex.xianmao.biz.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;

import java.util.List;

public class GoodsVerticalTagsLayout extends LinearLayout {

    public GoodsVerticalTagsLayout(Context context) {
        super(context);
        init();
    }

    public GoodsVerticalTagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsVerticalTagsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * Each call drops all earlier labels, and null or empty input leaves the column empty.
     * Inflating against this parent without attaching keeps the item root's layout attributes,
     * which apply when addView attaches it.
     */
    public void setItems(List<String> tags) {
        removeAllViews();
        TextView item = null;
        if (tags != null && tags.size() > 0) {
            for (String text : tags) {
                item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.goods_vertical_tags_text_view, this, false);
                item.setText(text);
                addView(item);
            }
        }
    }
}
