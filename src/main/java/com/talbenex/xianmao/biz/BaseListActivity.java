/*
 * Base activity for pull-to-refresh lists built on a SwipeRefreshAdapterViewBase and a
 * PageLoadHelper. initList wires the list view, adapter and status view, binds them to listLoader
 * and requests the first page through refreshData. Pulling down resets the loader and calls
 * refreshData; pulling up advances it and calls loadMoreData. Subclasses hand each response back
 * through setData, which passes it to listLoader.applyResult.
 */
package com.talbenex.xianmao.biz;

import android.view.View;

import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.common.PageLoadHelper;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;

@Deprecated
public abstract class BaseListActivity extends AdBaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2 {

    protected SwipeRefreshAdapterViewBase listView;
    protected BaseListAdapter adapter;
    protected StatusViewHelper<SwipeRefreshAdapterViewBase> errorViewHelper;
    /**
     * Created with the activity and used raw, so applyResult accepts any AdObject type.
     */
    protected PageLoadHelper listLoader = new PageLoadHelper();

    /**
     * Unchecked cast: asking for the wrong adapter type throws ClassCastException at the caller,
     * not here.
     */
    protected <T extends BaseListAdapter> T getAdapter() {
        return (T) adapter;
    }

    /**
     * adapter must be assigned before this runs. The layout needs an android.R.id.list view unless
     * listView was already set. bindList runs before refreshData, so the first results
     * reach a bound loader.
     */
    protected void initList() {
        if (listView == null) {
            // Used only when a subclass has not assigned listView already.
            listView = (SwipeRefreshAdapterViewBase) findViewById(android.R.id.list);
        }
        listView.setOnRefreshListener(this);
        listView.setAdapter(getAdapter());

        errorViewHelper = new StatusViewHelper<SwipeRefreshAdapterViewBase>(this, listView);
        // The loading state is shown before the first request so the list area is not blank while
        // it runs.
        errorViewHelper.showLoading();
        errorViewHelper.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                errorViewHelper.showLoading();
                // The retry button goes through the same path as a pull-down refresh.
                onPullDownToRefresh();
            }
        });

        bindList();

        refreshData();
    }

    /**
     * Can be overridden to bind the loader differently; initList calls it once before the first
     * request.
     */
    protected void bindList() {
        listLoader.bindListener(errorViewHelper)
                .bindAdapter(adapter)
                .bindView(listView);
    }

    /**
     * Passes the result and the append flag to the loader, which updates the adapter and the
     * status view.
     */
    protected <T> void setData(boolean isAppend, AdObject<T> object) {
        listLoader.applyResult(isAppend, object);
    }

    protected void showEmpty() {
        // Only calls listLoader.retryLoad(); which view appears is decided by PageLoadHelper.
        listLoader.retryLoad();
    }

    // 刷新
    @Override
    public void onPullDownToRefresh() {
        // The loader is reset before refreshData starts the request, so the response is applied to
        // a first-page state.
        listLoader.refresh();
        refreshData();
    }

    // 加载更多
    @Override
    public void onPullUpToRefresh() {
        // The loader moves forward before loadMoreData runs, so the next response counts as the
        // following page.
        listLoader.advanceRequest();
        loadMoreData();
    }

    protected abstract void refreshData();

    protected abstract void loadMoreData();

}
