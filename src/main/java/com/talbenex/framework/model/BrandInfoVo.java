/*
 * Parcelable brand entry that adds a CREATOR to BrandItem and also parcels the display and
 * tracking fields it inherits, such as title, image size, redirect URI and view codes.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandInfoVo extends BrandItem implements Parcelable {


    public BrandInfoVo() {
        super();
    }

    /**
     * super(in) first consumes the five brand fields that BrandItem.writeToParcel wrote. The next
     * five reads take the second copy written below, and then the inherited fields follow in write
     * order.
     */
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
        viewCode = in.readInt();
        regionCode = in.readInt();
        referPageCode = in.readInt();
    }

    public static final Creator<BrandInfoVo> CREATOR = new Creator<BrandInfoVo>() {
        @Override
        public BrandInfoVo createFromParcel(Parcel in) {
            return new BrandInfoVo(in);
        }

        @Override
        public BrandInfoVo[] newArray(int size) {
            return new BrandInfoVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call writes the five brand fields, and the lines after it write them again
        // before the inherited ones, so the parcel holds them twice. The constructor's reads
        // depend on this exact layout.
        super.writeToParcel( dest , flags);
        dest.writeInt(brand_id);
        dest.writeString(brand_name);
        dest.writeString(brand_en_name);
        dest.writeString(logo_url);
        dest.writeString(brand_desc);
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

}
