/*
 * Carries one goods record: ids, prices, status codes, shipping numbers, messages and timestamps,
 * behind plain getters and setters, and moves it between Android components as a Parcel. The
 * Parcel constructor and writeToParcel are a pair that must handle the same 21 fields in the same
 * order with matching read and write calls. Android rebuilds instances through CREATOR, which
 * hands the parcel to that constructor. No method checks or links field values; each setter stores
 * what it is given.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class CommissionGoods implements Parcelable {

    /**
     * Codes meant for systemStatus. The field itself starts at 0 until setSystemStatus or the
     * Parcel constructor sets it, so a fresh instance holds none of these values.
     */
    public static final int SYS_STATUS_DEFAULT = -1;
    public static final int SYS_STATUS_AUTH = 1;
    public static final int SYS_STATUS_BACK = 2;
    public static final int SYS_STATUS_AGREE = 3;
    public static final int SYS_STATUS_AUTH_COMPLETE = 4;
    public static final int SYS_STATUS_SENDED = 5;
    public static final int SYS_STATUS_WAIT_USER_SEND = 6;
    public static final int SYS_STATUS_IN_BACK = 7;
    public static final int SYS_STATUS_SURE_UP = 8;
    /**
     * The values are not declared in numeric order: 11 comes after 12. When adding a code, check
     * the existing values rather than their position to avoid a clash.
     */
    public static final int SYS_10 = 10;
    public static final int SYS_12 = 12;
    public static final int SYS_STATUS_WAIT_RECEIVE = 11;
    /**
     * Boxed so it can be null. It is parcelled with writeValue and readValue, which carry null,
     * unlike writeInt and readInt.
     */
    private Integer addressId;
    private int categoryId;
    private long createtime;
    private double estimationPrice;
    private String goodsDesc;
    private String goodsName;
    private String goodsSn;
    private int goodsStatus;
    private int gradeLevel;
    private String img;
    /**
     * Only instances made with the no-arg constructor start with empty strings. The Parcel
     * constructor replaces both with whatever was written, which is null if a setter stored null.
     */
    private String mailSn = "";
    private String mailType = "";
    private String message;
    private double sellPrice;
    /**
     * Boxed and nullable like addressId, and parcelled the same way.
     */
    private Integer sellTime;
    private String sellerPhone;
    private int systemStatus;
    private long updatetime;
    private double userHopePrice;
    private int userId;
    private String warnMessage;

    public CommissionGoods() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one side but not the
     * other, or at another position, shifts every later read onto the wrong bytes.
     */
    protected CommissionGoods(Parcel in) {
        userId = in.readInt();
        goodsSn = in.readString();
        sellerPhone = in.readString();
        goodsName = in.readString();
        goodsDesc = in.readString();
        gradeLevel = in.readInt();
        categoryId = in.readInt();
        userHopePrice = in.readDouble();
        sellPrice = in.readDouble();
        goodsStatus = in.readInt();
        // readValue returns null when null was written, so the cast keeps a missing address as
        // null instead of 0.
        addressId = (Integer) in.readValue(Integer.class.getClassLoader());
        warnMessage = in.readString();
        message = in.readString();
        createtime = in.readLong();
        updatetime = in.readLong();
        systemStatus = in.readInt();
        mailSn = in.readString();
        mailType = in.readString();
        img = in.readString();
        sellTime = (Integer) in.readValue(Integer.class.getClassLoader());
        estimationPrice = in.readDouble();
    }

    /**
     * Android finds this through a public static final field that must be named CREATOR. newArray
     * only allocates; its slots stay null.
     */
    public static final Creator<CommissionGoods> CREATOR = new Creator<CommissionGoods>() {
        @Override
        public CommissionGoods createFromParcel(Parcel in) {
            return new CommissionGoods(in);
        }

        @Override
        public CommissionGoods[] newArray(int size) {
            return new CommissionGoods[size];
        }
    };

    public Integer getAddressId() {
        return this.addressId;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public long getCreatetime() {
        return this.createtime;
    }

    public double getEstimationPrice() {
        return this.estimationPrice;
    }

    public String getGoodsDesc() {
        return this.goodsDesc;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getGoodsSn() {
        return this.goodsSn;
    }

    public int getGoodsStatus() {
        return this.goodsStatus;
    }

    public int getGradeLevel() {
        return this.gradeLevel;
    }

    public String getImg() {
        return this.img;
    }

    public String getMailSn() {
        return this.mailSn;
    }

    public String getMailType() {
        return this.mailType;
    }

    public String getMessage() {
        return this.message;
    }

    public double getSellPrice() {
        return this.sellPrice;
    }

    public Integer getSellTime() {
        return this.sellTime;
    }

    public String getSellerPhone() {
        return this.sellerPhone;
    }

    public int getSystemStatus() {
        return this.systemStatus;
    }

    public long getUpdatetime() {
        return this.updatetime;
    }

    public double getUserHopePrice() {
        return this.userHopePrice;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getWarnMessage() {
        return this.warnMessage;
    }


    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setEstimationPrice(double estimationPrice) {
        this.estimationPrice = estimationPrice;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setGradeLevel(int gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMailSn(String mailSn) {
        this.mailSn = mailSn;
    }

    public void setMailType(String mailType) {
        this.mailType = mailType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSellTime(Integer sellTime) {
        this.sellTime = sellTime;
    }

    public void setSellerPhone(String sellerPhone) {
        this.sellerPhone = sellerPhone;
    }

    public void setSystemStatus(int systemStatus) {
        this.systemStatus = systemStatus;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public void setUserHopePrice(double userHopePrice) {
        this.userHopePrice = userHopePrice;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWarnMessage(String warnMessage) {
        this.warnMessage = warnMessage;
    }

    /**
     * 0 means the written fields include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order, which the Parcel constructor follows: userId, goodsSn, sellerPhone,
        // goodsName, goodsDesc, gradeLevel, categoryId, userHopePrice, sellPrice, goodsStatus,
        // addressId, warnMessage, message, createtime, updatetime, systemStatus, mailSn, mailType,
        // img, sellTime, estimationPrice. The flags are not used.
        dest.writeInt(userId);
        dest.writeString(goodsSn);
        dest.writeString(sellerPhone);
        dest.writeString(goodsName);
        dest.writeString(goodsDesc);
        dest.writeInt(gradeLevel);
        dest.writeInt(categoryId);
        dest.writeDouble(userHopePrice);
        dest.writeDouble(sellPrice);
        dest.writeInt(goodsStatus);
        // writeValue writes a type tag before the value, so a null addressId is accepted. writeInt
        // would unbox it and throw NullPointerException.
        dest.writeValue(addressId);
        dest.writeString(warnMessage);
        dest.writeString(message);
        dest.writeLong(createtime);
        dest.writeLong(updatetime);
        dest.writeInt(systemStatus);
        dest.writeString(mailSn);
        dest.writeString(mailType);
        dest.writeString(img);
        dest.writeValue(sellTime);
        dest.writeDouble(estimationPrice);
    }
}
