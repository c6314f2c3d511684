/*
 * A category id and name that can travel in an Intent or Bundle as a Parcelable.
 */
package com.talbenex.publish.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Parcelable {
    private int cate_id;
    private String cate_name;

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public Category() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, int then string; changing one side
     * without the other misreads the parcel.
     */
    protected Category(Parcel in) {
        this.cate_id = in.readInt();
        this.cate_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cate_id);
        dest.writeString(this.cate_name);
    }

    /**
     * Rebuilds instances from a parcel through the protected constructor, as Android requires of a
     * Parcelable.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
