/*
 * Describes a titled block of redirect pictures with an icon and two int flags: whether the block
 * can expand and whether it is expanded. As a Parcelable, writeToParcel emits the title, the icon
 * URL, both flags and then the item list. The Parcel constructor reads the same five values in
 * that order, so the two methods must change together.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ImageDescVo implements Parcelable {
    private String title;//描述标题
    private String icon_url;//图标url
    private int is_expandable;//是否有下拉小箭头
    private int is_expanded;//是否展开
    private List<RedirectPictureVo> items;


    public String getIcon_url() {
        return icon_url;
    }

    public int getIs_expandable() {
        return is_expandable;
    }

    public int getIs_expanded() {
        return is_expanded;
    }

    public List<RedirectPictureVo> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setIs_expandable(int is_expandable) {
        this.is_expandable = is_expandable;
    }

    public void setIs_expanded(int is_expanded) {
        this.is_expanded = is_expanded;
    }

    public void setItems(List<RedirectPictureVo> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.icon_url);
        dest.writeInt(this.is_expandable);
        dest.writeInt(this.is_expanded);
        // writeList writes each element through Parcel.writeValue, so every RedirectPictureVo must
        // be a type Parcel can write, such as Parcelable or Serializable. A null list is written
        // as a marker and reads back as null.
        dest.writeList(this.items);
    }

    protected ImageDescVo(Parcel in) {
        this.title = in.readString();
        this.icon_url = in.readString();
        this.is_expandable = in.readInt();
        this.is_expanded = in.readInt();
        // readArrayList needs the element class's loader to rebuild the RedirectPictureVo objects.
        // It returns an ArrayList whatever List type was written.
        this.items = in.readArrayList(RedirectPictureVo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ImageDescVo> CREATOR = new Parcelable.Creator<ImageDescVo>() {
        @Override
        public ImageDescVo createFromParcel(Parcel source) {
            return new ImageDescVo(source);
        }

        @Override
        public ImageDescVo[] newArray(int size) {
            return new ImageDescVo[size];
        }
    };
}
