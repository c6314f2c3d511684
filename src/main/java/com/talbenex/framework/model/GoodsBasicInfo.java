/*
 * Holds one goods item's basic listing data and moves it across three boundaries: an Android
 * Parcel, Java serialization, and a GoodsDbModel database row. writeToParcel and the Parcel
 * constructor walk the same field sequence, and CREATOR rebuilds instances from that stream.
 * getDbModel copies a subset of fields into a new GoodsDbModel, and setFromDb copies that subset
 * back onto an existing instance. equals and hashCode cover the same field set. Most fields have
 * setters, so changing one after the object is put in a hash collection changes its hash.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.GoodsGuaranteeVo;
import com.talbenex.xianmao.framework.model.GoodsFitting;
import com.talbenex.xianmao.framework.model.ApproveTag;
import android.os.Parcel;
import android.os.Parcelable;

import com.talbenex.framework.database.generator.GoodsDbModel;

import java.io.Serializable;
import java.util.List;

/**
 * 商品基本信息VO
 */
public class GoodsBasicInfo implements Parcelable, Serializable {
    /**
     * A fixed ID keeps earlier serialized objects readable after fields change; Java serialization
     * matches fields by name, so added fields come back with default values and removed ones are
     * dropped.
     */
    private static final long serialVersionUID = 1L;
    // 通性属性
    private long timestamp;
    private String goods_id;
    private String goods_name;
    private int grade;
    private ApproveTag grade_tag;
    private double shop_price;
    private String thumb_url;
    private double deal_price;
    private double origin_price;
    private double origin_price_cent;
    private double last_shop_price;// 上次编辑的在售价
    private int status;
    private int audit_status;
    private int is_valid;
    private long modify_time;
    private int is_refresh;// 是否能刷新

    // 服务
    private int service_type;
    private int support_type; // 用于标示商品支持哪些服务

    /**
     * Parcelled as a typed list through GoodsFitting.CREATOR, so every element must be a
     * GoodsFitting, and a null list comes back as null.
     */
    private List<GoodsFitting> goodsFittingsList;
    /**
     * 评价相关属性
     */
    private EvaluateStatVo evaluate_stat;
    /**
     * 回购信息
     */
    private String buyBackInfo;
    /**
     * The explicit null is the same as the default; a null list survives parcelling because
     * createStringArrayList returns null for a list written as null.
     */
    private List<String> serviceIcon = null;
    private GoodsGuaranteeVo cartGuarantee;
    /**
     * Transient and not parcelled, so the initializer decides its value. Building the object with
     * new or from a Parcel runs the initializer and gives 1. Java deserialization does not run
     * this class's constructor, so the field is left at 0.
     */
    private transient int is_use_meow = 1;
    /**
     * Same rule as is_use_meow: 1 after construction or unparcelling, 0 after Java
     * deserialization.
     */
    private transient int is_need_appraisal = 1;

    private int receive_service_gift;
    /**
     * Not written to the Parcel and not used by equals or hashCode. An unparcelled copy has 0.0
     * here, and two items that differ only in this field compare equal.
     */
    private double market_price;
    private int surplus_day;

    /**
     * Parcelled with writeParcelable and read back with UserInfoVo's class loader; null
     * round-trips as null.
     */
    private UserInfoVo seller_info;

    /**
     * 刷新属性
     */
    private boolean refreshUpdate = false;

    /**
     * Transient and not parcelled, so it is null after either kind of transfer; equals and
     * hashCode still include it.
     */
    private transient String message;

