/*
 * Binds a seller's sold orders into list rows. Each TradeOrderInfo row holds a nested strip of its
 * goods, the buyer, the total and a set of action buttons whose visibility comes from the order's
 * order, pay, shipping, secured and refund status codes. Orders added through appendItems get
 * their remaining-seconds fields turned into absolute millisecond deadlines, which bindRemainTime
 * feeds to a RemainTimeTextView countdown. When a countdown ends, onFinish passes its final stamp
 * to updateStatusIfExpired and redraws if the order's state changed. Button presses reach
 * OrderListener with the row index, and with the goods index for price edits; updateDealPrice,
 * markSecured and markPaid write results back into a row and redraw.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.config.SdkConfig;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.widget.RemainTimeTextView;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.widget.RoundedCornersImage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 订单
 */
public class OrderAdapter extends BaseListAdapter<TradeOrderInfo> implements
        View.OnClickListener, RemainTimeTextView.OnTimingListener {
    /**
     * Receives the row button callbacks; each call site checks for null, so clicks before
     * setListener do nothing.
     */
    private OrderListener listener = null;

    private String[] gradeNames;

    /**
     * Every callback gets the order's row index; onPriceModify also gets the goods index
     * (goodsIndex) within that order's goods_list.
     */
    public interface OrderListener {

        void onPriceModify(double dealPrice, String orderId, String goods_id, int position, int goodsIndex);

        void onDeliver(String orderId, int position);

        void onContactBuyer(String orderId, int buyer_user_id, int position, int contactType);

        void onSaleGoods(String goods_id, int position);

        void onRefundConfirm(int position);

        void onOfflinePaid(String orderId, int position);

        void onOfflineDeliver(String orderId, int position);
    }

    /**
     * Shared handler for the resale action on a goods child. Its tag is a Point whose x is the row
     * position and whose y is the index into that order's goods_list, the same pairing the
     * modify_price case of onClick uses.
     */
    private View.OnClickListener itemSaleListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Point point = (Point) v.getTag();
            int position = point.x;
            int goodsIndex = point.y;
            if (listener != null) {
                listener.onSaleGoods(items.get(position).getGoods_list().get(goodsIndex).getGoods_id(), position);
            }
        }
    };

    public void setListener(OrderListener listener) {
        this.listener = listener;
    }

    public OrderAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
        gradeNames = context.getResources().getStringArray(R.array
                .grade_array);
    }

    /**
     * Appends through the base class, then rewrites the remaining-time fields of the newly added
     * orders only, so rows already in the list are not converted a second time.
     */
    @Override
    public void appendItems(List<TradeOrderInfo> data) {
        super.appendItems(data);
        convertRemainTimes(data);
    }

    // 剩余秒数转换为截止时间戳（毫秒）
    private void convertRemainTimes(List<TradeOrderInfo> data) {
        // Example: pay_remaining of 90 at a clock of 1,000,000 ms becomes 1,090,000. Zero or
        // negative values are left as they are, so the later checks that subtract the current time
        // treat them as elapsed.
        for (final TradeOrderInfo tradeOrderInfo : data) {
            if (tradeOrderInfo.getPay_remaining() > 0) {
                tradeOrderInfo.setPay_remaining(tradeOrderInfo.getPay_remaining() * 1000 + System
                        .currentTimeMillis());

            }
            if (tradeOrderInfo.getReceive_remaining() > 0) {
                tradeOrderInfo.setReceive_remaining(tradeOrderInfo.getReceive_remaining() * 1000 + System
                        .currentTimeMillis());

            }
            if (tradeOrderInfo.getRefund_remaining() > 0) {
                tradeOrderInfo.setRefund_remaining(tradeOrderInfo.getRefund_remaining() * 1000 + System
                        .currentTimeMillis());
            }
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        view = (view == null) ? inflater.inflate(R.layout
                        .user_goods_sold_list_item_layout,
                parent, false) : view;

        LinearLayout goodsLayout = (LinearLayout) ViewHolderUtil
                .findViewCached(view, R.id.goods_layout);
        // Runs before anything is drawn so that the status text set below reflects any change; it
        // changes state only when a stored deadline equals the current clock exactly.
        updateStatusIfExpired(System.currentTimeMillis(), items.get(position));
        // A recycled row still holds the previous order's goods children, so they are removed
        // before this order's goods are added.
        goodsLayout.removeAllViews();
        if (items.get(position).getGoods_list() != null)
        {
            int goodsIndex = 0;
            for (GoodsBasicInfo info : items.get(position).getGoods_list()) {

                // Each goods child is inflated fresh without a parent and is attached to
                // goodsLayout at the end of the loop body.
                View goodsItemView = View.inflate(context, R.layout
                                .goods_list_item_child_layout_2,
                        null);
                // Null goods are skipped, but goodsIndex still advances so it keeps matching the
                // goods_list index that the click handlers look up.
                if (info == null)
                {
                    goodsIndex++;
                    continue;
                }

                // Every goods child gets its own countdown for the same order, tagged with the row
                // position that onFinish later reads.
                bindRemainTime(position, goodsItemView);
                ((TextView) goodsItemView.findViewById(android.R.id.text1)).setText(info
                        .getGoods_name());
                MagicImageView iv = (MagicImageView) goodsItemView.findViewById(android.R.id.icon);
                iv.loadImageWithPlaceholder(CommonUtils.getCdnImageUrl(context, info.getThumb_url()), R.drawable
                        .image_default);
                ((TextView) goodsItemView.findViewById(R.id.tv_status)).setText(items.get(position).getStatus_desc());
                ((TextView) goodsItemView.findViewById(R.id.price))
                        .setText(context.getString(R.string.goods_price, String.valueOf(info
                                .getDeal_price())));
                // 原价

                TextView originPriceTv = (TextView) goodsItemView.findViewById(R.id.origin_price);
                originPriceTv.setText(context.getString(R.string.goods_price, String.valueOf(info
                        .getOrigin_price())));
                // Draws the original price struck through next to the deal price.
                originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // 修改价格
                Button modifyPriceButton = (Button) goodsItemView.findViewById(R.id.modify_price);
                // Packs the row position into x and the goods index into y; both handlers unpack
                // it to find the goods in goods_list.
                Point point = new Point();
                point.set(position, goodsIndex);
                modifyPriceButton.setTag(point);
                // The price-change button ends up visible, labelled and routed to onClick, only
                // for a cancellable order whose copy_enable is not 1. Every other combination
                // leaves the button hidden.
                if (isCancellable(items.get(position)) || items.get(position).getCopy_enable() == 1) {
                    modifyPriceButton.setVisibility(View.VISIBLE);
                    if (items.get(position).getCopy_enable() == 1) {
                        if (items.get(position).getTrade_type() == 5) {
                            modifyPriceButton.setVisibility(View.GONE);
                        } else {
                            modifyPriceButton.setText(R.string.goods_sold_sale);
                            modifyPriceButton.setOnClickListener(itemSaleListener);
                            modifyPriceButton.setVisibility(View.GONE);
                        }
                    } else {
                        modifyPriceButton.setText(R.string.goods_sold_modify_price);
                        modifyPriceButton.setOnClickListener(this);
                        modifyPriceButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    modifyPriceButton.setVisibility(View.GONE);
                }

                // 质检状态
                ((ImageView) goodsItemView.findViewById(R.id.identify_icon))
                        .setImageResource(items.get(position).getSecured_status() == 6 ? R.drawable
                                .identify_none_icon : R.drawable
                                .identify_high_icon);

                // APP清洗
                ImageView washImage = (ImageView) goodsItemView.findViewById(R.id.wash_icon);
                // The wash icon shows only for goods that carry a cart guarantee.
                if (info.getCartGuarantee() != null) {
                    washImage.setVisibility(View.VISIBLE);
                } else {
                    washImage.setVisibility(View.GONE);
                }

                goodsLayout.addView(goodsItemView);

                goodsIndex++;
            }
        }

        // 成交价
        TextView totalPriceTv = (TextView) ViewHolderUtil.findViewCached(view, R.id.order_paid);
        // Shows the order's total_price, which updateDealPrice keeps in step when a goods price is
        // edited.
        totalPriceTv.setText(context.getString(R.string.goods_price, String.valueOf
                (items.get(position)
                        .getTotal_price())));

        // 买家身份
        RoundedCornersImage userIcon = (RoundedCornersImage) ViewHolderUtil.findViewCached(view, R
                .id.user_icon);
        TextView userName = (TextView) ViewHolderUtil.findViewCached(view, R.id.user_name);
        if (items.get(position).getBuyerVo() != null) {
            userIcon.loadImage(items.get(position).getBuyerVo().getAvatar_url());
            userName.setText(items.get(position).getBuyerVo().getUsername());
        }

        Button contackButton = (Button) ViewHolderUtil.findViewCached(view,
                R
                        .id
                        .contact_shop);

        Button deliverButton = (Button) ViewHolderUtil.findViewCached(view,
                R
                        .id
                        .deliver_goods);

        Button offlinePaidButton = (Button) ViewHolderUtil.findViewCached(view,
                R
                        .id
                        .confirm_offline_paid);


        Button checkExpress = (Button) ViewHolderUtil.findViewCached(view, R.id.check_express);

        Button refundOk = (Button) ViewHolderUtil.findViewCached(view, R.id.refund_ok);


        // Tags carry the row position so the shared onClick can tell which order a button belongs
        // to. refundOk is hidden first and is shown again below only for a pending refund.
        contackButton.setOnClickListener(this);
        deliverButton.setOnClickListener(this);
        checkExpress.setOnClickListener(this);
        contackButton.setTag(position);
        deliverButton.setTag(position);
        checkExpress.setTag(position);

        refundOk.setOnClickListener(this);
        refundOk.setTag(position);
        refundOk.setVisibility(View.GONE);

        View dividerView = ViewHolderUtil.findViewCached(view, R.id.divider);
        // Only an open order (order_status 0) shows the contact button and divider and may show
        // the deliver, express and refund buttons. For any other order_status, only the deliver
        // button is changed here.
        if (items.get(position).getOrder_status() == 0) {
            contackButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);

            // Deliver appears only once pay_status is 2; the next check may still disable and hide
            // it.
            if (items.get(position).getPay_status() == 2) {
                deliverButton.setVisibility(View.VISIBLE);
            } else {
                deliverButton.setVisibility(View.GONE);
            }
            // Deliver stays enabled only when secured_status is 0 or 6, nothing has shipped and
            // pay_status is 2. Example: secured_status 1, shipping_status 0 and pay_status 2 fails
            // the first test, so the button is disabled and hidden.
            if ((items.get(position).getSecured_status() == 0 || items.get(position).getSecured_status() == 6)
                    && items.get(position).getShipping_status() == 0 && items.get(position).getPay_status() == 2) {
                deliverButton.setText(R.string.goods_sold_ems_btn);
                deliverButton.setEnabled(true);
            } else {
                deliverButton.setText(R.string.goods_sold_ems_already);
                deliverButton.setEnabled(false);
                deliverButton.setVisibility(View.GONE);
            }
            // 查看物流
            if (isShipInProgress(position)) {
                // Express tracking shows once isShipInProgress holds, which includes any nonzero
                // shipping_status.
                checkExpress.setVisibility(View.VISIBLE);
            } else {
                checkExpress.setVisibility(View.GONE);
            }
            // A pending refund (refund_status 1) replaces deliver with the refund-confirm button.
            if (items.get(position).getRefund_status() == 1) {
                refundOk.setVisibility(View.VISIBLE);
                deliverButton.setVisibility(View.GONE);
            }
        } else {
            deliverButton.setVisibility(View.GONE);
        }

        // The label follows getContactType, the same value that onContactBuyer later receives.
        if (getContactType(position) == 2) {
            contackButton.setText(R.string.about_contact);
        } else {
            contackButton.setText(R.string.contact_customer);
        }

        // Decided outside the open-order branch, but isOfflinePayable itself requires order_status
        // 0.
        if (isOfflinePayable(items.get(position))) {
            offlinePaidButton.setVisibility(View.VISIBLE);
        } else {
            offlinePaidButton.setVisibility(View.GONE);
        }
        offlinePaidButton.setOnClickListener(this);
        offlinePaidButton.setTag(position);
        return view;
    }

    /**
     * Shows the countdown while at least one of the three timed states applies. When more than one
     * holds, the pay deadline wins, then receive, then refund. Pay and receive use SHOW_INTACT and
     * refund uses SHOW_HOUR. The end times are the absolute milliseconds produced by
     * convertRemainTimes, and restart runs even when the view is hidden.
     */
    private void bindRemainTime(int position, View itemView) {
        RemainTimeTextView remainTimeTextView = (RemainTimeTextView) itemView.findViewById(R.id.tv_time_limit);
        remainTimeTextView.setOnTimingListener(this);
        remainTimeTextView.setTag(position);

        boolean receiving = isReceiving(items.get(position));
        boolean payCountingDown = isPayCountingDown(items.get(position));
        boolean refunding = isRefunding(items.get(position));

        if (!(receiving || payCountingDown || refunding)) {
            remainTimeTextView.setVisibility(View.GONE);
        } else {
            remainTimeTextView.setVisibility(View.VISIBLE);
        }

        if (payCountingDown) {
            remainTimeTextView.setShowType(RemainTimeTextView.ShowType.SHOW_INTACT);
            remainTimeTextView.setEndTime(items.get(position).getPay_remaining());
        } else if (receiving) {
            remainTimeTextView.setShowType(RemainTimeTextView.ShowType.SHOW_INTACT);
            remainTimeTextView.setEndTime(items.get(position).getReceive_remaining());
        } else if (refunding) {
            remainTimeTextView.setShowType(RemainTimeTextView.ShowType.SHOW_HOUR);
            remainTimeTextView.setEndTime(items.get(position).getRefund_remaining());
        }

        remainTimeTextView.restart();
    }

    /**
     * Returns whether anything changed; the first matching state wins. A cancellable order becomes
     * order_status 3, a receiving order becomes shipping_status 2, and a refunding order becomes
     * refund_status 2, each with its own status text. Each case matches only when its deadline
     * equals stamp exactly.
     */
    private boolean updateStatusIfExpired(long stamp, TradeOrderInfo info) {
        boolean changed = true;
        if (isCancellable(info) && info.getPay_remaining() == stamp) {
            info.setOrder_status(3);
            info.setStatus_desc(context.getString(R.string.order_bought_cancel_status_desc));
        } else if (isReceiving(info) && info.getReceive_remaining() == stamp) {
            info.setShipping_status(2);
            info.setStatus_desc(context.getString(R.string.order_bought_success_status_desc));
        } else if (isRefunding(info) && info.getRefund_remaining() == stamp) {
            info.setRefund_status(2);
            info.setStatus_desc(context.getString(R.string.order_detail_refund_success));
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * True while shipping_status is 1 and the receive deadline is still ahead of the current
     * clock.
     */
    private boolean isReceiving(TradeOrderInfo info) {
        return info.getShipping_status() == 1 && info.getReceive_remaining() - System
                .currentTimeMillis() > 0;
    }

    /**
     * True while the order is cancellable and its pay deadline is still ahead of the current
     * clock.
     */
    private boolean isPayCountingDown(TradeOrderInfo info) {
        return isCancellable(info) && info.getPay_remaining() - System.currentTimeMillis() > 0;
    }

    /**
     * Null-safe; it has no deadline test, so an order counts as refunding until one of its status
     * fields changes.
     */
    private boolean isRefunding(TradeOrderInfo info) {
        return info != null && (info.getRefund_status() == 1 && info.getOrder_status() == 0 &&
                info.getPay_status() == 2);
    }

    /**
     * Returns 2 when secured_status is nonzero and shipping_status is 0, and 1 otherwise. Example:
     * secured 1 with shipping 0 gives 2, while secured 0 gives 1 whatever the shipping status.
     */
    private int getContactType(int position)
    {
        boolean isNull = items.get(position).getSecured_status() == 0;
        if (!isNull && items.get(position).getShipping_status() == 0) {
            return 2;
        }
        return 1;
    }

    /**
     * True when secured_status is 1 or 2, when shipping_status is anything but 0, or when
     * order_status is 1.
     */
    private boolean isShipInProgress(int position) {
        return items.get(position).getSecured_status() == 1 || items.get(position)
                .getSecured_status() ==
                2 || items.get(position).getShipping_status() != 0 || items.get(position)
                .getOrder_status() ==
                1;
    }

    /**
     * Uses the same pay_way value 100 as isOfflinePaidUnshipped. This variant needs pay_status 0
     * and controls the visibility of the offline-paid button.
     */
    private boolean isOfflinePayable(TradeOrderInfo info) {
        return info.getPay_way() == 100 && info.getOrder_status() == 0 &&
                info.getPay_status() == 0;
    }


    /**
     * Needs pay_status 2 with nothing shipped; onClick uses it to send deliver presses to
     * onOfflineDeliver instead of onDeliver.
     */
    private boolean isOfflinePaidUnshipped(TradeOrderInfo info) {
        return info.getPay_way() == 100 && info.getOrder_status() == 0 &&
                info.getPay_status() == 2 && info.getShipping_status() == 0;
    }

    /**
     * Ignores out-of-range positions. Example: deal price 100.00, total 150.00 and new price
     * 80.456 give a difference of 19.544, so the stored goods price becomes 80.46 and the total
     * becomes 130.456, stored as 130.46.
     */
    public void updateDealPrice(double price, int position, int goodsIndex) {
        if (items != null && items.size() > position && items.get(position).getGoods_list() != null &&
                items.get(position).getGoods_list().size() > goodsIndex)
        {
            // The US symbols guarantee a '.' decimal separator, so Double.valueOf can parse the
            // formatted text back into a number.
            DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
            // The difference is taken from the unrounded price; each stored result is then rounded
            // to two places on its own.
            double diffPrice = items.get(position).getGoods_list().get(goodsIndex).getDeal_price() - price;
            double newCancPrice = 0.00;
            double newSumCancPrice = 0.00;
            newCancPrice = Double.valueOf(df.format(price));
            items.get(position).getGoods_list().get(goodsIndex).setDeal_price(newCancPrice);
            newSumCancPrice = Double.valueOf(df.format(items.get(position).getTotal_price() - diffPrice));
            items.get(position).setTotal_price(newSumCancPrice);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets secured_status to 1, which hides deliver and shows express tracking on the next bind.
     * The status text depends on whether pay_way is 100.
     */
    public void markSecured(int position) {
        if (items != null && items.size() > position) {
            items.get(position).setSecured_status(1);

            int payWay = items.get(position).getPay_way();
            if (payWay == 100) {
                items.get(position).setStatus_desc(context.getString(R
                        .string.order_ship_status_1));
            } else {
                items.get(position).setStatus_desc(context.getString(R
                        .string.order_ship_status_0));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets pay_status to 2, which on the next bind lets deliver show for an open order that is
     * unsecured or has secured_status 6 and has not shipped.
     */
    public void markPaid(int position) {
        if (items != null && items.size() > position) {
            items.get(position).setPay_status(2);
            items.get(position).setStatus_desc(context.getString(R
                    .string.order_ship_status_2));
            notifyDataSetChanged();
        }
    }

    /**
     * Open, not yet paid according to checkPaySuccess, and pay_way not 100. This test gates the
     * price-change button, the pay countdown and the pay-deadline expiry.
     */
    private boolean isCancellable(TradeOrderInfo info) {
        return info != null && info.getOrder_status() == 0 && !info.checkPaySuccess() && info
                .getPay_way() !=
                100;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_price: {
                Point point = (Point) v.getTag();
                int position = point.x;
                int goodsIndex = point.y;
                if (listener != null) {
                    // Passes the goods' current deal price with the order and goods ids. The same
                    // position and goodsIndex are what updateDealPrice later expects.
                    listener.onPriceModify(items.get(position).getGoods_list().get(goodsIndex).getDeal_price(), items.get(position).getOrderId(),
                            items.get(position).getGoods_list().get(goodsIndex).getGoods_id(),
                            position, goodsIndex);
                }
                break;
            }

            case R.id.contact_shop:
                int contactPosition = ((Integer) v.getTag()).intValue();
                if (listener != null) {
                    listener.onContactBuyer(items.get(contactPosition).getOrderId(), items.get(contactPosition)
                            .getBuyer_id(), contactPosition, getContactType(contactPosition));
                }
                break;

            case R.id.deliver_goods:
                int deliverPosition = ((Integer) v.getTag()).intValue();
                if (listener != null) {
                    // Orders with pay_way 100 that are paid and unshipped go to onOfflineDeliver;
                    // all other orders go to onDeliver.
                    if (isOfflinePaidUnshipped(items.get(deliverPosition))) {
                        listener.onOfflineDeliver(items.get(deliverPosition).getOrderId(),
                                deliverPosition);

                    } else {
                        listener.onDeliver(items.get(deliverPosition).getOrderId(), deliverPosition);
                    }
                }
                break;

            case R.id.check_express:
                int expressPosition = (Integer) v.getTag();
                // Builds the tracking address from the URL stored under EXPRESS plus the mail
                // number, mail type, carrier name and session token as query parameters, then
                // opens it in the in-app web view. It requires getMail_info to be non-null and
                // does not go through the listener.
                String checkExpress = SharedPrefs.getString("EXPRESS") + "?" + "id=" + items.get(expressPosition).getMail_info().getMail_sn() + "&company=" +
                        items.get(expressPosition).getMail_info().getMail_type() + "&companyName=" + items.get(expressPosition).getMail_info().getMail_com() + "&token=" +
                        SdkConfig.getInstance().getToken();
                CommonWebViewActivity.start(context, checkExpress);
                break;

            case R.id.confirm_offline_paid:
                int offlinePaidPosition = ((Integer) v.getTag()).intValue();
                if (listener != null) {
                    listener.onOfflinePaid(items.get(offlinePaidPosition).getOrderId(), offlinePaidPosition);
                }
                break;

            case R.id.refund_ok:
                int refundPosition = (Integer) v.getTag();
                if (listener != null) {
                    // Only the row position is passed on; the listener looks up the order itself.
                    listener.onRefundConfirm(refundPosition);
                }
                break;


            default:
                break;
        }
    }

    /**
     * Ticks need no work here; only the end of a countdown can change an order's state.
     */
    @Override
    public void onTick(RemainTimeTextView view, long millisUntilFinished) {

    }

    @Override
    public void onFinish(RemainTimeTextView view, long finalStamp) {
        // Uses the row position tagged in bindRemainTime and redraws only when
        // updateStatusIfExpired reports that the final stamp matched a deadline.
        int position = (Integer) view.getTag();
        if (updateStatusIfExpired(finalStamp, items.get(position))) {
            notifyDataSetChanged();
        }
    }

}
