/*
 * Lists the user's liked goods in a two-column, paged grid under a title bar whose badge shows the
 * cached cart count and opens the cart. loadFirstPage runs on every resume, refresh and retry, and
 * after a like-button request succeeds; it always resets the shared page counter to 0. loadMore
 * appends later pages, and both methods feed appendGoods, which advances the counter. Tapping a
 * card opens its detail page and reports a GOODS_CLICK statistic. The like button sends a like
 * request and then reloads, and the reserve button flips a "0"/"1" flag and shows a dialog when
 * the flag becomes "1".
 */
package com.talbenex.xianmao.newversion.like;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talbenex.api.InstanceCache;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.model.base.BaseBean;
import com.talbenex.xianmao.framework.model.newversion.goods.BaseGoodsParams;
import com.talbenex.xianmao.framework.model.newversion.goods.LikeGoodsBean;
import com.talbenex.xianmao.framework.model.newversion.goods.LikeGoodsListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.LikeNumBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveParams;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveResultBean;
import com.talbenex.xianmao.framework.model.newversion.statistics.StatisticsParams;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.ImageUtils;
import com.talbenex.xianmao.view.BadgeView;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 喜欢的商品
 *
 */
public class LikeGoodsFragment extends BaseFragment {

    private View rootView = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LikeGoodsAdapter adapter;
    private AlertDialog reserveDialog;
    private RelativeLayout titleView;
    private FrameLayout badgeLayout;
    private ImageView badgeIcon;
    private BadgeView badgeCount;
    private View dividerView;
    private StatusViewHelper<View> statusView = null;
    /**
     * Next page to request. loadFirstPage sets it to 0, and appendGoods increments it once for
     * each non-empty page received.
     */
    private int page = 0;
    /**
     * Initial backing list handed to the adapter; setNewData and addData change the adapter's data
     * afterwards.
     */
    List<LikeGoodsBean> goodsList = new ArrayList<>();

