/*
 * Holds the consignment form's fields behind plain getters and setters, and implements Parcelable
 * so the whole form can travel in an Intent or Bundle. The Parcel constructor and writeToParcel
 * must handle the fields in the same order, and CREATOR connects them for Android's unmarshalling.
 * StupidCommissionGoodsParams has the same fields except quality, and it replaces img with a
 * single imagesJson string.
 */
package com.talbenex.xianmao.framework.model.newversion.sale;

import android.os.Parcel;
import android.os.Parcelable;
import com.talbenex.xianmao.framework.model.PictureVo;
import java.util.List;

/**
 * The consignment form as filled in (quality = grade, returnId = return address); copied through a Parcel, sent as StupidCommissionGoodsParams.
 */
public class CommissionGoodsParams implements Parcelable {
    private int brandId;
    private String brandName;
    private int categoryId;
    private String categoryName;
    private String desc;
    private double expectPrice;
    private int quality;
    private int returnId;
    private List<PictureVo> img;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getExpectPrice() {
        return expectPrice;
    }

    public void setExpectPrice(double expectPrice) {
        this.expectPrice = expectPrice;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getReturnId() {
        return returnId;
    }

    public void setReturnId(int returnId) {
        this.returnId = returnId;
    }

    public List<PictureVo> getImg() {
        return img;
    }

    public void setImg(List<PictureVo> img) {
        this.img = img;
    }

    public CommissionGoodsParams() {
    }

    /**
     * Reads back exactly the sequence that writeToParcel produces: int, String, int, String,
     * String, double, int, int, then the picture list. A Parcel carries no field names, so adding,
     * removing or reordering a field on only one side makes every later field read the wrong
     * bytes.
     */
    protected CommissionGoodsParams(Parcel in) {
        brandId = in.readInt();
        brandName = in.readString();
        categoryId = in.readInt();
        categoryName = in.readString();
        desc = in.readString();
        expectPrice = in.readDouble();
        quality = in.readInt();
        returnId = in.readInt();
        // createTypedArrayList pairs with writeTypedList below and relies on PictureVo's CREATOR.
        // An img that was null when written comes back null, not as an empty list.
        img = in.createTypedArrayList(PictureVo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(brandId);
        dest.writeString(brandName);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeString(desc);
        dest.writeDouble(expectPrice);
        dest.writeInt(quality);
        dest.writeInt(returnId);
        dest.writeTypedList(img);
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable types must expose this static CREATOR. createFromParcel delegates to the
     * protected Parcel constructor, and newArray only allocates an empty array of the requested
     * size.
     */
    public static final Creator<CommissionGoodsParams> CREATOR = new Creator<CommissionGoodsParams>() {
        @Override
        public CommissionGoodsParams createFromParcel(Parcel in) {
            return new CommissionGoodsParams(in);
        }

        @Override
        public CommissionGoodsParams[] newArray(int size) {
            return new CommissionGoodsParams[size];
        }
    };
}
