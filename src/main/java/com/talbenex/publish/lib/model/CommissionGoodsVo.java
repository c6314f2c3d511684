/*
 * Carries the data of a commission goods submission: category and brand ids with their display
 * names, a grade value, a text description and pictures. It also holds a hoped-for price kept as a
 * string, plus the return contact name, phone, address and an address id. It is Parcelable only
 * and does not declare Serializable. writeToParcel and the Parcel constructor share one field
 * order that differs from the declaration order, so any new field must be added at the same
 * position in both.
 */
package com.talbenex.publish.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbenex.xianmao.framework.model.PictureVo;

import java.util.List;

public class CommissionGoodsVo implements Parcelable {

    /**
     * 分类id
     */
    private int category_id;
    /**
     * 品牌id
     */
    private int brand_id;
    /**
     * 成色
     */
    private int grade;
    /**
     * 文字描述
     */
    private String goods_desc;

    private List<PictureVo> img;//图片
    /**
     * Price kept as text, so no rounding or number parsing happens here; any format check is left
     * to the caller.
     */
    private String user_hope_price;
    private String return_name;
    private String return_phone;
    private String return_address;

    /**
     * Int id for the return address, stored alongside the free-text return fields and parceled
     * last.
     */
    private int address_id;


    /**
     * Display names kept next to brand_id and category_id; nothing in this class keeps the names
     * in step with the ids.
     */
    private String brand_name;
    private String category_name;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getReturn_phone() {
        return return_phone;
    }


    public void setReturn_phone(String return_phone) {
        this.return_phone = return_phone;
    }

    public String getReturn_name() {
        return return_name;
    }

    public void setReturn_name(String return_name) {
        this.return_name = return_name;
    }

    public String getReturn_address() {
        return return_address;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setReturn_address(String return_address) {
        this.return_address = return_address;
    }

    public List<PictureVo> getImg() {
        return img;
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public void setImg(List<PictureVo> img) {
        this.img = img;
    }

    /**
     * Empty constructor that leaves ints at 0 and the strings and picture list null until setters
     * fill them.
     */
    public CommissionGoodsVo(){

    }

    public String getUser_hope_price() {
        return user_hope_price;
    }


    public void setUser_hope_price(String user_hope_price) {
        this.user_hope_price = user_hope_price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.category_id);
        dest.writeInt(this.brand_id);
        dest.writeInt(this.grade);
        dest.writeString(this.goods_desc);
        // Pictures are written with PictureVo's own writeToParcel; a null list comes back as null.
        dest.writeTypedList(this.img);
        dest.writeString(this.user_hope_price);
        dest.writeString(this.return_name);
        dest.writeString(this.return_phone);
        dest.writeString(this.return_address);
        dest.writeString(this.brand_name);
        dest.writeString(this.category_name);
        dest.writeInt(this.address_id);
    }

    protected CommissionGoodsVo(Parcel in) {
        this.category_id = in.readInt();
        this.brand_id = in.readInt();
        this.grade = in.readInt();
        this.goods_desc = in.readString();
        this.img = in.createTypedArrayList(PictureVo.CREATOR);
        this.user_hope_price = in.readString();
        this.return_name = in.readString();
        this.return_phone = in.readString();
        this.return_address = in.readString();
        this.brand_name = in.readString();
        this.category_name = in.readString();
        // Read last to match its final position in writeToParcel.
        this.address_id = in.readInt();
    }

    public static final Creator<CommissionGoodsVo> CREATOR = new Creator<CommissionGoodsVo>() {
        @Override
        public CommissionGoodsVo createFromParcel(Parcel source) {
            return new CommissionGoodsVo(source);
        }

        @Override
        public CommissionGoodsVo[] newArray(int size) {
            return new CommissionGoodsVo[size];
        }
    };
}
