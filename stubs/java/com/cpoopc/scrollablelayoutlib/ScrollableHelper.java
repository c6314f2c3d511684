// Stand-in for cpoopc ScrollableLayout (com.cpoopc.scrollablelayoutlib, not served): knows the list
// that currently scrolls under the ScrollableLayout's header and whether it is at its top.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    /** True when there is no current list, or it cannot scroll further up. */
    public boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
