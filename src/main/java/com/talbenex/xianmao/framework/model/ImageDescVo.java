/*
 * Describes one image section: a title, an icon URL, two int flags for whether it can expand and
 * whether it is expanded, and a nested list of RedirectPictureVo items. It travels between Android
 * components as a Parcelable, and its Parcel constructor, reached through CREATOR, reads back the
 * fields that writeToParcel writes.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ImageDescVo implements Parcelable {

    private String title;
    private String icon_url;
    private int is_expandable;
    private int is_expanded;

    private List<RedirectPictureVo> items;//二层图片列表

    /**
     * Reads title, icon_url, is_expandable, is_expanded and items in the same order writeToParcel writes
     * them. Changing the order on one side needs the same change on the other, or the values
     * shift.
     */
    protected ImageDescVo(Parcel in) {
        title = in.readString();
        icon_url = in.readString();
        is_expandable = in.readInt();
        is_expanded = in.readInt();
        // readArrayList pairs with writeList: each element carries its own type tag, and the class
        // loader given here lets the Parcel resolve RedirectPictureVo elements. The resulting list
        // is not checked against the declared element type.
        items = in.readArrayList(RedirectPictureVo.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to recreate instances and arrays from a Parcel.
     */
    public static final Creator<ImageDescVo> CREATOR = new Creator<ImageDescVo>() {
        @Override
        public ImageDescVo createFromParcel(Parcel in) {
            return new ImageDescVo(in);
        }

        @Override
        public ImageDescVo[] newArray(int size) {
            return new ImageDescVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(icon_url);
        dest.writeInt(is_expandable);
        dest.writeInt(is_expanded);
        dest.writeList(items);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getIs_expandable() {
        return is_expandable;
    }

    public void setIs_expandable(int is_expandable) {
        this.is_expandable = is_expandable;
    }

    public int getIs_expanded() {
        return is_expanded;
    }

    public void setIs_expanded(int is_expanded) {
        this.is_expanded = is_expanded;
    }

    public List<RedirectPictureVo> getItems() {
        return items;
    }

    public void setItems(List<RedirectPictureVo> items) {
        this.items = items;
    }
}
