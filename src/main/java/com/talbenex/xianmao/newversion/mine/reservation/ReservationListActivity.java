/*
 * Lists the user's reserved goods in a two-column grid fetched 20 at a time from
 * NewVersionService.getReserveNewList. Every onResume, pull-to-refresh, retry and successful
 * status-button call goes through loadFirstPage, which resets pageIndex to 0 and replaces the
 * list; scrolling to the end calls loadMore with the current pageIndex, and appendData advances
 * that counter after each non-empty page and tells the adapter whether more may follow. Item taps
 * open goods detail and report a click statistic, the like icon toggles the like through the
 * service, and the status button calls reserveGoods and then reloads. The title bar shows a cart
 * badge counted from cached goods.
 */
package com.talbenex.xianmao.newversion.mine.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.model.base.BaseBean;
import com.talbenex.xianmao.framework.model.newversion.goods.BaseGoodsParams;
import com.talbenex.xianmao.framework.model.newversion.goods.LikeNumBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveNewListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveParams;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveResultBean;
import com.talbenex.xianmao.framework.model.newversion.statistics.StatisticsParams;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.view.BadgeView;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.belnevio.freeza.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscriber;

/**
* @package com.talbenex.xianmao.newversion.mine.reservation 
* @description: The mine will
*/
public class ReservationListActivity extends BaseAppCompatActivity implements View.OnClickListener {
    public static void start(Context context){
        context.startActivity(new Intent(context, ReservationListActivity.class));
    }

    private RelativeLayout titleView;
    private ImageView backView;
    private FrameLayout badgeView;
    private ImageView badgeIcon;
    private BadgeView badgeCount;
    private FrameLayout frameContainer;
    private LinearLayout statusLayout;
    private TextView statusText;
    private LinearLayout emptyStateLayout;
    private TextView emptyStateText;
    private Button emptyStateButton;
    private LinearLayout noNetLayout;
    private ImageView noNetIcon;
    private TextView noNetText;
    private TextView noNetDesc;
    private Button noNetButton;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;

