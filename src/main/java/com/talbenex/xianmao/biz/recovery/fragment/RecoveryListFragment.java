/*
 * Shows one paged list of recovery goods, filtered by the parameters that newInstance stores in
 * the fragment arguments and onCreate reads back. The list base class drives loading: onListReady
 * asks for the first page as a refresh and onListLoaded asks for the loader's next page. Both go
 * through requestGoods, whose callback passes the response to setData or shows the empty state on
 * error. Tapping a row opens the goods detail screen, and scrolling writes a static flag on
 * RecoveryListActivity. When the fragment becomes visible to the user, it logs an analytics page
 * view picked by its tab position.
 */
package com.talbenex.xianmao.biz.recovery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseListFragment;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.recovery.NewRecoveryGoodsDetailActivity;
import com.talbenex.xianmao.biz.recovery.RecoveryListActivity;
import com.talbenex.xianmao.biz.recovery.adapter.RecoveryGoodsListAdapter;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsVo;

import java.util.ArrayList;
import java.util.List;

public class RecoveryListFragment extends BaseListFragment {
    /**
     * Filter parameters from the arguments, sent unchanged with every page request.
     */
    private List<FilterParam> filterList = null;
    /**
     * Read only when the adapter is first created, so a later change has no effect on an existing
     * adapter.
     */
    private boolean hotOnly = true;
    /**
     * Tab index from the arguments; it picks the analytics id in setUserVisibleHint.
     */
    private int position;
    @Override
    protected BaseListAdapter getAdapter() {
        return getRecoveryAdapter();
    }

    /**
     * The keys written here must match the ones onCreate reads; keeping the values in the
     * arguments bundle lets them come back when the system recreates the fragment.
     */
    public static RecoveryListFragment newInstance(ArrayList<FilterParam> params,boolean hot,int pos){
        RecoveryListFragment fragment = new RecoveryListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("com.talbenex.xianmao.BUNDLE_DATA", params);
        bundle.putBoolean("com.talbenex.xianmao.BUNDLE_RECOVERY_HOT", hot);
        bundle.putInt("com.talbenex.xianmao.BUNDLE_POS",pos);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only positions 0, 1 and 2 map to an analytics id; for example position 1 gives
        // analytics_recovery_hot, while any other position leaves index at 0 and nothing is
        // tracked.
        if(getUserVisibleHint()){
            int index = 0;
            switch (position) {
                case 0:{
                    index = R.integer.analytics_recovery_new;
                    break;
                }
                case 1:{
                    index = R.integer.analytics_recovery_hot;
                    break;
                }
                case 2:{
                    index = R.integer.analytics_recovery_old;
                    break;
                }
            }
            if(index != 0){
                AnalyticsManager2.getInstance().trackFragmentView(this, index);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance; without arguments, getArguments() returns
        // null and these reads throw.
        filterList = getArguments().getParcelableArrayList("com.talbenex.xianmao.BUNDLE_DATA");
        hotOnly = getArguments().getBoolean("com.talbenex.xianmao.BUNDLE_RECOVERY_HOT");
        position = getArguments().getInt("com.talbenex.xianmao.BUNDLE_POS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pull_to_refresh_list_view, container, false);
        initList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Here position is the tapped row index, which shadows the tab position field.
                NewRecoveryGoodsDetailActivity.start(getActivity(), getRecoveryAdapter().getItemAt(position).getGoodsSn());
            }
        });
        // Tells the host activity whether the list is scrolled to its very top
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(firstVisibleItem == 0){
                    View chileView = listView.getChildAt(0);
                    // The flag is false only when the first row is showing and its top edge sits
                    // exactly at 0; for example, firstVisibleItem 0 with a child top of -12 still
                    // yields true, and so does an empty list with no child.
                    if(chileView != null && chileView.getTop() == 0){
                        RecoveryListActivity.canScrollVertically = false;
                    }else{
                        RecoveryListActivity.canScrollVertically = true;
                    }
                }else{
                    RecoveryListActivity.canScrollVertically = true;
                }
            }
        });
        return rootView;
    }

    @Override
    protected void onListReady() {
        requestGoods(true);
    }

    @Override
    protected void onListLoaded() {
        requestGoods(false);
    }

    private void requestGoods(final boolean isRefresh){
        // A refresh sends 0 for both paging arguments, while a load-more sends the loader's
        // current page and 1.
        ApiManager.getInstance().getFavoriteApi().getRecoveryGoodsList(isRefresh ? 0 : listLoader.getPage(), isRefresh ? 0 : 1, filterList, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                // Unchecked cast: the response is assumed to be an AdObject of RecoveryGoodsVo.
                AdObject<RecoveryGoodsVo> adObject = (AdObject<RecoveryGoodsVo>) data;
                handleResult(adObject);
            }

            public void handleResult(AdObject<RecoveryGoodsVo> result){
                // Hands isRefresh and the response to the base class's setData.
                setData(isRefresh, result);
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                // Runs after the base callback's own error handling and switches the list to its
                // empty state.
                showEmpty();
            }
        });
    }

    /**
     * Fills the shared adapter field on first use with hotOnly, then returns the base class's
     * adapter cast to the recovery type.
     */
    protected RecoveryGoodsListAdapter getRecoveryAdapter() {
        if (adapter == null) {
            adapter = new RecoveryGoodsListAdapter(getActivity(),hotOnly);
        }
        return (RecoveryGoodsListAdapter) super.getAdapter();
    }
}
