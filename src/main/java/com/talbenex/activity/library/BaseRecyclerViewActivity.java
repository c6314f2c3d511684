package com.talbenex.activity.library;

import android.support.v4.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.PageVo;

/**
 * Library screen with one paged EasyRecyclerView: pull-to-refresh asks for the first page again,
 * load-more for the next one, and recyclerHelper keeps the paging and shows the list's states.
 */
public abstract class BaseRecyclerViewActivity extends BaseWidgetActivity
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    protected final RecyclerHelper recyclerHelper = new RecyclerHelper();

    /** Call after the adapter is set; its load-more row asks for the next page. */
    protected void setupRecyclerView(EasyRecyclerView recyclerView) {
        recyclerHelper.recyclerView = recyclerView;
        recyclerView.setRefreshListener(this);
        ((RecyclerArrayAdapter) recyclerView.getAdapter()).setMore(R.layout.view_more, this);
    }

    @Override
    public void onRefresh() {
        recyclerHelper.getPageParams().refresh();
        recyclerHelper.getPageParams().setTimestamp(0);
    }

    @Override
    public void onLoadMore() {
        recyclerHelper.getPageParams().next();
    }

    public static class RecyclerHelper {
        private final PageVo pageParams = new PageVo();
        private final PageState pageState = new PageState();
        private EasyRecyclerView recyclerView;

        public PageVo getPageParams() {
            return pageParams;
        }

        public PageState getPageState() {
            return pageState;
        }

        /**
         * A refresh replaces the items, a next page is appended; the page advances when items
         * came, and load-more stops when the server says there is no next page.
         */
        @SuppressWarnings("unchecked")
        public <T> void onLoadSuccess(boolean refresh, AdObject<T> result) {
            RecyclerArrayAdapter<T> adapter = (RecyclerArrayAdapter<T>) recyclerView.getAdapter();
            recyclerView.setRefreshing(false);
            pageState.markLoaded();
            if (refresh) {
                adapter.clear();
                pageParams.setPage(0);
            }
            if (result != null && result.getList() != null && result.getList().size() > 0) {
                adapter.addAll(result.getList());
                pageParams.setPage(pageParams.getRealPage() + 1);
            }
            if (result == null || result.getHasNextPage() != 1) {
                adapter.stopMore();
            }
            if (adapter.getCount() == 0) {
                recyclerView.showEmpty();
            }
        }

        /** An empty list shows the error view; a list with items only pauses its load-more. */
        public void onLoadError() {
            recyclerView.setRefreshing(false);
            RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) recyclerView.getAdapter();
            if (adapter.getCount() == 0) {
                showError();
            } else {
                adapter.pauseMore();
            }
        }

        public void showError() {
            recyclerView.setRefreshing(false);
            recyclerView.showError();
        }

        public class PageState {
            /** Back to the first page. */
            public void reset() {
                pageParams.refresh();
                pageParams.setPage(0);
            }

            /** Shows the list again after the empty or error view. */
            public void markLoaded() {
                recyclerView.showRecycler();
            }
        }
    }
}