    private ReservationAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_list);
        registerEventBus();
        // initViews must run first because initData attaches the adapter to
        // the RecyclerView it looks up. No data is loaded here: onResume, which always follows
        // onCreate, does the first load.
        initViews();
        initData();
    }

    /**
     * The status helper wraps empty_layout_parent, and its retry reloads page 0 just as
     * pull-to-refresh does.
     */
    private void initViews() {
        titleView = (RelativeLayout) findViewById(R.id.title_view);
        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(this);
        badgeView = (FrameLayout) findViewById(R.id.badge_view);
        badgeView.setOnClickListener(this);
        badgeIcon = (ImageView) findViewById(R.id.badge_icon);
        badgeCount = (BadgeView) findViewById(R.id.badge_count);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_reservation);
        // The activity itself is the refresh listener, so the swipe layout calls onRefresh below.
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_reservation);
        emptyViewHelper = new StatusViewHelper<>(this, this.findViewById(R.id.empty_layout_parent));
        emptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage(0);
            }
        });
    }

    /**
     * The grid has two columns, and load-more fires when the end of the list scrolls into view.
     * disableLoadMoreIfNotFullPage runs while the list is still empty; loadFirstPage re-enables
     * load-more when its response arrives.
     */
    private void initData() {
        adapter = new ReservationAdapter(reservationList);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item's goodsSn is read from the adapter's current data, both to open
                // the detail screen and as the statistic's reference id.
                GoodsDetailActivity.openDetail(ReservationListActivity.this, ReservationListActivity.this.adapter.getItem(position).getGoodsSn());
                MobclickAgent.onEvent(ReservationListActivity.this, "click_goods_from_wills");
                reportStatistics(ReservationListActivity.this.adapter.getItem(position).getGoodsSn(), "GOODS_CLICK");
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the two child ids registered in the adapter's convert reach this switch.
                switch (view.getId()){
                    case R.id.iv_like_status:
                        toggleLike(position);
                        break;
                    case R.id.tv_add_order:
                        reserveGoods(position);
                        MobclickAgent.onEvent(ReservationListActivity.this, "click_cancel_will_from_wills");
                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Passes the field's value at the time of the request, so once page 0 has been
                // appended the next request is page 1.
                loadMore(pageIndex);
            }
        }, recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.badge_view:
                ActivityNavigator.startActivity(this, ShopCartActivity.class);
                MobclickAgent.onEvent(this, "click_shopping_cart_from_wills");
                break;
        }
    }

    /**
     * Null until initViews assigns it; the failure path of loadFirstPage checks for null before
     * using it.
     */
    private StatusViewHelper<View> emptyViewHelper = null;
    /**
     * Created together with the activity object, so it already exists when initData hands it to
     * the adapter as the starting data.
     */
    List<ReserveNewListBean.PageBean.ContentBean> reservationList = new ArrayList<>();


    /**
     * Index of the next page to request: 0 before any page arrives, then one more for each
     * non-empty page appended.
     */
    private int pageIndex = 0;
    /**
     * Kept so loadFirstPage can cancel the latest load-more request; only the most recent one is
     * held.
     */
    private Subscriber<ReserveNewListBean> loadMoreSubscriber;
    @Override
    public void onRefresh() {
        super.onRefresh();
        // Load-more is switched off while the refresh runs, so a scroll cannot request another
        // page alongside the new page 0; both response paths of loadFirstPage turn it back on.
        adapter.setEnableLoadMore(false);
        loadFirstPage(0);
    }

    /**
     * Replaces the list with page 0 (20 items). The counter is reset and any load-more still in
     * flight is cancelled before the request, so its page is neither appended nor counted.
     */
    private void loadFirstPage(int retryFrom) {
        showLoadingDefault();
        pageIndex = 0;
        if (loadMoreSubscriber != null) {
            loadMoreSubscriber.unsubscribe();
        }
        addSubscription(
                InstanceCache.getInstance()
                        .get(NewVersionService.class)
                        .getReserveNewList(0, 20)
                        .subscribe(new Subscriber<ReserveNewListBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                                // Failure still re-enables load-more and stops the refresh spinner
                                // so the screen is not left loading, then shows the fail view
                                // whose retry calls this method again.
                                adapter.setEnableLoadMore(true);
                                swipeRefresh.setRefreshing(false);
                                if(emptyViewHelper != null) {
                                    emptyViewHelper.showFail();
                                }
                            }

                            @Override
                            public void onNext(ReserveNewListBean reserveNewListBean) {

                                dismissLoadingDialog();
                                adapter.setEnableLoadMore(true);
                                swipeRefresh.setRefreshing(false);
                                // A null or empty content list shows the empty state and clears the
                                // adapter's rows.
                                if(reserveNewListBean.getPage().getContent() != null && reserveNewListBean.getPage().getContent().size() >0){
                                    emptyViewHelper.showContent();
                                    // Passing true makes appendData replace the adapter's data
                                    // instead of appending, and pageIndex goes from 0 to 1.
                                    appendData(true, reserveNewListBean.getPage().getContent());
                                }else{
                                    emptyViewHelper.showEmpty();
                                    // Clearing the adapter's data in place removes the rows left
                                    // from the previous load.
                                    adapter.getData().clear();
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        })
        );
    }

    /**
     * The parameter shadows the field: the request uses the value captured when load-more fired,
     * while appendData below reads the field, so if the field is back at 0 the page replaces the
     * list instead of being appended.
     */
    private void loadMore(final int pageIndex) {
        addSubscription(
                InstanceCache.getInstance()
                        .get(NewVersionService.class)
                        .getReserveNewList(pageIndex, 20)
                        .subscribe(loadMoreSubscriber = new Subscriber<ReserveNewListBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failure lets the adapter show its load-more failure state;
                                // pageIndex is unchanged, so a retry asks for the same page.
                                adapter.loadMoreFail();
                            }

                            @Override
                            public void onNext(ReserveNewListBean reserveNewListBean) {
                                if(reserveNewListBean.getPage().getContent() != null && reserveNewListBean.getPage().getContent().size() >0){
                                    emptyViewHelper.showContent();
                                    appendData(ReservationListActivity.this.pageIndex == 0, reserveNewListBean.getPage().getContent());
                                }else{
                                    // An empty page means the previous page was exactly full, e.g.
                                    // 40 items arrive as 20 and 20 and then an empty third page,
                                    // so load-more is switched off here without calling
                                    // appendData.
                                    adapter.setEnableLoadMore(false);
                                }
                            }
                        })
        );
    }

    /**
     * Every call advances pageIndex, even when data is empty. Fewer than 20 items ends paging:
     * loadMoreEnd gets isFirst, which hides the end footer when the first page is already the
     * last; a full page calls loadMoreComplete so more can be requested. For example 45 items
     * arrive as 20, 20 and 5, leaving pageIndex at 3 and paging ended.
     */
    private void appendData(boolean isFirst, List<ReserveNewListBean.PageBean.ContentBean> data){
        pageIndex += 1;
        int size = data == null ? 0 : data.size();
        if (isFirst) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }

        if(size < 20){
            adapter.loadMoreEnd(isFirst);
        }else{
            adapter.loadMoreComplete();
        }
    }

    /**
     * Sends the goodsSn at the tapped position; on success it stores the like count returned by
     * the server, flips isLiked locally (0 becomes 1, any other value becomes 0) and redraws all
     * rows. Errors are ignored, so a failed call leaves the card unchanged.
     */
    private void toggleLike(final int position) {
        BaseGoodsParams likeGoodsParams = new BaseGoodsParams();
        likeGoodsParams.setGoodsSn(adapter.getData().get(position).getGoodsSn());

        addSubscription(
                InstanceCache.getInstance()
                        .get(NewVersionService.class)
                        .likeGoods(likeGoodsParams)
                        .subscribe(new Subscriber<LikeNumBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(LikeNumBean likeNumBean) {

                                adapter.getData().get(position).setLikeNum(likeNumBean.getLikeNum());
                                if(adapter.getData().get(position).getIsLiked() == 0){
                                    adapter.getData().get(position).setIsLiked(1);
                                }else {
                                    adapter.getData().get(position).setIsLiked(0);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        })
        );
    }

    /**
     * Called from the status button labelled as cancelling the reservation; the request carries
     * only the goodsSn. On success the whole list reloads from page 0 rather than editing the row,
     * and on failure a toast is shown.
     */
    private void reserveGoods(final int postion) {
        ReserveParams reserveParams = new ReserveParams();
        reserveParams.setGoods_sn(adapter.getData().get(postion).getGoodsSn());
        addSubscription(
                InstanceCache.getInstance()
                        .get(NewVersionService.class)
                        .reserveGoods(reserveParams)
                        .subscribe(new Subscriber<ReserveResultBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(ReservationListActivity.this, "预约失败");
                            }

                            @Override
                            public void onNext(ReserveResultBean reserveNewListBean) {
                                loadFirstPage(0);
                            }
                        })
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badge and list refresh on every return to the screen, so changes made elsewhere, such as
        // in the cart, appear here.
        updateBadge();
        loadFirstPage(0);
    }

    /**
     * Counts the goods held in the goods API's cache: 0 hides the badge, 1 to 99 show the number,
     * and anything above shows 99, e.g. 150 shows 99.
     */
    private void updateBadge() {
        int counts = ApiManager.getInstance().getGoodsApi().getCachedGoods().size();
        if(counts == 0){
            badgeCount.setVisibility(View.GONE);
        }else {
            badgeCount.setVisibility(View.VISIBLE);
            if(counts > 99){
                badgeCount.setText("99");
            }else {
                badgeCount.setText(String.valueOf(counts));
            }
        }
    }

    /**
     * Fire-and-forget: all three callbacks are empty, so neither the result nor a failure has any
     * effect on the screen.
     */
    private void reportStatistics(String refId, String type) {
        StatisticsParams params = new StatisticsParams();
        params.setRefId(refId);
        params.setType(type);
        addSubscription(
                InstanceCache.getInstance()
                        .get(NewVersionService.class)
                        .reportStatistics(params)
                        .subscribe(new Subscriber<BaseBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(BaseBean baseBean) {

                            }
                        })
        );

    }
}
