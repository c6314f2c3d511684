/*
 * Holds one trade order as a plain data object: its times, goods, price breakdown, status codes,
 * refund and payment info, and the related user, mail and pay-tip objects. It can travel between
 * Android components in a Parcel and can also go through Java serialization. writeToParcel and the
 * Parcel constructor must handle the fields in the same fixed order, and CREATOR joins the two
 * when Android rebuilds the object. checkPay and checkPaySuccess read pay_status to tell whether
 * an order has been paid.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Both Parcelable and Serializable are implemented, so a change to the fields has to keep the
 * Parcel methods below in step, while Java serialization picks up the fields on its own.
 */
public class TradeOrderInfo implements Parcelable,Serializable {
    /**
     * The three time fields are the first values written to and read from a Parcel, in the order
     * create, pay, finish.
     */
    private long create_time;
    private long pay_time,finish_time;
    private String orderId;
    private List<GoodsBasicInfo> goods_list;

    /**
     * Unset until a setter or the Parcel constructor fills it, so it can be null; a null list
     * survives a Parcel round trip as null.
     */
    private List<GoodsFitting> goodsFittingsList;//-------------配件------------------
    private double remain_price;//-------------抵扣-----------------余额
    /**
     * Kept next to remain_price; each is parceled on its own and neither is worked out from the
     * other in this class.
     */
    private int remain_price_cent;
    private double mail_price;//----------------邮费-------------------
    private int buttonStats;//----------------按钮状态值-------------
    private int logic_type;//---------------业务状态值---------------


    private String shortStatusDesc;//------短描述-----------
    private String statusDescIcon;//-----短描述icon-------------
    private String message;//----------订单状态中间提示头部

    /**
     * refund_enable, refund_status and refund_remaining are parceled together, straight after
     * message.
     */
    private int refund_enable;
    private int refund_status;
    private long refund_remaining;//-----------退款订单剩余-----------
    private long receive_remaining;

    /**
     * pay_status is the only status read by the logic here: checkPay and checkPaySuccess both test
     * it.
     */
    private int order_status;
    private int pay_status;
    private int shipping_status;
    private String status_desc;
    private double total_price;
    private double actual_pay;//------------优惠信息-------------
    private double bonus_pay;//------------优惠信息-------------
    private double reward_money_pay;//------------优惠信息-------------
    private double adm_money_pay;//------------优惠信息-------------
    private int pay_way;//--------------支付方式-----------
    private long pay_remaining;
    private int buyer_id;
    private int seller_id;
    private int secured_status;//----------担保状态------------
    private int trade_type;//--------------交易类型-----------

    private MailInfoVo mail_info;
    /**
     * Two separate UserInfoVo fields. userVo is written before buyerVo, and the reader must read
     * them in that same order or the two users would swap.
     */
    private UserInfoVo buyerVo,userVo;
    private int copy_enable;//--------------------------订单复制------------
    private PayTipVo payTipVo;

    private List<PayOrderWayVo> payOrderWayList;

    public PayTipVo getPayTipVo() {
        return payTipVo;
    }

    public void setPayTipVo(PayTipVo payTipVo) {
        this.payTipVo = payTipVo;
    }

    public int getCopy_enable() {
        return copy_enable;
    }

    public List<PayOrderWayVo> getPayOrderWayList() {
        return payOrderWayList;
    }

    public void setPayOrderWayList(List<PayOrderWayVo> payOrderWayList) {
        this.payOrderWayList = payOrderWayList;
    }

    public void setCopy_enable(int copy_enable) {
        this.copy_enable = copy_enable;
    }

    public int getRefund_enable() {
        return refund_enable;
    }

