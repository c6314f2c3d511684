/*
 * Shows a pull-to-refresh list of the user's recovery bids for one trade type, and opens the
 * recovery detail of a clicked bid. The type comes from the arguments and is decoded in onCreate.
 * It then picks the analytics id on each visible hint and the list type sent to getRecoveryBids.
 * onListReady starts from page 0, and onListLoaded continues from the listLoader page.
 */
package com.talbenex.xianmao.biz.user.goods.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseListFragment;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.recovery.RecoveryGoodsDetailActivity;
import com.talbenex.xianmao.biz.user.goods.adapter.RecoveryBidAdapter;
import com.talbenex.xianmao.biz.user.goods.common.GoodsTradeType;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.recovery.RecoveryBid;

public class UserRecoveryBidListFragment extends BaseListFragment {
    /**
     * Null until onCreate runs, and loadBids needs it set. setUserVisibleHint skips tracking while
     * it is null, since a visibility hint can arrive before onCreate.
     */
    private GoodsTradeType filter;
    public static UserRecoveryBidListFragment newInstance(GoodsTradeType status) {
        UserRecoveryBidListFragment fragment = new UserRecoveryBidListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("com.talbenex.xianmao.BUNDLE_STATUS",status.getValue());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = GoodsTradeType.fromValue(getArguments().getInt("com.talbenex.xianmao.BUNDLE_STATUS"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && filter != null) {
            int analyticsId = 0;
            // BID, ALL, AUTH and CLOSE map to their analytics ids; any other type keeps 0 and
            // nothing is sent.
            switch (filter){
                case BID:
                    analyticsId = R.integer.analytics_bid_ing;
                    break;
                case ALL:
                    analyticsId = R.integer.analytics_bid_all;
                    break;
                case AUTH:
                    analyticsId = R.integer.analytics_bid_auth;
                    break;
                case CLOSE:
                    analyticsId = R.integer.analytics_bid_over;
                    break;
            }
            if (analyticsId != 0) {
                AnalyticsManager2.getInstance().trackFragmentView(this,analyticsId);
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_pull_to_refresh_list_view, container, false);
        initList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsManager2.getInstance().enterFragment(UserRecoveryBidListFragment.this);
                // The bid row carries the goods sn itself, so the detail opens without the nested
                // lookup the recovery list needs.
                RecoveryGoodsDetailActivity.launch(getActivity(), getBidAdapter().getItemAt(position).getGoodsSn());
            }
        });
        return rootView;
    }

    private void loadBids(final boolean shouldClear){
        // The request has the same shape as the recovery list: the filter value as list type, page
        // 0 and updn 0 for a clearing load, and the listLoader page with updn 1 otherwise. No
        // timestamp is tracked.
        int listType = filter.getValue();
        int page = shouldClear ? 0 : listLoader.getPage();
        int updn = shouldClear ? 0 : 1;
        ApiManager.getInstance().getFavoriteApi().getRecoveryBids(listType,page,updn,new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleData((AdObject<RecoveryBid>)data);
            }
            public void  handleData(AdObject<RecoveryBid> data){
                setData(shouldClear,data);
            }
            @Override
            public void onException(final String errMsg) {
                super.onException(errMsg);
                // On failure the base callback runs first, then the empty view is shown.
                showEmpty();
            }
        });
    }

    /**
     * Created once on first use. Unlike the other user goods lists, no action or state listener is
     * attached.
     */
    protected RecoveryBidAdapter getBidAdapter() {
        if (adapter == null) {
            adapter = new RecoveryBidAdapter(getActivity());
        }
        return (RecoveryBidAdapter) super.getAdapter();
    }
    @Override
    protected BaseListAdapter getAdapter() {
        return  getBidAdapter();
    }

    @Override
    protected void onListReady() {
        loadBids(true);
    }

    @Override
    protected void onListLoaded() {
        loadBids(false);
    }
}
