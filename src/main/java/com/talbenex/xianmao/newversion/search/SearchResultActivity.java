/*
 * Shows goods search results for a keyword passed in the launching intent, in a two-column grid
 * backed by SearchResultAdapter. Results come from a paged remote search of 20 items per page.
 * reload and pull-to-refresh call requestSearch, which replaces the list. Load-more calls loadMore
 * with pageIndex, and appendResults advances pageIndex after each non-empty page and ends
 * load-more once a page has fewer than 20 items. Item taps open the goods detail and report a
 * click statistic, and the like and reserve buttons, after a login check, call the service and
 * flip the item's flag locally.
 */
package com.talbenex.xianmao.newversion.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenex.api.InstanceCache;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.goods.widget.GoodsShareMenu;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.biz.search.KeywordsMindActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.model.base.BaseBean;
import com.talbenex.xianmao.framework.model.newversion.goods.BaseGoodsParams;
import com.talbenex.xianmao.framework.model.newversion.goods.LikeNumBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveParams;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveResultBean;
import com.talbenex.xianmao.framework.model.newversion.search.SearchResultBean;
import com.talbenex.xianmao.framework.model.newversion.statistics.StatisticsParams;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.ImageUtils;
import com.talbenex.xianmao.utils.KeyboardUtils;
import com.talbenex.xianmao.view.BadgeView;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.dropmenu.SimpleDropMenu;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscriber;

