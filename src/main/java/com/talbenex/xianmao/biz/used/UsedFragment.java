/*
 * Shows the paged goods list for one search tag. newInstance stores the tag in the fragment
 * arguments and onCreate reads it back. onCreateView builds the recycler, its divider and its
 * click handling, then restores saved items or starts a load. Loads run through loadOrShowError,
 * onRefresh and onLoadMore into loadData(boolean), which requests a page of tag goods and hands
 * the result or the failure to the inherited listHelper. onSaveInstanceState saves the adapter's
 * items through that same helper.
 */
package com.talbenex.xianmao.biz.used;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.used.adapter.BannerGoodsAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.UsedRefreshEvent;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.BannerGoodsInfoVo;
import com.talbenex.framework.model.search.SearchTagVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

public class UsedFragment extends BaseFragment{

    /**
     * Tag whose title and fq params drive every request; null when newInstance was given no tag.
     */
    private SearchTagVo searchTag;
    private BannerGoodsAdapter adapter;
    private EasyRecyclerView recyclerView;

    public static final UsedFragment newInstance(SearchTagVo searchTag){
        UsedFragment recommendFragment = new UsedFragment();

        Bundle bundle = new Bundle();
        // With a null tag the key is left out, so onCreate reads null and loadData(boolean) skips
        // the request and calls retryLoad.
        if (null != searchTag){
            bundle.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", searchTag);
        }

        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments Bundle set in newInstance; the same key string must be used in
        // both places.
        searchTag = getArguments().getParcelable("com.talbenex.xianmao.BUNDLE_DATA");
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View viewLayout = inflater.inflate(R.layout.tab_used_fragment, container, false);
        recyclerView = (EasyRecyclerView) viewLayout.findViewById(R.id.easy_recycler_view);
        adapter = new BannerGoodsAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Draws a 12dp gap in the ad_background colour after each item, including the last one,
        // but not around headers or footers.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.ad_background), CommonUtils.dpToPx(getContext(), 12.0F), 0, 0);
        itemDecoration.setDrawLastItem(true);
        itemDecoration.setDrawHeaderFooter(false);
        recyclerView.addItemDecoration(itemDecoration);
        setupRecyclerView(recyclerView);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The clicked position is mapped back to its adapter item, and that item's goods
                // id opens the detail screen.
                GoodsDetailActivity.openDetail(UsedFragment.this.getActivity(), adapter.getItem(i).getGoods_id());
            }
        });

        if(savedInstanceState != null) {
            // Saved items are shown directly without a network request; only when none were saved
            // does the inherited dataLoaded flag decide whether to load.
            List<BannerGoodsInfoVo> data = listHelper.restoreItems(savedInstanceState);
            if(data != null && data.size() > 0) {
                adapter.addAll(data);
                adapter.notifyDataSetChanged();
            } else {
                if( dataLoaded) {
                    loadOrShowError();
                }
            }
        } else {
            if(dataLoaded) {
                loadOrShowError();
            }
        }

        return viewLayout;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Loads only when the view has been built and the list is still empty, so returning to a
        // page that is already filled does not request it again.
        if(adapter != null && adapter.getCount() <= 0) {
            loadOrShowError();
        }
    }

    /**
     * 获取 Recycler View
     * @return Recycler View
     */
    public RecyclerView getRecyclerView() {
        // Looks the recycler up from the current view, so it needs onCreateView to have run;
        // UsedTabFragment.onPageChanged passes the result to the floating back-to-top view.
        return ((EasyRecyclerView) getView().findViewById(R.id.easy_recycler_view)).getRecyclerView();
    }

    private void loadOrShowError() {
        Activity activity = getActivity();
        // When offline, the net-error state is shown and no request is made.
        if(!CommonUtils.isNetworkConnected(activity)) {
            listHelper.getListener().showNetError();
        } else {
            // requestLoad is called on the helper before onRefresh starts the first-page request.
            listHelper.requestLoad();
            this.onRefresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves every loaded item so that onCreateView can restore the list without reloading it.
        listHelper.saveState(outState, adapter.getAllData());
    }

    /**
     * 加载标签商品数据
     * @param isRefresh 是否是最新
     */
    private void loadData(final boolean isRefresh) {

        // Requests goods only for a tag with at least one fq param; otherwise retryLoad runs at
        // once without a request.
        if(searchTag != null && searchTag.getFqParams() != null && searchTag.getFqParams().size() > 0 ){
            // isRefresh is true from onRefresh and false from onLoadMore, and the page number
            // comes from listHelper; the callback is built with a WeakContextCallback on the
            // activity.
            ApiManager.getInstance().getProductApi().getTagGoods(isRefresh, listHelper.getPage(), searchTag.getTitle(), searchTag.getFqParams(), new WeakContextCallback(getActivity()){
                @Override
                public void onDataReceived(Object data) {
                    // Unchecked cast: the data for this call is taken to be an AdObject of
                    // BannerGoodsInfoVo.
                    onAdReceived((AdObject<BannerGoodsInfoVo>)data);
                }


                public void onAdReceived(AdObject<BannerGoodsInfoVo> adObject) {
                    listHelper.applyResult(isRefresh, adObject);
                }

                @Override
                public void onException(String errorMessage) {
                    super.onException(errorMessage);

                    // Both a failed request and a missing tag end in retryLoad on the helper.
                    listHelper.retryLoad();
                }
            });
        } else {
            listHelper.retryLoad();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(false);
    }

    public void onEvent(UsedRefreshEvent event) {
        // Refreshes on the event only while the view exists, getSwipeToRefresh().isRefreshing() is
        // false and the page is visible to the user.
        if(recyclerView != null &&
                !recyclerView.getSwipeToRefresh().isRefreshing() &&
                getUserVisibleHint()) {
            // Turns on the refresh indicator before loading, so an event-triggered refresh shows
            // the same spinner as a pull-to-refresh.
            recyclerView.setRefreshing(true);
            onRefresh();
        }
    }
}
