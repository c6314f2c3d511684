package com.talbenex.widget.letter;

import android.support.v7.widget.RecyclerView;

import com.talbenex.widget.recycler.BaseRecyclerAdapter;
import com.talbenex.xianmao.view.LetterItem;

import java.util.List;

/**
 * Turns a touched index row (0 is '#', 1-26 are A-Z) into a LetterIndex, moving the list to it.
 */
public abstract class LetterIndexProvider {

    public abstract LetterIndex buildIndex(RecyclerView view, int position);

    /** The first item whose first letter is the given one, or -1. Items must be LetterItems. */
    protected int findLetterPosition(BaseRecyclerAdapter adapter, char letter) {
        List items = adapter == null ? null : adapter.getItems();
        if (items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item != null && ((LetterItem) item).getFirstChar() == letter) {
                return i;
            }
        }
        return -1;
    }
}
