/*
 * Uses IndexBar.letterOf so its headers match the index letters. startsSection decides from the
 * data list alone whether a position opens a new letter. getItemOffsets reserves titleHeight above
 * such items, and onDraw paints a band with the letter into that gap. The data list has to be in
 * the adapter's order, and setData has to follow when the adapter gets a new list, or headers land
 * on the wrong rows.
 */
package com.talbenex.xianmao.widget.sidebar.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talbenex.xianmao.framework.model.newversion.brand.GetBrandBean;
import com.talbenex.xianmao.widget.sidebar.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a letter header above the first brand of each index letter in a brand list.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Positions from the RecyclerView index straight into this list.
     */
    private List<GetBrandBean> data;
    private final int titleHeight;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitleItemDecoration(Context context, List<GetBrandBean> data) {
        this.data = data == null ? new ArrayList<GetBrandBean>() : data;
        float density = context.getResources().getDisplayMetrics().density;
        // A 28dp band, e.g. 84 px at density 3.0. Half of it is also the text's inset from the
        // left padding.
        titleHeight = (int) (28 * density);
        background.setColor(0xfff5f5f5);
        text.setColor(Color.DKGRAY);
        text.setTextSize(14 * density);
    }

    public void setData(List<GetBrandBean> data) {
        this.data = data == null ? new ArrayList<GetBrandBean>() : data;
    }

    private boolean startsSection(int position) {
        // Out-of-range positions, including the -1 a detached child reports, get no header. For
        // letters A, A, B, positions 0 and 2 start sections and position 1 does not.
        return position >= 0 && position < data.size()
                && (position == 0 || !IndexBar.letterOf(data.get(position)).equals(IndexBar.letterOf(data.get(position - 1))));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only section starts are pushed down, by exactly the band's height.
        outRect.set(0, startsSection(parent.getChildAdapterPosition(view)) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsSection(position)) {
                // The band fills the offset gap, from titleHeight above the child's top down to
                // its top.
                int bottom = child.getTop();
                c.drawRect(parent.getPaddingLeft(), bottom - titleHeight, parent.getWidth() - parent.getPaddingRight(), bottom, background);
                // The letter sits half a band height in from the left padding and is centered
                // vertically in the band.
                c.drawText(IndexBar.letterOf(data.get(position)), parent.getPaddingLeft() + titleHeight / 2f,
                        bottom - titleHeight / 2f - (text.ascent() + text.descent()) / 2, text);
            }
        }
    }
}
