/*
 * Brand record holding an id, a name, an English name, a logo URL and a description, which
 * AZLetterView can group by initial through the LetterItem interface. getFirstChar picks the
 * English name, else the name, and upper-cases its first character when it is a lowercase ASCII
 * letter. getFirstCharAZ then keeps only A to Z and maps every other character to '#'. Only the
 * five fields declared here are parceled.
 */
package com.talbenex.publish.lib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talbenex.widget.AZLetterView;
import com.talbenex.xianmao.framework.model.RedirectItemVo;

public class BrandItem extends RedirectItemVo implements Parcelable, AZLetterView.LetterItem {

    private int brand_id;
    private String brand_name;
    private String brand_en_name;
    private String logo_url;
    private String brand_desc;

    public BrandItem() {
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
     * Returns '#' only when both names are null or empty. Otherwise it returns the first character
     * of the chosen name, which may be a digit or a non-Latin character.
     */
    @Override
    public char getFirstChar() {
        if (!TextUtils.isEmpty(brand_en_name)) {
            return getChar(brand_en_name);
        } else if (!TextUtils.isEmpty(brand_name)) {
            return getChar(brand_name);
        } else {
            return '#';
        }
    }

    /**
     * Narrows getFirstChar to the 26 capitals. For example, an English name "zeta" gives 'Z',
     * while a name starting with '3' gives '#'.
     */
    public char getFirstCharAZ() {
        char azchar = getFirstChar();
        if(azchar >= 'A' && azchar <= 'Z' ){
            return azchar;
        } else {
            return '#';
        }
    }

    /**
     * Shifts a lowercase ASCII letter to uppercase: 'm' is 109, 109 - 97 = 12, and 12 + 65 = 77,
     * which is 'M'. Any other first character is returned as is. The string must be non-empty,
     * which getFirstChar ensures before calling.
     */
    private char getChar(String pinyin) {
        int ascii = pinyin.charAt(0);
        if (ascii >= 97 && ascii <= 122) {
            ascii = ascii - 97;
            ascii = ascii + 65;
        }
        return (char) ascii;
    }

    /**
     * Returns the English name only, which may be null even when brand_name is set.
     */
    public String getString() {
        return brand_en_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.brand_id);
        dest.writeString(this.brand_name);
        dest.writeString(this.brand_en_name);
        dest.writeString(this.logo_url);
        dest.writeString(this.brand_desc);
    }

    protected BrandItem(Parcel in) {
        this.brand_id = in.readInt();
        this.brand_name = in.readString();
        this.brand_en_name = in.readString();
        this.logo_url = in.readString();
        this.brand_desc = in.readString();
    }

    public static final Parcelable.Creator<BrandItem> CREATOR = new Parcelable.Creator<BrandItem>() {
        @Override
        public BrandItem createFromParcel(Parcel source) {
            return new BrandItem(source);
        }

        @Override
        public BrandItem[] newArray(int size) {
            return new BrandItem[size];
        }
    };
}
