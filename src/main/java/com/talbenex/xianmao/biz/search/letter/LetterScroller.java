/*
 * Turns a touched letter slot into a target row in a brand list and scrolls so that row moves near
 * the top of the window. Slot 0 stands for '#' at the list start, and slots 1 to 26 stand for A to
 * Z. setRecyclerView must be called before buildIndex runs.
 */
package com.talbenex.xianmao.biz.search.letter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.widget.letter.LetterIndex;
import com.talbenex.widget.letter.LetterIndexProvider;
import com.talbenex.widget.recycler.BaseRecyclerAdapter;
import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.AdApplication;

import java.lang.ref.WeakReference;

public class LetterScroller extends LetterIndexProvider {

    /**
     * Held weakly, so the scroller does not keep the brand list alive; buildIndex does nothing
     * once the list is gone.
     */
    WeakReference<RecyclerView> recyclerRef;
    
    private int offsetDp = 48;

    public RecyclerView getRecyclerView() {
        return recyclerRef.get();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerRef = new WeakReference<RecyclerView>(recyclerView);
    }

    @Override
    public LetterIndex buildIndex(RecyclerView view, int position) {
        LetterIndex letter = new LetterIndex();
        if (this.getRecyclerView() != null) {
            // Slots outside 0 to 26 return an index with nothing set and scroll nothing.
            if (position >= 0 && position <= 26) {
                if (position == 0) {
                    letter.setLetter('#');
                    letter.setPosition(0);
                } else {
                    // 1-26 对应 A-Z
                    letter.setLetter((char) (position + 64));
                    // Slot plus 64 gives the letter code: 1 gives 'A' (65) and 26 gives 'Z' (90).
                    // The target position is then looked up in the brand adapter.
                    letter.setPosition(findLetterPosition((BaseRecyclerAdapter)this.getRecyclerView().getAdapter(), letter.getLetter()));
                }

                // 滚动到
                if (letter.getPosition() != -1) {
                    // Nothing scrolls when the target row is not laid out at present.
                    RecyclerView.ViewHolder holder = this.getRecyclerView().findViewHolderForLayoutPosition(letter.getPosition());
                    if (holder != null) {
                        ViewGroup headerView = (ViewGroup) holder.itemView;
                        if (headerView != null) {
                            // Scrolls the list passed in, not the brand list, by the row's window
                            // y minus 48 dp. For example, y = 600 px at density 3 scrolls 600 -
                            // 144 = 456 px.
                            view.scrollBy(0, getOffsetInWindow(headerView));
                        }
                    }

                }

            }
        }
        return letter;
    }


    /**
     * 获得childView在窗口中的纵向位置减去顶部偏移
     */
    private int getOffsetInWindow(View childView) {
        int[] p_location = new int[2];
        childView.getLocationInWindow(p_location);
        return p_location[1] - CommonUtils.dpToPx((Context)AdApplication.getInstance(), (float) offsetDp);
    }
}
