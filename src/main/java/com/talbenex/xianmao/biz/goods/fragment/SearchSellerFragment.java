/*
 * Searches sellers by keyword and shows them in a pull-to-refresh list that pages from the bottom.
 * SearchActivity passes each keyword through search(). A non-empty keyword starts a refresh, which
 * clears the list and asks for page 0. Pulling at the end of the list asks for the next page. Both
 * responses go through showResult(), which keeps the page counter and turns load-more on or off.
 * The destroyed flag stops callbacks that arrive late from touching views that are gone.
 */
package com.talbenex.xianmao.biz.goods.fragment;

import com.talbenex.xianmao.utils.KeyboardUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.goods.SearchActivity;
import com.talbenex.xianmao.biz.goods.adapter.SellerAdapter;
import com.talbenex.xianmao.biz.user.UserDetailActivity;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.SellerVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 卖家搜索fragment
 * 
 */
public class SearchSellerFragment extends AdBaseFragment implements
		SearchActivity.KeywordSearchListener, PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView listView = null;
	private SellerAdapter adapter = null;
	/**
	 * Index of the next page to request. Each refresh result resets it to 0 and then moves it to
	 * 1, and each load-more result moves it up by one, so after a refresh and two loads it is 3.
	 */
	private int page = 0;
	private String keyword = null;
	private StatusViewHelper<PullToRefreshListView> emptyHelper = null;

	/**
	 * Set in onDestroyView so callbacks from requests still running can tell that the list and
	 * adapter no longer belong to a live view.
	 */
	private boolean destroyed = false;

	/**
	 * 初始化
	 * 
	 * @return {@link com.talbenex.xianmao.biz.goods.fragment.SearchSellerFragment}
	 */
	public static SearchSellerFragment newInstance() {
		return new SearchSellerFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.search_seller_fragment_layout,
				container, false);
		initViews(root);
		return root;
	}

	private void initViews(View root) {
		listView = (PullToRefreshListView) root
				.findViewById(R.id.seller_search_list);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new SellerAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens a user's detail page only when the tapped row has an item with user info,
				// so rows without it do nothing.
				if (adapter != null && adapter.getItemAt(position) != null
						&& adapter.getItemAt(position).getUser_info() != null) {
					UserDetailActivity.start(getActivity(), adapter
							.getItemAt(position).getUser_info().getUser_id());
				}
			}
		});
		listView.setOnRefreshListener(this);
		// The final mode is PULL_FROM_END, so only pulling at the end of the list reaches
		// onPullUpToRefresh(), which loads the next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		emptyHelper = new StatusViewHelper<PullToRefreshListView>(
				getActivity(), listView);
		emptyHelper.setEmptyText(R.string.search_empty);
		listView.getRefreshableView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Hides the keyboard when the list is touched. It returns false so the
						// list still gets the touch and can scroll.
						KeyboardUtils.hideSoftInput(getActivity());
						return false;
					}
				});
		emptyHelper.setBackground(Color.WHITE);
	}
	
	/**
	 * An empty or null keyword leaves the current list as it is instead of sending a search.
	 */
	private void searchIfKeywordSet() {
		if (!TextUtils.isEmpty(keyword)) {
			refresh();
		}
	}

	/**
	 * Sends the current page with a first argument of 1, where refresh sends 0. The result is
	 * appended, and the spinner at the list's end is stopped on success and on error.
	 */
	private void loadNextPage() {
		ApiManager.getInstance()
				.getOrderApi()
				.searchSellers(1, keyword, page,
						new WeakContextCallback(getActivity()) {

							@Override
							public void onDataReceived(Object data) {
								handleResult((AdObject<SellerVo>) data);
							}

							public void handleResult(AdObject<SellerVo> payload) {
								if (!destroyed) {
									showResult(false, payload);
									listView.onLoadMoreComplete();
								}
							}

							@Override
							public void onException(String error) {
								super.onException(error);
								if (listView != null) {
									listView.onLoadMoreComplete();
								}
							}

						});
	}

	/**
	 * Empties the visible list and shows the loading state before the request. Results for the new
	 * keyword then start from a blank list, and a failure switches the view to its fail state.
	 */
	private void refresh() {
		if (adapter == null) {
			adapter = new SellerAdapter(getActivity());
		}
		adapter.clear();
		adapter.notifyDataSetChanged();
		emptyHelper.showLoading();
		ApiManager.getInstance().getOrderApi()
				.searchSellers(0, keyword, 0, new WeakContextCallback(getActivity()) {

					@Override
					public void onDataReceived(Object data) {
						handleResult((AdObject<SellerVo>) data);
					}

					public void handleResult(AdObject<SellerVo> payload) {
						emptyHelper.showContent();
						if (!destroyed) {
							if (listView != null) {
								listView.onRefreshComplete();
							}
							showResult(true, payload);
						}
					}

					@Override
					public void onException(String error) {
						super.onException(error);
						if (listView != null) {
							listView.onRefreshComplete();
						}
						if (emptyHelper != null) {
							emptyHelper.showFail();
						}
					}

				});
	}

	/**
	 * 
	 * @param refresh
	 *            看是否是下拉更新
	 * @param result
	 *            返回结果
	 */
	private void showResult(boolean refresh, AdObject<SellerVo> result) {
		// Merges a response into the adapter. On a refresh it also restarts paging. A null
		// response only clears the list, and only on a refresh.
		if (adapter != null && emptyHelper != null) {
			if (result != null) {
				if (refresh) {
					// A reload flag of 0 puts the new items in front of those already shown. Any
					// other value replaces them.
					if (result.getReload() == 0) {
						adapter.prependItems(result.getList());
					} else {
						adapter.clear();
						adapter.appendItems(result.getList());
					}
					page = 0;
				} else {
					adapter.appendItems(result.getList());
				}
				adapter.notifyDataSetChanged();
				// Runs on both paths, so a refresh leaves page at 1 and each load-more adds one to
				// it.
				page++;
				if (listView != null) {
					// Only a hasNextPage value of 1 keeps pulling from the end working. Any other
					// value turns it off until the next refresh allows it again.
					if (result.getHasNextPage() == 1) {
						listView.enableLoadMore();
					} else {
						listView.disableLoadMore();
					}
				}
			} else if (refresh) {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			// When nothing is listed, the host activity is told to reload its advisers. This cast
			// needs the fragment to be hosted by SearchActivity.
			if (adapter.getCount()==0){
				((SearchActivity) getActivity()).refreshAdvisers();
			}
		}
	}

	@Override
	public void search(String keyword) {
		this.keyword = keyword;
		searchIfKeywordSet();
	}

	@Override
	public void onPullDownToRefresh() {
	}

	@Override
	public void onPullUpToRefresh() {
		loadNextPage();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyed = true;
	}
}
