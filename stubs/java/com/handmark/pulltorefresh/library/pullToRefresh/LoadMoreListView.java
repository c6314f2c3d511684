// Stand-in for the app's PullToRefresh library fork (com.handmark.pulltorefresh.library, not served):
// a ListView with a progress footer that asks its listener for the next page at the end of the list.
package com.handmark.pulltorefresh.library.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class LoadMoreListView extends ListView {

    private PullToRefreshBase.OnRefreshListener2 listener;
    private OnScrollListener delegate;
    private boolean loadEnabled;
    private boolean loading;
    private final FrameLayout footer;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footer = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        footer.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        footer.setVisibility(View.GONE);
        addFooterView(footer, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (delegate != null) {
                    delegate.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (delegate != null) {
                    delegate.onScroll(view, first, visible, total);
                }
                if (loadEnabled && !loading && listener != null && total > getHeaderViewsCount()
                        + getFooterViewsCount() && first + visible >= total) {
                    loading = true;
                    footer.setVisibility(View.VISIBLE);
                    listener.onPullUpToRefresh();
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        delegate = l;
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2 listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        if (!enable) {
            stopLoadMore();
        }
    }

    /** The requested page has arrived: hide the footer and allow the next request. */
    public void stopLoadMore() {
        loading = false;
        footer.setVisibility(View.GONE);
    }
}
