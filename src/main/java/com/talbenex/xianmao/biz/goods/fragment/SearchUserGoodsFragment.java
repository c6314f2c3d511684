/*
 * Lists the logged-in user's own goods that match a keyword. Rows carry actions to edit, take off
 * or put on sale, refresh the timestamp, delete, or view orders. search() starts a refresh, and
 * pulling at the end of the list loads more. Both requests are keyed by the session user id read
 * when the view is created. Paging depends on two values that showResult() keeps: the page counter
 * and the timestamp of the last item shown. Editing goes through another screen and comes back in
 * onActivityResult, which uses selectedPosition to find the row to update.
 */
package com.talbenex.xianmao.biz.goods.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.goods.SearchActivity;
import com.talbenex.xianmao.biz.goods.adapter.UserGoodsAdapter;
import com.talbenex.xianmao.biz.trade.GoodsOrderListActivity;
import com.talbenex.xianmao.biz.user.goods.common.GoodsActionHelper;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsEditableInfo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.belnevio.freeza.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 卖家商品搜索fragment
 *
 */
public class SearchUserGoodsFragment extends AdBaseFragment implements
		SearchActivity.KeywordSearchListener, UserGoodsAdapter.OnGoodsActionListener, PullToRefreshBase.OnRefreshListener2 {
	final private static int PAGE_SIZE = 10;
	private PullToRefreshListView listView = null;
	private UserGoodsAdapter adapter = null;
	/**
	 * Timestamp of the last item in the adapter, sent with load-more requests. It is 0 until a
	 * non-empty result arrives.
	 */
	private long lastTimestamp = 0;

	private StatusViewHelper<PullToRefreshListView> emptyHelper = null;
	/**
	 * Row being edited. It is -1 until onEdit sets it, and onActivityResult ignores results while
	 * it is negative.
	 */
	private int selectedPosition = -1;

	private String keyword = null;
	
	/**
	 * Counts non-empty pages received since the last refresh, and is sent as the page to load
	 * next.
	 */
	private int page; 
	
	private int userId; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.search_on_sale_fragment,
				container, false);
		// Must run before any search, because both list requests send this user id.
		loadUserId();
		initViews(root);
		return root;
	}
	
	public static SearchUserGoodsFragment newInstance(){
		return new SearchUserGoodsFragment();
	}
	
	private void loadUserId() {
		userId = SessionManager.getInstance().getUserInfo().getUser_id();
	}

	private void initViews(View root) {
		listView = (PullToRefreshListView) root
				.findViewById(android.R.id.list);

		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);

		adapter = new UserGoodsAdapter(getActivity());
		adapter.setListener(this);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (adapter != null && adapter.getItemAt(position) != null)
					GoodsDetailActivity.openDetail(getActivity(),
                            adapter.getItemAt(position).getGoods_id());
			}
		});

		emptyHelper = new StatusViewHelper<PullToRefreshListView>(
				getActivity(), listView);
		// The loading state shows from the start and stays until the first search comes back.
		emptyHelper.showLoading();
		// The status view's retry control runs a full refresh with the current keyword.
		emptyHelper.setRetryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}

	/**
	 * Sends the saved timestamp and page counter with a final argument of 1, and appends the
	 * result.
	 */
	private void loadNextPage() {
		ApiManager.getInstance().getProductApi()
				.searchUserGoods(userId, lastTimestamp, keyword, page, 1,
						new WeakContextCallback(getActivity()) {

							@Override
							public void onDataReceived(Object data) {
								handleResult((AdObject<GoodsBasicInfo>) data);
							}

							public void handleResult(
									AdObject<GoodsBasicInfo> payload) {
								showResult(false, payload);
								listView.onLoadMoreComplete();
							}

							@Override
							public void onException(String error) {
								super.onException(error);
								listView.onLoadMoreComplete();
							}
						});
	}

	private void refresh() {
		// Returns quietly if the views have not been created yet, so a search that arrives early
		// does nothing.
		if(listView == null || adapter == null || emptyHelper == null) {
			return ; 
		}
		
		// Scrolls back to the top before the list is cleared and filled again.
		listView.setSelection(0);
		adapter.clear();
		adapter.notifyDataSetChanged();
		emptyHelper.showLoading();
		ApiManager.getInstance().getProductApi()
				.searchUserGoods(userId, 0L, keyword, 0, 0,
						new WeakContextCallback(getActivity()) {

							@Override
							public void onDataReceived(Object data) {
								handleResult((AdObject<GoodsBasicInfo>) data);
							}

							public void handleResult(
									AdObject<GoodsBasicInfo> payload) {
								if (listView != null) {
									listView.onRefreshComplete();
								}
								if (emptyHelper != null) {
									emptyHelper.showContent();
								}
								showResult(true, payload);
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
	 * Puts a response into the adapter, moves the paging position forward and picks between the
	 * empty view and load-more.
	 */
	private void showResult(boolean refresh, AdObject<GoodsBasicInfo> result) {
		if (adapter == null || emptyHelper == null) {
			return;
		}

		if (result != null) {
			if (refresh) {
				// A reload flag of 0 puts the new items in front of those already shown. Any other
				// value replaces them.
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

			// Paging moves forward only when items arrived. A refresh with 10 items leaves page at
			// 1 and lastTimestamp at the tenth item's timestamp. An empty load-more changes
			// neither.
			if (result.getList() != null && result.getList().size() > 0) {
				lastTimestamp = adapter.getItemAt(adapter.getCount() - 1).getTimestamp();
				page ++ ;
			}

		} else if (refresh) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}

		// A null response leaves load-more as it was. A hasNextPage of 1 turns it on, and any
		// other value turns it off.
		if (listView != null && result != null) {
			if (result.getHasNextPage() == 1) {
				listView.enableLoadMore();
			} else {
				listView.disableLoadMore();
			}
		}

		// Shows the empty view whenever the adapter ends up with no rows, after either kind of
		// request.
		if (adapter.getCount() == 0) {
			emptyHelper.showEmpty();
		}
	}
	
	private void launchEdit(String goodsId) {
		// 登录验证
		if (!CommonUtils.requireLogin(getActivity())) {
			return;
		}
		SessionManager.getInstance().getUserInfo().getUser_id();
		// Request code 10 has to match the check in onActivityResult for the edited row to be
		// updated.
		GoodsActionHelper.loadGoodsForEdit(this, goodsId, 10);
	}

	@Override
	public void onPullDownToRefresh() {
		refresh();
	}

	@Override
	public void onPullUpToRefresh() {
		loadNextPage();
	}

	@Override
	public void onEdit(String goodsId, int position) {
		launchEdit(goodsId);
		selectedPosition = position;
	}

	@Override
	public void onSaleDown(String goodsId, final int position) {
		showLoadingDefault();
		ApiManager
				.getInstance()
				.getProductApi()
				.updateSaleStatus(2, goodsId,
						new WeakContextCallback(getActivity()) {

							@Override
							public void onDataReceived(Object data) {
								handleResult((Integer) data);
							}

							public void handleResult(Integer result) {
								dismissLoading();
								if (adapter != null) {
									adapter.markOffSale(position);
								}
							}

							@Override
							public void onException(String error) {
								super.onException(error);
								dismissLoading();
							}
						});
	}

	@Override
	public void onSaleUp(String goodsId, final int position) {
		showLoadingDefault();
		ApiManager
				.getInstance()
				.getProductApi()
				.updateSaleStatus(1, goodsId,
						new WeakContextCallback(getActivity()) {

							@Override
							public void onDataReceived(Object data) {
								handleResult((Integer) data);
							}

							public void handleResult(Integer result) {
								dismissLoading();
								if (adapter != null) {
									adapter.markOnSale(position);
								}
							}

							@Override
							public void onException(String error) {
								super.onException(error);
								dismissLoading();
							}
						});
	}

	@Override
	public void onRefresh(String goodsId, final int position) {
		showLoadingDefault();
		ApiManager.getInstance().getProductApi()
				.refreshGoods(goodsId, new WeakContextCallback(context) {

					@Override
					public void onDataReceived(Object data) {
						handleResult((Long) data);
					}

					public void handleResult(Long result) {
						dismissLoading();
						ToastUtils.show(context, "擦亮成功");
						if (result != null) {
							adapter.getGoodsInfo(position).setModify_time(result);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onException(String error) {
						super.onException(error);
						dismissLoading();
					}
				});
	}

	@Override
	public void onDelete(String goodsId, final int position) {
		int userId = SessionManager.getInstance().getUserInfo().getUser_id();
		// A session user id of 0 ends the call before any request or loading message.
		if (userId == 0) {
			return;
		}
		showLoadingMessage("正在删除...");
		ApiManager.getInstance().getTradeApi()
				.deleteGoods(userId, goodsId, new WeakContextCallback(context) {

					@Override
					public void onDataReceived(Object data) {
						handleResult((Void) data);
					}

					public void handleResult(Void result) {
						dismissLoading();
						// Removes the row by the position given when delete was tapped.
						adapter.removeItemAt(position);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onException(String error) {
						super.onException(error);
						dismissLoading();
					}
				});
	}

	@Override
	public void onLookOrder(String goodsId, final int position) {
		GoodsOrderListActivity.start(getActivity(), goodsId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a successful result for request code 10 while an edit row is recorded.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 10
				&& selectedPosition >= 0) {
			// Copies the edited picture, price, grade and name into the row that is already shown,
			// so the list changes without loading again.
			GoodsBasicInfo item = adapter.getItemAt(selectedPosition);
			GoodsEditableInfo newInfo = data
					.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
			if (item != null && newInfo != null) {
				// 更新
				item.setThumb_url(newInfo.getMain_pic().getPic_url());
				item.setShop_price(newInfo.getShop_price());
				item.setGrade(newInfo.getGrade());
				item.setGoods_name(newInfo.getGoods_name());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void search(String keyword) {
		this.keyword = keyword;
		refresh();
	}
}
