/*
 * Pairs a PictureVo with a redirect link and carries both through an Android Parcel, picture
 * first.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RedirectPictureVo implements Parcelable {

    private String redirect_uri;
    private PictureVo picture_item;

    /**
     * Reads the nested picture with PictureVo's class loader, then the link; this matches
     * writeToParcel, which writes the picture before the string.
     */
    protected RedirectPictureVo(Parcel in) {
        picture_item = in.readParcelable(PictureVo.class.getClassLoader());
        redirect_uri = in.readString();
    }

    public PictureVo getPicture_item() {
        return picture_item;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setPicture_item(PictureVo picture_item) {
        this.picture_item = picture_item;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(picture_item, flags);
        dest.writeString(redirect_uri);
    }

    /**
     * Outside this package and its subclasses this is the only way to get an instance, since the
     * sole constructor is protected and takes a Parcel.
     */
    public static final Creator<RedirectPictureVo> CREATOR = new Creator<RedirectPictureVo>() {

        @Override
        public RedirectPictureVo createFromParcel(Parcel source) {
            return new RedirectPictureVo(source);
        }

        @Override
        public RedirectPictureVo[] newArray(int size) {
            return new RedirectPictureVo[size];
        }
    };
}
