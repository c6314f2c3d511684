/*
 * Shows the current user's on-sale goods in a pull-to-refresh list and carries out the row actions
 * the adapter reports: edit, take off sale, put on sale, polish and delete. onCreateView reads the
 * user id and builds the list and status helper, then requests the first page or shows the
 * network-error view. refresh and loadMore both call getUserGoods and pass the result to
 * updateList. updateList owns the paging cursor (lastTimestamp, pageIndex) that loadMore sends
 * back. Editing is an activity-for-result round trip, and editPosition remembers which row to
 * patch when onActivityResult fires.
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
import com.talbenex.xianmao.biz.goods.adapter.GoodsOnSaleAdapter;
import com.talbenex.xianmao.biz.user.goods.common.GoodsActionHelper;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsEditableInfo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.belnevio.freeza.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 用户在售宝贝列表
 */
public class GoodsOnSaleFragment extends AdBaseFragment implements GoodsOnSaleAdapter.GoodsListener,PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Passed to loadGoodsForEdit and checked again in onActivityResult, so only results carrying
     * this code patch a row.
     */
    private static final int EDIT_REQUEST_CODE = 10;

    /** 下拉列表 */
    private PullToRefreshListView listView = null;
    /** 在售异步宝贝列表adapter */
    private GoodsOnSaleAdapter adapter = null;
    /** 页面状态辅助类 */
    private StatusViewHelper<PullToRefreshListView> stateView = null;
    /** 当前用户 */
    private int userId;
    /** 分页的时间戳 */
    private long lastTimestamp = 0;
    /** 分页的页码 */
    private int pageIndex = 0;
    /** 记录position */
    private int editPosition = - 1;

    /**
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment framework adds the
        // returned view to the container itself.
        View rootView = inflater.inflate(R.layout.user_on_sale_layout, container, false);
        // 初始化用户ID
        loadUserId();
        // 初始化UI(ListView)
        initViews(rootView);
        // initViews has to run before this check, because both the refresh callbacks and the
        // offline branch use listView and stateView.
        if(CommonUtils.isNetworkConnected(this.getActivity())){
            // 刷新数据
            refresh();
        }else{
            // No request is made while offline. The retry listener set in initViews calls refresh
            // later, when the user taps retry.
            stateView.showNetError();
        }
        return rootView;
    }

    /** @return GoodsOnSaleFragment */
    public static GoodsOnSaleFragment newInstance() {
        // Takes no arguments; the user id comes from SessionManager when the view is created.
        return new GoodsOnSaleFragment();
    }

    /** 加载当前用户ID */
    private void loadUserId() {
        // Read once per view creation. Every later refresh and loadMore sends this stored value,
        // not a fresh session read.
        userId = SessionManager.getInstance().getUserInfo().getUser_id();
    }

    /**
     * 初始化UI
     * @param parent View
     */
    private void initViews(View parent) {
        // 宝贝列表
        listView = (PullToRefreshListView) parent.findViewById(R.id.list_on_sale);
        // 下拉刷新
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置刷新监听器
        listView.setOnRefreshListener(this);
        // 初始化adapter
        adapter = new GoodsOnSaleAdapter(getActivity());
        // item按钮回调
        adapter.setListener(this);
        // The adapter is attached before the status helper wraps the list, so the helper starts
        // from a list that already has its adapter.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows for which the adapter returns null are ignored; any other row opens the
                // detail screen using the row's goods id.
                if (null != adapter && null != adapter.getItemAt(position)) {
                    // 打开详情
                    GoodsDetailActivity.openDetail(getActivity(), adapter.getItemAt(position).getGoods_id());
                }
            }
        });
        // 页面状态辅助类
        stateView = new StatusViewHelper<PullToRefreshListView>(getActivity(), listView);
        // 开启loading
        stateView.showLoading();
        // 设置重新加载
        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from the first page, the same as a pull-down.
                refresh();
            }
        });
    }

    /** 加载更多 */
    private void loadMore() {
        // Sends the cursor stored by the last updateList, which is lastTimestamp of the last row
        // plus pageIndex. A refresh must therefore have run first; before one, both values are
        // still zero.
        ApiManager.getInstance().getProductApi().getUserGoods(1, userId, lastTimestamp, pageIndex, null, new WeakContextCallback(getActivity()) {
            /** @see WeakContextCallback#onDataReceived(Object) */
            @Override
            public void onDataReceived(Object object) {
                @SuppressWarnings("unchecked")
                AdObject<GoodsBasicInfo> result = (AdObject<GoodsBasicInfo>) object;
                // Appends through updateList, then ends the list's load-more state, so the footer
                // is released on success.
                handleResult(result);
            }

            /** @param result AdObject<GoodsBasicInfo>*/
            public void handleResult(final AdObject<GoodsBasicInfo> result) {
                updateList(false, result);
                listView.onLoadMoreComplete();
            }

            /** @see WeakContextCallback#onException(String) */
            @Override
            public void onException(String message) {
                super.onException(message);
                // Load-more is also ended on failure, so the user can pull up again; items and
                // cursor stay unchanged.
                listView.onLoadMoreComplete();
            }
        });
    }

    /** 刷新 */
    private void refresh() {
        // Passes zeros for the timestamp and page, so the server starts from the beginning
        // regardless of the stored cursor.
        ApiManager.getInstance().getProductApi().getUserGoods(0, userId, 0, 0, null, new WeakContextCallback(getActivity()) {

            /** @see WeakContextCallback#onDataReceived(Object) */
            @Override
            public void onDataReceived(Object object) {
                @SuppressWarnings("unchecked")
                final AdObject<GoodsBasicInfo> result = (AdObject<GoodsBasicInfo>) object;
                handleResult(result);
            }

            /** @param result AdObject<GoodsBasicInfo> */
            public void handleResult(final AdObject<GoodsBasicInfo> result) {
                if (null != listView) {
                    // The refresh indicator is ended before the list is updated, so it stops even
                    // when updateList returns early.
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
                    // Shows the failure view, whose retry button runs refresh again. The items
                    // already in the adapter are kept.
                    stateView.showFail();
                }
            }
        });
    }

    /**
     * 更新列表
     * @param isRefresh boolean
     * @param result AdObject<GoodsBasicInfo>
     */
    private void updateList(boolean isRefresh, final AdObject<GoodsBasicInfo> result) {
        // Returns silently if the views have not been built yet, for example when a callback
        // arrives before initViews has run.
        if (null == adapter || null == stateView) {
            return;
        }
        if (null != result) {
            if (isRefresh) {
                // A reload flag of 0 merges the page into the current items; any other value
                // replaces the whole list.
                if (result.getReload() == 0) {
                    adapter.mergeItems(result.getList());
                } else {
                    adapter.clear();
                    adapter.appendItems(result.getList());
                }
                if (null != stateView) {
                    stateView.showContent();
                }
                // Refresh resets pageIndex before the increment below. For example, a refresh of
                // 20 items sets pageIndex to 1 and the cursor to row 20, and a following loadMore
                // of 15 items sets pageIndex to 2 and the cursor to row 35.
                pageIndex = 0;
            } else {
                adapter.appendItems(result.getList());
            }
            // One notify covers the merge, replace and append paths alike.
            adapter.notifyDataSetChanged();
            // The cursor moves only when the page has items. The list's last item's timestamp becomes
            // the next request's lastTimestamp, and pageIndex counts the non-empty pages loaded.
            if (result.getList() != null && result.getList().size() > 0) {
                lastTimestamp = adapter.getItemAt(adapter.getCount() - 1).getTimestamp();
                pageIndex++;
            }
            if (listView != null) {
                // Only a hasNextPage of 1 keeps pull-up enabled; any other value turns load-more
                // off until a later page reports 1.
                if(result == null || result.getHasNextPage() == 1) {
                    listView.enableLoadMore();
                } else {
                    listView.disableLoadMore();
                }
            }
        } else {
            // A null result on refresh empties the list. A null result on loadMore changes neither
            // the items nor the cursor.
            if (isRefresh) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }
        // This runs after every path, so an empty adapter ends on the empty view even if
        // showContent was just called.
        if (adapter.getCount() == 0) {
           stateView.showEmpty();
        }
    }

    /**
     * 跳转编辑宝贝
     */
    private void startEdit(String goodsId) {
        // 用户登录才能操作
        if (CommonUtils.requireLogin(getActivity())) {
            SessionManager.getInstance().getUserInfo().getUser_id();
            // Runs only when requireLogin returns true; otherwise no edit starts, and no result
            // will arrive for this request code.
            GoodsActionHelper.loadGoodsForEdit(this, goodsId, EDIT_REQUEST_CODE);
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

    /** 编辑宝贝 */
    @Override
    public void onEdit(String goodsId, int position) {
        startEdit(goodsId);
        // Records the row that onActivityResult will patch. The value is kept until the next edit
        // replaces it.
        editPosition = position;
    }

    /**
     * 下架宝贝
     * @param goodsId String
     * @param position int
     */
    @Override
    public void onSaleDown(String goodsId, final int position) {
        // A blocking loading view is shown before the request, and both the success and failure
        // callbacks dismiss it.
        showLoadingDefault();
        // 下架
        ApiManager.getInstance().getProductApi().updateSaleStatus(2, goodsId, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object object) {
                Integer result = (Integer) object;
                handleResult(result);
            }

            public void handleResult(Integer result) {
                dismissLoading();
                if (adapter != null) {
                    // Updates the row in place using the position captured when the action fired;
                    // the list is not reloaded.
                    adapter.markOffSale(position);
                }
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                dismissLoading();
            }
        });
    }
    /**
     * 上架宝贝
     * @param goodsId String
     * @param position int
     */
    @Override
    public void onSaleUp(String goodsId, final int position) {
        // Makes the same updateSaleStatus call as onSaleDown, with a different status argument;
        // success marks the row as on sale.
        showLoadingDefault();
        // 上架
        ApiManager.getInstance().getProductApi().updateSaleStatus(1, goodsId, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object object) {
                Integer result = (Integer) object;
                handleResult(result);
            }

            public void handleResult(Integer result) {
                dismissLoading();
                if (adapter != null) {
                    adapter.markOnSale(position);
                }
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                dismissLoading();
            }
        });
    }

    /**
     * 擦亮宝贝
     * @param goodsId String
     * @param position int
     */
    @Override
    public void onRefresh(String goodsId, final int position) {
        showLoadingDefault();
        // Uses the inherited context field as the callback's context, where the listing calls use
        // getActivity().
        ApiManager.getInstance().getProductApi().refreshGoods(goodsId, new WeakContextCallback(context) {

            /** @see WeakContextCallback#onDataReceived(Object) */
            @Override
            public void onDataReceived(Object data) {
                final Long result = (Long) data;
                handleResult(result);
            }

            /** @param result Long */
            public void handleResult(Long result) {
                dismissLoading();
                // The toast appears before the null check, so a null result still reports success
                // but leaves the row unchanged.
                ToastUtils.show(GoodsOnSaleFragment.this.context, "擦亮成功");
                if (result != null) {
                    // The returned Long is written to the row as its modify time, then the row is
                    // redrawn.
                    adapter.getGoods(position).setModify_time(result.longValue());
                    adapter.notifyDataSetChanged();
                }
            }
            /** @see WeakContextCallback#onException(String) */
            @Override
            public void onException(String message) {
                super.onException(message);
                dismissLoading();
            }
        });
    }

    /**
     * 删除宝贝
     * @param goodsId String
     * @param position int
     */
    @Override
    public void onDelete(String goodsId, final int position) {
        // 删除逻辑
        int userId = SessionManager.getInstance().getUserInfo().getUser_id();
        // The user id is read fresh from the session here. When it is 0, nothing happens: no
        // loading view and no request.
        if (userId != 0) {
            showLoadingMessage("正在删除...");
            ApiManager.getInstance().getTradeApi().deleteGoods(userId, goodsId, new WeakContextCallback(context) {

                /** @see WeakContextCallback#onDataReceived(Object) */
                @Override
                public void onDataReceived(Object data) {
                    handleResult((Void) data);
                }

                /** @param result Void */
                public void handleResult(Void result) {
                    dismissLoading();
                    // Removes the row at the position captured when the delete was requested, then
                    // redraws the list.
                    adapter.removeItemAt(position);
                    adapter.notifyDataSetChanged();
                }

                /** @see WeakContextCallback#onException(String) */
                @Override
                public void onException(String message) {
                    super.onException(message);
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for this fragment's edit code is handled; a cancelled edit
        // leaves the row as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT_REQUEST_CODE) {
            if (editPosition >= 0) {
                GoodsBasicInfo adapterItem = adapter.getItemAt(editPosition);
                GoodsEditableInfo goodsEditableInfo = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
                if (null != adapterItem && goodsEditableInfo != null) {
                    // Copies the edited thumbnail, price, grade and name into the existing row
                    // object and redraws, so no server refresh is needed.
                    adapterItem.setThumb_url(goodsEditableInfo.getMain_pic().getPic_url());
                    adapterItem.setShop_price(goodsEditableInfo.getShop_price());
                    adapterItem.setGrade(goodsEditableInfo.getGrade());
                    adapterItem.setGoods_name(goodsEditableInfo.getGoods_name());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
