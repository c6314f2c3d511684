/*
 * Holds the editable state of a goods listing: pictures with a main picture, an id and name, shop
 * and market prices, category, brand, grade, fit_people and a summary. It also holds several int
 * switches and codes, an order id, two AttrInfo lists and a diaohuo_price. It implements both
 * Parcelable and Serializable; writeToParcel writes the Parcel form, and the protected constructor
 * reads it back in the same fixed order. Only the goods name and summary setters change what they
 * store, because they first pass the text through CommonUtils.removeInvalidChars. Every other
 * setter stores its argument as given.
 */
package com.talbenex.publish.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.framework.model.PictureVo;

import java.io.Serializable;
import java.util.List;

public class GoodsEditableInfo implements Parcelable,Serializable{
    /**
     * Code values for the goods and service type fields; the class stores plain ints and never
     * checks them against these.
     */
    public static final int GOODS_TYPE_MALL = 1;// 商城
    public static final int SERVICE_TYPE_GOODS = 2;//商品
    public static final int SERVICE_TYPE_DISPATCH = 22;//调货
    /**
     * Starting value of fit_people for objects built with the empty constructor; the Parcel
     * constructor replaces it with the parceled value.
     */
    public static final int DEFAULT_FIT_PEOPLE = 0;//默认适用人群

    /**
     * Picture list, parceled first; the main picture is held separately in main_pic.
     */
    private List<PictureVo> gallary;
    private PictureVo main_pic;

    private String goods_id;
    private String goods_name;
    /**
     * Prices are doubles and are parceled with writeDouble, so the exact binary value passes
     * through unchanged.
     */
    private double shop_price;
    private double market_price;

    private int category_id;
    private String category_name;
    private int brand_id;
    private String brand_name;

    private int grade;
    private String gradeName;

    private int fit_people = DEFAULT_FIT_PEOPLE;

    private String summary;//文本描述

    private int is_support_return;

    private int expected_delivery_type;//期望交货方式

    private int service_type;

    private String order_id;

    /**
     * Two lists with the same element type; each is written and read as its own typed list,
     * attr_info_list before goodsResourceList.
     */
    private List<AttrInfo> attr_info_list;

    private List<AttrInfo> goodsResourceList;

    public GoodsEditableInfo(){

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
     * The text passes through CommonUtils.removeInvalidChars before it is stored, so the getter
     * may return something different from what was set.
     */
    public void setGoods_name(String goods_name) {
        this.goods_name = CommonUtils.removeInvalidChars(goods_name);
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

    public void setSummary(String summary) {
        // Filtered the same way as the goods name before storing.
        this.summary = CommonUtils.removeInvalidChars(summary);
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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    /**
     * 调货价格
     */
    private double diaohuo_price;

    /**
     * The diaohuo_price field is declared after the other accessors, and it is the last value
     * written to and read from the Parcel.
     */
    public double getDiaohuo_price() {
        return diaohuo_price;
    }

    public void setDiaohuo_price(double diaohuo_price) {
        this.diaohuo_price = diaohuo_price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.gallary);
        // writeParcelable also records the class name, so readParcelable can find PictureVo's
        // creator; a null picture reads back as null.
        dest.writeParcelable(this.main_pic, flags);
        dest.writeString(this.goods_id);
        dest.writeString(this.goods_name);
        dest.writeDouble(this.shop_price);
        dest.writeDouble(this.market_price);
        dest.writeInt(this.category_id);
        dest.writeString(this.category_name);
        dest.writeInt(this.brand_id);
        dest.writeString(this.brand_name);
        dest.writeInt(this.grade);
        dest.writeString(this.gradeName);
        dest.writeInt(this.fit_people);
        dest.writeString(this.summary);
        dest.writeInt(this.is_support_return);
        dest.writeInt(this.expected_delivery_type);
        dest.writeInt(this.service_type);
        dest.writeString(this.order_id);
        dest.writeTypedList(this.attr_info_list);
        dest.writeTypedList(this.goodsResourceList);
        dest.writeDouble(this.diaohuo_price);
    }

    protected GoodsEditableInfo(Parcel in) {
        this.gallary = in.createTypedArrayList(PictureVo.CREATOR);
        // PictureVo's class loader is passed so that the class name written by writeParcelable can
        // be resolved.
        this.main_pic = in.readParcelable(PictureVo.class.getClassLoader());
        this.goods_id = in.readString();
        // Strings are assigned directly here, so the removeInvalidChars filtering in the setters
        // is not applied again when reading from a Parcel.
        this.goods_name = in.readString();
        this.shop_price = in.readDouble();
        this.market_price = in.readDouble();
        this.category_id = in.readInt();
        this.category_name = in.readString();
        this.brand_id = in.readInt();
        this.brand_name = in.readString();
        this.grade = in.readInt();
        this.gradeName = in.readString();
        this.fit_people = in.readInt();
        this.summary = in.readString();
        this.is_support_return = in.readInt();
        this.expected_delivery_type = in.readInt();
        this.service_type = in.readInt();
        this.order_id = in.readString();
        this.attr_info_list = in.createTypedArrayList(AttrInfo.CREATOR);
        this.goodsResourceList = in.createTypedArrayList(AttrInfo.CREATOR);
        this.diaohuo_price = in.readDouble();
    }

    public static final Creator<GoodsEditableInfo> CREATOR = new Creator<GoodsEditableInfo>() {
        @Override
        public GoodsEditableInfo createFromParcel(Parcel source) {
            return new GoodsEditableInfo(source);
        }

        @Override
        public GoodsEditableInfo[] newArray(int size) {
            return new GoodsEditableInfo[size];
        }
    };
}
