// Stand-in for the app's PullToRefresh library fork (com.handmark.pulltorefresh.library, not served):
// a SwipeRefreshAdapterViewBase (the app treats both as one list type) for pull-down refresh that
// asks for the next page when the list is scrolled to its end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;

public abstract class PullToRefreshBase<T extends AbsListView> extends SwipeRefreshAdapterViewBase {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh();
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private OnRefreshListener refreshListener;
    private OnRefreshListener2 refreshListener2;
    private AbsListView.OnScrollListener scrollListener;
    private boolean loadingMore;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener2 != null) {
                    refreshListener2.onPullDownToRefresh();
                } else if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    @Override
    @SuppressWarnings("unchecked")
    public T getRefreshableView() {
        return (T) refreshableView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, first, visible, total);
        }
        Adapter items = view.getAdapter() instanceof WrapperListAdapter
                ? ((WrapperListAdapter) view.getAdapter()).getWrappedAdapter() : view.getAdapter();
        // A list showing only its headers has no page to follow.
        if (items != null && !items.isEmpty() && first + visible >= total && isLoadMoreEnabled()
                && !loadingMore && !super.isRefreshing()) {
            loadingMore = true;
            if (refreshListener2 != null) {
                refreshListener2.onPullUpToRefresh();
            } else if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener2 listener) {
        refreshListener2 = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Shows (and reports) a pull-down refresh, or hides the spinner. */
    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (refreshing && refreshListener2 != null) {
            refreshListener2.onPullDownToRefresh();
        } else if (refreshing && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setRefreshing() {
        setRefreshing(true);
    }

    @Override
    public boolean isRefreshing() {
        return super.isRefreshing() || loadingMore;
    }

    /** Ends a pull-down refresh or a page load. */
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        loadingMore = false;
    }

    /** The page asked for at the end of the list has arrived (or failed): the end may ask again. */
    @Override
    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    /** No more pages: reaching the end asks for none. */
    @Override
    public void disableLoadMore() {
        super.disableLoadMore();
        loadingMore = false;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }
}
