/*
 * A ListView that adds a progress header at the top and starts a delayed load when the user stops
 * scrolling with the first row showing. It registers itself as its own scroll listener and
 * forwards every scroll callback to an optional delegate, so outside code should call
 * setOnDelegateScrollListener rather than setOnScrollListener. setLoadEnable attaches or removes
 * the header and gates the trigger. The loading flag is only ever set to true in this file; it is
 * package-visible.
 */
package com.talbenex.xianmao.biz.chat.widget;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.talbenex.xianmao.R;

public class PullToLoadListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Receives every scroll callback before the load check runs; null means nothing is forwarded.
	 */
	private AbsListView.OnScrollListener delegateScrollListener = null;

	private View headerView = null;

	/**
	 * While true, further idle-at-top events post no new load, so at most one delayed load is
	 * pending.
	 */
	boolean loading;

	/**
	 * Starts true to match the header that initHeaderView attaches in every constructor.
	 */
	private boolean loadEnabled = true;

	PullToRefreshBase.OnRefreshListener2 refreshListener;

	public PullToLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeaderView(context);
	}

	public PullToLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderView(context);
	}

	public PullToLoadListView(Context context) {
		super(context);
		initHeaderView(context);
	}

	private void initHeaderView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.loadmore, null);
		headerView.setVisibility(View.VISIBLE);
		ProgressBar loadmore = (ProgressBar) headerView
				.findViewById(R.id.loadmore_progress);
		loadmore.setVisibility(View.VISIBLE);
		// The header is added as non-selectable, so taps on the progress row are not treated as
		// item clicks.
		addHeaderView(headerView, null, false);

		// If anything later calls setOnScrollListener directly, it replaces this listener and both
		// the load trigger and the forwarding stop.
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (delegateScrollListener != null) {
			delegateScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (delegateScrollListener != null) {
			delegateScrollListener.onScrollStateChanged(view, scrollState);
		}

		// start loading once scrolling stops at the top of the list
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& loadEnabled && !loading && getFirstVisiblePosition() == 0) {
			loading = true;
			// The load task runs 600 ms later on the view's handler, not inside the scroll
			// callback.
			postDelayed(new LoadMoreRunnable(this), 600L);
		}
	}

	public void setLoadEnable(boolean loadEnable) {
		// The previous value decides whether the header must be re-added. Disabling removes it, so
		// enabling twice in a row does not add it twice.
		boolean wasEnabled = this.loadEnabled;
		this.loadEnabled = loadEnable;
		if (loadEnable) {
			if (!wasEnabled) {
				addHeaderView(headerView, null, false);
			}
			headerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
			// Enabling again later re-adds the header and makes it visible.
			removeHeaderView(headerView);
		}
	}

	public void setOnDelegateScrollListener( AbsListView.OnScrollListener onScrollListener) {
		this.delegateScrollListener = onScrollListener;
	}

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2 onRefreshListener) {
		this.refreshListener = onRefreshListener;
	}

}
