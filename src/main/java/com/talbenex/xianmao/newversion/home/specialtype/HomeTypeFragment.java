/*
 * Shows a two-column, paged grid of goods filtered by a brand id and/or category id taken from the
 * fragment arguments. onCreate turns each non-empty id into a BaseFilterParams entry, and every
 * search request sends that list. loadData fetches the first page and replaces the grid, while
 * loadMore fetches later pages and appends them. Both pass results through appendGoods, which
 * advances the shared page counter. Tapping a card opens its detail page; the like and reserve
 * buttons send a request only after the login check and, on success, flip a 0/1 flag on the tapped
 * item and redraw the grid.
 */
package com.talbenex.xianmao.newversion.home.specialtype;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talbenex.api.InstanceCache;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.model.newversion.goods.BaseGoodsParams;
import com.talbenex.xianmao.framework.model.newversion.goods.LikeNumBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveParams;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveResultBean;
import com.talbenex.xianmao.framework.model.newversion.search.BaseFilterParams;
import com.talbenex.xianmao.framework.model.newversion.search.SearchResultBean;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.newversion.search.SearchResultAdapter;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.ImageUtils;
import com.talbenex.xianmao.utils.StringUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.belnevio.freeza.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 类型页
 */
public class HomeTypeFragment extends BaseFragment {

    private View rootView = null;
    /**
     * Each filter is built only when its id passes StringUtils.isNotEmpty; a filter left null is
     * not added to filterParams.
     */
    private BaseFilterParams brandFilter = null;
    private BaseFilterParams categoryFilter = null;
    /**
     * 状态视图
     */
    private StatusViewHelper<View> statusView = null;

    private RecyclerView recyclerView;
    private SearchResultAdapter adapter;
    /**
     * Index of the next page to request. loadData sets it to 0 and appendGoods adds one for each
     * page it receives, so after a 20-item first page it is 1 and load-more asks for page 1.
     */
    private int page = 0;
    private String brandId;
    private String categoryId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AlertDialog reserveDialog;
    /**
     * Initial backing list handed to the adapter; from then on setNewData and addData change the
     * adapter's data.
     */
    List<SearchResultBean.ListBean> goodsList = new ArrayList<>();
    /**
     * Filters sent with every search request, brand first and then category. The list is empty
     * when neither id passes the check, and the search then runs with no filters.
     */
    private ArrayList<BaseFilterParams> filterParams = new ArrayList<>();

