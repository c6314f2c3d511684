/*
 * Models one filter group for Android parcels: a display name, a query key, an integer type,
 * multi_selected and is_spread flags, and a list of option items of any Parcelable type.
 * writeToParcel and the Parcel constructor walk these fields in the same order. The item list
 * travels inside a Bundle under the shared KEY, so the reader does not need the element type.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FilterSub<T extends Parcelable> implements Parcelable{
	
	private String name;
	private String query_key;
	private int type;
	private List<T> items;
	private int multi_selected;
	private int is_spread;

	/**
	 * A nested group of FilterCategory options held next to this one; it is set and read only
	 * through its accessor pair.
	 */
	private FilterSub<FilterCategory> fixed_sfi;
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getQuery_key() {
		return query_key;
	}

	public void setQuery_key(String query_key) {
		this.query_key = query_key;
	}

	public int getMulti_selected() {
		return multi_selected;
	}

	public void setMulti_selected(int multi_selected) {
		this.multi_selected = multi_selected;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public int getIs_spread() {
		return is_spread;
	}

	public void setIs_spread(int is_spread) {
		this.is_spread = is_spread;
	}

	public FilterSub<FilterCategory> getFixed_sfi() {
		return fixed_sfi;
	}

	public void setFixed_sfi(FilterSub<FilterCategory> fixed_sfi) {
		this.fixed_sfi = fixed_sfi;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(type);
		dest.writeString(query_key);
		dest.writeInt(multi_selected);
		if(items != null){
			Bundle bundle = new Bundle();
			// The cast requires items to be an ArrayList when the group is parceled; any other
			// List implementation throws ClassCastException here.
			ArrayList<T> itemList = (ArrayList<T>) items;
			bundle.putParcelableArrayList(KEY, itemList);
			dest.writeBundle(bundle);
		} else {
			// a null bundle keeps the layout readable when there are no items
			dest.writeBundle(null);
		}
		dest.writeInt(is_spread);
	}

	/**
	 * Raw-typed creator: T is not recorded in the parcel, so the items come back as whatever
	 * Parcelable classes the Bundle restores.
	 */
	public static final Creator<FilterSub> CREATOR = new Creator<FilterSub>() {
		public FilterSub createFromParcel(Parcel in) {
			return new FilterSub(in);
		}

		public FilterSub[] newArray(int size) {
			return new FilterSub[size];
		}
	};
	
	public FilterSub(){}
	
	/**
	 * Bundle key shared by writeToParcel and the Parcel constructor; if only one side changes it,
	 * getParcelableArrayList finds nothing and items comes back null.
	 */
	private static final String KEY = "item";
	
	protected FilterSub (Parcel p) {
		name = p.readString();
		type = p.readInt();
		query_key = p.readString();
		multi_selected = p.readInt();
		// The bundle is unpacked with this class's loader to resolve the item classes. A null
		// bundle leaves list null, so a group parceled with null items comes back null rather than
		// an empty list.
		Bundle bundle = p.readBundle(FilterSub.class.getClassLoader());
		ArrayList<T> list = null;
		if (bundle != null) {
			list = bundle.getParcelableArrayList(KEY);
		}
		items = list;
		is_spread = p.readInt();
	}

}
