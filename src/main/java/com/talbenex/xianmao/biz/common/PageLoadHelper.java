/*
 * Keeps paging state for a list screen and applies each batch of results to the bound adapter and
 * view. Callers chain bindListener, bindView and bindAdapter first. applyResult and
 * applyResultCheckEmpty then stop the refresh indicator, merge items into the adapter, advance the
 * page counter and switch load-more on or off from the has-next flag. Adapter and view operations
 * dispatch on runtime type, covering BaseListAdapter or RecyclerArrayAdapter lists and
 * SwipeRefreshAdapterViewBase or EasyRecyclerView views. All counters live in one PageVo, which
 * saveState and restoreItems copy to and from a Bundle together with the item list.
 */
package com.talbenex.xianmao.biz.common;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.EmptyStateMarker;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.PageVo;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的翻页和保存/恢复状态功能抽象
 *
 */
public class PageLoadHelper<T extends View> {

	/**
	 * Status callbacks through which the loading, content, empty and fail states are shown.
	 */
	private StatusViewHelper<T> listener;

	private T view;

	/**
	 * The item operations below act only on BaseListAdapter or RecyclerArrayAdapter; they ignore
	 * any other adapter, and getItemCount then returns 0.
	 */
	private EmptyStateMarker adapter;

	/**
	 * Holds page number, page fault, timestamp and has-next flag for this list.
	 */
	private PageVo pageVo = new PageVo();

	public PageLoadHelper bindListener(StatusViewHelper listener) {
		this.listener = listener;
		return this;
	}

	public PageLoadHelper bindView(T view) {
		this.view = view;
		return this;
	}

	public PageLoadHelper bindAdapter(EmptyStateMarker adapter) {
		this.adapter = adapter;
		return this;
	}

	public <T> void applyResult(boolean isRefresh, AdObject<T> list) {
		// Without a bound listener and view the result is dropped and the adapter is left
		// untouched.
		if (listener == null || view == null) {
			return;
		}
		stopRefreshing();
		if (list != null) {
			if (isRefresh) {
				// On refresh, reload 0 prepends the new items above the existing ones; any other
				// value replaces the whole list.
				if (list.getReload() == 0) {
					insertItems(list.getList());
				} else {
					clearItems();
					setData(list.getList());
				}
				if (listener != null) {
					listener.showContent();
				}
				// After a refresh the page returns to 0, and if items arrived, nextPage below
				// moves it to 1, so the following load-more asks for page 1.
				resetPage();
				setTimestamp(0);
			} else {
				setData(list.getList());
			}
			notifyDataChanged();
			// The page advances only when this batch had items, so an empty batch leaves the page
			// number unchanged.
			if (list.getList() != null && list.getList().size() > 0) {
				nextPage();
			}
			setHasNextPage(list.getHasNextPage());

			updateLoadMoreState();
		} else if (isRefresh) {
			resetPage();
			clearItems();
			notifyDataChanged();
		}

		if (getItemCount() == 0) { //重要，由pageloadhelper处理空状态
			listener.showEmpty();
		}
	}

	//加载完成之后，其余处理
	//进入加载更多会对加载状态做修改
	private void updateLoadMoreState(){
		// Only the value 1 means more pages; 0 or any other value shows the no-more state.
		if (getHasNextPage()!=1) {
			showNoMore();
		} else {
			finishLoadMore();
		}
	}

