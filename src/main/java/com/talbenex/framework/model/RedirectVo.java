/*
 * Holds the data for a page redirect: title, subtitle, image link with width and height, target
 * link, a source string and three int codes. It travels both through an Android Parcel and through
 * Java serialization, and the Parcel constructor and writeToParcel must list the ten values in one
 * shared order. Fields are protected so subclasses can read and set them directly.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 页面跳转 Vo
 */
public class RedirectVo implements Parcelable, Serializable {

    /**
     * Also protected, so subclasses see it; it pins the serialized form of this class.
     */
    protected static final long serialVersionUID = 1L;

    protected String image_url;
    protected float height;
    protected String title;
    protected String subtitle;
    protected int viewCode;
    protected int regionCode;
    protected int referPageCode;
    protected float width;
    protected String redirect_uri;
    protected String source;

    /**
     * Used when filling by setters; numbers start at 0 and strings at null.
     */
    public RedirectVo() {
    }


    /**
     * Reads title, subtitle, image_url, width, height, redirect_uri, source, viewCode, regionCode,
     * referPageCode in that order, which is not the declaration order; a subclass that adds fields
     * must call this first and read its own afterwards.
     */
    protected RedirectVo(Parcel in) {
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
     * createFromParcel always builds a plain RedirectVo, never a subclass.
     */
    public static final Parcelable.Creator<RedirectVo> CREATOR = new Parcelable.Creator<RedirectVo>() {

        @Override
        public RedirectVo createFromParcel(Parcel source) {
            return new RedirectVo(source);
        }

        @Override
        public RedirectVo[] newArray(int size) {
            return new RedirectVo[size];
        }
    };
}
