/*
 * Holds one goods listing's pictures, name, prices, category, brand, grade, summary, return and
 * delivery codes, attribute lists and tags, and carries them between components through Android's
 * Parcel or Java serialization. Plain getters and setters expose the fields; only the name and
 * summary setters change their input, passing it through Brand.sanitize before storing.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with
 * matching call types, and CREATOR is how Parcel readers reach that constructor. The no-argument
 * constructor leaves numbers at 0 and references at null, with fit_people at DEFAULT_FIT_PEOPLE.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.TagVo;
import android.os.Parcel;
import android.os.Parcelable;

import com.talbenex.xianmao.utils.Brand;

import java.io.Serializable;
import java.util.List;

public class GoodsEditableInfo implements Parcelable,Serializable {

    /**
     * Starting fit_people value for objects made by the no-argument constructor; in the Parcel
     * constructor the initializer also runs, but the value read from the stream then replaces it.
     */
    public static final int DEFAULT_FIT_PEOPLE = 0;
    private PictureVo main_pic;
    private String goods_id;
    private String goods_name;
    private double shop_price;
    private double market_price;
    private int category_id;
    private String category_name;
    private int brand_id;
    private String brand_name;
    private int grade;
    private int fit_people = DEFAULT_FIT_PEOPLE;
    private String summary;
    private int is_support_return;
    private int expected_delivery_type;
    /**
     * These lists may be null: writeTypedList records a null list and createTypedArrayList returns
     * null for it, so null survives a parcel round trip as null, not as an empty list.
     */
    private List<PictureVo> gallary;
    private List<PictureVo> voucherPictures;
    private List<AttrInfo> attr_info_list;
    private List<AttrInfo> goodsResourceList;
    private List<TagVo> tag_list;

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

    public void setGoods_name(String goods_name) {
        // Stores the result of Brand.sanitize, not the raw argument, so getGoods_name may not
        // return exactly what was passed in here.
        this.goods_name = Brand.sanitize(goods_name);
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
        // Same sanitizing step as setGoods_name, applied to the summary text before it is stored.
        this.summary = Brand.sanitize(summary);
    }

    public int getIs_support_return() {
        return is_support_return;
    }

    public void setIs_support_return(int is_support_return) {
        this.is_support_return = is_support_return;
    }

    public int getExpected_delivery_type() {
        return expected_delivery_type;
    }

    public void setExpected_delivery_type(int expected_delivery_type) {
        this.expected_delivery_type = expected_delivery_type;
    }

    public List<PictureVo> getGallary() {
        return gallary;
    }

    public void setGallary(List<PictureVo> gallary) {
        this.gallary = gallary;
    }

    public List<PictureVo> getVoucherPictures() {
        return voucherPictures;
    }

    public void setVoucherPictures(List<PictureVo> voucherPictures) {
        this.voucherPictures = voucherPictures;
    }

    public List<AttrInfo> getAttr_info_list() {
        return attr_info_list;
    }

    public void setAttr_info_list(List<AttrInfo> attr_info_list) {
        this.attr_info_list = attr_info_list;
    }

    public List<AttrInfo> getGoodsResourceList() {
        return goodsResourceList;
    }

    public void setGoodsResourceList(List<AttrInfo> goodsResourceList) {
        this.goodsResourceList = goodsResourceList;
    }

    public List<TagVo> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<TagVo> tag_list) {
        this.tag_list = tag_list;
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the flattened contents carry no file descriptors that need special
        // handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format: the three lists and main_pic come first, then the
        // scalars, then the three attribute and tag lists. Any field added, removed or moved here
        // must be changed at the same position in the Parcel constructor, or every later read
        // picks up the wrong bytes.
        dest.writeTypedList(this.gallary);
        dest.writeTypedList(this.voucherPictures);
        // writeParcelable writes the class name ahead of the object, so main_pic may be null; the
        // constructor reads it back with PictureVo's class loader.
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
        dest.writeInt(this.fit_people);
        dest.writeString(this.summary);
        dest.writeInt(this.is_support_return);
        dest.writeInt(this.expected_delivery_type);
        // Element types must be Parcelable with a CREATOR, since the constructor rebuilds these
        // lists through AttrInfo.CREATOR and TagVo.CREATOR.
        dest.writeTypedList(this.attr_info_list);
        dest.writeTypedList(this.goodsResourceList);
        dest.writeTypedList(this.tag_list);
    }

    public GoodsEditableInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Values go straight into the fields,
     * so goods_name and summary read from a parcel are not sent through Brand.sanitize again; they
     * are whatever was written.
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
        this.fit_people = in.readInt();
        this.summary = in.readString();
        this.is_support_return = in.readInt();
        this.expected_delivery_type = in.readInt();
        this.attr_info_list = in.createTypedArrayList(AttrInfo.CREATOR);
        this.goodsResourceList = in.createTypedArrayList(AttrInfo.CREATOR);
        this.tag_list = in.createTypedArrayList(TagVo.CREATOR);
    }

    /**
     * Parcel readers use this to rebuild instances: createFromParcel delegates to the protected
     * constructor, and newArray only allocates an array of nulls of the requested size.
     */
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
