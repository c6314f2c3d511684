package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talbenex.widget.AZLetterView;

/**
 * Brand list entry that also supplies a letter and a string to AZLetterView.LetterItem.
 */
public class BrandItem extends RedirectVo implements Parcelable,AZLetterView.LetterItem {
    /* 品牌id */
    protected int brand_id;
    /* 品牌名称 */
    protected String brand_name;
    /* 品牌英文名称 */
    protected String brand_en_name;
    /* 品牌图片地址 */
    protected String logo_url;
    /* 品牌描述 */
    protected String brand_desc;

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

    public String getBrand_en_name() {
        return brand_en_name;
    }

    public void setBrand_en_name(String brand_en_name) {
        this.brand_en_name = brand_en_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getBrand_desc() {
        return brand_desc;
    }

    public void setBrand_desc(String brand_desc) {
        this.brand_desc = brand_desc;
    }

    /**
     * 取第一个字母
     *
     * @return
     */
    public char getFirstChar() {
        // Uses the English name first and falls back to the Chinese name only when the English one
        // is null or empty.
        if (!TextUtils.isEmpty(brand_en_name)) {
            return getChar(brand_en_name);
        } else if (!TextUtils.isEmpty(brand_name)) {
            return getChar(brand_name);
        }
        return '#';
    }

    /**
     * 取第一个字母(不是A-Z时返回#字符)
     *
     * @return
     */
    public char getFirstCharAZ() {
        // Anything outside A-Z after upper-casing, such as a Chinese character or a digit, goes
        // into the '#' bucket.
        char c = getFirstChar();
        if (c >= 'A' && c <= 'Z') {
            return c;
        }
        return '#';
    }

    /**
     * Upper-cases only ASCII a-z, so 'g' becomes 'G'. Every other character comes back unchanged.
     */
    protected char getChar(String text) {
        char c = text.charAt(0);
        if (c >= 'a' && c <= 'z') {
            return (char) (c - 'a' + 'A');
        } else if (c >= 'A' && c <= 'Z') {
            return c;
        }
        return c;
    }

    /**
     * @return 品牌英文名称
     */
    public String getString() {
        // Returns the English name, not brand_name, even when only brand_name is set.
        return brand_en_name;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses call this first, and BrandItem(Parcel) must read these five fields in the
        // same order.
        dest.writeInt(brand_id);
        dest.writeString(brand_name);
        dest.writeString(brand_en_name);
        dest.writeString(logo_url);
        dest.writeString(brand_desc);
    }
    public BrandItem() {
    }
    protected BrandItem(Parcel in) {
        brand_id = in.readInt();
        brand_name = in.readString();
        brand_en_name = in.readString();
        logo_url = in.readString();
        brand_desc = in.readString();
    }
}