	/**
	 * 返回数据量是否为零
	 */
	public <T> int applyResultCheckEmpty(boolean isRefresh, AdObject<T> list) {
		// Same steps as applyResult, but with no listener or view check and no showContent or
		// showEmpty, so the caller chooses what to display from the return value.
		stopRefreshing();
		if (list != null) {
			if (isRefresh) {
				if (list.getReload() == 0) {
					insertItems(list.getList());
				} else {
					clearItems();
					setData(list.getList());
				}
				resetPage();
				setTimestamp(0);
			} else {
				setData(list.getList());
			}
			notifyDataChanged();
			if (list.getList() != null && list.getList().size() > 0) {
				nextPage();
			}
			setHasNextPage(list.getHasNextPage());
			updateLoadMoreState();
		} else if (isRefresh) {
			resetPage();
			clearItems();
			notifyDataChanged();
		}
		// Returns 1 when the adapter ends up empty and 0 otherwise; for example, a refresh with a
		// null list clears everything and gives 1.
		return getItemCount() == 0 ? 1 : 0;
	}

	public void retryLoad() {
		if (view == null || listener == null) {
			return;
		}
		// Rolls the page back to the one recorded by markPageFault, unless that record is 0, and
		// then shows the failure state.
		restorePageFault();
		stopRefreshing();
		listener.showFail();
	}

	protected <T> void setData(List<T> list) {
		// Appends to the end of the list; insertItems is the counterpart that inserts at the
		// front.
		if (adapter instanceof BaseListAdapter) {
			((BaseListAdapter) adapter).appendItems(list);
		} else if (adapter instanceof RecyclerArrayAdapter) {
			((RecyclerArrayAdapter) adapter).addAll(list);
		}
	}

	protected <T> void insertItems(List<T> list) {
		// Inserting at index 0 puts refreshed items above the older ones.
		if (adapter instanceof BaseListAdapter) {
			((BaseListAdapter) adapter).prependItems(list);
		} else if (adapter instanceof RecyclerArrayAdapter) {
			((RecyclerArrayAdapter) adapter).insertAll(list, 0);
		}
	}

	protected <T> void clearItems() {
		if (adapter instanceof BaseListAdapter) {
			((BaseListAdapter) adapter).clear();
		} else if (adapter instanceof RecyclerArrayAdapter) {
			((RecyclerArrayAdapter) adapter).clear();
		}
	}

	protected int getItemCount() {
		if (adapter instanceof BaseListAdapter) {
			return ((BaseListAdapter) adapter).getCount();
		} else if (adapter instanceof RecyclerArrayAdapter) {
			return ((RecyclerArrayAdapter) adapter).getCount();
		}
		return 0;
	}

	protected void notifyDataChanged() {
		if (adapter instanceof BaseListAdapter) {
			((BaseListAdapter) adapter).notifyDataSetChanged();
		} else if (adapter instanceof RecyclerArrayAdapter) {
			((RecyclerArrayAdapter) adapter).notifyDataSetChanged();
		}
	}

	public void stopRefreshing() {
		// The EasyRecyclerView branch casts the adapter to RecyclerArrayAdapter without a check, so that view must
		// be paired with a RecyclerArrayAdapter adapter.
		if (view instanceof SwipeRefreshAdapterViewBase) {
			((SwipeRefreshAdapterViewBase) view).onRefreshComplete();
		} else if (view instanceof EasyRecyclerView) {
			((EasyRecyclerView) view).setRefreshing(false);
			((RecyclerArrayAdapter) adapter).stopMore();
		}
	}

	public void finishLoadMore() {
		// Re-enables load-more only for SwipeRefreshAdapterViewBase; an EasyRecyclerView is left
		// as it is.
		if (view instanceof SwipeRefreshAdapterViewBase) {
			((SwipeRefreshAdapterViewBase) view).enableLoadMore();
		}
	}

	public void showNoMore() {
		if (view instanceof SwipeRefreshAdapterViewBase) {
			((SwipeRefreshAdapterViewBase) view).disableLoadMore();
		} else if (view instanceof EasyRecyclerView) { //新的列表采用新的更多加载的样式
			((EasyRecyclerView) view).setRefreshing(false);
			disableLoadMore();
		}
	}

	/**
	 * Unchecked cast: works only with a RecyclerArrayAdapter adapter.
	 */
	public void disableLoadMore(){
		((RecyclerArrayAdapter) adapter).pauseMore();
	}

