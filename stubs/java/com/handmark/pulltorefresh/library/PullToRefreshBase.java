// Stand-in for the app's PullToRefresh library fork (com.handmark.pulltorefresh.library, not served):
// wraps a list in a SwipeRefreshLayout for pull-down refresh and asks for the next page when the list
// is scrolled to its end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public abstract class PullToRefreshBase<T extends AbsListView> extends FrameLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showsEnd() {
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

    private final SwipeRefreshLayout swipe;
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener refreshListener;
    private OnRefreshListener2 refreshListener2;
    private AbsListView.OnScrollListener scrollListener;
    private boolean loadingMore;
    private boolean loadMoreEnabled = true;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        swipe.addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener2 != null) {
                    refreshListener2.onPullDownToRefresh();
                } else if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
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
                if (total > 0 && first + visible >= total && mode.showsEnd() && loadMoreEnabled
                        && !loadingMore && !swipe.isRefreshing()) {
                    loadingMore = true;
                    if (refreshListener2 != null) {
                        refreshListener2.onPullUpToRefresh();
                    } else if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            }
        });
        setMode(mode);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        swipe.setEnabled(mode.showsStart());
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        refreshListener2 = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Shows the refresh spinner and reports a pull-down refresh. */
    public void setRefreshing(boolean notify) {
        swipe.setRefreshing(true);
        if (notify && refreshListener2 != null) {
            refreshListener2.onPullDownToRefresh();
        } else if (notify && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setRefreshing() {
        setRefreshing(true);
    }

    public boolean isRefreshing() {
        return swipe.isRefreshing() || loadingMore;
    }

    /** Ends a pull-down refresh or a page load. */
    public void onRefreshComplete() {
        swipe.setRefreshing(false);
        loadingMore = false;
    }

    /** The page asked for at the end of the list has arrived (or failed): the end may ask again. */
    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    /** No more pages: reaching the end asks for none. */
    public void disableLoadMore() {
        loadMoreEnabled = false;
        loadingMore = false;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    // --- the wrapped list ---

    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) refreshableView).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        refreshableView.setOnItemLongClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setSelection(int position) {
        refreshableView.setSelection(position);
    }

    public void setEmptyView(View emptyView) {
        refreshableView.setEmptyView(emptyView);
    }
}
