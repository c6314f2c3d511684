/*
 * Supplies a QuickReturnListView as the refreshable view of a swipe-refresh container and mirrors
 * the container's load-more state onto that list. Each override runs the base behaviour first,
 * then casts refreshableView to LoadMoreListView to start or stop its own loading. createListView
 * must therefore return a LoadMoreListView.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.pullToRefresh.LoadMoreListView;
import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;

public class QKPullToRefreshListView extends SwipeRefreshAdapterViewBase {

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }
	
	public QKPullToRefreshListView(Context context) {
		super(context);
	}
	
	public QKPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * 创建列表视图
     */
    protected QuickReturnListView createListView(Context context, AttributeSet attrs) {
        QuickReturnListView listView = new QuickReturnListView(context, attrs);
        // QuickReturnListView keeps this as its delegate scroll listener, so the container
        // receives scroll events while the list keeps its own quick-return handling.
        listView.setOnScrollListener(this);
        return listView;
    }



    @Override
    public void onLoadMoreComplete() {
        // Ends the list's own load-more indicator after the base has finished.
        super.onLoadMoreComplete();
        ((LoadMoreListView)refreshableView).stopLoadMore();
    }

    @Override
    public void disableLoadMore() {
        super.disableLoadMore();
        ((LoadMoreListView)refreshableView).setPullLoadEnable(false);
    }

    @Override
    public void enableLoadMore() {
        super.enableLoadMore();
        ((LoadMoreListView)refreshableView).setPullLoadEnable(true);
    }

    @Override
    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2 refreshListener) {
        // The list gets the same listener, so both the container and the list report to it.
        super.setOnRefreshListener(refreshListener);
        ((LoadMoreListView)refreshableView).setOnRefreshListener(refreshListener);
    }


    @Override
    public void setMode(PullToRefreshBase.Mode mode) {
        super.setMode(mode);

        // PULL_FROM_END and BOTH allow loading more at the end of the list; PULL_FROM_START and
        // DISABLED turn it off.
        switch (mode) {
            case PULL_FROM_START: {
                ((LoadMoreListView)refreshableView).setPullLoadEnable(false);

                break;
            }
            case PULL_FROM_END: {
                ((LoadMoreListView)refreshableView).setPullLoadEnable(true);

                break;
            }
            case BOTH: {
                ((LoadMoreListView)refreshableView).setPullLoadEnable(true);
                break;
            }
            case DISABLED:{
                ((LoadMoreListView)refreshableView).setPullLoadEnable(false);
                break;
            }
        }
    }



}
