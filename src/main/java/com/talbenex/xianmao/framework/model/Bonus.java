/*
 * Data object for a bonus or coupon: id, type, description, sender, amount and minimum payment,
 * sending and usage time windows, status, name, service type, icon and redirect URLs, tag, and a
 * usable flag. The VALID, USED and OVERDUE constants give the values of status. writeToParcel
 * emits all seventeen fields in one order, and the Parcel constructor reads them back in the same
 * order, with CREATOR linking that constructor to the platform.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Bonus implements Parcelable{

    /**
     * Status codes matching the status field comment: 0 unused, 1 used, 2 expired.
     */
    public static final int VALID = 0;
    public static final int USED = 1;
    public static final int OVERDUE = 2;

    //  "bonus_id":"6",
    //          "type":"E",
    //          "description":"满100使用,8折优惠券(支付尾款时使用)",
    //          "sender_id":1,
    //          "amount":20,
    //          "min_pay_amount":100,
    //          "send_start_time":"1466436959",
    //          "send_end_time":"1468083742",
    //          "use_start_time":"0",
    //          "use_end_time":"0",
    //          "status":0
    private String bonus_id;
    private int type; ///类型1红包 2 优惠券
    private String description; //描述
    private int sender_id;
    /**
     * Doubles holding the values as sent, for example amount 20 and min_pay_amount 100 in the
     * sample above; sums of fractional values may not be exact.
     */
    private double amount;
    private double min_pay_amount;
    private long send_start_time;
    private long send_end_time;

    /**
     * In the sample both usage bounds are 0 while the send bounds are set, so readers cannot
     * assume a real usage window is always present.
     */
    private long use_start_time; //使用开始日期
    private long use_end_time; //使用结束日期

    private int status; //状态 未使用0,已使用1,已过期2(用于我的优惠券，可用优惠券列表接口忽略)

    private String bonus_name; //奖券名

    private int service_type;//1现金 2奖券
    private String icon_url; //图标URL 地址
    private String redirect_url; //跳转URL 地址
    private String tag;//标签
    /**
     * An int flag, 0 for unusable and 1 for usable per its comment, kept apart from status.
     */
    private int can_use; //是否可用 0不可用 1 可用

    /**
     * Empty constructor so instances can be built and then filled through setters; numeric fields
     * start at 0, which equals VALID for status.
     */
    public Bonus() {
    }

    public String getBonus_name() {
        return bonus_name;
    }

    public void setBonus_name(String bonus_name) {
        this.bonus_name = bonus_name;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCan_use() {
        return can_use;
    }

    /**
     * The parameter name differs from the field, but the value is stored unchanged into can_use.
     */
    public void setCan_use(int used) {
        this.can_use = used;
    }
    public String getBonus_id() {
        return bonus_id;
    }

    public void setBonus_id(String bonus_id) {
        this.bonus_id = bonus_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getMin_pay_amount() {
        return min_pay_amount;
    }

    public void setMin_pay_amount(double min_pay_amount) {
        this.min_pay_amount = min_pay_amount;
    }

    public long getSend_start_time() {
        return send_start_time;
    }

    public void setSend_start_time(long send_start_time) {
        this.send_start_time = send_start_time;
    }

    public long getSend_end_time() {
        return send_end_time;
    }

    public void setSend_end_time(long send_end_time) {
        this.send_end_time = send_end_time;
    }

    public long getUse_start_time() {
        return use_start_time;
    }

    public void setUse_start_time(long use_start_time) {
        this.use_start_time = use_start_time;
    }

    public long getUse_end_time() {
        return use_end_time;
    }

    public void setUse_end_time(long use_end_time) {
        this.use_end_time = use_end_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: the Parcel constructor reads the same seventeen values
        // in the same sequence, so a new field must be added at the same position on both sides.
        dest.writeString(this.bonus_id);
        dest.writeInt(this.type);
        dest.writeString(this.description);
        dest.writeInt(this.sender_id);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.min_pay_amount);
        dest.writeLong(this.send_start_time);
        dest.writeLong(this.send_end_time);
        dest.writeLong(this.use_start_time);
        dest.writeLong(this.use_end_time);
        dest.writeInt(this.status);
        dest.writeString(this.bonus_name);
        dest.writeInt(this.service_type);
        dest.writeString(this.icon_url);
        dest.writeString(this.redirect_url);
        dest.writeString(this.tag);
        dest.writeInt(this.can_use);
    }

    /**
     * Reached through CREATOR; it assumes the Parcel holds data written by this class's
     * writeToParcel, starting at the current position.
     */
    protected Bonus(Parcel in) {
        this.bonus_id = in.readString();
        this.type = in.readInt();
        this.description = in.readString();
        this.sender_id = in.readInt();
        this.amount = in.readDouble();
        this.min_pay_amount = in.readDouble();
        this.send_start_time = in.readLong();
        this.send_end_time = in.readLong();
        this.use_start_time = in.readLong();
        this.use_end_time = in.readLong();
        this.status = in.readInt();
        this.bonus_name = in.readString();
        this.service_type = in.readInt();
        this.icon_url = in.readString();
        this.redirect_url = in.readString();
        this.tag = in.readString();
        this.can_use = in.readInt();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<Bonus> CREATOR = new Creator<Bonus>() {
        @Override
        public Bonus createFromParcel(Parcel source) {
            return new Bonus(source);
        }

        @Override
        public Bonus[] newArray(int size) {
            return new Bonus[size];
        }
    };
}
