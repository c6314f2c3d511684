/*
 * Describes a clickable item: title, subtitle, an image with float width and height, a redirect
 * URI, a source string, and three int codes for view, region and referring page. It is both
 * Parcelable and Serializable. writeToParcel and the Parcel constructor move all ten fields in one
 * order, the seven descriptive fields first and the three codes last. Its fields and parcel layout
 * match RedirectVo, but the fields here are private and the class stands alone.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RedirectItemVo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String subtitle;
    private String image_url;
    /**
     * Written with writeFloat and read with readFloat; a change of type has to be made on both
     * sides.
     */
    private float width;
    private float height;
    private String redirect_uri;
    private String source;
    private int viewCode;
    private int regionCode;
    private int referPageCode;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    /**
     * A static accessor for the serialization version constant; it always returns 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getViewCode() {
        return viewCode;
    }

    public void setViewCode(int viewCode) {
        this.viewCode = viewCode;
    }

    public int getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

    public int getReferPageCode() {
        return referPageCode;
    }

    public void setReferPageCode(int referPageCode) {
        this.referPageCode = referPageCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.image_url);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeString(this.redirect_uri);
        // source is written after redirect_uri, and the constructor reads it in that same
        // position.
        dest.writeString(source);


        // The three codes follow the strings and floats; reading them earlier on the other side
        // would put every later value in the wrong field.
        dest.writeInt(viewCode);
        dest.writeInt(regionCode);
        dest.writeInt(referPageCode);
    }

    public RedirectItemVo() {
    }

    /**
     * Reads the fields in write order; leaving out one read would shift every later field.
     */
    protected RedirectItemVo(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.image_url = in.readString();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.redirect_uri = in.readString();
        this.source = in.readString();

        // The codes are read last, matching the last three writes in writeToParcel.
        viewCode = in.readInt();
        regionCode = in.readInt();
        referPageCode = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<RedirectItemVo> CREATOR = new Creator<RedirectItemVo>() {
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
