/*
 * Shows a buyer's orders as list rows and keeps per-row state beside the inherited items list.
 * appendItems and prependItems add one false selection flag per new order, count the selectable
 * ones and turn each order's relative countdown seconds into absolute end times. getView then
 * draws the goods, prices and status text, and uses getOrderStatus to choose which buttons to
 * show. Button clicks come back through onClick, which either forwards them to OrderActionListener
 * or handles them here (logistics page, password-confirmed receipt). When a countdown finishes,
 * onFinish runs expireOrder to change the order's fields in place and redraws the list.
 */
package com.talbenex.xianmao.biz.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.config.SdkConfig;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.trade.TradeStatus;
import com.talbenex.xianmao.biz.user.StatusCallback;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.OrderDelayInfo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.framework.model.TradeOrderStatusVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.widget.RemainTimeTextView;
import com.talbenex.xianmao.widget.dialog.InputPasswordDialog;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.util.ToastUtils;
import com.belnevio.freeza.widget.RoundedCornersImage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every row's buttons, which are told apart by view id and by the
 * tag holding the row position. It also listens to each row's countdown view so that an expired
 * timer can change the matching order.
 */
public class BoughtOrderAdapter extends BaseListAdapter<TradeOrderInfo> implements View.OnClickListener, RemainTimeTextView.OnTimingListener {

    public static final int TYPE_NORMAL = 0; //默认

    public static final int TYPE_GROUPED = 1; //合并类型

    /**
     * Holds at most one password dialog. showPasswordDialog dismisses and drops any earlier one
     * before it builds a new one.
     */
    private InputPasswordDialog passwordDialog;

    /**
     * Holds one flag per row, matched to items by index. getSelectedOrderIds and getSelectedOrders
     * return null whenever the two lists differ in size.
     */
    private List<Boolean> selectedStates = null;

    /**
     * The base constructor runs first, then this one replaces items with an empty list and creates
     * the selection list, so both start empty and the same size.
     */
    public BoughtOrderAdapter(Context context) {
        super(context);
        items = new ArrayList<TradeOrderInfo>();
        selectedStates = new ArrayList<>();
    }

    /**
     * Called after each checkbox toggle with the formatted total of selected remaining prices and
     * whether selectedCount has reached selectableCount, so the caller can update a total label
     * and a select-all state.
     */
    private StatusCallback selectListener = null;


    /**
     * Receives the row actions this adapter does not handle itself. Every forwarding call is
     * skipped while it is null.
     */
    private OrderActionListener actionListener = null;

    //可选订单数量
    private int selectableCount = 0;

    //已选订单数量
    private int selectedCount = 0;


    /**
     * Passing null turns off the selection callbacks.
     */
    public void setSelectListener(StatusCallback listener) {
        selectListener = listener;
    }