	public <T extends Parcelable> void saveState(Bundle savedInstanceState, List<T> data) {
		// A null list skips saving altogether, so no page counters are stored either.
		if (data == null) {
			return;
		}

		savedInstanceState.putInt(pageKey, pageVo.getRealPage());
		// The timestamp is stored only when positive; otherwise restoreItems falls back to 0.
		if (pageVo.getTimestamp() > 0) {
			savedInstanceState.putLong(timeKey, pageVo.getTimestamp());
		}
		savedInstanceState.putInt(nextKey, pageVo.getHas_next_page());

		if (data != null) {
			// The cast needs data to be an ArrayList; any other List type throws
			// ClassCastException.
			savedInstanceState.putParcelableArrayList(dataKey, (ArrayList<T>) data);
		}
	}

	public <T extends Parcelable> List<T> restoreItems(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return null;
		}

		// restore state
		pageVo.setPage(savedInstanceState.getInt(pageKey, 0));
		pageVo.setTimestamp(savedInstanceState.getLong(timeKey, 0));


		pageVo.setHas_next_page(savedInstanceState.getInt(nextKey, 0));
		// Re-applies the load-more state to the bound view; a missing key gives 0, which shows
		// no-more.
		updateLoadMoreState();

		// Null when no item list was saved under dataKey.
		return savedInstanceState.getParcelableArrayList(dataKey);
	}

	public <T extends Parcelable> AdObject<T> restoreResult (Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return null;
		}

		List<T> list = restoreItems(savedInstanceState);
		// An empty or missing restored list gives null rather than an empty AdObject.
		if (list == null || list.size() == 0) {
			return null;
		}

		AdObject<T> adobj = new AdObject<>();
		adobj.setList(list);
		adobj.setHasNextPage(pageVo.getHas_next_page());
		// With reload 1, a refresh through applyResult clears and replaces the list instead of
		// prepending to it.
		adobj.setReload(1);

		return adobj;
	}


	public void nextPage() {
		pageVo.setPage(pageVo.getPage() + 1);
	}

	public void resetPage() {
		pageVo.setPage(0);
	}

	public void markPageFault() {
		// Records the current page so that retryLoad can roll back to it.
		pageVo.setPageFault(pageVo.getPage());
	}

	public void restorePageFault() {
		// 0 stands for no recorded fault, so a fault recorded at page 0 never moves the page.
		if (pageVo.getPageFault() != 0) {
			pageVo.setPage(pageVo.getPageFault());
		}
	}

	public int getPage() {
		return pageVo.getPage();
	}

	public PageVo getPageVo(){return pageVo;}

	public void setPage(int page) {
		pageVo.setPage(page);
	}

	public long getTimestamp() {
		return pageVo.getTimestamp();
	}

	public void setTimestamp(long timestamp) {
		pageVo.setTimestamp(timestamp);
	}

	public int getHasNextPage() {
		return pageVo.getHas_next_page();
	}

	public int getReqType(){
		return pageVo.getReqType();
	}

	public void refresh() {
		pageVo.refresh();
	}

	public void advanceRequest () {
		pageVo.next();
	}

	public void setHasNextPage(int hasNextPage) {
		pageVo.setHas_next_page(hasNextPage);
	}

	private static final String pageKey = "BUNDLE_PAGE";
	private static final String timeKey = "BUNDLE_TIME";
	private static final String nextKey = "BUNDLE_NEXT";
	private static final String dataKey = "BUNDLE_DATA";

	public void requestLoad() {
		// No null check here: a listener must be bound before this is called.
		listener.showLoading();
	}

	public StatusViewHelper<T> getListener() {
		return listener;
	}

	public void setListener(StatusViewHelper<T> listener) {
		this.listener = listener;
	}

	public T getView() {
		return view;
	}

	public void setView(T view) {
		this.view = view;
	}

}
