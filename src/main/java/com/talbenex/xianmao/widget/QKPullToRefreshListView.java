package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.pullToRefresh.LoadMoreListView;
import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;

public class QKPullToRefreshListView extends SwipeRefreshAdapterViewBase {

    /**
     * The view built here is a QuickReturnListView that has this object as its scroll listener.
     */
    @Override
    protected View b(Context context, AttributeSet attrs) {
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
        // QuickReturnListView stores this listener and forwards to it, so its own quick-return
        // handling stays installed.
        listView.setOnScrollListener(this);
        return listView;
    }



    @Override
    public void a() {
        super.a();
        ((LoadMoreListView)a).c();
    }

    @Override
    public void b() {
        super.b();
        ((LoadMoreListView)a).setPullLoadEnable(false);
    }

    @Override
    public void c() {
        super.c();
        ((LoadMoreListView)a).setPullLoadEnable(true);
    }

    @Override
    public void setOnRefreshListener(PullToRefreshBase.b_2 refreshListener) {
        // The same listener is passed to the list as well, so its callbacks reach it too.
        super.setOnRefreshListener(refreshListener);
        ((LoadMoreListView)a).setOnRefreshListener(refreshListener);
    }


    @Override
    public void setMode(PullToRefreshBase.Mode mode) {
        // Pull-to-load follows the mode: on for PULL_FROM_END and BOTH, off for PULL_FROM_START
        // and DISABLED.
        super.setMode(mode);

        switch (mode) {
            case PULL_FROM_START: {
                ((LoadMoreListView)a).setPullLoadEnable(false);

                break;
            }
            case PULL_FROM_END: {
                ((LoadMoreListView)a).setPullLoadEnable(true);

                break;
            }
            case BOTH: {
                ((LoadMoreListView)a).setPullLoadEnable(true);
                break;
            }
            case DISABLED:{
                ((LoadMoreListView)a).setPullLoadEnable(false);
                break;
            }
        }
    }



}
