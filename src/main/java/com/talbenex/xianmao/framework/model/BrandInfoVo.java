/*
 * BrandInfoVo writes a brand item plus the extra fields it inherits into an Android Parcel and
 * rebuilds it through CREATOR. writeToParcel first lets BrandItem write its part, then writes
 * fifteen more values. The Parcel constructor calls super(in) and then reads those values back in
 * the same sequence.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandInfoVo extends BrandItem implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The superclass values go first because the constructor calls super(in) before its own
        // reads. A Parcel is read strictly in write order, so a change to either list must be made
        // at the same position in the other.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(brand_id);
        parcel.writeString(brand_name);
        parcel.writeString(brand_en_name);
        parcel.writeString(logo_url);
        parcel.writeString(brand_desc);
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(image_url);
        parcel.writeFloat(width);
        parcel.writeFloat(height);
        parcel.writeString(redirect_uri);
        parcel.writeString(source);
        parcel.writeInt(viewCode);
        parcel.writeInt(regionCode);
        parcel.writeInt(referPageCode);
    }

    public static final Creator<BrandInfoVo> CREATOR = new Creator<BrandInfoVo>() {
        public BrandInfoVo createFromParcel(Parcel in) {
            return new BrandInfoVo(in);
        }
        public BrandInfoVo[] newArray(int size) {
            return new BrandInfoVo[size];
        }
    };

    public BrandInfoVo(){ }

    protected BrandInfoVo(Parcel in) {
        super(in);
        brand_id = in.readInt();
        brand_name = in.readString();
        brand_en_name = in.readString();
        logo_url = in.readString();
        brand_desc = in.readString();
        title = in.readString();
        subtitle = in.readString();
        image_url = in.readString();
        width = in.readFloat();
        height = in.readFloat();
        redirect_uri = in.readString();
        source = in.readString();
        viewCode= in.readInt();
        regionCode= in.readInt();
        referPageCode= in.readInt();
    }
}
