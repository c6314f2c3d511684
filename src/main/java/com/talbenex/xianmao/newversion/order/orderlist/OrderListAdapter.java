/*
 * Renders each order as a card holding a nested list of its goods (built with OrderGoodsAdapter),
 * a status label, price rows, a countdown and action buttons chosen by the order's status code.
 * convert first resets every status-dependent view to one default state and then applies the
 * branch for a status string from "10" to "70". Tapping a goods row opens the order detail, and a
 * long press sends the order id to the OnOrderActionListener set through setListener. The view
 * fields are reassigned in each convert call, so they point at the row bound most recently.
 */
package com.talbenex.xianmao.newversion.order.orderlist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.order.OrderListInfo;
import com.talbenex.xianmao.newversion.order.detail.OrderDetailActivity;
import com.talbenex.xianmao.widget.ShopTimeTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListInfo, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    private TextView statusView;
    private TextView paidLabel;
    private TextView paidPriceView;
    private TextView needPayLabel;
    private TextView needPayPriceView;
    private TextView totalPayLabel;
    private TextView totalPayPriceView;
    private LinearLayout timeLayout;
    private ShopTimeTextView timeLimitView;
    private TextView cancelOrderView;
    private TextView logisticsView;
    private TextView payNowView;
    private TextView continuePayView;
    private TextView remindDeliveryView;
    private TextView confirmGoodsView;
    private int flag;
    /**
     * This may be null. The long-press handler checks it because dispatchOrderAction calls it
     * without a check.
     */
    public OnOrderActionListener listener;

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }


    public OrderListAdapter(List<OrderListInfo> data) {
        super(R.layout.item_order_list, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListInfo item) {
        if (item != null) {
            try {
                RecyclerView recyclerView = (RecyclerView) helper.itemView.findViewById(R.id.recycle_view_order_goods);
                // A new goods adapter is created on every bind, so the nested list shows the
                // current order's goods. LinearLayoutManager lays them out vertically by default.
                OrderGoodsAdapter commentAdapter = new OrderGoodsAdapter(item.getOrderGoodsVoList());
                recyclerView.setAdapter(commentAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

                commentAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Any goods row opens the detail of the whole order; the position argument
                        // is not used.
                        OrderDetailActivity.start(mContext,item.getV4OrderInfo().getId());
                    }
                });
                commentAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        // True is returned even when no listener is set, so the long press is
                        // always reported as consumed.
                        if (listener != null) {

                            // The order id is the value that reaches onOrderAction.
                            dispatchOrderAction(item.getV4OrderInfo().getId());
                        }
                        return true;
                    }
                });

                statusView = (TextView) helper.itemView.findViewById(R.id.tv_order_status);
                paidLabel = (TextView) helper.itemView.findViewById(R.id.tv_yifu);
                paidPriceView = (TextView) helper.itemView.findViewById(R.id.tv_yifu_price);
                needPayLabel = (TextView) helper.itemView.findViewById(R.id.tv_need_pay);
                needPayPriceView = (TextView) helper.itemView.findViewById(R.id.tv_need_pay_price);
                totalPayLabel = (TextView) helper.itemView.findViewById(R.id.tv_total_pay);
                totalPayPriceView = (TextView) helper.itemView.findViewById(R.id.tv_total_pay_price);
                timeLayout = (LinearLayout) helper.itemView.findViewById(R.id.ll_time);
                timeLimitView = (ShopTimeTextView) helper.itemView.findViewById(R.id.time_limit);

                cancelOrderView = (TextView) helper.itemView.findViewById(R.id.tv_cancel_order);
                logisticsView = (TextView) helper.itemView.findViewById(R.id.tv_watch_logistics);
                payNowView = (TextView) helper.itemView.findViewById(R.id.tv_now_pay);
                continuePayView = (TextView) helper.itemView.findViewById(R.id.tv_continue_pay);
                remindDeliveryView = (TextView) helper.itemView.findViewById(R.id.tv_remind_delivery);
                confirmGoodsView = (TextView) helper.itemView.findViewById(R.id.tv_confirm_goods);

                // Registering these ids routes taps on the action buttons to whatever
                // OnItemChildClickListener is set on this adapter, together with the row position.
                helper.addOnClickListener(R.id.tv_cancel_order);
                helper.addOnClickListener(R.id.tv_watch_logistics);
                helper.addOnClickListener(R.id.tv_now_pay);
                helper.addOnClickListener(R.id.tv_continue_pay);
                helper.addOnClickListener(R.id.tv_remind_delivery);
                helper.addOnClickListener(R.id.tv_confirm_goods);

                timeLimitView.setOnTimingListener(new ShopTimeTextView.OnTimingListener() {
                    @Override
                    public void onTick(ShopTimeTextView view, long remainSeconds) {
                    }

                    @Override
                    public void onFinish(ShopTimeTextView view, long interval) {
                    }
                });

                statusView.setText(item.getStatusLabel());

                // Every card starts from this same state before the status branches run, because
                // recycled views keep the visibility and the total label of the order shown before.
                // A status matching no branch keeps these defaults.
                paidLabel.setVisibility(View.GONE);
                paidPriceView.setVisibility(View.GONE);
                needPayLabel.setVisibility(View.GONE);
                needPayPriceView.setVisibility(View.GONE);
                totalPayLabel.setVisibility(View.VISIBLE);
                totalPayLabel.setText("");
                totalPayPriceView.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.GONE);
                cancelOrderView.setVisibility(View.GONE);
                logisticsView.setVisibility(View.GONE);
                payNowView.setVisibility(View.GONE);
                continuePayView.setVisibility(View.GONE);
                remindDeliveryView.setVisibility(View.GONE);
                confirmGoodsView.setVisibility(View.GONE);

                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                // Each status is a separate if on a distinct string, so at most one branch runs.
                // Because equals is called on the literal, a null status matches none and keeps
                // the defaults.
                if ("10".equals(item.getV4OrderInfo().getStatus())) {
                    totalPayLabel.setText("\u5f85\u4ed8");
                    totalPayPriceView.setText("\u00a5" + decimalFormat.format(item.getV4OrderInfo().getOriginalPrice()));
                    timeLayout.setVisibility(View.VISIBLE);
                    timeLimitView.setShowType(ShopTimeTextView.ShowType.SHOW_INTACT);
                    // Turns the remaining seconds into an absolute clock time: 900 seconds gives
                    // the current time plus 900000 ms. The 1000L keeps the product in long
                    // arithmetic.
                    timeLimitView.setEndTime(item.getOther().getNotPayTimeoutSeconds() * 1000L + System.currentTimeMillis());
                    timeLimitView.hidePrefix();
                    timeLimitView.restart();
                    cancelOrderView.setVisibility(View.VISIBLE);
                    payNowView.setVisibility(View.VISIBLE);
                }
                // A partly paid order shows the paid and outstanding rows instead of the total,
                // and counts down its own paying timeout.
                if ("20".equals(item.getV4OrderInfo().getStatus())) {
                    paidLabel.setVisibility(View.VISIBLE);
                    paidPriceView.setVisibility(View.VISIBLE);
                    needPayLabel.setVisibility(View.VISIBLE);
                    needPayPriceView.setVisibility(View.VISIBLE);
                    totalPayLabel.setVisibility(View.GONE);
                    totalPayPriceView.setVisibility(View.GONE);
                    // 已付 & 待付
                    paidPriceView.setText("\u00a5" + decimalFormat.format(item.getV4OrderInfo().getPaidPrice()));
                    // The outstanding amount is original minus paid: 1000.00 and 300.00 give
                    // 700.00, formatted with the same two-decimal pattern.
                    needPayPriceView.setText("\u00a5" + decimalFormat.format(item.getV4OrderInfo().getOriginalPrice() - item.getV4OrderInfo().getPaidPrice()));

                    timeLayout.setVisibility(View.VISIBLE);
                    timeLimitView.setShowType(ShopTimeTextView.ShowType.SHOW_INTACT);
                    timeLimitView.setEndTime(item.getOther().getPayingTimeoutSeconds() * 1000L + System.currentTimeMillis());
                    timeLimitView.hidePrefix();
                    timeLimitView.restart();
                    continuePayView.setVisibility(View.VISIBLE);
                }
                // Statuses 30 to 70 keep the empty total label from the reset. They differ only in
                // the price text and in which of the remind, logistics and confirm buttons appear.
                if ("30".equals(item.getV4OrderInfo().getStatus())) {
                    totalPayPriceView.setText("\u00a5" + decimalFormat.format(item.getV4OrderInfo().getOriginalPrice()));
                    remindDeliveryView.setVisibility(View.VISIBLE);
                }
                if ("40".equals(item.getV4OrderInfo().getStatus())) {
                    totalPayPriceView.setText("\u00a5" + decimalFormat.format(item.getV4OrderInfo().getOriginalPrice()));
                    logisticsView.setVisibility(View.VISIBLE);
                    confirmGoodsView.setVisibility(View.VISIBLE);
                }

                if ("50".equals(item.getV4OrderInfo().getStatus())) {
                    totalPayPriceView.setText("\u00a5" + decimalFormat.format(item.getV4OrderInfo().getOriginalPrice()));
                    logisticsView.setVisibility(View.VISIBLE);
                }
                if ("60".equals(item.getV4OrderInfo().getStatus())) {
                    totalPayPriceView.setText("\u00a5" + decimalFormat.format(item.getV4OrderInfo().getOriginalPrice()));
                }
                if ("70".equals(item.getV4OrderInfo().getStatus())) {
                    totalPayPriceView.setText("\u00a5" + decimalFormat.format(item.getV4OrderInfo().getOriginalPrice()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Implemented by the host to handle a long press on a goods row; it receives that order's id.
     */
    public interface OnOrderActionListener {
        void onOrderAction(int orderActionId);
    }

    /**
     * Callers must check listener for null first, as the long-press handler does.
     */
    private void dispatchOrderAction(int orderActionId) {
        listener.onOrderAction(orderActionId);
    }
}
