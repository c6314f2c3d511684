/*
 * Brand record that also serves as an item in an A–Z letter index. getString and getFirstChar
 * supply the index key: the English name is preferred, the plain name is the fallback, and '#'
 * marks a brand with neither. The Parcel constructor and writeToParcel cover only the five brand
 * fields declared here.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talbenex.widget.AZLetterView;

public class BrandItem extends RedirectVo implements Parcelable ,AZLetterView.LetterItem{
    protected int brand_id;
    protected String brand_name;
    protected String brand_en_name;
    protected String logo_url;
    protected String brand_desc;

    public BrandItem() {
    }

    protected BrandItem(Parcel in) {
        brand_id = in.readInt();
        brand_name = in.readString();
        brand_en_name = in.readString();
        logo_url = in.readString();
        brand_desc = in.readString();
    }

    public String getBrand_desc() {
        return brand_desc;
    }

    public String getBrand_en_name() {
        return brand_en_name;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setBrand_desc(String brand_desc) {
        this.brand_desc = brand_desc;
    }

    public void setBrand_en_name(String brand_en_name) {
        this.brand_en_name = brand_en_name;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(brand_id);
        dest.writeString(brand_name);
        dest.writeString(brand_en_name);
        dest.writeString(logo_url);
        dest.writeString(brand_desc);
    }


    @Override
    public String getString() {
        return brand_en_name;
    }

    @Override
    public char getFirstChar() {
        // TextUtils.isEmpty treats null and "" alike, so a brand with an empty English name falls
        // through to brand_name.
        if(!TextUtils.isEmpty(brand_en_name)){
            return getChar(brand_en_name);
        }else if (!TextUtils.isEmpty(brand_name)){
            return getChar(brand_name);
        }else {
            return '#';
        }
    }

    /**
     * Uppercases only ASCII a–z by offset: 'n' (110) becomes 110-97+65 = 78, which is 'N'. Other
     * characters, including digits and non-Latin letters, come back unchanged. s must be non-empty
     * or charAt(0) throws.
     */
    protected char getChar(String s){
        char c = s.charAt(0);
        if(c >='a' && c<= 'z'){
            c = (char)(c-'a'+'A');
        }
        return c;
    }

    /**
     * Narrows getFirstChar to the index range: a name starting with '3' gives '3', which lies
     * outside 'A'..'Z', so '#' is returned.
     */
    public char getFirstCharAZ() {
        char c = getFirstChar();
        if( c< 'A' || c >'Z'){
            return '#';
        }else {
            return c;
        }
    }
}
