/*
 * Static lookup helpers; findCachedView keeps a SparseArray of found children in the root view's
 * tag, so that tag must be unused or already hold such an array, or the cast fails.
 */
package com.talbenex.widget.recycler;

import android.util.SparseArray;
import android.view.View;

/**
 * 以View的tag缓存findViewById的结果
 */
public class ViewFinder {
    public static <T extends View> T findCachedView(View root, int id) {
        SparseArray<View> views = (SparseArray<View>) root.getTag();
        if (views == null) {
            views = new SparseArray<>();
            root.setTag(views);
        }

        View view = views.get(id);
        // Null results are stored too but read back as absent, so missing ids are searched each
        // time.
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /**
     * 通常的findViewById
     */
    public static <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }
}
