/*
 * Classifies each AppBarLayout offset change as expanded, collapsed or in between (IDLE), and
 * passes that state with the raw offset to the one abstract callback that subclasses implement.
 */
package com.talbenex.xianmao.widget.coordinatorLayout;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum  State {
        EXPANDED, COLLAPSED, IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            onStateChanged(appBarLayout, State.EXPANDED, verticalOffset);
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            onStateChanged(appBarLayout, State.COLLAPSED, verticalOffset);
        } else {
            onStateChanged(appBarLayout, State.IDLE, verticalOffset);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);
}
