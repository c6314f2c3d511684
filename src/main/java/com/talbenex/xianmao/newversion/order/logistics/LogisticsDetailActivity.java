/*
 * Shows the shipments of one sale, identified by an int id passed in the launching intent.
 * onCreate builds the views, then creates the adapter and starts the first request. The same
 * request runs again on pull-to-refresh and from the empty layout's retry button. A non-empty
 * response replaces the adapter data and shows the content; a null or empty one clears the list
 * and shows the empty state; an error stops the spinner, shows the fail state and a toast. Tapping
 * a shipment opens a web page whose address is built from a stored base string plus the shipment's
 * tracking fields and the SDK token.
 */
package com.talbenex.xianmao.newversion.order.logistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talbenex.config.SdkConfig;
import com.talbenex.api.InstanceCache;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.model.newversion.order.OrderIdParams;
import com.talbenex.xianmao.framework.model.newversion.order.OrderLogisticsBean;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnevio.freeza.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class LogisticsDetailActivity extends BaseAppCompatActivity {


    private RelativeLayout abBar;
    private ImageView backButton;
    private StatusViewHelper<View> emptyLayout;
    private RecyclerView logisticsList;
    private SwipeRefreshLayout refreshLayout;
    private LogisticsExpressAdapter adapter;
    /**
     * The sale id read from the intent; every load, refresh and retry sends it.
     */
    private int saleId;
    /**
     * Handed to the adapter as its first data; later loads give the adapter the response list
     * instead.
     */
    List<OrderLogisticsBean.OrderExpressBean> expressList = new ArrayList<>();

    /**
     * The extra key must match the one read in initViews.
     */
    public static final void start(Context context, int _id) {

        Intent intent = new Intent(context, LogisticsDetailActivity.class);
        intent.putExtra("com.talbenex.xianmao.SALE_ID", _id);
        // No new-task flag is added, so callers pass an Activity context.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail);
        registerEventBus();
        initViews();

        // Must run after initViews: it uses logisticsList and starts the first load,
        // whose callbacks use refreshLayout and emptyLayout.
        initData();
    }

    private void initViews() {

        // A missing extra yields 0, which is then sent as the order id.
        saleId = this.getIntent().getIntExtra("com.talbenex.xianmao.SALE_ID", 0);
        abBar = (RelativeLayout) findViewById(R.id.ab_bar);
        backButton = (ImageView) findViewById(R.id.back);
        logisticsList = (RecyclerView) findViewById(R.id.reveal_view_logistics);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_logistics);
        // The activity itself receives pull-to-refresh events through the onRefresh override
        // below.
        refreshLayout.setOnRefreshListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Wraps the empty-layout container so the callbacks can switch between the content, empty
        // and fail states.
        emptyLayout = new StatusViewHelper<View>(this, findViewById(R.id.empty_layout_parent));
        emptyLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry reloads with the same saleId that was read from the intent.
                LogisticsDetailActivity.this.loadLogistics(saleId);
            }
        });
    }

    private void initData() {
        adapter = new LogisticsExpressAdapter(expressList);
        logisticsList.setAdapter(adapter);
        logisticsList.setLayoutManager(new LinearLayoutManager(this));
        // The handler reads the adapter's current data, not expressList, because a successful load
        // swaps in the response list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The query is id, company, companyName and token, in that order, for example
                // base?id=N&company=C&companyName=X&token=T; companyName is empty when the
                // shipment has no other object.
                WebActivity.start(LogisticsDetailActivity.this,
                        SharedPrefs.getString("EXPRESS") + "?id="
                            + LogisticsDetailActivity.this.adapter.getData().get(position).getV4ExpressRecord().getTrackingNumber()
                            + "&company=" + LogisticsDetailActivity.this.adapter.getData().get(position).getV4ExpressRecord().getCourierCompany()
                            + "&companyName=" + (LogisticsDetailActivity.this.adapter.getData().get(position).getOther() == null ? ""
                                : LogisticsDetailActivity.this.adapter.getData().get(position).getOther().getCompanyName())
                            + "&token=" + SdkConfig.getInstance().getToken(), "物流信息");
            }
        });
        // The first load runs only after the adapter exists, because onNext writes to it.
        loadLogistics(saleId);

    }

    private void loadLogistics(int saleId) {

        OrderIdParams params = new OrderIdParams();
        params.setId(saleId);
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getOrderLogistics(params).subscribe(new Subscriber<OrderLogisticsBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Stopping the spinner first means a failed pull-to-refresh does not leave it
                // running.
                refreshLayout.setRefreshing(false);
                if (emptyLayout != null) {
                    emptyLayout.showFail();
                }
                ToastUtils.show(LogisticsDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(OrderLogisticsBean logisticsBean) {

                refreshLayout.setRefreshing(false);
                // A null response and an empty shipment list both lead to the empty state.
                if (logisticsBean != null && logisticsBean.getOrderExpress().size() > 0) {
                    emptyLayout.showContent();
                    adapter.setNewData(logisticsBean.getOrderExpress());
                } else {

                    emptyLayout.showEmpty();
                    // Clearing the data and notifying the adapter removes shipments left from an
                    // earlier load.
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }

            }
        }));
    }

    @Override
    public void onRefresh() {
        // The superclass handler runs before the reload.
        super.onRefresh();
        loadLogistics(saleId);
    }
}
