/*
 * Pairs a PictureVo with a redirect URI and implements only Parcelable. The picture is nested with
 * writeParcelable, which records its class name, and read back with PictureVo's class loader. The
 * URI follows it in the parcel.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * RedirectPictureVo
 * &#x5E26;&#x8DF3;&#x8F6C;&#x7684;&#x56FE;&#x7247;
 *
 */
public class RedirectPictureVo implements Parcelable {

    private PictureVo picture_item;
    private String redirect_uri;


    /**
     * This is the only constructor, and it takes a Parcel, so instances are built through CREATOR
     * or by same-package or subclass code.
     */
    protected RedirectPictureVo(Parcel in) {
        // readParcelable uses PictureVo's class loader to find the class named in the parcel; a
        // null picture_item comes back as null.
        picture_item = in.readParcelable(PictureVo.class.getClassLoader());
        redirect_uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The picture is written before the URI, matching the read order in the constructor.
        dest.writeParcelable(picture_item, flags);
        dest.writeString(redirect_uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedirectPictureVo> CREATOR = new Creator<RedirectPictureVo>() {
        @Override
        public RedirectPictureVo createFromParcel(Parcel in) {
            return new RedirectPictureVo(in);
        }

        @Override
        public RedirectPictureVo[] newArray(int size) {
            return new RedirectPictureVo[size];
        }
    };

    public PictureVo getPicture_item() {
        return picture_item;
    }

    public void setPicture_item(PictureVo picture_item) {
        this.picture_item = picture_item;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }
}