    public void setActionListener(OrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The base list is extended first. The flags and timers are then set up for only the new
     * batch, so orders that are already present are not converted a second time.
     */
    @Override
    public void appendItems(List<TradeOrderInfo> items) {
        super.appendItems(items);
        //init the selected states
        initSelectionStates(items);
        //init timers
        initTimers(items);
    }

    /**
     * Appends one false flag per new order and adds the new selectable orders to selectableCount.
     * A null or empty batch changes neither.
     */
    private void initSelectionStates(List<TradeOrderInfo> items) {
        List<Boolean> states = new ArrayList<Boolean>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                states.add(false);
            }

            if (selectedStates != null) { //NPE
                selectedStates.addAll(states);
            }

            countSelectable(items);
        }
    }

    /**
     * Each order must pass through here exactly once. A second pass would add the current time
     * again to end times that are already absolute.
     */
    private void initTimers(List<TradeOrderInfo> items) {
        for (TradeOrderInfo item : items) {
            convertRemainToTime(item);
        }
    }

    /**
     * initSelectionStates adds the batch's false flags at the end of selectedStates, in the same
     * way as for appended items.
     */
    @Override
    public void prependItems(List<TradeOrderInfo> items) {
        super.prependItems(items);
        //init the selected states
        initSelectionStates(items);
        //init timers
        initTimers(items);
    }

    /**
     * Adds to the running total rather than replacing it. Only clear sets selectableCount back to
     * zero.
     */
    private void countSelectable(List<TradeOrderInfo> items) {
        for (TradeOrderInfo item : items) {
            if (isSelectable(item)) {
                selectableCount++;
            }
        }
    }

    /**
     * Both counters are reset together with the lists so that later appends start counting from
     * zero.
     */
    @Override
    public void clear() {
        super.clear();

        if (selectedStates != null) {
            selectedStates.clear();
        }

        selectableCount = 0;
        selectedCount = 0;
    }


    /**
     * Each flag becomes selected && isSelectable, so rows that cannot be selected stay unchecked.
     * For example, with 5 rows of which 3 are selectable, selectAll(true) sets 3 flags and makes
     * selectedCount 3, and selectAll(false) clears all flags and sets selectedCount to 0.
     */
    public void selectAll(boolean selected) {
        if (selectedStates != null && selectedStates.size() > 0) {
            for (int i = 0; i < selectedStates.size(); i++) {
                selectedStates.set(i, selected && isSelectable(items.get(i)));
            }
        }

        selectedCount = selected ? selectableCount : 0;
    }


    /**
     * Returns the ids in list order, an empty list when nothing is checked, and null when the flag
     * list and items differ in length.
     */
    public List<String> getSelectedOrderIds() {
        List<String> ids = null;

        if (selectedStates != null && (items != null && selectedStates.size() == items.size())) {
            ids = new ArrayList<String>();

            for (int i = 0; i < selectedStates.size(); i++) {
                boolean flag = selectedStates.get(i);
                if (flag) {
                    String id = items.get(i).getOrderId();
                    ids.add(id);
                }
            }
        }

        return ids;
    }

    /**
     * Works like getSelectedOrderIds but returns the order objects themselves, which
     * getSelectedTotalPrice sums.
     */
    public List<TradeOrderInfo> getSelectedOrders() {
        List<TradeOrderInfo> orders = null;

        if (selectedStates != null && (items != null && selectedStates.size() == items.size())) {
            orders = new ArrayList<TradeOrderInfo>();

            for (int i = 0; i < selectedStates.size(); i++) {
                boolean flag = selectedStates.get(i);
                if (flag) {
                    TradeOrderInfo order = items.get(i);
                    orders.add(order);
                }
            }
        }

        return orders;
    }


    /**
     * Scans for the first order with the same orderId. If none matches, the counter has passed
     * every item and items.size() is returned; for example, 4 items with no match give 4. If the
     * list is empty, the order is null or its id is empty, 0 is returned, which is the same value
     * as a match on the first row.
     */
    public int indexOfOrder(TradeOrderInfo order) {
        int index = 0;
        if (items != null && items.size() > 0 && order != null && !TextUtils.isEmpty(order.getOrderId())) {
            for (TradeOrderInfo item : items) {
                if (order.getOrderId().equals(item.getOrderId())) {
                    return index;
                } else {
                    index++;
                }
            }
        }
        return index;
    }

    /**
     * 计算出所有已选的订单的余款
     */
    public String getSelectedTotalPrice() {
        double totalNum = 0.0d;
        List<TradeOrderInfo> orders = getSelectedOrders();
        if (orders != null && orders.size() > 0) {
            for (TradeOrderInfo order : orders) {
                totalNum += order.getRemain_price();
            }
        }
        return String.format("%.2f", totalNum);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * orderId must not be null, because equals is called on it. Returns the first order with that
     * id, or null if there is none.
     */
    public TradeOrderInfo findOrderById(String orderId) {

        TradeOrderInfo order = null;

        for (TradeOrderInfo item : getItems()) {
            if (orderId.equals(item.getOrderId())) {
                order = item;
                break;
            }
        }

        return order;

    }

    /**
     * Unlike indexOfOrder, returns -1 when no order has the id. As in findOrderById, orderId must
     * be non-null.
     */
    public int indexOfOrderId(String orderId) {

        int index = -1;
        int cnt = 0;
        for (TradeOrderInfo item : getItems()) {
            if (orderId.equals(item.getOrderId())) {
                index = cnt;
                break;
            }
            cnt++;
        }

        return index;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * An order counts as selectable only if order_status is 0, pay_status is not 2 and pay_way is
     * not 100. This one test drives selectableCount, selectAll, the pay countdown and pay expiry
     * in expireOrder.
     */
    private boolean isSelectable(TradeOrderInfo order) {
        return order != null && order.getOrder_status() == 0 && order.getPay_status() != 2 && order.getPay_way() != 100;
    }

    private boolean isConfirmable(TradeOrderInfo order) {
        return order != null ? order.getOrder_status() == 0 && order.getShipping_status() == 1 : false;
    }

    private boolean isRefundable(TradeOrderInfo order) {
        return order != null && order.getOrder_status() == 0 && (order.getSecured_status() != 0 ||
                order.getShipping_status() != 0);
    }

    /**
     * 替换订单项
     *
     * @param position 订单item 位置相对于Adapter的列表
     * @param order    订单信息
     */
    public void replaceOrder(int position, TradeOrderInfo order) {
        convertRemainToTime(order);
        items.set(position, order);
        this.notifyDataSetChanged();
    }

    /**
     * 将相对时间（time left)转为绝对时间(time in the future)
     */
    private void convertRemainToTime(TradeOrderInfo order) {
        if (order.getPay_remaining() > 0) {
            long newValue = order.getPay_remaining() * 1000 + System.currentTimeMillis();
            order.setPay_remaining(newValue);
        }

        if (order.getReceive_remaining() > 0) {
            long newValue = order.getReceive_remaining() * 1000 + System.currentTimeMillis();
            order.setReceive_remaining(newValue);
        }

        if (order.getRefund_remaining() > 0) {
            long newValue = order.getRefund_remaining() * 1000 + System.currentTimeMillis();
            order.setRefund_remaining(newValue);
        }

    }

    /**
     * Recycled row views are reused. The goods child views are rebuilt on every bind, while the
     * fixed controls are looked up on the row and reset each time.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_bought_list_item_layout, parent, false);
        }

        LinearLayout goodsLayout = (LinearLayout) ViewHolderUtil.findViewCached(convertView, R.id.goods_layout);

        TextView sellerNameTextView = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.user_name);

        RoundedCornersImage sellerAvatar = (RoundedCornersImage) ViewHolderUtil.findViewCached(convertView, R.id.user_avatar);

        Button contactBtn = (Button) ViewHolderUtil.findViewCached(convertView, R.id.contact_shop);

        TextView payTipIcon = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.pay_tip_icon);
        // The icon is tagged with the row position so that onClick can report which order's pay
        // tip was tapped.
        if (items.get(position).getPayTipVo() != null) {
            payTipIcon.setVisibility(View.VISIBLE);
            payTipIcon.setTag(position);
            payTipIcon.setOnClickListener(this);
        } else {
            payTipIcon.setVisibility(View.GONE);
        }


        // Writes at least one whole digit and always two decimals, so 0.5 is shown as "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        //订单卖家按钮
        bindSellerButton(items.get(position).getLogic_type(), sellerNameTextView, sellerAvatar, position, contactBtn);

        // Expiry is checked against the current time before the status text and buttons are read,
        // so any state change it makes shows up in this bind.
        expireOrder(System.currentTimeMillis(), items.get(position));

        // A recycled row would otherwise keep the goods views of the order it showed before.
        goodsLayout.removeAllViews();
        if (items.get(position).getGoods_list() != null) {
            for (GoodsBasicInfo goodsInfo : items.get(position).getGoods_list()) {
                View itemView = inflater.inflate(R.layout.order_list_item_child, goodsLayout, false);
                TextView goodsTitleTextView = (TextView) itemView.findViewById(R.id.title);
                goodsTitleTextView.setText(goodsInfo.getGoods_name());

                MagicImageView productImage = (MagicImageView) itemView.findViewById(R.id.image);
                productImage.loadImageWithPlaceholder(CommonUtils.getCdnImageUrl(context, goodsInfo.getThumb_url()),
                        R.drawable.image_default);

                TextView sellPrice = (TextView) itemView.findViewById(R.id.sell_price);
                sellPrice.setText(context.getResources().getString(R.string.goods_price, df.format(goodsInfo.getDeal_price())));

                TextView oldPriceTextView = (TextView) itemView.findViewById(R.id.original_price);
                oldPriceTextView.setText(context.getString(R.string.goods_price, df
                        .format(goodsInfo.getOrigin_price())));
                // setFlags replaces all of the paint's flags with strike-through only, rather than
                // adding strike-through to the flags already set.
                oldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                ImageView goodsIdentifyView = (ImageView) itemView.findViewById(R.id.identify);
                TextView goodsRatingTextView = (TextView) itemView.findViewById(R.id.properties);

                ImageView washIcon = (ImageView) itemView.findViewById(R.id.wash_icon);

                // Child views are inflated fresh for each goods entry, so hiding them for trade
                // type 9 never carries over into other rows. For other trade types, getGrade_tag()
                // must not be null.
                if (items.get(position).getTrade_type() != 9) {
                    goodsIdentifyView.setImageResource(items.get(position).getSecured_status() == 6 ?
                            R.drawable.identify_none_icon : R.drawable.identify_high_icon);
                    goodsRatingTextView.setText(goodsInfo.getGrade_tag().getName());
                    if (goodsInfo.getCartGuarantee() != null) {
                        washIcon.setVisibility(View.VISIBLE);
                    } else {
                        washIcon.setVisibility(View.GONE);
                    }
                } else {
                    goodsIdentifyView.setVisibility(View.GONE);
                    goodsRatingTextView.setVisibility(View.GONE);
                    washIcon.setVisibility(View.GONE);
                }

                goodsLayout.addView(itemView);
            }
        }

        //订单状态
        TextView orderStateMsg = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.order_state);

        orderStateMsg.setText(items.get(position).getShortStatusDesc());

        //实付款
        TextView payMoneyTextView = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.order_paid);

        // An actual payment of 0 leaves the label empty instead of showing a zero amount.
        if (items.get(position).getActual_pay() != 0) {
            payMoneyTextView.setText(context.getString(R.string.goods_sold_paid_label, df
                    .format(items.get(position).getActual_pay())));
        } else {
            payMoneyTextView.setText("");
        }

        TextView payRestMoneyTextView = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.order_paid_remain);
        //尾款显示
        if ((items.get(position).getRemain_price() != 0) && getOrderStatus(position) == TradeStatus.STATUS_PAYING) {
            payRestMoneyTextView.setVisibility(View.VISIBLE);
            payRestMoneyTextView.setText(context.getString(R.string.stage_sold_paid_remain, df
                    .format(items.get(position).getRemain_price())));
        } else {
            payRestMoneyTextView.setVisibility(View.GONE);
        }

        //根据订单状态判断显示的按钮
        bindButtons(getOrderStatus(position), position, convertView, false);

        //绑定时间限制倒计时
        bindTimeLimit(position, convertView);

        return convertView;
    }

    /**
     * The row position is stored in the view's tag so that onFinish can find the order. When more
     * than one countdown applies, pay wins over receive and receive wins over refund, and only the
     * refund countdown uses the hour-only display.
     */
    private void bindTimeLimit(int position, View convertView) {
        //倒计时
        RemainTimeTextView countDown = (RemainTimeTextView) ViewHolderUtil.findViewCached(convertView, R.id.time_limit);
        countDown.setOnTimingListener(this);
        countDown.setTag(position);
        boolean receive_count_down = isReceiveCountdown(items.get(position));
        boolean pay_count_down = isPayCountdown(items.get(position));
        boolean refund_count_down = isRefundCountdown(items.get(position));

        if (pay_count_down || receive_count_down || refund_count_down) {
            countDown.setVisibility(View.VISIBLE);
        } else {
            countDown.setVisibility(View.GONE);
        }

        // A finished order hides the countdown even when one of the three countdown tests passed.
        if (isTimerHidden(position)) {
            countDown.setVisibility(View.GONE);
        } else {
            if (pay_count_down) {
                countDown.setShowType(RemainTimeTextView.ShowType.SHOW_INTACT);
                countDown.setEndTime(items.get(position).getPay_remaining());
            } else if (receive_count_down) {
                countDown.setShowType(RemainTimeTextView.ShowType.SHOW_INTACT);
                countDown.setEndTime(items.get(position).getReceive_remaining());
            } else if (refund_count_down) {
                countDown.setShowType(RemainTimeTextView.ShowType.SHOW_HOUR);
                countDown.setEndTime(items.get(position).getRefund_remaining());
            }

            countDown.hidePrefix();
            countDown.restart();
        }
    }

    /**
     * 如果订单已经“操作完毕”，就不再显示倒计时
     */
    private boolean isTimerHidden(int position) {
        TradeOrderInfo order = items.get(position);

        boolean hidden = order.getButtonStats() == 2 ||
                order.getButtonStats() == 4 ||
                order.getOrder_status() == 4 ||
                order.getOrder_status() == 5 ||
                order.getOrder_status() == 6 ||
                order.getOrder_status() == 7 ||
                order.getOrder_status() == 8 ||
                order.getOrder_status() == 9;

        return hidden;
    }

    /**
     * 订单状态
     */
    private TradeStatus getOrderStatus(int position) {
        TradeOrderInfo order = items.get(position);
        TradeStatus status = TradeStatus.STATUS_NONE;

        if (order.getOrder_status() != 0) {
            status = TradeStatus.STATUS_OK;
        } else {
            if (order.getPay_status() == 0) {
                status = TradeStatus.STATUS_PAY;
            } else if (order.getPay_status() == 1) {
                status = TradeStatus.STATUS_PAYING;
            } else {
                if (order.getPay_status() == 2) {
                    if (order.getRefund_status() == 1) {
                        status = TradeStatus.STATUS_REFUND_CANCEL;
                        return status;
                    } else if (order.getRefund_enable() == 1) {
                        status = TradeStatus.STATUS_REFUND;
                        return status;
                    }
                }

                if (order.getSecured_status() == 0) {
                    status = TradeStatus.STATUS_NOTICE;
                } else if (order.getSecured_status() == 6 && order.getShipping_status() == 0) {
                    status = TradeStatus.STATUS_NOTICE;
                } else if (order.getShipping_status() == 1) {
                    status = TradeStatus.STATUS_CONFIRM;
                } else if (order.getSecured_status() == 0 && order.getShipping_status() == 0) {

                } else {
                    status = TradeStatus.STATUS_EXP;
                }
            }

        }

        return status;
    }


    /**
     * bind buttons to the target views
     */
    private void bindButtons(TradeStatus status, final int position, View convertView, boolean isHeaderStatus) {

        Button payBtn = (Button) ViewHolderUtil.findViewCached(convertView, R.id.btn_pay);

        //提醒发货
        Button notifyDeliverBtn = (Button) ViewHolderUtil.findViewCached(convertView, R.id.btn_notify_deliver);
        //物流
        Button expBtn = (Button) ViewHolderUtil.findViewCached(convertView, R.id.btn_exp);
        //更多操作按钮
        View moreBtn = ViewHolderUtil.findViewCached(convertView, R.id.btn_more);
        //确认收货
        Button confirmBtn = (Button) ViewHolderUtil.findViewCached(convertView, R.id.btn_confirm);
        //订单复选框
        CheckBox goodsCheck = (CheckBox) ViewHolderUtil.findViewCached(convertView, R.id.goods_check);

        Button btnRefundCancel = (Button) ViewHolderUtil.findViewCached(convertView, R.id.btn_refund_cancel);

        Button send = (Button) ViewHolderUtil.findViewCached(convertView, R.id.btn_send);

        Button resell = (Button) ViewHolderUtil.findViewCached(convertView, R.id.btn_resell);

        if (!isHeaderStatus) {
            payBtn.setVisibility(View.GONE);
            notifyDeliverBtn.setVisibility(View.GONE);
            expBtn.setVisibility(View.GONE);
            moreBtn.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.GONE);
            goodsCheck.setVisibility(View.GONE);
            btnRefundCancel.setVisibility(View.GONE);
            send.setVisibility(View.GONE);
            resell.setVisibility(View.GONE);
        }

        switch (status) {
            case STATUS_OK:
                // The logistics button appears only for order_status 1 and trade types other than
                // 9.
                if (items.get(position).getOrder_status() == 1 && items.get(position).getTrade_type() != 9) {
                    expBtn.setVisibility(View.VISIBLE);
                    expBtn.setOnClickListener(this);
                    expBtn.setTag(position);
                }
                break;

            case STATUS_PAY:
            case STATUS_PAYING:
                if (status == TradeStatus.STATUS_PAYING) {
                    payBtn.setText(R.string.order_bought_pay_continue);
                }
                if (status == TradeStatus.STATUS_PAY) {
                    payBtn.setText(R.string.order_bought_pay);
                }
                // Orders with pay_way 100 keep the pay button hidden, though its text, tag and
                // listener are still set.
                if (items.get(position).getPay_way() != 100) {
                    payBtn.setVisibility(View.VISIBLE);
                }
                //更多
                moreBtn.setVisibility(View.VISIBLE);

                // The checkbox stays hidden here, but its checked state and click handler are
                // still bound from selectedStates. selectedStates must therefore hold a flag for
                // this position.
                goodsCheck.setVisibility(View.GONE);

                goodsCheck.setChecked(selectedStates.get(position));
                goodsCheck.setTag(position);
                goodsCheck
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggles the row's flag, moves selectedCount up or down to match,
                                // and then reports the new total and whether every selectable
                                // order is now checked.
                                int index = (Integer) v.getTag();

                                boolean flag = selectedStates.get(index);
                                if (flag) {
                                    selectedCount--;
                                } else {
                                    selectedCount++;
                                }

                                if (selectedStates.size() > index) {
                                    selectedStates.set(index, !flag);
                                }

                                if (selectListener != null) {
                                    selectListener.onStatus(getSelectedTotalPrice(), selectedCount >= selectableCount);
                                }
                            }
                        });
                //更多操作的 pay 时为0 ，为confirm 为1,用于判断 order 位置
                moreBtn.setOnClickListener(this);
                // The more button carries a Point instead of an int. x is the row and y is 0 for a
                // pay row; onClick passes both to onMoreClick.
                Point pay_tip = new Point();
                pay_tip.x = position;
                pay_tip.y = 0;
                moreBtn.setTag(pay_tip);

                payBtn.setTag(position);
                payBtn.setOnClickListener(this);
                break;

            case STATUS_NOTICE:
                if (items.get(position).getPay_way() != 100) {
                    notifyDeliverBtn.setVisibility(View.VISIBLE);
                    notifyDeliverBtn.setOnClickListener(this);
                    notifyDeliverBtn.setTag(position);
                }
                break;

            case STATUS_CONFIRM: //确认交易，弹出对话框，输入确认密码

                confirmBtn.setVisibility(View.VISIBLE);

                moreBtn.setVisibility(View.VISIBLE);
                moreBtn.setOnClickListener(this);

                confirmBtn.setTag(position);
                confirmBtn.setOnClickListener(this);

                // A new Point starts with y equal to 0, so a confirm row reports y 1 unless
                // logic_type is 2, in which case it reports 0, the same as a pay row.
                Point notify = new Point();
                notify.x = position;


                if (items.get(position).getLogic_type() != 2) {
                    notify.y = 1;
                }

                moreBtn.setTag(notify);
                break;

            case STATUS_EXP: //物流
                // In this state the logistics button gets a tag and a listener but stays hidden.
                expBtn.setVisibility(View.GONE);
                expBtn.setOnClickListener(this);
                expBtn.setTag(position);
                break;


            default:

                // do nothing.
                break;

        }

    }


    /**
     * Nothing happens unless the user is logged in and has a bound phone. Any earlier dialog is
     * closed before a new one is made, and entering a password passes this row's position on to
     * confirmReceipt.
     */
    private void showPasswordDialog(final int position) {
        if (items == null || context == null || !CommonUtils.requireLogin(context)) {
            return;
        } else if (!CommonUtils.checkBoundPhone(context, context.getString(R.string.bind_phone_dialog_msg_1))) {
            return;
        }

        if (passwordDialog != null) {
            if (passwordDialog.isShowing()) {
                passwordDialog.dismiss();
            }
            passwordDialog = null;
        }

        passwordDialog = new InputPasswordDialog(context, new InputPasswordDialog.PasswordCallback() {

            @Override
            public void onPasswordEntered(String password) {
                confirmReceipt(position, password);

            }

            @Override
            public void onCancel() {
                passwordDialog.dismiss();
            }
        });
        passwordDialog.show();
    }


    /**
     * 确认收货
     *
     * @param position
     * @param password
     */
    private void confirmReceipt(final int position, String password) {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }

        int user_id = SessionManager.getInstance().getUserInfo().getUser_id();

        ApiManager.getInstance().getTradeApi().confirmReceivedWithPassword(user_id,
                items.get(position).getOrderId(),
                password, new WeakContextCallback(context) {
                    @Override
                    public void onDataReceived(Object result) {
                        onStatusUpdated((TradeOrderStatusVo) result);
                    }

                    public void onStatusUpdated(TradeOrderStatusVo orderStatus) {
                        if (items == null || orderStatus == null) {
                            //NPE
                        } else {
                            //update the status
                            items.get(position).setOrder_status(orderStatus.getOrder_status());
                            items.get(position).setShipping_status(orderStatus.getShipping_status());
                            if (orderStatus.getOrder_status() == 1) {
                                items.get(position).setStatus_desc(context.getString(R.string.shiping_status_2));
                            }
                            //notify the adapter
                            notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onException(String message) {
                        super.onException(message);
                    }
                });

    }


    /**
     * Copies the order, pay and shipping statuses and the description from the server result onto
     * the order at index, then redraws. Nothing changes if either one is null.
     */
    public void updateOrderStatus(TradeOrderStatusVo status, int index) {
        TradeOrderInfo order = getItemAt(index);
        if (order != null && status != null) {
            order.setOrder_status(status.getOrder_status());
            order.setPay_status(status.getPay_status());
            order.setShipping_status(status.getShipping_status());
            order.setStatus_desc(status.getStatus_desc());

            notifyDataSetChanged();
        }
    }


    /**
     * The value passed as order_status is stored as the order's refund_status. A position at or
     * beyond the list size is ignored.
     */
    public void updateRefundStatus(int position, int order_status, int refund_enable) {
        if (items != null && position < items.size()) {
            items.get(position).setRefund_status(order_status);
            items.get(position).setRefund_enable(refund_enable);
            notifyDataSetChanged();
        }
    }


    /**
     * This relies on receive_remaining already being an absolute end time. The countdown runs only
     * while that time is in the future and the shipping status is 1.
     */
    private boolean isReceiveCountdown(TradeOrderInfo order) {
        return order.getShipping_status() == 1 && order.getReceive_remaining() - System
                .currentTimeMillis() > 0;
    }

    private boolean isPayCountdown(TradeOrderInfo order) {
        return isSelectable(order) && order.getPay_remaining() - System.currentTimeMillis() > 0;
    }

    /**
     * Unlike the pay and receive tests, this one does not compare refund_remaining with the clock.
     * It depends only on the refund, order and pay statuses.
     */
    private boolean isRefundCountdown(TradeOrderInfo order) {
        boolean result = false;
        if (order != null && order.getRefund_status() == 1 && order.getOrder_status() == 0 && order.getPay_status() == 2) {
            result = true;
        }

        return result;
    }

    /**
     * 查询订单能否延期，确认后提交延期
     */
    public void delayOrder(final int position) {

        if (!CommonUtils.requireLogin(context)) {
            return;
        }

        ApiManager.getInstance().getTradeApi().getOrderDelayInfo(items.get(position).getOrderId(), new WeakContextCallback(context) {
            @Override
            public void onDataReceived(Object resp) {
                onDelayResult((OrderDelayInfo) resp);
            }

            /**
             * on result callback to delay order
             */
            public void onDelayResult(OrderDelayInfo info) {
                if (info != null && context != null) {
                    if (info.getResult() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.order_delay_title));
                        builder.setMessage(info.getMessage());
                        builder.setPositiveButton(context.getString(R.string.menu_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ApiManager.getInstance().getTradeApi().delayConfirmReceipt(items
                                        .get(position).getOrderId(), new WeakContextCallback(context) {
                                    @Override
                                    public void onDataReceived(Object result) {
                                        onDelaySuccess((Integer) result);
                                    }

                                    public void onDelaySuccess(Integer data) {

                                        if (data > 0) {
                                            ToastUtils.show(context, context.getString(R.string.order_delay_success, data));
                                        }
                                    }
                                });
                            }
                        });
                        builder.setNegativeButton(context.getString(R.string.menu_delete_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    } else { // show the message
                        ToastUtils.show(context, info.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 打开物流
     *
     * @param position
     */
    public void openLogistics(int position) {
        if (items != null) {
            int sellerId = items.get(position).getSeller_id();
            int userId = SessionManager.getInstance().getUserInfo().getUser_id();
            if (items.get(position).getTrade_type() == 4 || sellerId != userId) {

            }
            String url = SharedPrefs.getString("EXPRESS") + "?id=" +
                    items.get(position).getMail_info().getMail_sn() + "&company=" +
                    items.get(position).getMail_info().getMail_type() + "&companyName=" +
                    items.get(position).getMail_info().getMail_com() + "&token=" + SdkConfig.getInstance().getToken();
            WebActivity.start(context, url, "物流信息");
        }
    }


    /**
     * Callbacks for row actions the adapter does not handle itself. In onMoreClick, orderPosition
     * is the Point y set in bindButtons: 0 for pay rows and 1 for most confirm rows.
     */
    public interface OrderActionListener {
        public void onPasswordConfirm(String password);

        public void onPayClick(int position);

        public void onMoreClick(int position, int orderPosition);

        public void onRefundCancelClick(int position);

        public void onItemClick(int position);

        public void onOrderNotify(String orderId);

        @Deprecated
        public void onDeprecatedAction();

        public void onSendClick(int position);

        public void onResellClick(int position);

        public void onPayTipClick(int position);
    }


    /**
     * Each case reads the row position from the clicked view's tag. Confirm and logistics are
     * handled here, and the rest go to actionListener. The contact button reports through
     * onPayClick with its row position.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_pay:
                int position = (Integer) v.getTag();
                if (actionListener != null) {
                    actionListener.onPayClick(position);
                }
                break;
            case R.id.pay_tip_icon:
                int payTip = (Integer) v.getTag();
                if (actionListener != null) {
                    actionListener.onPayTipClick(payTip);
                }
                break;
            case R.id.contact_shop:
                int goodContact = (Integer) v.getTag();
                if (actionListener != null) {
                    actionListener.onPayClick(goodContact);
                }
                break;
            case R.id.btn_exp:
                int _position = (Integer) v.getTag();
                openLogistics(_position);
                break;
            case R.id.btn_confirm:
                int confirmPosition = (Integer) v.getTag();
                showPasswordDialog(confirmPosition);
                break;
            case R.id.btn_notify_deliver:
                int notify_position = (Integer) v.getTag();
                if (actionListener != null) {
                    actionListener.onOrderNotify(items.get(notify_position).getOrderId());
                }
                break;
            case R.id.btn_refund_cancel:
                int cancelRefund = (Integer) v.getTag();
                if (actionListener != null) {
                    actionListener.onRefundCancelClick(cancelRefund);
                }
                break;
            case R.id.btn_send:
                int send = (Integer) v.getTag();
                if (actionListener != null) {
                    actionListener.onSendClick(send);
                }
                break;
            case R.id.btn_resell:
                int resell = (Integer) v.getTag();
                if (actionListener != null) {
                    actionListener.onResellClick(resell);
                }
                break;
            case R.id.btn_more:
                // The more button's tag is the Point set in bindButtons, not an Integer like the
                // other buttons' tags.
                Point pay_tip = (Point) v.getTag();
                int positio = pay_tip.x;
                int orderPosition = pay_tip.y;
                if (actionListener != null) {
                    actionListener.onMoreClick(positio, orderPosition);
                }
                break;
        }

    }

    // RemainTimeTextView.OnTimingListener
    @Override
    public void onTick(RemainTimeTextView view, long value) {

    }

    /**
     * Uses the row position stored in bindTimeLimit to find the order, and redraws the list only
     * when expireOrder actually changed it.
     */
    @Override
    public void onFinish(RemainTimeTextView view, long future) {

        int position = (Integer) view.getTag();

        boolean shouldNotifyChanged = expireOrder(future, items.get(position));

        if (shouldNotifyChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * 倒计时到点时更新订单状态，返回是否需要刷新列表
     */
    private boolean expireOrder(long achor, TradeOrderInfo order) {
        boolean shouldNotifyChanged = true;
        if (isSelectable(order) && order.getPay_remaining() == achor) {
            order.setOrder_status(3); //订单状态改为  3:订单取消
            order.setStatus_desc(context.getString(R.string.order_bought_cancel_status_desc));
        } else if (order.getShipping_status() == 1 && order.getReceive_remaining() > 0 && order.getReceive_remaining() == achor) {
            order.setShipping_status(2); // 2:已收货
            order.setStatus_desc(context.getString(R.string.order_bought_success_status_desc));
        } else if (isRefundCountdown(order) && order.getRefund_remaining() == achor) {
            order.setRefund_status(2);
            order.setStatus_desc(context.getString(R.string.order_detail_refund_success));
        } else {
            shouldNotifyChanged = false;
        }
        return shouldNotifyChanged;
    }

    /**
     * The contact button is shown when trade_type is 9 or when the seller and buyer ids differ,
     * and it is tagged with the row. In that case the avatar gets the app icon. The avatar is left
     * unchanged when the button is hidden.
     */
    private void bindSellerButton(int logicType, TextView sellerNameTextView, RoundedCornersImage sellerAvatar, int position, Button contactBtn) {

        if (items.get(position).getTrade_type() == 9 || items.get(position).getSeller_id() != items.get(position)
                .getBuyer_id()) {
            contactBtn.setVisibility(View.VISIBLE);
            contactBtn.setOnClickListener(this);
            contactBtn.setTag(position);

            sellerAvatar.loadImageWithDrawable("", context.getResources().getDrawable(R.drawable.app_icon));

        } else {
            contactBtn.setVisibility(View.GONE);
        }
    }
}