    /**
     * Returns a new instance with no arguments.
     */
    public static LikeGoodsFragment newInstance() {
        LikeGoodsFragment fragment = new LikeGoodsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate, so registration happens once per fragment instance.
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_likegoods, container, false);
        // initViews must run first, because initAdapter uses titleView and recyclerView found
        // there. No data is requested here; the first load comes from onResume.
        initViews();
        initAdapter();
        return rootView;
    }

    private void initViews() {
        titleView = (RelativeLayout) rootView.findViewById(R.id.title_view);
        badgeLayout = (FrameLayout) rootView.findViewById(R.id.badge_view);
        badgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getActivity(), ShopCartActivity.class);
                MobclickAgent.onEvent(getActivity(), "click_shopping_cart_from_favor");
            }
        });
        badgeIcon = (ImageView) rootView.findViewById(R.id.badge_icon);
        badgeCount = (BadgeView) rootView.findViewById(R.id.badge_count);
        dividerView = rootView.findViewById(R.id.ab_divider);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_like);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view_like);
        statusView = new StatusViewHelper<View>(getActivity(), rootView.findViewById(R.id.empty_layout_parent));

        // Retry reloads page 0 with the full loading view shown.
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage(0);
            }
        });
    }

    /**
     * recyclerview & adapter初始化
     */
    private void initAdapter() {

        CommonUtils.applyStatusBarTopMargin(getActivity(), titleView, 0);

        /**
         * 构建适配器
         */
        adapter = new LikeGoodsAdapter(goodsList);
        recyclerView.setAdapter(adapter);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Opens the detail page by the nested goods' goodsSn, and reports the same goodsSn
                // with type GOODS_CLICK through recordClick.
                GoodsDetailActivity.openDetail(getActivity(), LikeGoodsFragment.this.adapter.getItem(position).getGoods().getGoodsSn());
                MobclickAgent.onEvent(getActivity(), "click_goods_from_favor");
                recordClick(LikeGoodsFragment.this.adapter.getItem(position).getGoods().getGoodsSn(), "GOODS_CLICK");
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_like_status:
                        // No login check is made here. The analytics event fires on tap, before
                        // the request's result is known.
                        removeFromFavor(position);
                        MobclickAgent.onEvent(getActivity(), "click_cancel_cart_from_favor");
                        break;
                    case R.id.tv_add_order:
                        reserveGoods(position);
                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Passes the counter's current value, which is 1 after a full first page.
                loadMore(page);
            }
        }, recyclerView);

        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Load-more is turned off during the refresh so a pull-up cannot request a page meanwhile;
        // loadFirstPage turns it back on in both callbacks.
        adapter.setEnableLoadMore(false);
        loadFirstPage(0);
    }

    /**
     * Always requests page 0 with 20 items and sets page to 0 before sending, so a load-more
     * response that arrives afterwards sees page 0.
     */
    private void loadFirstPage(int page) {
        showDefaultLoading();
        this.page = 0;
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getLikeGoodsList(0, 20).subscribe(new Subscriber<LikeGoodsListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                adapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
                if (statusView != null) {
                    statusView.showFail();
                }
            }

            @Override
            public void onNext(LikeGoodsListBean likeGoodsList) {
                dismissLoading();
                adapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
                if (likeGoodsList.getPage().getContent() != null && likeGoodsList.getPage().getContent().size() > 0) {
                    statusView.showContent();
                    // Passing true makes appendGoods replace the list and move page from 0 to 1.
                    appendGoods(true, likeGoodsList.getPage().getContent());
                } else {
                    // The adapter's items are also cleared, so when the last liked goods is
                    // removed and the reload comes back empty, its card does not remain in the
                    // grid.
                    statusView.showEmpty();
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private void loadMore(int page) {
        // Unlike the first-page load, this sends the given page number and shows no loading view
        // or refresh state.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getLikeGoodsList(page, 20).subscribe(new Subscriber<LikeGoodsListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Marks the footer as failed; the full-screen fail view appears only when nothing
                // has been loaded.
                adapter.loadMoreFail();
                if (statusView != null && adapter.getData().isEmpty()) {
                    statusView.showFail();
                }
            }

            @Override
            public void onNext(LikeGoodsListBean likeGoodsList) {
                if (likeGoodsList.getPage().getContent() != null && likeGoodsList.getPage().getContent().size() > 0) {
                    statusView.showContent();
                    // If loadFirstPage reset page to 0 while this request was in flight, page == 0
                    // makes appendGoods replace the list with this response instead of appending
                    // it.
                    appendGoods(LikeGoodsFragment.this.page == 0, likeGoodsList.getPage().getContent());
                } else {
                    // An empty page stops further load-more requests until a first-page load turns
                    // load-more back on.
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
    private void appendGoods(boolean isRefresh, List<LikeGoodsBean> data) {
        // page advances once for each page received, even a short one.
        page++;
        final int size = data == null ? 0 : data.size();

        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // Fewer than 20 items means there are no more pages; for example, 5 items end paging. On a
        // first page, loadMoreEnd(true) hides the end footer.
        if (size < 20) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is refreshed on every resume, so a cart changed on another screen shows its
        // current count.
        updateBadge();
        // Reloads page 0 each time the fragment resumes, so the list reflects likes changed
        // elsewhere.
        loadFirstPage(0);
        MobclickAgent.onEvent(getActivity(), "view_favor");
    }

    private void updateBadge() {
        // rootView is null before onCreateView, when badgeCount has not been found yet.
        if (rootView != null) {
            int count = ApiManager.getInstance().getGoodsApi().getCachedGoods().size();
            if (count == 0) {
                badgeCount.setVisibility(View.GONE);
            } else {
                badgeCount.setVisibility(View.VISIBLE);
                // Counts above 99 are capped: 150 shows "99", while 7 shows "7".
                if (count > 99) {
                    badgeCount.setText("99");
                } else {
                    badgeCount.setText(String.valueOf(count));
                }
            }
        }
    }

    private void removeFromFavor(final int position) {
        BaseGoodsParams params = new BaseGoodsParams();
        // The goodsSn is read by position at tap time.
        params.setGoodsSn(adapter.getData().get(position).getGoods().getGoodsSn());
        // The likeGoods request is sent for this goods. On success the list is not edited locally
        // but reloaded from page 0; an error is ignored.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).likeGoods(params).subscribe(new Subscriber<LikeNumBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(LikeNumBean o) {
                loadFirstPage(0);
            }
        }));
    }

    private void reserveGoods(final int position){
        ReserveParams require = new ReserveParams();
        // The item is looked up by position here and again in onNext when the response arrives.
        require.setGoods_sn(adapter.getData().get(position).getGoods().getGoodsSn());
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).reserveGoods(require).subscribe(new Subscriber<ReserveResultBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "预约失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(ReserveResultBean o) {
                // isReserve is a string here. "0" flips to "1" and shows the reservation dialog;
                // any other value, including null, flips to "0".
                if("0".equals(adapter.getData().get(position).getIsReserve())){
                    adapter.getData().get(position).setIsReserve("1");
                    showReserveDialog();
                }else{
                    adapter.getData().get(position).setIsReserve("0");
                }
                // Redraws the whole grid so the card shows its new reservation state.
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
        final ImageView image = (ImageView) view.findViewById(R.id.iv_alert);

        ImageUtils.loadResourceImage(image, R.drawable.ic_reserve_bg);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the reserveDialog field, assigned below before show(), so this closes the
                // most recently created dialog.
                reserveDialog.dismiss();
            }
        });

        builder.setView(view);
        builder.setCancelable(true);
        reserveDialog = builder.create();
        reserveDialog.show();
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = reserveDialog.getWindow().getAttributes();
        // The width is 85% of the display width (720 px gives 612 px), applied through the window
        // attributes after show().
        lp.width = (int) (display.getWidth() * 0.85);
        reserveDialog.getWindow().setAttributes(lp);
    }

    /**
     * Sends a statistics report with the goodsSn as refId and the given type. All callbacks are
     * empty, so the result and any error are ignored.
     */
    private void recordClick(String goodsSn, String type) {
        StatisticsParams params = new StatisticsParams();
        params.setRefId(goodsSn);
        params.setType(type);
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).reportStatistics(params).subscribe(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseBean o) {

            }
        }));
    }
}