    /**
     * onCreate reads these arguments through getArguments() without a null check, so the fragment
     * must be created here for onCreate to find them.
     */
    public static final HomeTypeFragment newInstance(String categoryId, String brandId) {
        HomeTypeFragment fragment = new HomeTypeFragment();
        Bundle args = new Bundle();
        args.putString("com.talbenex.xianmao.BRAND_ID", brandId);
        args.putString("com.talbenex.xianmao.CATEGORY_ID", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys must match the ones written in newInstance.
        brandId = getArguments().getString("com.talbenex.xianmao.BRAND_ID");
        categoryId = getArguments().getString("com.talbenex.xianmao.CATEGORY_ID");
        // Only an id that passes StringUtils.isNotEmpty gets a filter, so an instance given only a
        // category id sends a single categoryId entry.
        if(StringUtils.isNotEmpty(brandId)){
            if(brandFilter == null){
                brandFilter = new BaseFilterParams();
            }
            brandFilter.setQk("brandId");
            brandFilter.setQv(brandId);
        }

        if(StringUtils.isNotEmpty(categoryId)){
            if(categoryFilter == null){
                categoryFilter = new BaseFilterParams();
            }
            categoryFilter.setQk("categoryId");
            categoryFilter.setQv(categoryId);
        }

        // Adding the filters after both are built keeps the order brand, then category, in the
        // request.
        if(brandFilter != null){
            filterParams.add(brandFilter);
        }
        if(categoryFilter != null){
            filterParams.add(categoryFilter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_type, container, false);
        // initViews must run before initData, because initData uses recyclerView,
        // swipeRefreshLayout and statusView found there.
        initViews();
        initData();
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_home_type);
        // The fragment itself is the refresh listener; onRefresh below reloads page 0.
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view_search);
        statusView = new StatusViewHelper<View>(getActivity(), rootView.findViewById(R.id.empty_layout_parent));

        // Retry from the fail or empty state reloads page 0 with the full loading view shown.
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * recyclerview & adapter初始化
     */
    private void initData() {
        /**
         * 构建适配器
         */
        adapter = new SearchResultAdapter(goodsList);
        recyclerView.setAdapter(adapter);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter field is used here, and the detail page is opened with the
                // item's goods_id.
                GoodsDetailActivity.openDetail(getActivity(), HomeTypeFragment.this.adapter.getItem(position).getGoods_id());
                MobclickAgent.onEvent(getActivity(), "click_goods_from_goods_list");
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_like_status:
                        // The like request is sent only when CommonUtils.requireLogin returns
                        // true; the reserve branch below is gated the same way.
                        if(CommonUtils.requireLogin(getActivity())){
                            toggleLike(position);
                        }
                        break;
                    case R.id.tv_add_order:
                        if(CommonUtils.requireLogin(getActivity())){
                            reserveGoods(position);
                        }
                        break;
                }
            }
        });

        /**
         * 上拉加载
         */
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Passes the counter's current value; loadMore keeps that value to check the
                // response against.
                loadMore(page);
            }
        }, recyclerView);

        // Per the adapter library, this keeps load-more off while the loaded items do not fill the
        // screen.
        adapter.disableLoadMoreIfNotFullPage();

        // The first load starts here. onResume also calls loadData, so a first display sends two
        // first-page requests, and each response replaces the list.
        reload();
    }

    private void reserveGoods(final int position){
        final SearchResultBean.ListBean item = adapter.getData().get(position);
        ReserveParams require = new ReserveParams();
        require.setGoods_sn(item.getGoods_id());
        // The item is captured when the user taps, and that same item is updated once the
        // response arrives.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).reserveGoods(require).subscribe(new Subscriber<ReserveResultBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), "预约失败");
                }
            }

            @Override
            public void onNext(ReserveResultBean o) {
                // The new flag is the inverse of the local one, not a value read from the
                // response. 0 becomes 1 and shows the reservation dialog; any other value becomes
                // 0.
                if(item.getIsReserve() == 0){
                    item.setIsReserve(1);
                    MobclickAgent.onEvent(getActivity(), "click_add_will_from_goods_list");
                    showReserveDialog();
                }else{
                    item.setIsReserve(0);
                    MobclickAgent.onEvent(getActivity(), "click_cancel_will_from_goods_list");
                }
                // Redraws the whole grid so the tapped card shows its new state.
                adapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Turning load-more off stops a pull-up page request from starting during the refresh;
        // both callbacks of loadData turn it back on.
        adapter.setEnableLoadMore(false);
        loadData(0);
    }

    private void reload() {
        // Unlike onRefresh, which relies on the swipe indicator, this path shows the full loading
        // view; loadData dismisses it on success and on error.
        this.showDefaultLoading();
        loadData(0);
    }

    /**
     * 請求數據
     */
    private void loadData(int pageSize) {
        // Resetting page to 0 here makes loadMore drop a result of a page request still in
        // flight, since its page no longer matches.
        page = 0;

        addSubscription(InstanceCache.getInstance()
                .get(NewVersionService.class)
                .searchGoods(page, 20, "", filterParams)
                .subscribe(new Subscriber<SearchResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every UI state set for the request is reset on failure as well, so the
                        // spinner and load-more do not stay stuck.
                        dismissLoading();
                        adapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                        if (statusView != null) {
                            statusView.showFail();
                        }
                    }

                    @Override
                    public void onNext(SearchResultBean searchResult) {
                        dismissLoading();
                        adapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                        // A null or empty list shows the empty state without calling appendGoods,
                        // so page stays 0.
                        if (searchResult.getList() != null && searchResult.getList().size() > 0) {
                            statusView.showContent();
                            // Passing true makes appendGoods replace the grid contents and advance
                            // page from 0 to 1.
                            appendGoods(true, searchResult.getList());
                        } else {
                            statusView.showEmpty();
                        }
                    }
                }));
    }

    /**
     * 上拉加载
     */
    private void loadMore(final int page) {
        // Requests the page given by the caller, 20 items, with the same filters as loadData.
        addSubscription(InstanceCache.getInstance()
                .get(NewVersionService.class)
                .searchGoods(page, 20, "", filterParams)
                .subscribe(new Subscriber<SearchResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Marks the load-more footer as failed; the full-screen fail view appears
                        // only when no goods are loaded.
                        adapter.loadMoreFail();
                        if (statusView != null && adapter.getData().isEmpty()) {
                            statusView.showFail();
                        }
                    }

                    @Override
                    public void onNext(SearchResultBean searchResult) {
                        // A page value that no longer matches the request means loadData reset
                        // the counter while this request was in flight, so the result is dropped.
                        if (page != HomeTypeFragment.this.page) {
                            return;
                        }
                        if (searchResult.getList() != null && searchResult.getList().size() > 0) {
                            statusView.showContent();
                            appendGoods(false, searchResult.getList());
                        } else {
                            // An empty later page ends paging, and load-more stays off until
                            // loadData turns it back on.
                            adapter.setEnableLoadMore(false);
                        }
                    }
                }));
    }

    /**
     * 添加到适配器
     *
     * @param data
     */
    private void appendGoods(boolean isRefresh, List<SearchResultBean.ListBean> data) {
        // page counts pages received, not pages requested, and it moves even when a page is short.
        page++;
        // A null list counts as zero items.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // A page shorter than the 20 requested is treated as the last one: 7 items end paging,
        // while 20 keep it open. For a first page, passing true to loadMoreEnd hides the end
        // footer instead of showing it.
        if (size < 20) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void toggleLike(final int position) {
        // The item object is captured now, so the response updates this same item.
        final SearchResultBean.ListBean item = adapter.getData().get(position);
        BaseGoodsParams params = new BaseGoodsParams();
        params.setGoodsSn(item.getGoods_id());
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).likeGoods(params).subscribe(new Subscriber<LikeNumBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(LikeNumBean likeNum) {
                // The like count comes from the response, but isLike is flipped locally from its
                // previous value. An error is ignored and leaves the item unchanged.
                item.getGoods_stat().setLike_num(likeNum.getLikeNum());
                if(item.getIsLike() == 0){
                    item.setIsLike(1);
                    MobclickAgent.onEvent(getActivity(), "click_add_favor_from_goods_list");
                }else{
                    item.setIsLike(0);
                    MobclickAgent.onEvent(getActivity(), "click_cancel_favor_from_goods_list");
                }
                adapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * 显示预定弹框
     */
    private void showReserveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AdmDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_sale_flow, null);
        View closeView = view.findViewById(R.id.view_close);
        ImageView image = (ImageView) view.findViewById(R.id.iv_alert);

        ImageUtils.loadResourceImage(image, R.drawable.ic_reserve_bg);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the reserveDialog field, which is assigned below before the dialog is
                // shown, so this closes the most recently created dialog.
                reserveDialog.dismiss();
            }
        });

        builder.setView(view);
        builder.setCancelable(true);
        reserveDialog = builder.create();
        reserveDialog.show();
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = reserveDialog.getWindow().getAttributes();
        // The width is 85% of the display width (1080 px gives 918 px), set through the window
        // attributes after show().
        lp.width = (int) (display.getWidth() * 0.85);
        reserveDialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 on every resume, resetting page, so the grid reflects changes made on
        // other screens.
        loadData(0);
    }
}
