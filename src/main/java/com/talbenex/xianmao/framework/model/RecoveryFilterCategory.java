/*
 * Extends FilterCategory with a logo URL and a selection flag, and extends its parcel form. The
 * superclass writes its own fields first, and these two follow.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecoveryFilterCategory extends FilterCategory {
    private String logo_url;
    private int is_selected; // 是否被选中

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super goes first because the Parcel constructor calls super(in) before reading logo_url
        // and is_selected, so both sides handle the base fields first.
        super.writeToParcel(dest, flags);
        dest.writeString(this.logo_url);
        dest.writeInt(this.is_selected);
    }

    /**
     * This is the only constructor declared, and it takes a Parcel, so the class has no
     * no-argument constructor.
     */
    protected RecoveryFilterCategory(Parcel in) {
        super(in);
        this.logo_url = in.readString();
        this.is_selected = in.readInt();
    }

    /**
     * Builds instances from a Parcel through the constructor above, so a read yields a
     * RecoveryFilterCategory with both the base and the added fields filled in.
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
}
