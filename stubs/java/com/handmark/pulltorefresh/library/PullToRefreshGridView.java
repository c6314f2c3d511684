// Stand-in for the app's PullToRefresh library fork (com.handmark.pulltorefresh.library, not served):
// pull-to-refresh around a grid (a LoadMoreGridView, which can carry header views).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.pullToRefresh.LoadMoreGridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        LoadMoreGridView gridView = new LoadMoreGridView(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }
}