    public GoodsBasicInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or moving a read without the matching write shifts every later
     * value, for example an int read where a double was written. market_price, refreshUpdate and
     * message are never read and keep their initializer values; is_use_meow and is_need_appraisal
     * are 1.
     */
    protected GoodsBasicInfo(Parcel in) {
        timestamp = in.readLong();
        goods_id = in.readString();
        goods_name = in.readString();
        grade = in.readInt();
        // readParcelable returns null when writeParcelable was given null, so a missing grade tag
        // stays null.
        grade_tag = in.readParcelable(ApproveTag.class.getClassLoader());
        shop_price = in.readDouble();
        thumb_url = in.readString();
        deal_price = in.readDouble();
        origin_price = in.readDouble();
        origin_price_cent = in.readDouble();
        last_shop_price = in.readDouble();
        status = in.readInt();
        audit_status = in.readInt();
        is_valid = in.readInt();
        modify_time = in.readLong();
        service_type = in.readInt();
        support_type = in.readInt();
        // createTypedArrayList returns null for a list written as null; otherwise it builds a new
        // ArrayList one element at a time with GoodsFitting.CREATOR.
        goodsFittingsList = in.createTypedArrayList(GoodsFitting.CREATOR);
        evaluate_stat = in.readParcelable(EvaluateStatVo.class.getClassLoader());
        buyBackInfo = in.readString();
        serviceIcon = in.createStringArrayList();
        cartGuarantee = in.readParcelable(GoodsGuaranteeVo.class.getClassLoader());
        seller_info = in.readParcelable(UserInfoVo.class.getClassLoader());
        receive_service_gift = in.readInt();
        // is_refresh is read here, after receive_service_gift rather than in declaration order,
        // because this is where writeToParcel puts it.
        is_refresh = in.readInt();
        surplus_day = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format that the Parcel constructor reads back, so any
        // change must be mirrored there.
        dest.writeLong(timestamp);
        dest.writeString(goods_id);
        dest.writeString(goods_name);
        dest.writeInt(grade);
        dest.writeParcelable(grade_tag, flags);
        dest.writeDouble(shop_price);
        dest.writeString(thumb_url);
        dest.writeDouble(deal_price);
        dest.writeDouble(origin_price);
        dest.writeDouble(origin_price_cent);
        dest.writeDouble(last_shop_price);
        dest.writeInt(status);
        dest.writeInt(audit_status);
        dest.writeInt(is_valid);
        dest.writeLong(modify_time);
        dest.writeInt(service_type);
        dest.writeInt(support_type);
        // writeTypedList(null) writes a -1 length marker, which createTypedArrayList turns back
        // into null.
        dest.writeTypedList(goodsFittingsList);
        dest.writeParcelable(evaluate_stat, flags);
        dest.writeString(buyBackInfo);
        dest.writeStringList(serviceIcon);
        dest.writeParcelable(cartGuarantee, flags);
        dest.writeParcelable(seller_info, flags);
        dest.writeInt(receive_service_gift);
        dest.writeInt(is_refresh);
        dest.writeInt(surplus_day);
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel; newArray supplies
     * correctly typed arrays for array reads.
     */
    public static final Creator<GoodsBasicInfo> CREATOR = new Creator<GoodsBasicInfo>() {
        @Override
        public GoodsBasicInfo createFromParcel(Parcel in) {
            return new GoodsBasicInfo(in);
        }

        @Override
        public GoodsBasicInfo[] newArray(int size) {
            return new GoodsBasicInfo[size];
        }
    };

    public int getAudit_status() {
        return audit_status;
    }

    public String getBuyBackInfo() {
        return buyBackInfo;
    }

    public GoodsGuaranteeVo getCartGuarantee() {
        return cartGuarantee;
    }

    /**
     * 获取数据库帮助类对象
     */
    public GoodsDbModel getDbModel() {

        // Copies goods_id, goods_name, grade, shop_price, thumb_url, timestamp, service_type,
        // support_type, buyBackInfo, last_shop_price and the four grade-tag values. The other
        // prices, status fields, lists and seller info are not stored. A new GoodsDbModel is built
        // on each call, so changing it does not affect this object.
        GoodsDbModel mModel = new GoodsDbModel();

        mModel.setGoodsId(this.goods_id);
        mModel.setGoodsName(this.goods_name);
        mModel.setGrade(this.grade);

        mModel.setShopPrice(this.shop_price);
        mModel.setThumbUrl(thumb_url);
        mModel.setTimestamp(this.timestamp);

        mModel.setServiceType(this.service_type);
        mModel.setSupportType(this.support_type);
        mModel.setBuyBackInfo(buyBackInfo);

        mModel.setLastShopPrice(this.last_shop_price);
        // With no grade tag, the four tag columns keep whatever values a fresh GoodsDbModel holds.
        if (grade_tag != null) {
            mModel.setTagId(this.grade_tag.getTagId());
            mModel.setName(this.grade_tag.getName());
            mModel.setValue(this.grade_tag.getValue());
            mModel.setIconUrl(this.grade_tag.getIcon_url());
        }

        return mModel;
    }

    public double getDeal_price() {
        return deal_price;
    }

    public EvaluateStatVo getEvaluate_stat() {
        return evaluate_stat;
    }

    public List<GoodsFitting> getGoodsFittingsList() {
        return goodsFittingsList;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getGrade() {
        return grade;
    }

    public ApproveTag getGrade_tag() {
        return grade_tag;
    }

    public int getIs_need_appraisal() {
        return is_need_appraisal;
    }

    public int getIs_refresh() {
        return is_refresh;
    }

    public int getIs_use_meow() {
        return is_use_meow;
    }

    public int getIs_valid() {
        return is_valid;
    }

    public double getLast_shop_price() {
        return last_shop_price;
    }

    public double getMarket_price() {
        return market_price;
    }

    public String getMessage() {
        return message;
    }

    public long getModify_time() {
        return modify_time;
    }

    public double getOrigin_price() {
        return origin_price;
    }

    public double getOrigin_price_cent() {
        return origin_price_cent;
    }

    public int getReceive_service_gift() {
        return receive_service_gift;
    }

    public UserInfoVo getSeller_info() {
        return seller_info;
    }

    public List<String> getServiceIcon() {
        return serviceIcon;
    }

    public int getService_type() {
        return service_type;
    }

    public double getShop_price() {
        return shop_price;
    }

    public int getStatus() {
        return status;
    }

    public int getSupport_type() {
        return support_type;
    }

    public int getSurplus_day() {
        return surplus_day;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isRefreshUpdate() {
        return refreshUpdate;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public void setBuyBackInfo(String buyBackInfo) {
        this.buyBackInfo = buyBackInfo;
    }

    public void setCartGuarantee(GoodsGuaranteeVo cartGuarantee) {
        this.cartGuarantee = cartGuarantee;
    }

    public void setDeal_price(double deal_price) {
        this.deal_price = deal_price;
    }

    public void setEvaluate_stat(EvaluateStatVo evaluate_stat) {
        this.evaluate_stat = evaluate_stat;
    }

    /**
     * Reverses getDbModel for the same field subset and returns this. Fields that getDbModel skips
     * keep their current values here. A null dbModel throws NullPointerException at the first
     * getter.
     */
    public GoodsBasicInfo setFromDb(GoodsDbModel dbModel) {
        this.goods_id = dbModel.getGoodsId();
        this.goods_name = dbModel.getGoodsName();
        this.grade = dbModel.getGrade();

        // 手动装配
        this.grade_tag = new ApproveTag();
        // A new ApproveTag is always created, so an object whose grade_tag was null comes back
        // from the database with a non-null tag built from the stored tag columns.
        grade_tag.setIcon_url(dbModel.getIconUrl());
        grade_tag.setName(dbModel.getName());
        grade_tag.setTagId(dbModel.getTagId());
        grade_tag.setValue(dbModel.getValue());

        this.shop_price = dbModel.getShopPrice();
        this.thumb_url = dbModel.getThumbUrl();
        this.timestamp = dbModel.getTimestamp();

        this.service_type = dbModel.getServiceType();
        this.buyBackInfo = dbModel.getBuyBackInfo();
        this.support_type = dbModel.getSupportType();
        this.last_shop_price = dbModel.getLastShopPrice();
        // Returning this allows new GoodsBasicInfo().setFromDb(model) in a single expression.
        return this;
    }

    public void setGoodsFittingsList(List<GoodsFitting> goodsFittingsList) {
        this.goodsFittingsList = goodsFittingsList;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGrade_tag(ApproveTag grade_tag) {
        this.grade_tag = grade_tag;
    }

    public void setIs_need_appraisal(int is_need_appraisal) {
        this.is_need_appraisal = is_need_appraisal;
    }

    public void setIs_refresh(int is_refresh) {
        this.is_refresh = is_refresh;
    }

    public void setIs_use_meow(int is_use_meow) {
        this.is_use_meow = is_use_meow;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    public void setLast_shop_price(double last_shop_price) {
        this.last_shop_price = last_shop_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModify_time(long modify_time) {
        this.modify_time = modify_time;
    }

    public void setOrigin_price(double origin_price) {
        this.origin_price = origin_price;
    }

    public void setOrigin_price_cent(double origin_price_cent) {
        this.origin_price_cent = origin_price_cent;
    }

    public void setReceive_service_gift(int receive_service_gift) {
        this.receive_service_gift = receive_service_gift;
    }

    public void setRefreshUpdate(boolean refreshUpdate) {
        this.refreshUpdate = refreshUpdate;
    }

    public void setSeller_info(UserInfoVo seller_info) {
        this.seller_info = seller_info;
    }

    public void setServiceIcon(List<String> serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public void setShop_price(double shop_price) {
        this.shop_price = shop_price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupport_type(int support_type) {
        this.support_type = support_type;
    }

    public void setSurplus_day(int surplus_day) {
        this.surplus_day = surplus_day;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * These are static but not final, so each is one shared class variable, not a compile-time
     * constant, and a switch case label cannot use it.
     */
    public static int VALID_TRUE = 1;
    public static int VALID_FALSE = 0;

    public static int AUDIT_STATUS_WAIT = 0;
    public static int AUDIT_STATUS_PASS = 1;
    public static int AUDIT_STATUS_REFUND = 2;

    /**
     * Compares every field except market_price, including the transient fields and message.
     * instanceof lets a subclass instance match. Nested objects and lists are compared with their
     * own equals.
     */
    @Override
    public boolean equals(Object o) {        if (this == o) return true;
        if (!(o instanceof GoodsBasicInfo)) return false;

        GoodsBasicInfo that = (GoodsBasicInfo) o;

        if (getTimestamp() != that.getTimestamp()) return false;
        if (getGrade() != that.getGrade()) return false;
        // Double.compare, unlike ==, treats NaN as equal to NaN and treats 0.0 as different from
        // -0.0; this matches the doubleToLongBits values used in hashCode.
        if (Double.compare(that.getShop_price(), getShop_price()) != 0) return false;
        if (Double.compare(that.getDeal_price(), getDeal_price()) != 0) return false;
        if (Double.compare(that.getOrigin_price(), getOrigin_price()) != 0) return false;
        if (Double.compare(that.getOrigin_price_cent(), getOrigin_price_cent()) != 0) return false;
        if (Double.compare(that.getLast_shop_price(), getLast_shop_price()) != 0) return false;
        if (getStatus() != that.getStatus()) return false;
        if (getAudit_status() != that.getAudit_status()) return false;
        if (getIs_valid() != that.getIs_valid()) return false;
        if (getModify_time() != that.getModify_time()) return false;
        if (getService_type() != that.getService_type()) return false;
        if (getSupport_type() != that.getSupport_type()) return false;
        if (getReceive_service_gift() != that.getReceive_service_gift()) return false;
        if (getIs_refresh() != that.getIs_refresh()) return false;
        if (getSurplus_day() != that.getSurplus_day()) return false;
        if (isRefreshUpdate() != that.isRefreshUpdate()) return false;
        if (getIs_use_meow() != that.getIs_use_meow()) return false;
        if (getIs_need_appraisal() != that.getIs_need_appraisal()) return false;
        // Null-safe: two nulls match, and a null against a value does not.
        if (getGoods_id() != null ? !getGoods_id().equals(that.getGoods_id()) : that.getGoods_id() != null)
            return false;
        if (getGoods_name() != null ? !getGoods_name().equals(that.getGoods_name()) : that.getGoods_name() != null)
            return false;
        if (getGrade_tag() != null ? !getGrade_tag().equals(that.getGrade_tag()) : that.getGrade_tag() != null)
            return false;
        if (getThumb_url() != null ? !getThumb_url().equals(that.getThumb_url()) : that.getThumb_url() != null)
            return false;
        if (getGoodsFittingsList() != null ? !getGoodsFittingsList().equals(that.getGoodsFittingsList()) : that.getGoodsFittingsList() != null)
            return false;
        if (getEvaluate_stat() != null ? !getEvaluate_stat().equals(that.getEvaluate_stat()) : that.getEvaluate_stat() != null)
            return false;
        if (getBuyBackInfo() != null ? !getBuyBackInfo().equals(that.getBuyBackInfo()) : that.getBuyBackInfo() != null)
            return false;
        if (getServiceIcon() != null ? !getServiceIcon().equals(that.getServiceIcon()) : that.getServiceIcon() != null)
            return false;
        if (getCartGuarantee() != null ? !getCartGuarantee().equals(that.getCartGuarantee()) : that.getCartGuarantee() != null)
            return false;
        if (getSeller_info() != null ? !getSeller_info().equals(that.getSeller_info()) : that.getSeller_info() != null)
            return false;
        // The result is negated because the ternary yields true on a mismatch.
        return !(getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null);

    }

    /**
     * Uses the same fields as equals, so equal objects get equal hashes. Each step computes result
     * = 31 * result + fieldHash, and int overflow wraps silently.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds the long into an int by XORing its high and low halves; for example, 0x100000002L
        // gives 2 ^ 1 = 3.
        result = (int) (getTimestamp() ^ (getTimestamp() >>> 32));
        result = 31 * result + (getGoods_id() != null ? getGoods_id().hashCode() : 0);
        result = 31 * result + (getGoods_name() != null ? getGoods_name().hashCode() : 0);
        result = 31 * result + getGrade();
        result = 31 * result + (getGrade_tag() != null ? getGrade_tag().hashCode() : 0);
        // doubleToLongBits keeps the hash in line with Double.compare in equals: every NaN maps to
        // the same bits, while 0.0 and -0.0 hash differently.
        temp = Double.doubleToLongBits(getShop_price());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (getThumb_url() != null ? getThumb_url().hashCode() : 0);
        temp = Double.doubleToLongBits(getDeal_price());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getOrigin_price());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getOrigin_price_cent());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getLast_shop_price());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + getStatus();
        result = 31 * result + getAudit_status();
        result = 31 * result + getIs_valid();
        result = 31 * result + (int) (getModify_time() ^ (getModify_time() >>> 32));
        result = 31 * result + getService_type();
        result = 31 * result + getSupport_type();
        result = 31 * result + (getGoodsFittingsList() != null ? getGoodsFittingsList().hashCode() : 0);
        result = 31 * result + (getEvaluate_stat() != null ? getEvaluate_stat().hashCode() : 0);
        result = 31 * result + (getBuyBackInfo() != null ? getBuyBackInfo().hashCode() : 0);
        result = 31 * result + (getServiceIcon() != null ? getServiceIcon().hashCode() : 0);
        result = 31 * result + (getCartGuarantee() != null ? getCartGuarantee().hashCode() : 0);
        result = 31 * result + (getSeller_info() != null ? getSeller_info().hashCode() : 0);
        result = 31 * result + getReceive_service_gift();
        result = 31 * result + getIs_refresh();
        result = 31 * result + getSurplus_day();
        // The boolean adds 1 for true or 0 for false.
        result = 31 * result + (isRefreshUpdate() ? 1 : 0);
        result = 31 * result + getIs_use_meow();
        result = 31 * result + getIs_need_appraisal();
        result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
        return result;
    }
}
