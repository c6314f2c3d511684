/*
 * Carries the editable details of one listed goods item between Android components, either as a
 * Parcelable or through Java serialization. The name and summary setters pass their input through
 * CommonUtils.removeInvalidChars, while the other setters store their argument unchanged.
 * writeToParcel and the protected Parcel constructor, reached via CREATOR, must list the fields in
 * the same order. That order differs from the declaration order, with tag_list written last.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbenex.xianmao.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商品可编辑基本信息
 */
public class GoodsEditableInfo implements Parcelable, Serializable {
    /**
     * fit_people starts with this value when an instance is built through the no-arg constructor.
     * An unparceled instance takes whatever int was written instead.
     */
    public static final int DEFAULT_FIT_PEOPLE = 0;
    /**
     * 图片列表
     */
    private List<PictureVo> gallary;

    /**
     * A second picture list, parcelled right after gallary and read back with the same
     * PictureVo.CREATOR.
     */
    private List<PictureVo> voucherPictures;

    private List<AttrInfo> attr_info_list;//属性列表

    public List<TagVo> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<TagVo> tag_list) {
        this.tag_list = tag_list;
    }

    /**
     * 商品属性相关的tag
     */
    private List<TagVo> tag_list;

    /**
     * 主图
     */
    private PictureVo main_pic;

    /**
     * 商品id
     */
    private String goods_id;

    /**
     * 商品名称
     */
    private String goods_name;

    /**
     * 售价
     */
    private double shop_price;

    /**
     * 原价
     */
    private double market_price;

    /**
     * 分类id
     */
    private int category_id;

    /**
     * 分类名称
     */
    private String category_name;

    /**
     * 品牌id
     */
    private int brand_id;

    /**
     * 品牌名称
     */
    private String brand_name;

    /**
     * 成色评级
     */
    private int grade;

    /**
     * 适合人群
     */
    private int fit_people = DEFAULT_FIT_PEOPLE;

    /**
     * 摘要描述
     */
    private String summary;

    /**
     * 是否支持退货
     */
    private int is_support_return;

    private int expected_delivery_type;

    /**
     * Holds AttrInfo items like attr_info_list, but it is parcelled as a separate list directly
     * after it.
     */
    private List<AttrInfo> goodsResourceList;

    public GoodsEditableInfo() {

    }

    public List<AttrInfo> getAttr_info_list() {
        return attr_info_list;
    }

    public void setAttr_info_list(List<AttrInfo> attr_info_list) {
        this.attr_info_list = attr_info_list;
    }

    public List<PictureVo> getGallary() {
        return gallary;
    }

    public void setGallary(List<PictureVo> gallary) {
        this.gallary = gallary;
    }

    public PictureVo getMain_pic() {
        return main_pic;
    }

    public void setMain_pic(PictureVo main_pic) {
        this.main_pic = main_pic;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    /**
     * The stored name is the filtered text, so getGoods_name may differ from what was passed in.
     * Values restored from a Parcel skip this filter because the constructor assigns the field
     * directly.
     */
    public void setGoods_name(String goodsName) {
        this.goods_name = CommonUtils.removeInvalidChars(goodsName);
    }


    public int getExpected_delivery_type() {
        return expected_delivery_type;
    }

    public void setExpected_delivery_type(int expected_delivery_type) {
        this.expected_delivery_type = expected_delivery_type;
    }

    public double getShop_price() {
        return shop_price;
    }

    public void setShop_price(double shop_price) {
        this.shop_price = shop_price;
    }

    public double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getFit_people() {
        return fit_people;
    }

    public void setFit_people(int fit_people) {
        this.fit_people = fit_people;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Filters like setGoods_name; the raw summaryText is not kept.
     */
    public void setSummary(String summaryText) {
        this.summary = CommonUtils.removeInvalidChars(summaryText);
    }

    public int getIs_support_return() {
        return is_support_return;
    }

    public void setIs_support_return(int is_support_return) {
        this.is_support_return = is_support_return;
    }

    public List<AttrInfo> getGoodsResourceList() {
        return goodsResourceList;
    }

    public void setGoodsResourceList(List<AttrInfo> goodsResourceList) {
        this.goodsResourceList = goodsResourceList;
    }

    public List<PictureVo> getVoucherPictures() {
        return voucherPictures;
    }

    public void setVoucherPictures(List<PictureVo> voucherPictures) {
        this.voucherPictures = voucherPictures;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout is the two picture lists and main_pic first, then the scalars in the order
        // below, then the three remaining lists. A null list is written as a -1 count and read
        // back as null, not as an empty list.
        dest.writeTypedList(this.gallary);
        dest.writeTypedList(this.voucherPictures);
        // writeParcelable stores a null marker for a null main_pic, and readParcelable returns
        // null for it.
        dest.writeParcelable(this.main_pic, flags);
        dest.writeString(this.goods_id);
        dest.writeString(this.goods_name);
        // Prices travel as full 64-bit doubles, so a value such as 99.9 comes back bit-for-bit
        // identical.
        dest.writeDouble(this.shop_price);
        dest.writeDouble(this.market_price);
        dest.writeInt(this.category_id);
        dest.writeString(this.category_name);
        dest.writeInt(this.brand_id);
        dest.writeString(this.brand_name);
        dest.writeInt(this.grade);
        dest.writeInt(this.fit_people);
        dest.writeString(this.summary);
        dest.writeInt(this.is_support_return);
        dest.writeInt(this.expected_delivery_type);
        dest.writeTypedList(this.attr_info_list);
        dest.writeTypedList(this.goodsResourceList);
        // tag_list is written last even though it is declared among the first fields. Any new
        // field appended here must be read after tag_list in the constructor.
        dest.writeTypedList(this.tag_list);
    }

    /**
     * Assigns fields directly instead of calling setters, so no character filtering runs on
     * goods_name or summary here.
     */
    protected GoodsEditableInfo(Parcel in) {
        this.gallary = in.createTypedArrayList(PictureVo.CREATOR);
        this.voucherPictures = in.createTypedArrayList(PictureVo.CREATOR);
        this.main_pic = in.readParcelable(PictureVo.class.getClassLoader());
        this.goods_id = in.readString();
        this.goods_name = in.readString();
        this.shop_price = in.readDouble();
        this.market_price = in.readDouble();
        this.category_id = in.readInt();
        this.category_name = in.readString();
        this.brand_id = in.readInt();
        this.brand_name = in.readString();
        this.grade = in.readInt();
        // Overwrites the DEFAULT_FIT_PEOPLE initializer with the parcelled value, because field
        // initializers run before this constructor body.
        this.fit_people = in.readInt();
        this.summary = in.readString();
        this.is_support_return = in.readInt();
        this.expected_delivery_type = in.readInt();
        this.attr_info_list = in.createTypedArrayList(AttrInfo.CREATOR);
        this.goodsResourceList = in.createTypedArrayList(AttrInfo.CREATOR);
        this.tag_list = in.createTypedArrayList(TagVo.CREATOR);
    }

    /**
     * Entry point Android uses to rebuild instances from a Parcel. newArray returns an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<GoodsEditableInfo> CREATOR = new Parcelable.Creator<GoodsEditableInfo>() {
        public GoodsEditableInfo createFromParcel(Parcel source) {
            return new GoodsEditableInfo(source);
        }

        public GoodsEditableInfo[] newArray(int size) {
            return new GoodsEditableInfo[size];
        }
    };
}
