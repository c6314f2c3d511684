// Stand-in for the app's PullToRefresh library fork (com.handmark.pulltorefresh.library, not served):
// a SwipeRefreshLayout around a list that subclasses build, with the fork's refresh modes and
// load-more switches.
package com.handmark.pulltorefresh.library.swipeRefreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class SwipeRefreshAdapterViewBase extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    protected View refreshableView;
    private PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.PULL_FROM_START;
    private PullToRefreshBase.OnRefreshListener2 refreshListener;
    private Boolean loadMoreEnabled;

    public SwipeRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public SwipeRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onPullDownToRefresh();
                }
            }
        });
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    public View getRefreshableView() {
        return refreshableView;
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        this.mode = mode;
        setEnabled(mode == PullToRefreshBase.Mode.PULL_FROM_START || mode == PullToRefreshBase.Mode.BOTH);
    }

    public PullToRefreshBase.Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2 listener) {
        refreshListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) refreshableView).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        ((AdapterView) refreshableView).setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        ((AdapterView) refreshableView).setOnItemLongClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        ((AbsListView) refreshableView).setOnScrollListener(listener);
    }

    /**
     * The layout that holds this list takes the empty view too, just after the list. The list stays on
     * screen with its header rows; the caller shows and hides the empty view.
     */
    public void setEmptyView(View emptyView) {
        if (emptyView != null && emptyView.getParent() == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.addView(emptyView, parent.indexOfChild(this) + 1);
        }
    }

    public void onRefreshComplete() {
        setRefreshing(false);
    }

    public void onLoadMoreComplete() {
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    /** As enableLoadMore/disableLoadMore last set it; until either is called, as the mode pulls from the end. */
    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled != null ? loadMoreEnabled : mode.showsEnd();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
