/*
 * CommissionGoods is a deprecated, mutable record of one goods item: seller details, description,
 * grade, category, several prices, status codes, timestamps, a shipping number and an image.
 * Status values are plain ints with named codes kept as constants, and no method checks them or
 * moves between them. The object travels between Android components as a Parcel, where
 * writeToParcel and the Parcel constructor handle 21 values in one fixed order.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Marked deprecated, so the compiler warns at each use from other code; the class still compiles
 * and parcels as before.
 */
@Deprecated
public class CommissionGoods implements Parcelable {

    private int userId;// 用户ID
    private String goodsSn;// 商品流水号
    private String sellerPhone;//卖家电话
    private String goodsName;// 商品名称
    private String goodsDesc;// 商品描述
    private int gradeLevel;// 成色
    private int categoryId;// 分类
    /**
     * userHopePrice, sellPrice and estimationPrice are doubles with no currency or rounding
     * applied here; they are copied to and from the Parcel as they are.
     */
    private double userHopePrice;// 用户期望价格
    private double sellPrice;// 卖出价格
    private int goodsStatus;// 商品状态
    /**
     * Boxed so a missing address can be null. It is parceled with writeValue, which keeps that
     * null, unlike writeInt.
     */
    private Integer addressId;// 地址ID
    private String warnMessage;// 系统建议文案
    private String message;// 驳回文案
    /**
     * Both timestamps are longs with no unit fixed here, and both default to 0.
     */
    private long createtime;// 创建时间
    private long updatetime;// 更新时间
    private int systemStatus;// 系统状态
    /**
     * mailSn and mailType start as empty strings on a new instance, but a setter or a Parcel
     * holding null can still make them null.
     */
    private String mailSn = "";// 物流单号
    private String mailType = "";// 物流类型
    private String img;// 图片
    private Integer sellTime; // 卖出时间
    private double estimationPrice;//预售价格

    public static final int SYS_10 = 10;
    public static final int SYS_12 = 12;

    /**
     * Status codes 1 to 8 and 11. setSystemStatus stores any int without checking it against them,
     * and a new instance starts at 0, which matches none of them.
     */
    public static final int SYS_STATUS_AUTH = 1;
    public static final int SYS_STATUS_BACK = 2;
    public static final int SYS_STATUS_AGREE = 3;
    public static final int SYS_STATUS_AUTH_COMPLETE = 4;
    public static final int SYS_STATUS_SENDED = 5;
    public static final int SYS_STATUS_WAIT_USER_SEND = 6;
    public static final int SYS_STATUS_IN_BACK = 7;
    public static final int SYS_STATUS_SURE_UP = 8;
    public static final int SYS_STATUS_WAIT_RECEIVE = 11;

    /**
     * Named default of -1, distinct from every code above; the field is not set to it
     * automatically.
     */
    public static final int SYS_STATUS_DEFAULT = -1;

    public String getSellerPhone() {
        return sellerPhone;
    }

    public void setSellerPhone(String sellerPhone) {
        this.sellerPhone = sellerPhone;
    }

    public int getSystemStatus() {
        return systemStatus;
    }

    public void setSystemStatus(int systemStatus) {
        this.systemStatus = systemStatus;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getWarnMessage() {
        return warnMessage;
    }

    public void setWarnMessage(String warnMessage) {
        this.warnMessage = warnMessage;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public double getUserHopePrice() {
        return userHopePrice;
    }

    public void setUserHopePrice(double userHopePrice) {
        this.userHopePrice = userHopePrice;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getGradeLevel() {
        return gradeLevel;
    }

    public void setGradeLevel(int gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public Integer getSellTime() {
        return sellTime;
    }

    public void setSellTime(Integer sellTime) {
        this.sellTime = sellTime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMailType() {
        return mailType;
    }

    public void setMailType(String mailType) {
        this.mailType = mailType;
    }

    public String getMailSn() {
        return mailSn;
    }

    public void setMailSn(String mailSn) {
        this.mailSn = mailSn;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }


    public double getEstimationPrice() {
        return estimationPrice;
    }

    public void setEstimationPrice(double estimationPrice) {
        this.estimationPrice = estimationPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 21 values. Each later read depends on the earlier reads having consumed exactly
        // the bytes written, so the order here must stay identical to the constructor's.
        dest.writeInt(this.userId);
        dest.writeString(this.goodsSn);
        dest.writeString(this.sellerPhone);
        dest.writeString(this.goodsName);
        dest.writeString(this.goodsDesc);
        dest.writeInt(this.gradeLevel);
        dest.writeInt(this.categoryId);
        dest.writeDouble(this.userHopePrice);
        dest.writeDouble(this.sellPrice);
        dest.writeInt(this.goodsStatus);
        // writeValue stores a type tag ahead of the number, so both null and non-null addressId
        // round-trip; the constructor must read it back with readValue, not readInt.
        dest.writeValue(this.addressId);
        dest.writeString(this.warnMessage);
        dest.writeString(this.message);
        dest.writeLong(this.createtime);
        dest.writeLong(this.updatetime);
        dest.writeInt(this.systemStatus);
        dest.writeString(this.mailSn);
        dest.writeString(this.mailType);
        dest.writeString(this.img);
        dest.writeValue(this.sellTime);
        dest.writeDouble(this.estimationPrice);
    }

    /**
     * Android looks up this public static CREATOR field by name when unparceling, so it must keep
     * this exact name and type.
     */
    public static final Creator<CommissionGoods> CREATOR = new Creator<CommissionGoods>() {
        @Override
        public CommissionGoods createFromParcel(Parcel source) {
            return new CommissionGoods(source);
        }

        @Override
        public CommissionGoods[] newArray(int size) {
            return new CommissionGoods[size];
        }
    };

    public CommissionGoods() {

    }

    /**
     * Reads the Parcel in the exact write order. Adding a field here without adding it at the same
     * position in writeToParcel makes every later read take the wrong bytes.
     */
    protected CommissionGoods(Parcel in) {
        this.userId = in.readInt();
        this.goodsSn = in.readString();
        this.sellerPhone = in.readString();
        this.goodsName = in.readString();
        this.goodsDesc = in.readString();
        this.gradeLevel = in.readInt();
        this.categoryId = in.readInt();
        this.userHopePrice = in.readDouble();
        this.sellPrice = in.readDouble();
        this.goodsStatus = in.readInt();
        // The cast is needed because readValue returns Object; with the null tag it yields null,
        // which the boxed field accepts.
        this.addressId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.warnMessage = in.readString();
        this.message = in.readString();
        this.createtime = in.readLong();
        this.updatetime = in.readLong();
        this.systemStatus = in.readInt();
        this.mailSn = in.readString();
        this.mailType = in.readString();
        this.img = in.readString();
        // Same tagged read as addressId, so an unset sellTime comes back null rather than 0.
        this.sellTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.estimationPrice = in.readDouble();
    }
}
