/*
 * Carries one bonus record between Android components as a Parcelable: identity and type, amount
 * and minimum pay amount, four long timestamps for the send and use windows, a status code, and
 * display strings such as name, icon, link and tag. writeToParcel and the Parcel constructor form
 * a pair that must list the same seventeen fields in the same order, and CREATOR routes
 * unparcelling through that constructor. The class does no validation, and every value is stored
 * as given.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Bonus implements Parcelable {
    private String bonus_id;//    string    红包ID
    private int type;//    integer    红包类型
    private String description;//    string    红包描述
    private int sender_id;//    派发用户ID
    private double amount;//    红包金额
    private double min_pay_amount;//    最小使用限额
    /**
     * The four window times are raw longs with no unit conversion here, and they stay 0 until set.
     */
    private long send_start_time;//    long    发布起始时间
    private long send_end_time;//    long    发布截止时间
    private long use_start_time;//    long    使用起始时间
    private long use_end_time;//    long    使用截止时间
    private int status;//    红包状态 0: 未使用 1: 已使用 2:已过期
    private String bonus_name;//    string    红包名称
    private int service_type;//    integer    业务类型
    private String icon_url;//    string    红包图标
    private String redirect_url;//    string    跳转链接
    private String tag;//    string    红包标签
    /**
     * can_use is a plain int flag kept apart from status; the class derives neither one from the
     * other or from the time windows.
     */
    private int can_use;//    integer    可用标志

    /**
     * Values for the status field. Nothing in this class compares against them, so callers do the
     * check. A Bonus built with the no-arg constructor has status 0 and so reads as VALID until
     * set.
     */
    public final static int VALID = 0;
    public final static int USED = 1;
    public final static int OVERDUE = 2;

    public double getAmount() {
        return amount;
    }

    public String getBonus_id() {
        return bonus_id;
    }

    public String getBonus_name() {
        return bonus_name;
    }

    public int getCan_use() {
        return can_use;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public double getMin_pay_amount() {
        return min_pay_amount;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public long getSend_end_time() {
        return send_end_time;
    }

    public long getSend_start_time() {
        return send_start_time;
    }

    public int getSender_id() {
        return sender_id;
    }

    public int getService_type() {
        return service_type;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public long getUse_end_time() {
        return use_end_time;
    }

    public long getUse_start_time() {
        return use_start_time;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBonus_id(String bonus_id) {
        this.bonus_id = bonus_id;
    }

    public void setBonus_name(String bonus_name) {
        this.bonus_name = bonus_name;
    }

    public void setCan_use(int can_use) {
        this.can_use = can_use;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setMin_pay_amount(double min_pay_amount) {
        this.min_pay_amount = min_pay_amount;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setSend_end_time(long send_end_time) {
        this.send_end_time = send_end_time;
    }

    public void setSend_start_time(long send_start_time) {
        this.send_start_time = send_start_time;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUse_end_time(long use_end_time) {
        this.use_end_time = use_end_time;
    }

    public void setUse_start_time(long use_start_time) {
        this.use_start_time = use_start_time;
    }

    /**
     * Leaves every field at its Java default: null strings, 0 ints and longs, and 0.0 amounts.
     */
    public Bonus() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: string, int, string, int,
     * two doubles, four longs, int, string, int, three strings, int. A Parcel carries no field
     * names, so swapping two reads of the same type silently mixes values, and a type mismatch
     * shifts every later read.
     */
    protected Bonus(Parcel in) {
        bonus_id = in.readString();
        type = in.readInt();
        description = in.readString();
        sender_id = in.readInt();
        amount = in.readDouble();
        min_pay_amount = in.readDouble();
        send_start_time = in.readLong();
        send_end_time = in.readLong();
        use_start_time = in.readLong();
        use_end_time = in.readLong();
        status = in.readInt();
        bonus_name = in.readString();
        service_type = in.readInt();
        icon_url = in.readString();
        redirect_url = in.readString();
        tag = in.readString();
        can_use = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the seventeen fields in the same sequence the Parcel constructor reads them, so add
     * any new field at the same position in both places. flags goes unused because no field is
     * itself a Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(bonus_id);//    string    红包ID
        dest.writeInt(type);//    integer    红包类型
        dest.writeString(description);//    string    红包描述
        dest.writeInt(sender_id);//    派发用户ID
        dest.writeDouble(amount);//    红包金额
        dest.writeDouble(min_pay_amount);//    最小使用限额
        dest.writeLong(send_start_time);//    long    发布起始时间
        dest.writeLong(send_end_time);//    long    发布截止时间
        dest.writeLong(use_start_time);//    long    使用起始时间
        dest.writeLong(use_end_time);//    long    使用截止时间
        dest.writeInt(status);//    红包状态
        dest.writeString(bonus_name);//    string    红包名称
        dest.writeInt(service_type);//    integer    业务类型
        dest.writeString(icon_url);//    string    红包图标
        dest.writeString(redirect_url);//    string    跳转链接
        dest.writeString(tag);//    string    红包标签
        dest.writeInt(can_use);//    integer    可用标志
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a Bonus from a parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<Bonus> CREATOR = new Creator<Bonus>() {
        @Override
        public Bonus createFromParcel(Parcel in) {
            return new Bonus(in);
        }

        @Override
        public Bonus[] newArray(int size) {
            return new Bonus[size];
        }
    };
}
