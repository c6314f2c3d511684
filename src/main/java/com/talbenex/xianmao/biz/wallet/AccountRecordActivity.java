/*
 * Shows the signed-in user's account log as a pull-to-refresh list that is filled page by page
 * from the server. onCreate reads the user ID, builds the list and its status helper, then loads
 * the first page, or shows the network-error view when offline. loadFirstPage and loadNextPage
 * both pass their results to onRecordsLoaded. That method keeps the page counter and
 * lastCreateTime between calls, and each next-page request sends both values, so a first page must
 * have loaded before paging gives the right rows.
 */
package com.talbenex.xianmao.biz.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.wallet.adapter.AccountLogAdapter;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AccountLogVo;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 用款记录
 */
public class AccountRecordActivity extends AdBaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/** 用款记录列表 */
	private PullToRefreshListView listView = null;

	/** 用款记录列表 Adapter */
	private AccountLogAdapter adapter = null;

	/** 用户ID */
	private int userId;

	/** 加载当前页 */
	private int page;

	/** 最后一条数据的创建时间 */
	private long lastCreateTime = 0;

	/**
	 * Swaps the list for loading, empty, failure or network-error views. It starts in the loading
	 * state, and its retry action reloads the first page.
	 */
	private StatusViewHelper<PullToRefreshListView> emptyState = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cash_recoder_layout);

		loadUserId();
		initView();

		if (CommonUtils.isNetworkConnected(this)) {
			// 网络连接正常，加载第一页
			loadFirstPage();
		} else {
			// 网络中断异常
			emptyState.showNetError();
		}
	}

	/**
	 * With no session user, userId keeps its current value, which is 0 on a fresh activity, and
	 * later requests go out with that ID.
	 */
	private void loadUserId() {
		UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
		if (null != userInfoVo) {
			userId = userInfoVo.getUser_id();
		}
	}

	private void initView() {
		initTitleBar();
		listView = (PullToRefreshListView) findViewById(android.R.id.list);
		listView.setOnRefreshListener(this);
		// Only the pull-from-top refresh gesture is set here; whether more pages can load is
		// switched by enableLoadMore and disableLoadMore in onRecordsLoaded.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new AccountLogAdapter(this);
		listView.setAdapter(adapter);

		emptyState = new StatusViewHelper<PullToRefreshListView>(this, listView);
		emptyState.showLoading();
		// 设置网络异常的时候，显示异常图标，重新加载数据
		emptyState.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 重新加载接口
				loadFirstPage();
			}
		});

	}

	private void initTitleBar() {
		TextView tv = (TextView) findViewById(R.id.ab_title);
		tv.setText(getString(R.string.account_record_title));
		((ImageView) (findViewById(R.id.back)))
				.setOnClickListener(AccountRecordActivity.this);
	}

	/**
	 * 加载更多
	 */
	private void loadNextPage() {
		// Asks for the page after the ones already loaded, sending the running page count and the
		// creation time of the last row received so far.
		ApiManager.getInstance().getOrderApi().getAccountLogs(userId, page, lastCreateTime, 1,
				new WeakContextCallback(this) {
					@Override
					public void onDataReceived(Object data) {
						onRecordsLoaded(false,
								(AdObject<AccountLogVo>) data);
						listView.onLoadMoreComplete();
					}

					@Override
					public void onException(String errMsg) {
						super.onException(errMsg);
						listView.onLoadMoreComplete();
						// A failed next-page load shows the error state only when no rows are shown.
						if (null != emptyState && null != adapter && adapter.getCount() == 0) {
							emptyState.showFail();
						}
					}

				});
	}

	/**
	 * 重新加载第一页数据
	 */
	private void loadFirstPage() {
		// A first-page request sends zero for both page and time, so it does not depend on
		// anything already loaded.
		ApiManager.getInstance().getOrderApi().getAccountLogs(userId, 0, 0L, 0,
				new WeakContextCallback(this) {
					@Override
					public void onDataReceived(Object data) {
						if (null != listView) {
							listView.onRefreshComplete();
						}
						onRecordsLoaded(true,
								(AdObject<AccountLogVo>) data);
					}

					@Override
					public void onException(String errMsg) {
						super.onException(errMsg);
						if (null != listView) {
							listView.onRefreshComplete();
						}
						// On failure the rows already shown stay on screen; the failure view
						// replaces the list only when the list is empty.
						if (null != emptyState && null != adapter && adapter.getCount() == 0) {
							emptyState.showFail();
						}
					}

				});
	}

	/**
	 * 记录数据已加载
	 * 
	 * @param reload
	 * @param data
	 */
	private void onRecordsLoaded(boolean reload,
			AdObject<AccountLogVo> data) {
		if (null == adapter || null == emptyState) {
			return;
		}

		if (null != data) {
			if (reload) {
				// On a refresh, the response decides the outcome: reload flag 0 merges the new
				// rows into the current ones, and any other value replaces them all.
				if (data.getReload() == 0) {
					adapter.mergeItems(data.getList());
				} else {
					adapter.clear();
					adapter.appendItems(data.getList());
				}
				if (null != emptyState) {
					emptyState.showContent();
				}

				// 第一页从零开始
				page = 0;
			} else {
				adapter.appendItems(data.getList());
			}
			// 加载到第几页
			page++;
			// From here, page counts the loaded pages. A refresh sets it to 0 and the increment
			// makes it 1, so the next request sends page 1, and after that load page becomes 2.
			adapter.notifyDataSetChanged();
			// 保存最后一条数据创建时间
			if (null != data.getList() && data.getList().size() > 0) {
				// Only a non-empty page moves lastCreateTime, so an empty next page leaves the
				// cursor on the last row received before it.
				lastCreateTime = data.getList().get(
						data.getList().size() - 1).getCreatetime();
			}

			if (null != listView) {
				// 下一页
				if (data.getHasNextPage() != 1) {
					listView.disableLoadMore();
				} else {
					listView.enableLoadMore();
				}
			}
		} else {
			// A null response on a refresh empties the list; a null next page changes nothing.
			if (reload) {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
		}

		// Runs after every outcome, so an empty list after either kind of load shows the empty
		// view, overriding the showContent call above.
		if (adapter.getCount() == 0) {
			// 空态处理
			emptyState.showEmpty();
		}

	}

	@Override
	public void onPullDownToRefresh() {
		loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh() {
		loadNextPage();
	}
}
