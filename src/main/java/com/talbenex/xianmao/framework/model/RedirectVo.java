/*
 * Base redirect model: title, subtitle, an image with float width and height, a redirect URI, a
 * source string, and view, region and referring-page codes. It is Parcelable and Serializable. Its
 * fields are protected, so subclasses can read and set them directly. writeToParcel and the
 * protected Parcel constructor move all ten fields in the same order, strings and floats first and
 * the three codes last, so a subclass that adds fields should call super on both sides and then
 * append its own.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RedirectVo implements Parcelable, Serializable {
    /**
     * Java serialization looks this field up on each class separately, so a subclass does not take
     * this value and needs its own declaration.
     */
    protected static final long serialVersionUID = 1L;
    protected String title;
    protected String subtitle;
    protected String image_url;
    protected float width;
    protected float height;
    protected String redirect_uri;
    protected String source;
    /**
     * The three codes start at 0 and keep that value until they are set.
     */
    protected int viewCode;
    protected int regionCode;
    protected int referPageCode;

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
     * A static accessor for the version constant; it always returns 1.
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
        // The fields go out in the order title, subtitle, image_url, width, height, redirect_uri,
        // source, then the three codes; the Parcel constructor mirrors this order.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.image_url);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeString(this.redirect_uri);
        dest.writeString(source);


        // The codes are written last, so a subclass appending after super.writeToParcel starts
        // right after them.
        dest.writeInt(viewCode);
        dest.writeInt(regionCode);
        dest.writeInt(referPageCode);
    }

    public RedirectVo() {
    }

    /**
     * Reads back in write order with matching types; one missing or extra read shifts every later
     * field.
     */
    protected RedirectVo(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.image_url = in.readString();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.redirect_uri = in.readString();
        this.source = in.readString();

        viewCode = in.readInt();
        regionCode = in.readInt();
        referPageCode = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild a RedirectVo. It always creates the base type, even
     * when a subclass instance was written.
     */
    public static final Creator<RedirectVo> CREATOR = new Creator<RedirectVo>() {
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
