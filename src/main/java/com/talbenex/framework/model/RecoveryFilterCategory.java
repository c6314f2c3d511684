/*
 * Extends FilterCategory with a logo link and an int selection flag, and carries both through an
 * Android Parcel after the parent's own fields.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecoveryFilterCategory extends com.talbenex.framework.model.FilterCategory {

    private String logo_url;
    private int    is_selected;

    /**
     * Lets the parent read its fields first, then reads logo_url and is_selected, the exact order
     * writeToParcel uses; swapping any step would shift every later value.
     */
    protected RecoveryFilterCategory(Parcel in) {
        super(in);
        logo_url = in.readString();
        is_selected = in.readInt();
    }

    public int getIs_selected() {
        return is_selected;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, the only constructor this class
     * declares.
     */
    public static final Parcelable.Creator<RecoveryFilterCategory> CREATOR = new Parcelable.Creator<RecoveryFilterCategory>() {

        @Override
        public RecoveryFilterCategory createFromParcel(Parcel source) {
            return new RecoveryFilterCategory(source);
        }

        @Override
        public RecoveryFilterCategory[] newArray(int size) {
            return new RecoveryFilterCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(logo_url);
        dest.writeInt(is_selected);
    }
}