    public void setRefund_enable(int refund_enable) {
        this.refund_enable = refund_enable;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    public long getRefund_remaining() {
        return refund_remaining;
    }

    public void setRefund_remaining(long refund_remaining) {
        this.refund_remaining = refund_remaining;
    }

    public long getReceive_remaining() {
        return receive_remaining;
    }

    public void setReceive_remaining(long receive_remaining) {
        this.receive_remaining = receive_remaining;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSecured_status() {
        return secured_status;
    }

    public void setSecured_status(int secured_status) {
        this.secured_status = secured_status;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }

    public int getPay_way() {
        return pay_way;
    }

    public double getAdm_money_pay() {
        return adm_money_pay;
    }

    public void setAdm_money_pay(double adm_money_pay) {
        this.adm_money_pay = adm_money_pay;
    }

    public long getPay_remaining() {
        return pay_remaining;
    }

    public void setPay_remaining(long pay_remaining) {
        this.pay_remaining = pay_remaining;
    }

    public double getActual_pay() {
        return actual_pay;
    }

    public void setActual_pay(double actual_pay) {
        this.actual_pay = actual_pay;
    }

    public double getBonus_pay() {
        return bonus_pay;
    }

    public void setBonus_pay(double bonus_pay) {
        this.bonus_pay = bonus_pay;
    }

    public double getReward_money_pay() {
        return reward_money_pay;
    }

    public void setReward_money_pay(double reward_money_pay) {
        this.reward_money_pay = reward_money_pay;
    }

    public void setPay_way(int pay_way) {
        this.pay_way = pay_way;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<GoodsBasicInfo> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsBasicInfo> goods_list) {
        this.goods_list = goods_list;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(int shipping_status) {
        this.shipping_status = shipping_status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public int getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(int buyer_id) {
        this.buyer_id = buyer_id;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public long getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

    public double getMail_price() {
        return mail_price;
    }

    public void setMail_price(double mail_price) {
        this.mail_price = mail_price;
    }

    public int getLogic_type() {
        return logic_type;
    }

    public void setLogic_type(int logic_type) {
        this.logic_type = logic_type;
    }

    public UserInfoVo getUserVo() {
        return userVo;
    }

    public void setUserVo(UserInfoVo userVo) {
        this.userVo = userVo;
    }

    public List<GoodsFitting> getGoodsFittingsList() {
        return goodsFittingsList;
    }

    public void setGoodsFittingsList(List<GoodsFitting> goodsFittingsList) {
        this.goodsFittingsList = goodsFittingsList;
    }

    public int getRemain_price_cent() {
        return remain_price_cent;
    }

    public void setRemain_price_cent(int remain_price_cent) {
        this.remain_price_cent = remain_price_cent;
    }

    public int getButtonStats() {
        return buttonStats;
    }

    public void setButtonStats(int buttonStats) {
        this.buttonStats = buttonStats;
    }

    public String getShortStatusDesc() {
        return shortStatusDesc;
    }

    public void setShortStatusDesc(String shortStatusDesc) {
        this.shortStatusDesc = shortStatusDesc;
    }

    public String getStatusDescIcon() {
        return statusDescIcon;
    }

    public void setStatusDescIcon(String statusDescIcon) {
        this.statusDescIcon = statusDescIcon;
    }

    public MailInfoVo getMail_info() {
        return mail_info;
    }

    public void setMail_info(MailInfoVo mail_info) {
        this.mail_info = mail_info;
    }

    public UserInfoVo getBuyerVo() {
        return buyerVo;
    }

    public void setBuyerVo(UserInfoVo buyerVo) {
        this.buyerVo = buyerVo;
    }

    /**
     * Leaves every number at 0 and every object and list at null, so getters can return null until
     * the setters are called.
     */
    public TradeOrderInfo() {
    }

    /**
     * True only when pay_status is exactly 2; for example, status 1 gives false here but true from
     * checkPay.
     */
    public boolean checkPaySuccess() {
        return getPay_status() == 2;  //已付款的状态
    }

    /**
     * Any non-zero pay_status counts, so 1 and 2 both return true and only 0 returns false.
     */
    public boolean checkPay() {
        return getPay_status() != 0;
    }

    public double getRemain_price() {
        return remain_price;
    }

    public void setRemain_price(double remain_price) {
        this.remain_price = remain_price;
    }

        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.create_time);
            dest.writeLong(this.pay_time);
            dest.writeLong(this.finish_time);
            dest.writeString(this.orderId);
            // writeTypedList writes a null list as a marker that createTypedArrayList reads back
            // as null, so an unset goods list stays null after the round trip.
            dest.writeTypedList(goods_list);
            dest.writeInt(this.order_status);
            dest.writeInt(this.pay_status);
            dest.writeInt(this.shipping_status);
            dest.writeString(this.status_desc);
            dest.writeDouble(this.total_price);
            dest.writeInt(this.pay_way);
            dest.writeInt(this.buyer_id);
            dest.writeInt(this.seller_id);
            dest.writeLong(this.receive_remaining);
            dest.writeLong(this.pay_remaining);
            dest.writeInt(this.copy_enable);
            dest.writeDouble(this.actual_pay);
            dest.writeDouble(this.bonus_pay);
            dest.writeDouble(this.reward_money_pay);
            dest.writeDouble(this.adm_money_pay);
            dest.writeDouble(this.mail_price);
            dest.writeInt(this.logic_type);
            dest.writeInt(this.remain_price_cent);
            dest.writeDouble(this.remain_price);
            dest.writeInt(this.buttonStats);
            // writeParcelable records the object's class name before its contents and also accepts
            // null; the reader needs a class loader to turn that name back into the class.
            dest.writeParcelable(this.userVo, flags);
            dest.writeParcelable(this.buyerVo, flags);
            dest.writeString(this.message);
            dest.writeInt(this.refund_enable);
            dest.writeInt(this.refund_status);
            dest.writeLong(this.refund_remaining);
            dest.writeString(this.shortStatusDesc);
            dest.writeString(this.statusDescIcon);
            dest.writeTypedList(goodsFittingsList);
            // payOrderWayList follows goodsFittingsList directly; both are read back in the same
            // order with the element types' own CREATORs.
            dest.writeTypedList(payOrderWayList);
            dest.writeParcelable(this.mail_info, flags);
            dest.writeParcelable(payTipVo, flags);
            // trade_type and secured_status are written last, in the opposite order to their
            // declarations, and are read back in that same order.
            dest.writeInt(trade_type);
            dest.writeInt(secured_status);
        }

        /**
         * Android finds this static CREATOR by name when it rebuilds the object. createFromParcel
         * hands the Parcel to the constructor below, and newArray makes typed arrays for parceled
         * lists and arrays.
         */
        public static final Creator<TradeOrderInfo> CREATOR = new Creator<TradeOrderInfo>() {
            @Override
            public TradeOrderInfo createFromParcel(Parcel source) {
                return new TradeOrderInfo(source);
            }

            @Override
            public TradeOrderInfo[] newArray(int size) {
                return new TradeOrderInfo[size];
            }
    };

        /**
         * Reads each value in the order writeToParcel wrote it, so each read here lines up with
         * the write at the same position there.
         */
        protected TradeOrderInfo(Parcel in) {
            this.create_time = in.readLong();
            this.pay_time = in.readLong();
            this.finish_time = in.readLong();
            this.orderId = in.readString();
            // Each typed list is rebuilt with its element class's CREATOR, which must match the
            // type written by writeTypedList.
            this.goods_list = in.createTypedArrayList(GoodsBasicInfo.CREATOR);
            this.order_status = in.readInt();
            this.pay_status = in.readInt();
            this.shipping_status = in.readInt();
            this.status_desc = in.readString();
            this.total_price = in.readDouble();
            this.pay_way = in.readInt();
            this.buyer_id = in.readInt();
            this.seller_id = in.readInt();
            this.receive_remaining = in.readLong();
            this.pay_remaining = in.readLong();
            this.copy_enable = in.readInt();
            this.actual_pay = in.readDouble();
            this.bonus_pay = in.readDouble();
            this.reward_money_pay = in.readDouble();
            this.adm_money_pay = in.readDouble();
            this.mail_price = in.readDouble();
            this.logic_type = in.readInt();
            this.remain_price_cent = in.readInt();
            this.remain_price = in.readDouble();
            this.buttonStats = in.readInt();
            // userVo and buyerVo are both read with the UserInfoVo class loader, first userVo and
            // then buyerVo, as they were written.
            this.userVo = in.readParcelable(UserInfoVo.class.getClassLoader());
            this.buyerVo = in.readParcelable(UserInfoVo.class.getClassLoader());
            this.message = in.readString();
            this.refund_enable = in.readInt();
            this.refund_status = in.readInt();
            this.refund_remaining = in.readLong();
            this.shortStatusDesc = in.readString();
            this.statusDescIcon = in.readString();
            this.goodsFittingsList = in.createTypedArrayList(GoodsFitting.CREATOR);
            this.payOrderWayList = in.createTypedArrayList(PayOrderWayVo.CREATOR);
            // mail_info and payTipVo each use their own class's loader to resolve the class name
            // stored by writeParcelable.
            this.mail_info = in.readParcelable(MailInfoVo.class.getClassLoader());
            this.payTipVo = in.readParcelable(PayTipVo.class.getClassLoader());
            this.trade_type = in.readInt();
            this.secured_status = in.readInt();
        }

    /**
     * Named codes for the refund state. refund_status is a plain int, so nothing in this class
     * limits it to these values.
     */
    public static final int REFUND_STATUS_NONE=0;
       public static final int REFUND_STATUS_ENABLE=1;
      public static final int REFUND_STATUS_ING=1;
       public static final int REFUND_STATUS_END=2;

}
