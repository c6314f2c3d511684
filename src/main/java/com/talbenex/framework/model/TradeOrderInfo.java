/*
 * Holds one trade order's timestamps, status codes, money amounts, parties, goods, fittings,
 * payment ways and logistics as plain fields, and moves them between Android components as a
 * Parcelable; it is also Serializable. The Parcel constructor and writeToParcel handle every field
 * in one fixed sequence, so a field added to one must be added at the same position in the other.
 * Only checkPay and checkPaySuccess interpret data, both by reading pay_status through its getter;
 * every other member stores or returns a value unchanged.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.PayOrderWayVo;
import com.talbenex.xianmao.framework.model.GoodsFitting;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 交易订单信息实体
 */
public class TradeOrderInfo implements Parcelable, Serializable {

    /**
     * 退款状态 0:未发起 1:进行中 2:已结束
     */
    public static final int REFUND_STATUS_NONE = 0; // 未发起
    /**
     * No method in this class reads these refund constants; refund_status is only stored and
     * returned.
     */
    public static final int REFUND_STATUS_ING = 1; // 进行中
    public static final int REFUND_STATUS_END = 2; // 已结束
    /**
     * Has the same value, 1, as REFUND_STATUS_ING, so a switch can't list both as case labels, and
     * which field it is compared with decides its meaning.
     */
    public static final int REFUND_STATUS_ENABLE = 1; // 可发起退款

    /**
     * Timestamps are kept as raw longs; this class neither converts units nor formats them.
     */
    private long create_time;
    private long pay_time;
    private long finish_time;

    private String orderId;
    /**
     * Getters return the stored list references rather than copies, and a list may be null or
     * empty, so a caller's changes to a returned list show up in this object.
     */
    private List<GoodsBasicInfo> goods_list;
    private int order_status; // 订单状态 0 成功;1 失败
    private int pay_status; // 支付状态（0 未付款，1 付款中，2 已付款）
    private int shipping_status; // 发货状态 0 未签收1 已签收 2 已退货
    /**
     * Display text stored next to the numeric codes; nothing here checks that the text matches
     * them.
     */
    private String status_desc; // 状态描述 （交易关闭，交易完成）
    private double total_price;// 商品总价格
    private int pay_way;
    private int buyer_id;
    private int seller_id;
    /**
     * Countdown values are stored as received; nothing here decrements them, so they describe the
     * moment the object was filled.
     */
    private long receive_remaining; // 收货剩余时间
    private long pay_remaining; // 付款剩余时间
    private int copy_enable;
    /**
     * Amounts are doubles and are never combined here: actual_pay is not recomputed from
     * total_price, mail_price or the deductions, so each must be set on its own.
     */
    private double actual_pay; // 实付款
    private double bonus_pay; // 爱币抵扣
    private double reward_money_pay;// 打赏款抵扣
    private double adm_money_pay; // 金账户支付
    private double mail_price; // 邮费
    private int logic_type; // 订单配送方式(1:卖家自行配送或邮寄;2:买家自提; 3:卖家同城配送; 4:议价)
    /**
     * remain_price_cent and remain_price are separate fields, and neither setter updates the
     * other, so both must be set together, e.g. 250 and 2.5.
     */
    private int remain_price_cent; // 余价分
    private double remain_price; // 余价除以100
    /**
     * Stored only; no method here derives it from the status fields.
     */
    private int buttonStats;// 按钮显示状态
    private UserInfoVo userVo; // 卖家信息
    private UserInfoVo buyerVo; // 买家信息
    private String message;
    /** 是否可退款 */
    private int refund_enable;
    /** 退款状态 (0:未发起 1:进行中 2:已结束) */
    private int refund_status;
    private long refund_remaining; // 退款剩余时间
    private String shortStatusDesc;
    private String statusDescIcon;
    /**
     * Both list types must provide a CREATOR, which the Parcel constructor passes to
     * createTypedArrayList.
     */
    private List<GoodsFitting> goodsFittingsList;
    private List<PayOrderWayVo> payOrderWayList;
    /**
     * TradeOrderDetailVo carries its own mail_info as well; the two are parceled independently, so
     * nothing keeps them equal.
     */
    private MailInfoVo mail_info; // 物流信息

    /**
     * 支付提示
     */
    private PayTipVo payTipVo;

    /** 交易类型 1.普通交易 2.担保交易 */
    private int trade_type;
    /** 担保信息 1,待提交 2:待认领 3:托管中 */
    private int secured_status;

    /**
     * Leaves every field at its Java default (0, 0.0 or null), so a fresh order has pay_status 0
     * and checkPay returns false until the status is set.
     */
    public TradeOrderInfo() {
    }

    /**
     * True for any non-zero pay_status, so both 1 (paying) and 2 (paid) count; e.g. pay_status 1
     * gives true here but false from checkPaySuccess.
     */
    public boolean checkPay() {
        return getPay_status() != 0;
    }

    /**
     * Stricter than checkPay: only code 2 passes, so 0 and 1 both return false.
     */
    public boolean checkPaySuccess() {
        // 2: 已付款
        return getPay_status() == 2;
    }

