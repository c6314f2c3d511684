/*
 * Describes one goods attribute: its id, name, current value, input type, option list, hint,
 * explanation, and whether it is required or multi-choice. The four TYPE_ constants give the
 * values of type. The Parcelable code writes and reads all nine fields in one fixed order so the
 * object can cross Android component boundaries, and the class is also Serializable.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 商品属性信息
 */
public class AttrInfo implements Parcelable, Serializable {

    /**
     * Values for type: 0 text input, 1 yes/no, 2 selection, 3 date, the same numbering the type
     * field comment uses.
     */
    public static final int TYPE_TEXT_INPUT = 0;
    public static final int TYPE_YES_OR_NO = 1;
    public static final int TYPE_SELECT = 2;
    public static final int TYPE_DATE = 3;

    private int attr_id;         //规格id

    private String attr_value;     //规格值

    private String attr_name;//规格名称:颜色/尺码/身高尺码/裤长

    private int type;//0文本输入 1 是否题 2选择 3日期 

    /**
     * Option values for when the attribute is a selection; the list may be null, and it is
     * parceled as a plain list of strings.
     */
    private List<String> list;//attr_value为选择时候 属性值

    private String placeholder;//输入提示

    private String explain;//规格说明

    private int is_must;//1:必须输入 0:不用必须 

    private int is_multi_choice;//　规格属性值是否多选

    public void setList(List<String> list) {
        this.list = list;
    }

    public AttrInfo() {}

    public int getIs_multi_choice() {
        return is_multi_choice;
    }

    public void setIs_multi_choice(int is_multi_choice) {
        this.is_multi_choice = is_multi_choice;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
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

    public List<String> getList() {
        return list;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getIs_must() {
        return is_must;
    }

    public void setIs_must(int is_must) {
        this.is_must = is_must;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.attr_id);
        dest.writeString(this.attr_value);
        dest.writeString(this.attr_name);
        dest.writeInt(this.type);
        // writeList stores each element with its own type tag and writes a null list as a marker,
        // so readArrayList gives null back. The constructor must read in this same nine-field
        // order.
        dest.writeList(this.list);
        dest.writeString(this.placeholder);
        dest.writeString(this.explain);
        dest.writeInt(this.is_must);
        dest.writeInt(this.is_multi_choice);
    }

    /**
     * Public, so it can be called directly as well as through CREATOR; it must be handed a Parcel
     * positioned at data written by writeToParcel.
     */
    public AttrInfo(Parcel in) {
        this.attr_id = in.readInt();
        this.attr_value = in.readString();
        this.attr_name = in.readString();
        this.type = in.readInt();
        // readArrayList needs a class loader to rebuild the elements; the loader of AttrInfo also
        // resolves String.
        this.list = in.readArrayList(AttrInfo.class.getClassLoader());
        this.placeholder = in.readString();
        this.explain = in.readString();
        this.is_must = in.readInt();
        this.is_multi_choice = in.readInt();
    }

    public static final Parcelable.Creator<AttrInfo> CREATOR = new Parcelable.Creator<AttrInfo>() {
        @Override
        public AttrInfo[] newArray(int size) {
            return new AttrInfo[size];
        }

        @Override
        public AttrInfo createFromParcel(Parcel source) {
            return new AttrInfo(source);
        }
    };
}
