/*
 * Describes one editable goods attribute: its id, name and value, an input type, choice options, a
 * placeholder and explanation, and required and multi-choice flags. It can be sent between Android
 * components as a Parcel or written with Java serialization. The Parcel constructor and
 * writeToParcel must keep the same nine-field order, with the option list written between type and
 * placeholder.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AttrInfo implements Parcelable, Serializable {

    /**
     * Named values for the type field; the notes below cover 0 to 2, while TYPE_DATE supplies 3.
     */
    public static final int TYPE_TEXT_INPUT = 0;
	public static final int TYPE_YES_OR_NO = 1;
	public static final int TYPE_SELECT = 2;
	public static final int TYPE_DATE = 3;

    /**
     * attr_value	    string	    属性值
     * attr_name	    string	    属性名称
     * list	            Array	    属性列表
     * type	            int	        1展示Switch开关，2展示下拉，0输入框
     * explain	        string	    属性相关的说明
     * placeholder	    string	    为空的时候，提示用户在这里输入
     */
    private int attr_id;
    private String attr_value;
    private String attr_name;
    private List<String> list;
	private int type;
    private String placeholder;
    private String explain;
    private int is_must;
	private int is_multi_choice;

    /**
     * Reads the nine fields in the order writeToParcel writes them; changing one side alone
     * misaligns every later field.
     */
    public AttrInfo(Parcel in) {
        attr_id = in.readInt();
        attr_value = in.readString();
        attr_name = in.readString();
        type = in.readInt();
		// Mirrors dest.writeList(list): a null list is read back as null, and the result is an
		// untyped ArrayList assigned to List<String>.
		list = in.readArrayList(AttrInfo.class.getClassLoader());
        placeholder = in.readString();
		explain = in.readString();
		is_must = in.readInt();
		is_multi_choice = in.readInt();
    }

    public static final Creator<AttrInfo> CREATOR = new Creator<AttrInfo>() {
        @Override
        public AttrInfo createFromParcel(Parcel in) {
            return new AttrInfo(in);
        }

        @Override
        public AttrInfo[] newArray(int size) {
            return new AttrInfo[size];
        }
    };

	public AttrInfo() {
	}

	public int getAttr_id() {
		return attr_id;
	}

	public String getAttr_name() {
		return attr_name;
	}

	public String getAttr_value() {
		return attr_value;
	}

	public String getExplain() {
		return explain;
	}

	public int getIs_multi_choice() {
		return is_multi_choice;
	}

	public int getIs_must() {
		return is_must;
	}

	public List<String> getList() {
		return list;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public int getType() {
		return type;
	}

	public void setAttr_id(int attr_id) {
		this.attr_id = attr_id;
	}

	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}

	public void setAttr_value(String attr_value) {
		this.attr_value = attr_value;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setIs_multi_choice(int is_multi_choice) {
		this.is_multi_choice = is_multi_choice;
	}

	public void setIs_must(int is_must) {
		this.is_must = is_must;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the Parcel layout read by the Parcel constructor: id, value, name, type, list,
	 * placeholder, explain, is_must, is_multi_choice.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(attr_id);
		dest.writeString(attr_value);
		dest.writeString(attr_name);
		dest.writeInt(type);
		dest.writeList(list);
		dest.writeString(placeholder);
		dest.writeString(explain);
		dest.writeInt(is_must);
		dest.writeInt(is_multi_choice);
	}
}
