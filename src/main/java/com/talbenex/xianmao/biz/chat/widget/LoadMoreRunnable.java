package com.talbenex.xianmao.biz.chat.widget;

/**
 * Posted by PullToLoadListView when scrolling stops at the top: asks its listener for the earlier
 * page, then lets the list schedule the next load.
 */
class LoadMoreRunnable implements Runnable {

	private final PullToLoadListView listView;

	LoadMoreRunnable(PullToLoadListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (listView.refreshListener != null) {
			listView.refreshListener.onPullDownToRefresh();
		}
		listView.loading = false;
	}
}