public class SearchResultActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private FrameLayout toolbarContainer;
    private ImageView toolbarBack;
    private EditText searchEditText;
    private ImageView searchCleanButton;
    private TextView searchButton;
    private FrameLayout badgeContainer;
    private ImageView badgeIcon;
    private BadgeView badgeCount;
    private ImageView moreIcon;
    private SimpleDropMenu dropMenu;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    // 关键字
    private String keyword;
    private SearchResultAdapter resultAdapter;
    // 状态机控件
    private StatusViewHelper<View> emptyViewHelper = null;
    // 页码
    private int pageIndex = 0;
    // 搜索结果数据
    List<SearchResultBean.ListBean> results = new ArrayList<>();

    /**
     * A new dialog is created on each showReserveDialog call, and this field always refers to the
     * latest one.
     */
    private AlertDialog reserveDialog;



    /**
     * The extra key must match the one read in initViews.
     */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("com.talbenex.xianmao.KEYWORD", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        registerEventBus();
        // Views are found before initData uses them.
        initViews();
        initData();

    }

    /**
     * 初始化一些控件
     */
    private void initViews() {
        // A missing extra leaves keyword null. initData then leaves the edit text empty, and the
        // search is still sent with that null keyword.
        keyword = getIntent().getStringExtra("com.talbenex.xianmao.KEYWORD");
        toolbarContainer = (FrameLayout) findViewById(R.id.toolbar_container);
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        searchEditText = (EditText) findViewById(R.id.toolbar_text);
        searchCleanButton = (ImageView) findViewById(R.id.search_clean);
        searchButton = (TextView) findViewById(R.id.toolbar_search);
        badgeContainer = (FrameLayout) findViewById(R.id.badge_view);
        badgeIcon = (ImageView) findViewById(R.id.badge_icon);
        badgeCount = (BadgeView) findViewById(R.id.badge_count);
        moreIcon = (ImageView) findViewById(R.id.more_icon);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_search);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_search);
        // The listener is this activity, so a swipe-to-refresh lands in onRefresh below.
        refreshLayout.setOnRefreshListener(this);
        searchButton.setVisibility(View.GONE);
        moreIcon.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        badgeContainer.setOnClickListener(this);
        // The search field takes no keyboard input here. A tap on it goes to onClick, which leaves
        // for the keyword screen instead.
        KeyboardUtils.disableSoftInput(searchEditText);
        searchEditText.setOnClickListener(this);

        // StatusViewHelper switches the empty_layout_parent area between content, empty and fail
        // views, and its retry view runs a fresh first-page search.
        emptyViewHelper = new StatusViewHelper<>(this, findViewById(R.id.empty_layout_parent));
        emptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * 创建一些帮助类
     */
    private void initData() {
        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setText(keyword);
            // Placing the cursor at keyword.length() puts it after the last character, for example
            // at 5 for a five-letter keyword.
            searchEditText.setSelection(keyword.length());
        }

        // The adapter starts on the empty results list. Later pages reach it through setNewData
        // and addData, and the click handlers read items back from the adapter, not from results.
        resultAdapter = new SearchResultAdapter(results);
        recyclerView.setAdapter(resultAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The goods id of the tapped item is both the detail key and the id sent with the
                // GOODS_CLICK statistic below.
                GoodsDetailActivity.openDetail(
                        SearchResultActivity.this, resultAdapter.getItem(position).getGoods_id());
                MobclickAgent.onEvent(SearchResultActivity.this, "click_item_from_search_list");

                recordStatistics(resultAdapter.getItem(position).getGoods_id(), "GOODS_CLICK");
            }
        });

        resultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_like_status:
                        // requireLogin gates both buttons; when it returns false, no request is
                        // sent.
                        if (CommonUtils.requireLogin(SearchResultActivity.this)) {
                            toggleLike(position);
                        }
                        break;

                    case R.id.tv_add_order:
                        if (CommonUtils.requireLogin(SearchResultActivity.this)) {
                            reserveGoods(position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        resultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex has already been advanced past the pages shown. After a first-page
                // search it is 1, so the first load-more asks for page 1.
                loadMore(pageIndex);
            }
        }, recyclerView);

        resultAdapter.disableLoadMoreIfNotFullPage();
        // The first search runs as soon as the screen is set up, with the loading indicator shown.
        reload();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Load-more is switched off while the refresh request runs; both response callbacks of
        // requestSearch switch it back on.
        resultAdapter.setEnableLoadMore(false);
        requestSearch(0);
    }

    /**
     * 重新搜索
     */
    private void reload() {
        // showLoadingDefault is paired with dismissLoadingDialog in both the success and the error
        // callback of requestSearch.
        showLoadingDefault();
        requestSearch(0);
    }

    /**
     * 搜索
     *
     * @param pageNum pageNum
     */
    private void requestSearch(int pageNum) {
        // Resetting pageIndex to 0 means the next appendResults moves it to 1, so the following
        // load-more continues from page 1.
        pageIndex = 0;
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class)
                .searchGoods(0, 20, keyword, new ArrayList())
                .subscribe(new Subscriber<SearchResultBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable tr) {
                dismissLoadingDialog();

                // Load-more is re-enabled and the refresh spinner stopped on failure as well, so a
                // later swipe or scroll can try again.
                resultAdapter.setEnableLoadMore(true);

                refreshLayout.setRefreshing(false);

                if (emptyViewHelper != null) {
                    emptyViewHelper.showFail();
                }
            }

            @Override
            public void onNext(final SearchResultBean searchResultBean) {
                dismissLoadingDialog();

                resultAdapter.setEnableLoadMore(true);

                refreshLayout.setRefreshing(false);

                // A non-empty page replaces the whole list through appendResults(true). An empty
                // or missing list clears the adapter's data and shows the empty view.
                if (searchResultBean.getList() != null && searchResultBean.getList().size() > 0) {
                    emptyViewHelper.showContent();
                    appendResults(true, searchResultBean.getList());
                } else {
                    emptyViewHelper.showEmpty();
                    // clear() changes the list in place, so notifyDataSetChanged is needed before
                    // the grid redraws.
                    resultAdapter.getData().clear();
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    /**
     * 加载更多
     *
     * @param pageNum pageNum
     */
    private void loadMore(int pageNum) {
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class)
                .searchGoods(pageNum, 20, keyword, new ArrayList())
                .subscribe(new Subscriber<SearchResultBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable tr) {
                // A load-more failure switches the status view to fail only when nothing is shown.
                resultAdapter.loadMoreFail();
                if (emptyViewHelper != null && resultAdapter.getData().isEmpty()) {
                    emptyViewHelper.showFail();
                }
            }

            @Override
            public void onNext(final SearchResultBean searchResultBean) {
                if (searchResultBean.getList() != null && searchResultBean.getList().size() > 0) {
                    emptyViewHelper.showContent();
                    // isMore is true only while pageIndex is still 0, and then the page replaces
                    // the list. Once a first page has been shown, pageIndex is at least 1 and
                    // later pages are appended.
                    boolean isMore = pageIndex == 0 ? true : false;
                    appendResults(isMore, searchResultBean.getList());
                } else {
                    // An empty page turns load-more off and changes neither the list nor
                    // pageIndex.
                    resultAdapter.setEnableLoadMore(false);
                }
            }
        }));
    }

    /**
     * When isMore is true the list is replaced, otherwise the page is appended. For example, a
     * 20-item page calls loadMoreComplete so another page may be requested, while a 7-item page
     * calls loadMoreEnd with isMore passed through.
     */
    private void appendResults(boolean isMore, List<SearchResultBean.ListBean> results) {
        // pageIndex counts the pages received since the last first-page search, including the one
        // being added now.
        pageIndex += 1;

        int count = results == null ? 0 : results.size();

        if (isMore) {
            resultAdapter.setNewData(results);
        } else if (count > 0) {
            resultAdapter.addData((Collection<? extends SearchResultBean.ListBean>) results);
        }

        // The 20 matches the page size sent to searchGoods. Only a full page leaves load-more
        // open.
        if (count < 20) {
            resultAdapter.loadMoreEnd(isMore);
        } else {
            resultAdapter.loadMoreComplete();
        }
    }

    // 商品点赞操作
    private void toggleLike(final int position) {
        BaseGoodsParams goodsParams = new BaseGoodsParams();
        // The item is looked up by adapter position both here and again when the response arrives.
        goodsParams.setGoodsSn(resultAdapter.getData().get(position).getGoods_id());
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class)
                .likeGoods(goodsParams).subscribe(new Subscriber<LikeNumBean>() {
            @Override
            public void onCompleted() {

            }

            // A failed like leaves the item and the list unchanged.
            @Override
            public void onError(Throwable tr) {

            }

            @Override
            public void onNext(LikeNumBean likeNumBean) {
                // 点赞成功
                resultAdapter.getData().get(position).getGoods_stat().setLike_num(likeNumBean.getLikeNum());

                // isLike flips between 0 and 1; any value other than 0 counts as liked and becomes
                // 0.
                if (resultAdapter.getData().get(position).getIsLike() == 0) {
                    resultAdapter.getData().get(position).setIsLike(1);
                } else {
                    resultAdapter.getData().get(position).setIsLike(0);
                }

                // notifyDataSetChanged redraws every row, not only the one at position.
                resultAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * 预约商品
     *
     * @param position position
     */
    private void reserveGoods(final int position) {
        ReserveParams reserveParams = new ReserveParams();
        reserveParams.setGoods_sn(resultAdapter.getData().get(position).getGoods_id());
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class)
                .reserveGoods(reserveParams).subscribe(new Subscriber<ReserveResultBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable tr) {
                // A failed reserve only shows a toast and leaves the item's flag unchanged.
                Toast.makeText(SearchResultActivity.this, "预约失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ReserveResultBean reserveResultBean) {
                // isReserve flips like isLike, and only a change from 0 to 1 opens the reserve
                // dialog.
                if (resultAdapter.getData().get(position).getIsReserve() == 0) {
                    resultAdapter.getData().get(position).setIsReserve(1);
                    showReserveDialog();
                } else {
                    resultAdapter.getData().get(position).setIsReserve(0);
                }

                resultAdapter.notifyDataSetChanged();
            }
        }));
    }

    // 展示预约对话框
    private void showReserveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AdmDialog);

        View dialogView = View.inflate(this, R.layout.dialog_sale_flow, null);

        View viewClose = dialogView.findViewById(R.id.view_close);

        ImageView ivAlert = (ImageView) dialogView.findViewById(R.id.iv_alert);

        ImageUtils.loadResourceImage(ivAlert, R.drawable.ic_reserve_bg);

        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reserveDialog is read at click time, so the close view dismisses the dialog
                // created by the latest call.
                reserveDialog.dismiss();
            }
        });
        builder.setView(dialogView);
        builder.setCancelable(true);
        reserveDialog = builder.create();
        reserveDialog.show();

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = reserveDialog.getWindow().getAttributes();
        // The cast truncates the width, so 0.85 of a 1080-pixel display gives 918 and of 720 gives
        // 612.
        params.width = (int) (display.getWidth() * 0.85);
        reserveDialog.getWindow().setAttributes(params);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.more_icon:
                GoodsShareMenu.showForUser(this, moreIcon, SessionManager.getInstance().getUserInfo(), 4);
                break;
            case R.id.badge_view:
                ActivityNavigator.startActivity(this, ShopCartActivity.class);
                break;
            // This screen is finished before the keyword screen starts, so going back from there
            // does not return to these results.
            case R.id.toolbar_text:
                finish();
                KeywordsMindActivity.start((Context) this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is refreshed on every resume, so a cart count changed on another screen shows
        // when this one comes back.
        updateBadge();
        MobclickAgent.onEvent(this, "view_goods_list");
    }

    /**
     * The badge is hidden when the count is 0, and counts above 99 show as 99. For example, 150
     * shows 99 and 12 shows 12.
     */
    private void updateBadge() {
        final int size = ApiManager.getInstance().getGoodsApi().getCachedGoods().size();
        if (size == 0) {
            badgeCount.setVisibility(View.GONE);
        } else {
            badgeCount.setVisibility(View.VISIBLE);
            if (size > 99) {
                badgeCount.setText("99");
            } else {
                badgeCount.setText(String.valueOf(size));
            }
        }
    }

    // 统计点击量
    private void recordStatistics(String goodsId, String type) {
        // The report runs in the background: its result and any error are ignored, so a failed
        // report does not stop the detail screen opening.
        StatisticsParams statisticsParams = new StatisticsParams();
        statisticsParams.setRefId(goodsId);
        statisticsParams.setType(type);
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class)
                .reportStatistics(statisticsParams).subscribe(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable tr) {

            }

            @Override
            public void onNext(BaseBean baseBean) {

            }
        }));
    }
}
