/*
 * Describes one attribute of a goods listing: an id and name, an int type code matched against the
 * TYPE_ constants, a placeholder, two int switches, the entered value and a list of AttrInfoTree
 * options. It can travel in an Android Parcel and also declares Serializable. writeToParcel and
 * the Parcel constructor must list the fields in the same order, because a Parcel carries no field
 * names.
 */
package com.talbenex.publish.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AttrInfo implements Parcelable,Serializable{

    private int attr_id;
    private String attr_name;
    private int type;
    private String placeholder;
    private int is_must;
    private int is_multi_choice;
    private String attr_value;
    private List<AttrInfoTree> list;

    /**
     * Type codes for comparison with the type field; the class itself never checks that type holds
     * one of them.
     */
    public static final int TYPE_COLOR = 9;

    public static final int TYPE_MATCH = 10;

    public static final int TYPE_SELECT = 6;

    public static final int TYPE_SIZE = 8;//尺码

    public static final int TYPE_TEXT_INPUT = 7;// 文本

    public AttrInfo(){

    }

    public int getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(int attr_id) {
        this.attr_id = attr_id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public int getIs_must() {
        return is_must;
    }

    public void setIs_must(int is_must) {
        this.is_must = is_must;
    }

    public int getIs_multi_choice() {
        return is_multi_choice;
    }

    public void setIs_multi_choice(int is_multi_choice) {
        this.is_multi_choice = is_multi_choice;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<AttrInfoTree> getList() {
        return list;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }

    public void setList(List<AttrInfoTree> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.attr_id);
        dest.writeString(this.attr_name);
        dest.writeInt(this.type);
        dest.writeString(this.placeholder);
        dest.writeInt(this.is_must);
        dest.writeInt(this.is_multi_choice);
        dest.writeString(this.attr_value);
        // Each option is written through its own writeToParcel; a null list is written as a marker
        // and comes back as null.
        dest.writeTypedList(this.list);
    }

    protected AttrInfo(Parcel in) {
        this.attr_id = in.readInt();
        this.attr_name = in.readString();
        this.type = in.readInt();
        this.placeholder = in.readString();
        this.is_must = in.readInt();
        this.is_multi_choice = in.readInt();
        this.attr_value = in.readString();
        // The options are rebuilt with AttrInfoTree.CREATOR, which recurses into any nested
        // options.
        this.list = in.createTypedArrayList(AttrInfoTree.CREATOR);
    }

    public static final Parcelable.Creator<AttrInfo> CREATOR = new Parcelable.Creator<AttrInfo>() {
        @Override
        public AttrInfo createFromParcel(Parcel source) {
            return new AttrInfo(source);
        }

        @Override
        public AttrInfo[] newArray(int size) {
            return new AttrInfo[size];
        }
    };
}
