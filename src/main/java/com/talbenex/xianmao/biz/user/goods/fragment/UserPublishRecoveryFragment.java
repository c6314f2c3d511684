/*
 * Shows a pull-to-refresh list of the user's published recovery items for one sale filter, and can
 * also act as a picker. newInstance opens in browse mode, where a click opens the item's recovery
 * detail. newSelectInstance adds a flag that onCreate reads into selectMode; there a click returns
 * the item to the calling activity as a ChatGoodsVo and finishes it. Loading, analytics and item
 * actions follow the published goods list. An OK result for request 11, though, goes to
 * onPullDownToRefresh instead of patching one row.
 */
package com.talbenex.xianmao.biz.user.goods.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseListFragment;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.recovery.RecoveryGoodsDetailActivity;
import com.talbenex.xianmao.biz.user.goods.adapter.RecoveryGoodsAdapter;
import com.talbenex.xianmao.biz.user.goods.common.GoodsAction;
import com.talbenex.xianmao.biz.user.goods.common.GoodsActionHelper;
import com.talbenex.xianmao.biz.user.goods.common.GoodsActionListener;
import com.talbenex.xianmao.biz.user.goods.common.GoodsSaleFilter;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsDetailVo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsVo;

public class UserPublishRecoveryFragment extends BaseListFragment implements GoodsActionListener {
    private GoodsSaleFilter statusFilter;
    /**
     * Read once in onCreate. It also decides, when the adapter is created, whether recovery mode
     * is enabled, so it must be set before the adapter is first built.
     */
    private boolean selectMode = false;
    /**
     * Decodes the filter with GoodsSaleFilter.fromValue on the first call and caches it. The
     * factories set the arguments, so this works before onCreate.
     */
    public GoodsSaleFilter getStatusFilter() {
        if (statusFilter == null) {
            statusFilter = GoodsSaleFilter.fromValue(getArguments().getInt("com.talbenex.xianmao.BUNDLE_STATUS"));
        }
        return statusFilter;
    }


    public static UserPublishRecoveryFragment newInstance(GoodsSaleFilter status) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.talbenex.xianmao.BUNDLE_STATUS", status.getValue());
        UserPublishRecoveryFragment fragment = new UserPublishRecoveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    public static UserPublishRecoveryFragment newSelectInstance(GoodsSaleFilter status) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.talbenex.xianmao.BUNDLE_STATUS", status.getValue());
        // Only this factory sets the flag. Without it, getBoolean returns false and the fragment
        // runs in browse mode.
        bundle.putBoolean("com.talbenex.xianmao.BUNDLE_SELECTED",true);
        UserPublishRecoveryFragment fragment = new UserPublishRecoveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            int analyticsId = 0;
            // Only ALL, ON_SALE and SOLD_OUT have analytics ids; any other filter leaves 0 and
            // nothing is tracked.
            switch (getStatusFilter()) {
                case ALL:
                    analyticsId = R.integer.analytics_publish_recovery_all;
                    break;
                case ON_SALE:
                    analyticsId = R.integer.analytics_publish_recovery_on_sale;
                    break;
                case SOLD_OUT:
                    analyticsId = R.integer.analytics_publish_recovery_down;
                    break;
                default:
                    break;
            }
            if (analyticsId != 0) {
                AnalyticsManager2.getInstance().trackFragmentView(this, analyticsId);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectMode  = getArguments().getBoolean("com.talbenex.xianmao.BUNDLE_SELECTED");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_pull_to_refresh_list_view, container, false);
        initList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In both modes, a row with no item or no recovery data ignores the click.
                if(getRecoveryAdapter().getItemAt(position) == null || getRecoveryAdapter().getItemAt(position).getRecoveryGoodsVo() == null) return;
                if(selectMode){
                    // In select mode the recovery goods sn is passed as the goods id, along with
                    // the service type, the name and, when present, the main picture's url. The
                    // activity returns it with RESULT_OK under BUNDLE_DATA, and the return keeps
                    // the detail screen from also opening.
                    RecoveryGoodsVo recoveryGoods = getRecoveryAdapter().getItemAt(position).getRecoveryGoodsVo();
                    ChatGoodsVo chatGoodsVo = new ChatGoodsVo();
                    chatGoodsVo.setGoods_id(recoveryGoods.getGoodsSn());
                    chatGoodsVo.setService_type(recoveryGoods.getService_type());
                    chatGoodsVo.setGoods_name(recoveryGoods.getGoodsName());
                    if(recoveryGoods.getMainPic() !=null){
                        chatGoodsVo.setThumb_url(recoveryGoods.getMainPic().getPic_url());
                    }
                    Intent intent = new Intent();
                    intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA",chatGoodsVo);
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                    return;
                }
                AnalyticsManager2.getInstance().enterFragment(UserPublishRecoveryFragment.this);
                RecoveryGoodsDetailActivity.launch(getActivity(), getRecoveryAdapter().getItemAt(position).getRecoveryGoodsVo().getGoodsSn());
            }
        });
        return rootView;
    }

    private void loadRecoveries(final boolean shouldClear) {
        // The filter value goes to the API as is. A clearing load asks for page 0 with updn 0, and
        // a follow-up load asks for the listLoader page with updn 1. Unlike the goods list, no
        // timestamp is kept.
        int listType = getStatusFilter().getValue();
        int page = shouldClear ? 0 : listLoader.getPage();
        int updn = shouldClear ? 0 : 1;
        ApiManager.getInstance().getFavoriteApi().getPublishedRecoveries(listType, page, updn, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleData((AdObject<RecoveryGoodsDetailVo>) data);
            }

            public void handleData(AdObject<RecoveryGoodsDetailVo> data) {
                setData(shouldClear, data);
            }

            @Override
            public void onException(final String errMsg) {
                super.onException(errMsg);
                showEmpty();
            }
        });
    }

    @Override
    protected void onListReady() {
        loadRecoveries(true);
    }

    @Override
    protected void onListLoaded() {
        loadRecoveries(false);
    }

    /**
     * Builds the adapter once, wiring this fragment for item actions and errorViewHelper for
     * state. It switches the adapter to recovery mode only in select mode.
     */
    protected RecoveryGoodsAdapter getRecoveryAdapter() {
        if (adapter == null) {
            adapter = new RecoveryGoodsAdapter(getActivity());
            ((RecoveryGoodsAdapter) adapter).setStateListener(this);
            adapter.setStateListener(errorViewHelper);
            if(selectMode){
                ((RecoveryGoodsAdapter) adapter).enableRecoveryMode();
            }
        }
        return (RecoveryGoodsAdapter) super.getAdapter();
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return getRecoveryAdapter();
    }

    @Override
    public void onAction(GoodsAction action, int position) {
        // Unlike the goods list, no row is remembered, since a returned result is handled for the
        // whole list.
        GoodsActionHelper.handleAction(action, position, getRecoveryAdapter(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Request code 11 with RESULT_OK restarts loading through onPullDownToRefresh. The
        // listView check keeps the refresh indicator call off a view that does not exist.
        if (resultCode == Activity.RESULT_OK && requestCode == 11 ) {
            if(listView != null) listView.setRefreshing(true);
            onPullDownToRefresh();
        }
    }
}
