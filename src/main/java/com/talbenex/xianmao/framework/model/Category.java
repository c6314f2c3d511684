/*
 * Builds a category tree in which each Category has an id, a name and a list of children of the
 * same type. The whole subtree is written to a Parcel and rebuilt from it recursively.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

public class Category implements Parcelable, Serializable {
    private int cate_id;
    private String cate_name;
    private List<Category> children;

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public List<Category> getChildren() {
        return children;
    }

    public Category() {
    }

    protected Category(Parcel in) {
        this.cate_id = in.readInt();
        this.cate_name = in.readString();
        // createTypedArrayList calls Category.CREATOR for each child, which re-enters this
        // constructor; a parent with three children therefore reads three nested Category records,
        // each with its own child list, after the parent's id and name.
        this.children = in.createTypedArrayList(Category.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cate_id);
        dest.writeString(this.cate_name);
        dest.writeTypedList(this.children);
    }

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
