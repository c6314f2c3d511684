/*
 * Describes a tappable item: title, subtitle, image link with width and height, a redirect link, a
 * source string and three int codes, and can travel both through an Android Parcel and Java
 * serialization. writeToParcel and the Parcel constructor must agree on one order, which differs
 * from the order the fields are declared in. It has the same fields and Parcel layout as
 * RedirectVo in this package but is a separate class.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RedirectItemVo implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private String image_url;
    private float height;
    private String title;
    private String subtitle;
    private int viewCode;
    private int regionCode;
    private int referPageCode;
    private float width;
    private String redirect_uri;
    private String source;

    /**
     * Empty start for filling by setters; strings stay null and numbers 0 until set.
     */
    public RedirectItemVo() {
    }


    /**
     * Reads title, subtitle, image_url, width, height, redirect_uri, source, viewCode, regionCode,
     * referPageCode in that order; reading height before width, for example, would silently swap
     * the two floats.
     */
    protected RedirectItemVo(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        image_url = in.readString();
        width = in.readFloat();
        height = in.readFloat();
        redirect_uri = in.readString();
        source = in.readString();
        viewCode = in.readInt();
        regionCode = in.readInt();
        referPageCode = in.readInt();
    }


    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public float getHeight() {
        return height;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public int getReferPageCode() {
        return referPageCode;
    }

    public int getRegionCode() {
        return regionCode;
    }

    public String getSource() {
        return source;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getViewCode() {
        return viewCode;
    }

    public float getWidth() {
        return width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public void setReferPageCode(int referPageCode) {
        this.referPageCode = referPageCode;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewCode(int viewCode) {
        this.viewCode = viewCode;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(image_url);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeString(redirect_uri);
        dest.writeString(source);
        dest.writeInt(viewCode);
        dest.writeInt(regionCode);
        dest.writeInt(referPageCode);
    }

    /**
     * Parcel reading calls this to turn a Parcel back into an object and to size arrays of this
     * type.
     */
    public static final Parcelable.Creator<RedirectItemVo> CREATOR = new Parcelable.Creator<RedirectItemVo>() {

        @Override
        public RedirectItemVo createFromParcel(Parcel source) {
            return new RedirectItemVo(source);
        }

        @Override
        public RedirectItemVo[] newArray(int size) {
            return new RedirectItemVo[size];
        }
    };
}
