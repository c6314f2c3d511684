/*
 * Lists the user's coupons of one type with pull-to-refresh. A pull down or retry calls
 * loadCoupons, which asks getBonusList for the first page with page key 0; a pull up calls
 * loadMoreCoupons, which sends the timestamp kept from the previous page. Both responses pass
 * through showCoupons, which fills BonusAdapter, stores the next page key, toggles load-more and
 * moves StatusViewHelper between loading, content, empty and failure states.
 */
package com.talbenex.xianmao.biz.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 代金券fragment
 */
@Deprecated
public class CardCouponFragment extends AdBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Stays 0 when the session has no user, and is then sent as 0 to getBonusList.
	 */
	private int userId;
	private PullToRefreshListView listView = null;
	private BonusAdapter adapter = null;
	private int couponType;
	/**
	 * Sent as the page key by loadMoreCoupons. showCoupons sets it to the timestamp of every received page.
	 */
	private long nextPageKey = 0;
	private StatusViewHelper<PullToRefreshListView> emptyView = null;

	public static CardCouponFragment newInstance(int couponType) {
		CardCouponFragment cardCouponFragment = new CardCouponFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("com.talbenex.xianmao.BUNDLE_COUPON_TYPE", couponType);
		cardCouponFragment.setArguments(bundle);
		return cardCouponFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.card_coupon_fragment_layout, container, false);
		// initData runs first so userId and couponType are set before any request, and initViews
		// before loading because the callbacks and showNetError use listView, adapter and
		// emptyView.
		initData();
		initViews(view);
		if (CommonUtils.isNetworkConnected(getActivity())) {
			loadCoupons();
		} else {
			emptyView.showNetError();
		}
		return view;
	}

	private void readArguments() {
		// getInt yields 0 when newInstance was not used to set the argument.
		couponType = getArguments().getInt("com.talbenex.xianmao.BUNDLE_COUPON_TYPE");
	}

	private void initData() {
		readArguments();
		UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
		if (userInfoVo != null) {
			userId = userInfoVo.getUser_id();
		}
	}

	private void initViews(View rootView) {
		listView = (PullToRefreshListView) rootView.findViewById(android.R.id.list);
		listView.setOnRefreshListener(this);
		adapter = new BonusAdapter(getActivity());
		adapter.setSelectedPosition(-1);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (null == adapter) {
					return;
				}
			}
		});

		emptyView = new StatusViewHelper<>(getActivity(), listView);
		emptyView.setEmptyIcon(R.drawable.empty_coupon_icon);
		emptyView.setEmptyText(R.string.empty_coupon);
		// The loading state stays until the first response or failure replaces it.
		emptyView.showLoading();
		emptyView.setRetryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				emptyView.showLoading();
				loadCoupons();
			}
		});
	}

	private void loadMoreCoupons() {
		ApiManager.getInstance().getOrderApi().getBonusList(1, userId, couponType, nextPageKey, new WeakContextCallback(getActivity()) {
			@Override
			public void onDataReceived(Object pageData) {
				handleMoreCoupons((AdObject<Bonus>) pageData);
			}

			private void handleMoreCoupons(AdObject<Bonus> adObject) {
				showCoupons(false, adObject);
				listView.onLoadMoreComplete();
			}

			@Override
			public void onException(String errMsg) {
				super.onException(errMsg);
				// A load-more failure only ends the load-more indicator; the list and status view
				// keep their state.
				listView.onLoadMoreComplete();
			}
		});
	}

	private void loadCoupons() {
		ApiManager.getInstance().getOrderApi().getBonusList(0, userId, couponType, 0, new WeakContextCallback(getActivity()) {
			@Override
			public void onDataReceived(Object pageData) {
				handleCoupons((AdObject<Bonus>) pageData);
			}

			private void handleCoupons(AdObject<Bonus> adObject) {
				if (listView != null) {
					listView.onRefreshComplete();
				}
				showCoupons(true, adObject);
			}

			@Override
			public void onException(String errMsg) {
				// A refresh failure ends the pull indicator and shows the failure state, whose
				// retry listener calls loadCoupons again.
				super.onException(errMsg);
				if (listView != null) {
					listView.onRefreshComplete();
				}
				if (emptyView != null) {
					emptyView.showFail();
				}
			}
		});
	}

	private void showCoupons(boolean isLoadCoupons, AdObject<Bonus> adObject) {
		if (adapter == null || emptyView == null) {
			return;
		}
		if (adObject != null) {
			// A refresh with reload 0 prepends the new items to those already shown, any other
			// reload value replaces the list, and a load-more page always appends.
			if (isLoadCoupons) {
				if (adObject.getReload() == 0) {
					adapter.prependItems(adObject.getList());
				} else {
					adapter.clear();
					adapter.appendItems(adObject.getList());
				}

				if (emptyView != null) {
					emptyView.showContent();
				}
			} else {
				adapter.appendItems(adObject.getList());
			}
			adapter.notifyDataSetChanged();
			// The next load-more request continues from this timestamp.
			nextPageKey = adObject.getTimestamp();

			if (listView != null) {
				// Any value other than 1 stops paging, e.g. 0 disables load-more after this page.
				if (adObject.getHasNextPage() != 1) {
					listView.disableLoadMore();
				} else {
					listView.enableLoadMore();
				}
			}

		} else if (isLoadCoupons) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}

		// Checked after every response, so an emptied or empty list shows the empty icon and text.
		if (adapter.getCount() == 0) {
			emptyView.showEmpty();
		}

	}

	@Override
	public void onPullUpToRefresh() {
		loadMoreCoupons();
	}

	@Override
	public void onPullDownToRefresh() {
		loadCoupons();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result OK for request code 1 shows the refresh indicator and reloads from the first
		// page.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			if (listView != null) {
				listView.setRefreshing(true);
				loadCoupons();
			}
		}
	}
}
