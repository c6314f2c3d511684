/*
 * Lists the current user's goods waiting to be released in a pull-to-refresh list and lets each
 * row open the editor. onCreateView reads the user id and builds the list and status helper, then
 * loads the first page or shows the network-error view. refresh and loadMore both call
 * getReleasedGoods and pass the result to updateList, which keeps lastTimestamp as the only paging
 * cursor. After an edit, onActivityResult patches the row recorded in editPosition and sets its
 * audit status to waiting.
 */
package com.talbenex.xianmao.biz.goods.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.goods.adapter.ReleasedGoodsAdapter;
import com.talbenex.xianmao.biz.user.goods.common.GoodsActionHelper;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsEditableInfo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 待发布的宝贝 */
public class GoodsReleasedFragment extends AdBaseFragment implements ReleasedGoodsAdapter.OnEditListener,PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Passed to loadGoodsForEdit and checked in onActivityResult; only results with this code are
     * applied.
     */
    private static final int EDIT_REQUEST_CODE = 11;
    /** 下拉列表 */
    private PullToRefreshListView listView = null;
    /** 待发布宝贝列表adapter */
    private ReleasedGoodsAdapter adapter = null;
    /** 页面状态辅助类 */
    private StatusViewHelper<PullToRefreshListView> stateView = null;
    /** 当前用户ID */
    private int userId;
    /** 分页的时间戳 */
    private long lastTimestamp = 0;
    /** 编辑 */
    private int editPosition = - 1;

    /**
     * Takes no arguments; the user id is read from SessionManager in onCreateView.
     */
    public static GoodsReleasedFragment newInstance() {
        return new GoodsReleasedFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.goods_release_fragment_layout, container, false);
        loadUserId();
        // 初始化(宝贝列表)
        initViews(rootView);
        // initViews has to run first, because the offline branch and the refresh callbacks both
        // use stateView and listView.
        if(CommonUtils.isNetworkConnected(this.getActivity())){
            // 加载宝贝列表
            refresh();
        }else{
            stateView.showNetError();
        }
        return rootView;
    }

    /** 加载当前用户ID */
    private void loadUserId() {
        // Stored once. Every page request for this view sends this id.
        userId = SessionManager.getInstance().getUserInfo().getUser_id();
    }

    /**
     * 初始化UI
     * @param parent
     */
    private void initViews(View parent) {
        // 宝贝列表
        listView = (PullToRefreshListView) parent.findViewById(R.id.list_release);
        // 下拉刷新
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // adapter初始化
        adapter = new ReleasedGoodsAdapter(getActivity());
        // 编辑监听
        adapter.setListener(this);
        // The adapter is attached and the refresh listener registered before the status helper
        // wraps the list.
        listView.setAdapter(adapter);
        // 刷新
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null || adapter.getItemAt(position) == null) {
                    return;
                }
            }
        });
        // 页面状态辅助类
        stateView = new StatusViewHelper<PullToRefreshListView>(getActivity(), listView);
        // 打开loading
        stateView.showLoading();
        // 设置重新加载
        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts again from the first page with a zero timestamp.
                refresh();
            }
        });
    }

    /** 加载更多 */
    private void loadMore() {
        // 数据加载
        ApiManager.getInstance().getProductApi().getReleasedGoods(userId, lastTimestamp, 1, new WeakContextCallback(getActivity()) {
            /** @see WeakContextCallback#onDataReceived(Object) */
            @Override
            public void onDataReceived(Object object) {
                // loadMore sends lastTimestamp from the previous updateList and 1 as the third
                // argument, while refresh sends 0 and 0.
                @SuppressWarnings("unchecked")
                AdObject<GoodsBasicInfo> result = (AdObject<GoodsBasicInfo>) object;
                handleResult(result);
            }

            /** @param result AdObject<GoodsBasicInfo> */
            public void handleResult(final AdObject<GoodsBasicInfo> result) {
                updateList(false, result);
                // Load-more is ended after the append, and also on failure below, so pull-up works
                // again either way.
                listView.onLoadMoreComplete();
            }

            /** @see WeakContextCallback#onException(String) */
            @Override
            public void onException(String message) {
                super.onException(message);
                listView.onLoadMoreComplete();
            }
        });
    }

    /** 刷新 */
    private void refresh() {
        // 数据加载
        ApiManager.getInstance().getProductApi().getReleasedGoods(userId, 0, 0, new WeakContextCallback(getActivity()) {

            /** @see WeakContextCallback#onDataReceived(Object)  */
            @Override
            public void onDataReceived(Object object) {
                @SuppressWarnings("unchecked")
                final AdObject<GoodsBasicInfo> result = (AdObject<GoodsBasicInfo>) object;
                handleResult(result);
            }

            /** @param result AdObject<GoodsBasicInfo> */
            public void handleResult(final AdObject<GoodsBasicInfo> result) {
                if (null != listView) {
                    // The refresh indicator is ended before updateList, so it stops even if
                    // updateList returns early.
                    listView.onRefreshComplete();
                }
                updateList(true, result);
            }

            /** @see WeakContextCallback#onException(String) */
            @Override
            public void onException(String message) {
                super.onException(message);
                if (null != listView) {
                    listView.onRefreshComplete();
                }
                if (null != stateView) {
                    // Shows the failure view with its retry button; items already loaded stay in
                    // the adapter.
                    stateView.showFail();
                }
            }
        });
    }

    /**
     * 更新列表数据
     * @param isRefresh boolean
     * @param result AdObject<GoodsBasicInfo>
     */
    private void updateList(boolean isRefresh, final AdObject<GoodsBasicInfo> result) {
        // Returns silently when the views are not built yet.
        if (null == adapter || null == stateView) {
            return;
        }
        if (null != result) {
            if (isRefresh) {
                // A reload flag of 0 merges the page into the current items; any other value
                // clears them and appends the page.
                if (result.getReload() == 0) {
                    adapter.mergeItems(result.getList());
                } else {
                    adapter.clear();
                    adapter.appendItems(result.getList());
                }
                if (null != stateView) {
                    stateView.showContent();
                }
            } else {
                adapter.appendItems(result.getList());
            }
            adapter.notifyDataSetChanged();
            if (result.getList() != null && result.getList().size() > 0) {
                // update last timestamp; a merged refresh continues from the end of the whole list
                if (isRefresh && result.getReload() == 0 && adapter.getCount() > 0) {
                    lastTimestamp = adapter.getItemAt(adapter.getCount() - 1).getTimestamp();
                } else {
                    // In every other case the cursor is taken from the page itself. For example, a
                    // page of 20 items sets lastTimestamp to the 20th item's timestamp; an empty
                    // or null page leaves it unchanged.
                    lastTimestamp = result.getList().get(result.getList().size() - 1).getTimestamp();
                }
            }
            // Runs on both refresh and loadMore, so a successful load-more also switches to the
            // content view.
            if (null != stateView) {
                stateView.showContent();
            }
            if (listView != null) {
                // Only a hasNextPage of 1 enables pull-up; any other value disables it.
                if(result.getHasNextPage() == 1) {
                    listView.enableLoadMore();
                } else {
                    listView.disableLoadMore();
                }
            }
        } else {
            // A null result on refresh empties the list; on loadMore it changes nothing.
            if (isRefresh) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }
        if (adapter != null) {
            // 显示空列表
            if (stateView != null && adapter.getCount() == 0) {
                // Checked last, so an empty adapter shows the empty view even right after
                // showContent.
                stateView.showEmpty();
            }
        }
    }

    /** 下拉刷新 */
    @Override
    public void onPullDownToRefresh() {
        refresh();
    }

    /** 上拉加载 */
    @Override
    public void onPullUpToRefresh() {
        loadMore();
    }

    @Override
    public void onEditGoods(String goodsId, int position) {
        // 跳转编辑
        startEdit(goodsId);
        // Remembers the row to patch when the edit result comes back; the value stays until the
        // next edit.
        editPosition = position;
    }

    /**
     * 跳转编辑宝贝
     */
    private void startEdit(String goodsId) {
        // 用户登录才能操作
        if (CommonUtils.requireLogin(getActivity())) {
            SessionManager.getInstance().getUserInfo().getUser_id();
            // Runs only after requireLogin returns true; the result comes back through
            // onActivityResult with this fragment's code.
            GoodsActionHelper.loadGoodsForEdit(this, goodsId, EDIT_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only a RESULT_OK result for this edit code is applied; any other result leaves the row
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT_REQUEST_CODE) {
            if (editPosition >= 0) {
                GoodsBasicInfo adapterItem = adapter.getItemAt(editPosition);
                GoodsEditableInfo goodsEditableInfo = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
                if (null != adapterItem && goodsEditableInfo != null) {
                    adapterItem.setThumb_url(goodsEditableInfo.getMain_pic().getPic_url());
                    adapterItem.setShop_price(goodsEditableInfo.getShop_price());
                    adapterItem.setGrade(goodsEditableInfo.getGrade());
                    adapterItem.setGoods_name(goodsEditableInfo.getGoods_name());
                    // Besides copying the edited fields, this sets the row's audit status to
                    // AUDIT_STATUS_WAITING, so the row shows as waiting until the next refresh
                    // replaces it.
                    adapterItem.setAudit_status(AppConstants.AUDIT_STATUS_WAITING);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
