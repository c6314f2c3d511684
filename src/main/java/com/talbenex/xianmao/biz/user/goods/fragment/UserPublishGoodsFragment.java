/*
 * Shows a pull-to-refresh list of the signed-in user's published goods for one sale status. The
 * status arrives in the arguments and is decoded lazily. It decides both the analytics id sent
 * when the page becomes visible and the status code sent to the published-goods API. onListReady
 * and onListLoaded both go through loadGoods, which either starts over or continues from the
 * paging state in listLoader. Item actions go to GoodsActionHelper with the row remembered, so an
 * edit coming back through onActivityResult can patch that row in place.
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
import com.talbenex.xianmao.biz.user.goods.adapter.PublishGoodsAdapter;
import com.talbenex.xianmao.biz.user.goods.common.GoodsAction;
import com.talbenex.xianmao.biz.user.goods.common.GoodsActionHelper;
import com.talbenex.xianmao.biz.user.goods.common.GoodsActionListener;
import com.talbenex.xianmao.biz.user.goods.common.GoodsSaleStatus;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsEditableInfo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;

public class UserPublishGoodsFragment extends BaseListFragment implements GoodsActionListener {
    private GoodsSaleStatus statusFilter;
    /**
     * Row of the last item action, which onActivityResult updates. It holds 0 until the first
     * action.
     */
    private int clickedPosition;

    public static UserPublishGoodsFragment newInstance(GoodsSaleStatus status) {
        UserPublishGoodsFragment fragment = new UserPublishGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("com.talbenex.xianmao.BUNDLE_STATUS", status.getValue());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is re-read after super, so tracking happens only while this page is the one
        // shown. Statuses without a case leave the id at 0 and send nothing.
        if (getUserVisibleHint()) {
            int analyticsId = 0;
            switch (getStatusFilter()) {
                case ON_SALE:
                    analyticsId = R.integer.analytics_publish_my_goods_on_sale;
                    break;
                case SOLD_OUT:
                    analyticsId = R.integer.analytics_publish_my_goods_down;
                    break;
                case CHECK:
                    analyticsId = R.integer.analytics_publish_my_goods_check;
                    break;
                case ALL:
                    analyticsId = R.integer.analytics_publish_my_goods_all;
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
    }

    /**
     * Decodes the status from the arguments on first use and caches it. The factory sets the
     * arguments, so this also works when setUserVisibleHint runs before onCreate.
     */
    private GoodsSaleStatus getStatusFilter() {
        if (statusFilter == null) {
            statusFilter = GoodsSaleStatus.fromValue(getArguments().getInt("com.talbenex.xianmao.BUNDLE_STATUS"));
        }
        return statusFilter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_pull_to_refresh_list_view, container, false);
        initList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsManager2.getInstance().enterFragment(UserPublishGoodsFragment.this);
                GoodsDetailActivity.openDetail(getActivity(), getGoodsAdapter().getItemAt(position).getGoods_id());
            }
        });
        return rootView;
    }

    private void loadGoods(final boolean shouldClear) {

        // Maps the sale status to the API's list code: ALL 1, ON_SALE 2, SOLD_OUT 3, CHECK 4. Any
        // other status sends 0.
        int listStatus = 0;
        switch (getStatusFilter()) {
            case ON_SALE:
                listStatus = 2;
                break;
            case SOLD_OUT:
                listStatus = 3;
                break;
            case CHECK:
                listStatus = 4;
                break;
            case ALL:
                listStatus = 1;
                break;
        }
        // A clearing load sends 0 for updn, ts and loc, so the request starts from the beginning.
        // A follow-up load sends updn 1 with the timestamp and page kept in listLoader.
        int updn = shouldClear ? 0 : 1;
        int uid = SessionManager.getInstance().getUserInfo().getUser_id();
        long ts = shouldClear? 0 :listLoader.getTimestamp();
        int loc =shouldClear  ?  0  :listLoader.getPage();
        String keyword = null;


        ApiManager.getInstance().getProductApi().getPublishedGoods(listStatus, updn, uid,ts,loc,keyword, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleData((AdObject<GoodsBasicInfo>) data);
            }

            public void handleData(AdObject<GoodsBasicInfo> data) {
                // setData first replaces or extends the rows, as shouldClear says. Then the
                // timestamp of the last received item is kept for the next follow-up request. With
                // 20 items, the 20th item's timestamp is stored; a null or empty list keeps the
                // old value.
                setData(shouldClear, data);
                if(data != null && data.getList() != null &&  data.getList().size() > 0){
                    listLoader.setTimestamp(data.getList().get(data.getList().size() - 1).getTimestamp());
                }
            }

            @Override
            public void onException(final String errMsg) {
                super.onException(errMsg);
                // After the base callback has handled the error, the empty view is shown.
                showEmpty();
            }
        });

    }

    @Override
    protected void onListReady() {
        loadGoods(true);
    }

    @Override
    protected void onListLoaded() {
        loadGoods(false);
    }

    /**
     * Creates the adapter on first use and wires it before returning: this fragment receives item
     * actions and errorViewHelper receives adapter state. Later calls skip this setup, so the
     * listeners are attached once.
     */
    protected PublishGoodsAdapter getGoodsAdapter() {
        if (adapter == null) {
            adapter = new PublishGoodsAdapter(getActivity());
            ((PublishGoodsAdapter) adapter).setStateListener(this);
            adapter.setStateListener(errorViewHelper);
        }
        return (PublishGoodsAdapter) super.getAdapter();
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return getGoodsAdapter();
    }

    @Override
    public void onAction(GoodsAction action, int position) {
        // Saved before delegating, so onActivityResult knows which row to patch.
        this.clickedPosition = position;
        GoodsActionHelper.handleAction(action, position, getGoodsAdapter(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only an OK result for request code 11 is handled. The returned GoodsEditableInfo
        // overwrites the name, price and grade, and the thumbnail when a main picture exists. The
        // row is then marked as waiting for audit, and notifyDataSetChanged redraws it without a
        // new request.
        if (resultCode == Activity.RESULT_OK && requestCode == 11 && clickedPosition >=0) {
            GoodsBasicInfo item = getGoodsAdapter().getItemAt(clickedPosition);
            GoodsEditableInfo goodsInfo = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            if (item != null && goodsInfo != null) {
                if(goodsInfo.getMain_pic() !=null){
                    item.setThumb_url(goodsInfo.getMain_pic().getPic_url());
                }
                item.setShop_price(goodsInfo.getShop_price());
                item.setGrade(goodsInfo.getGrade());
                item.setGoods_name(goodsInfo.getGoods_name());
                item.setAudit_status(AppConstants.AUDIT_STATUS_WAITING);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
