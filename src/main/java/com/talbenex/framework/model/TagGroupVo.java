/*
 * Holds one group of appraisal-result tags: an id, a name, an icon URL and a list of TagVo items.
 * It is Parcelable so it can pass between Android components. Unlike the typed lists elsewhere,
 * the list is written with writeList and read with readArrayList, which record each element's type
 * inside the parcel itself.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.TagVo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 鉴定结果分组
 */
public class TagGroupVo implements Parcelable {
	private int group_id;
	private String group_name;
	private String icon_url;
	/**
	 * This field is package-private, unlike the others, so code in the same package can change it
	 * without going through the setter.
	 */
	List<TagVo> tag_list;

	public TagGroupVo() {
	}

	public TagGroupVo(Parcel parcel) {
		group_id = parcel.readInt();
		group_name = parcel.readString();
		icon_url = parcel.readString();
		// readArrayList needs a class loader able to load TagVo; this one is taken from
		// TagGroupVo's own class. The result is always an ArrayList, and a null written by
		// writeList comes back as null.
		tag_list = parcel.readArrayList(TagGroupVo.class.getClassLoader());
	}

	public static final Parcelable.Creator<TagGroupVo> CREATOR = new Parcelable.Creator<TagGroupVo>() {
		@Override
		public TagGroupVo createFromParcel(Parcel parcel) {
			return new TagGroupVo(parcel);
		}

		@Override
		public TagGroupVo[] newArray(int size) {
			return new TagGroupVo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public int getGroup_id() {
		return group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public List<TagVo> getTag_list() {
		return tag_list;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public void setTag_list(List<TagVo> tag_list) {
		this.tag_list = tag_list;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(group_id);
		dest.writeString(group_name);
		dest.writeString(icon_url);
		dest.writeList(tag_list);
	}

}
