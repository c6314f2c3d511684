/*
 * Holds one image's id, file path and list position, and lets it travel between Android components
 * as a Parcelable. writeToParcel and the private Parcel constructor form a pair: a Parcel stores
 * values without names, so both must handle the three fields in the same order (long, string,
 * int).
 */
package com.talbenex.xianmao.biz.selector.support;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem implements Parcelable {
    private long imageId;
    private String path;
    /**
     * Not set by either public constructor, so it stays 0 until setPosition is called; it is still
     * written to and read from the Parcel.
     */
    private int position;

    public ImageItem(){}

    public ImageItem(long imageId,String path){
        this.imageId=imageId;
        this.path=path;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(imageId);
        dest.writeString(path);
        dest.writeInt(position);

    }
    public static final Parcelable.Creator<ImageItem> CREATOR
            = new Parcelable.Creator<ImageItem>() {

        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
    /**
     * Reads in exactly the order writeToParcel writes, so adding or reordering a field on one side
     * alone would misread every later value.
     */
    private ImageItem(Parcel source) {
        imageId =source.readLong();
        path=source.readString();
        position=source.readInt();
    }

}
