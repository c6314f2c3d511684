/*
 * Adds a goods id and name to the picture fields inherited from PictureBase and makes the whole
 * object a Parcelable. The Parcel constructor and writeToParcel handle the two own strings first,
 * then the inherited pic_url, width, height and pic_desc, in matching order.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 包含商品的一些简单信息，比如名称，商品编号
 */
public class SimpleGoods extends PictureBase implements Parcelable {
	private String goods_id;
	private String goods_name;

	public SimpleGoods() {
	}

	/**
	 * Assigns the inherited fields directly. A field added to PictureBase does not cross a parcel
	 * unless both this constructor and writeToParcel are extended to handle it.
	 */
	protected SimpleGoods(Parcel in) {
		goods_id = in.readString();
		goods_name = in.readString();
		pic_url = in.readString();
		width = in.readInt();
		height = in.readInt();
		pic_desc = in.readString();
	}

	public static final Creator<SimpleGoods> CREATOR = new Creator<SimpleGoods>() {
		@Override
		public SimpleGoods createFromParcel(Parcel in) {
			return new SimpleGoods(in);
		}

		@Override
		public SimpleGoods[] newArray(int size) {
			return new SimpleGoods[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(goods_id);
		dest.writeString(goods_name);
		dest.writeString(pic_url);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(pic_desc);
	}
}