    public double getActual_pay() {
        return actual_pay;
    }

    public double getAdm_money_pay() {
        return adm_money_pay;
    }

    public double getBonus_pay() {
        return bonus_pay;
    }

    public int getButtonStats() {
        return buttonStats;
    }

    public UserInfoVo getBuyerVo() {
        return buyerVo;
    }

    public int getBuyer_id() {
        return buyer_id;
    }

    public int getCopy_enable() {
        return copy_enable;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getFinish_time() {
        return finish_time;
    }

    public List<GoodsFitting> getGoodsFittingsList() {
        return goodsFittingsList;
    }

    public List<GoodsBasicInfo> getGoods_list() {
        return goods_list;
    }

    /** 订单配送方式(1:卖家自行配送或邮寄;2:买家自提; 3:卖家同城配送; 4:议价) */
    public int getLogic_type() {
        return logic_type;
    }

    public MailInfoVo getMail_info() {
        return mail_info;
    }

    public double getMail_price() {
        return mail_price;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrder_status() {
        return order_status;
    }

    public List<PayOrderWayVo> getPayOrderWayList() {
        return payOrderWayList;
    }

    public PayTipVo getPayTipVo() {
        return payTipVo;
    }

    public long getPay_remaining() {
        return pay_remaining;
    }

    /**
     * Both check methods read pay_status through this getter, so a subclass that overrides it
     * changes their results too.
     */
    public int getPay_status() {
        return pay_status;
    }

    public long getPay_time() {
        return pay_time;
    }

    public int getPay_way() {
        return pay_way;
    }

    public long getReceive_remaining() {
        return receive_remaining;
    }

    public int getRefund_enable() {
        return refund_enable;
    }

    public long getRefund_remaining() {
        return refund_remaining;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public double getRemain_price() {
        return remain_price;
    }

    public int getRemain_price_cent() {
        return remain_price_cent;
    }

    public double getReward_money_pay() {
        return reward_money_pay;
    }

    public int getSecured_status() {
        return secured_status;
    }

    /**
     * 卖家id
     */
    public int getSeller_id() {
        return seller_id;
    }

    /** 发货状态 0 未签收1 已签收 2 已退货 */
    public int getShipping_status() {
        return shipping_status;
    }

    public String getShortStatusDesc() {
        return shortStatusDesc;
    }

    public String getStatusDescIcon() {
        return statusDescIcon;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public double getTotal_price() {
        return total_price;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public UserInfoVo getUserVo() {
        return userVo;
    }

    public void setActual_pay(double actual_pay) {
        this.actual_pay = actual_pay;
    }

    public void setAdm_money_pay(double adm_money_pay) {
        this.adm_money_pay = adm_money_pay;
    }

    public void setBonus_pay(double bonus_pay) {
        this.bonus_pay = bonus_pay;
    }

    public void setButtonStats(int buttonStats) {
        this.buttonStats = buttonStats;
    }

    public void setBuyerVo(UserInfoVo buyerVo) {
        this.buyerVo = buyerVo;
    }

    public void setBuyer_id(int buyer_id) {
        this.buyer_id = buyer_id;
    }

    public void setCopy_enable(int copy_enable) {
        this.copy_enable = copy_enable;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

    public void setGoodsFittingsList(List<GoodsFitting> goodsFittingsList) {
        this.goodsFittingsList = goodsFittingsList;
    }

    public void setGoods_list(List<GoodsBasicInfo> goods_list) {
        this.goods_list = goods_list;
    }

    public void setLogic_type(int logic_type) {
        this.logic_type = logic_type;
    }

    public void setMail_info(MailInfoVo mail_info) {
        this.mail_info = mail_info;
    }

    public void setMail_price(double mail_price) {
        this.mail_price = mail_price;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setPayOrderWayList(List<PayOrderWayVo> payOrderWayList) {
        this.payOrderWayList = payOrderWayList;
    }

    public void setPayTipVo(PayTipVo payTipVo) {
        this.payTipVo = payTipVo;
    }

    public void setPay_remaining(long pay_remaining) {
        this.pay_remaining = pay_remaining;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public void setPay_way(int pay_way) {
        this.pay_way = pay_way;
    }

    public void setReceive_remaining(long receive_remaining) {
        this.receive_remaining = receive_remaining;
    }

    public void setRefund_enable(int refund_enable) {
        this.refund_enable = refund_enable;
    }

    public void setRefund_remaining(long refund_remaining) {
        this.refund_remaining = refund_remaining;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    public void setRemain_price(double remain_price) {
        this.remain_price = remain_price;
    }

    public void setRemain_price_cent(int remain_price_cent) {
        this.remain_price_cent = remain_price_cent;
    }

    public void setReward_money_pay(double reward_money_pay) {
        this.reward_money_pay = reward_money_pay;
    }

    public void setSecured_status(int secured_status) {
        this.secured_status = secured_status;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public void setShipping_status(int shipping_status) {
        this.shipping_status = shipping_status;
    }

    public void setShortStatusDesc(String shortStatusDesc) {
        this.shortStatusDesc = shortStatusDesc;
    }

    public void setStatusDescIcon(String statusDescIcon) {
        this.statusDescIcon = statusDescIcon;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }

    public void setUserVo(UserInfoVo userVo) {
        this.userVo = userVo;
    }

    /**
     * Rebuilds the order by reading fields in exactly the sequence writeToParcel writes them; a
     * Parcel keeps no field names, so one read out of step shifts every later value into the wrong
     * field.
     */
    protected TradeOrderInfo(Parcel in) {
        create_time = in.readLong();
        pay_time = in.readLong();
        finish_time = in.readLong();
        orderId = in.readString();
        // createTypedArrayList returns null when a null list was written and a new ArrayList
        // otherwise, so an empty list comes back empty, not null.
        goods_list = in.createTypedArrayList(GoodsBasicInfo.CREATOR);
        order_status = in.readInt();
        pay_status = in.readInt();
        shipping_status = in.readInt();
        status_desc = in.readString();
        total_price = in.readDouble();
        pay_way = in.readInt();
        buyer_id = in.readInt();
        seller_id = in.readInt();
        receive_remaining = in.readLong();
        pay_remaining = in.readLong();
        copy_enable = in.readInt();
        actual_pay = in.readDouble();
        bonus_pay = in.readDouble();
        reward_money_pay = in.readDouble();
        adm_money_pay = in.readDouble();
        mail_price = in.readDouble();
        logic_type = in.readInt();
        remain_price_cent = in.readInt();
        remain_price = in.readDouble();
        buttonStats = in.readInt();
        // Seller first, then buyer, both read with UserInfoVo's class loader; swapping them here
        // alone would exchange the two parties.
        userVo = in.readParcelable(UserInfoVo.class.getClassLoader());
        buyerVo = in.readParcelable(UserInfoVo.class.getClassLoader());
        message = in.readString();
        refund_enable = in.readInt();
        refund_status = in.readInt();
        refund_remaining = in.readLong();
        shortStatusDesc = in.readString();
        statusDescIcon = in.readString();
        goodsFittingsList = in.createTypedArrayList(GoodsFitting.CREATOR);
        payOrderWayList = in.createTypedArrayList(PayOrderWayVo.CREATOR);
        mail_info = in.readParcelable(MailInfoVo.class.getClassLoader());
        payTipVo = in.readParcelable(PayTipVo.class.getClassLoader());
        trade_type = in.readInt();
        secured_status = in.readInt();
    }

    /**
     * Parcel and readParcelable callers, such as TradeOrderDetailVo, rebuild instances through
     * this; newArray only allocates an array of nulls.
     */
    public static final Creator<TradeOrderInfo> CREATOR = new Creator<TradeOrderInfo>() {
        @Override
        public TradeOrderInfo createFromParcel(Parcel in) {
            return new TradeOrderInfo(in);
        }

        @Override
        public TradeOrderInfo[] newArray(int size) {
            return new TradeOrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: no contents need special marshalling flags.
        return 0;
    }

    /**
     * Writes all fields in the order the Parcel constructor reads them; a new field must be added
     * at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(create_time);
        dest.writeLong(pay_time);
        dest.writeLong(finish_time);
        dest.writeString(orderId);
        // writeTypedList writes -1 for a null list, which the constructor turns back into null,
        // and otherwise a count followed by each item.
        dest.writeTypedList(goods_list);
        dest.writeInt(order_status);
        dest.writeInt(pay_status);
        dest.writeInt(shipping_status);
        dest.writeString(status_desc);
        dest.writeDouble(total_price);
        dest.writeInt(pay_way);
        dest.writeInt(buyer_id);
        dest.writeInt(seller_id);
        dest.writeLong(receive_remaining);
        dest.writeLong(pay_remaining);
        dest.writeInt(copy_enable);
        dest.writeDouble(actual_pay);
        dest.writeDouble(bonus_pay);
        dest.writeDouble(reward_money_pay);
        dest.writeDouble(adm_money_pay);
        dest.writeDouble(mail_price);
        dest.writeInt(logic_type);
        dest.writeInt(remain_price_cent);
        dest.writeDouble(remain_price);
        dest.writeInt(buttonStats);
        // flags are passed on unchanged to the nested Parcelables; a null user or info object
        // writes only a null marker.
        dest.writeParcelable(userVo, flags);
        dest.writeParcelable(buyerVo, flags);
        dest.writeString(message);
        dest.writeInt(refund_enable);
        dest.writeInt(refund_status);
        dest.writeLong(refund_remaining);
        dest.writeString(shortStatusDesc);
        dest.writeString(statusDescIcon);
        dest.writeTypedList(goodsFittingsList);
        dest.writeTypedList(payOrderWayList);
        dest.writeParcelable(mail_info, flags);
        dest.writeParcelable(payTipVo, flags);
        // trade_type and secured_status go last, matching the last two reads in the constructor.
        dest.writeInt(trade_type);
        dest.writeInt(secured_status);
    }
}
