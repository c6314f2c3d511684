/*
 * Describes one filter group: name, type, query key, a multi-select flag, a spread flag, a list of
 * Parcelable items of type T and a nested FilterSub of FilterCategory items. Parceling writes the
 * scalar fields directly and wraps the item list in a Bundle under KEY. The nested fixed_sfi group
 * is neither written nor read, so it is null after a round trip. is_spread is declared second but
 * written and read last, and both sides must keep that order.
 */
package com.talbenex.framework.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FilterSub<T extends Parcelable> implements Parcelable {
    private String name;
    private int is_spread;
    private int type;
    private String query_key;
    private int multi_selected;
    private List<T> items;
    /**
     * Not part of the parcel; it must be set again after the object is rebuilt from one.
     */
    private FilterSub<FilterCategory> fixed_sfi;

    /**
     * The same key is used to put the list into the Bundle and to get it back out.
     */
    private final static String KEY = "item";
    public FilterSub() {

    }
    protected FilterSub(Parcel in) {
        name = in.readString();
        type = in.readInt();
        query_key = in.readString();
        multi_selected = in.readInt();
        // Passing FilterSub's class loader lets the bundle find the item classes when
        // getParcelableArrayList unpacks them.
        Bundle bundle = in.readBundle(FilterSub.class.getClassLoader());
        // A null bundle, written when items was null, leaves items null rather than an empty list.
        if(bundle!=null)
            items = bundle.getParcelableArrayList(KEY);
        is_spread = in.readInt();
    }

    /**
     * Raw Creator because a static field cannot name T. Items come back as whatever Parcelable
     * types the bundle holds, so callers choose T by how they use the result.
     */
    public static final Creator<FilterSub> CREATOR = new Creator<FilterSub>() {
        @Override
        public FilterSub createFromParcel(Parcel in) {
            return new FilterSub(in);
        }

        @Override
        public FilterSub[] newArray(int size) {
            return new FilterSub[size];
        }
    };

    public FilterSub<FilterCategory> getFixed_sfi() {
        return fixed_sfi;
    }

    public void setFixed_sfi(FilterSub<FilterCategory> fixed_sfi) {
        this.fixed_sfi = fixed_sfi;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMulti_selected() {
        return multi_selected;
    }

    public void setMulti_selected(int multi_selected) {
        this.multi_selected = multi_selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuery_key() {
        return query_key;
    }

    public void setQuery_key(String query_key) {
        this.query_key = query_key;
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
        // putParcelableArrayList needs an ArrayList, so items must be an ArrayList or null when
        // writing. Any other List type fails this cast with ClassCastException.
        if(items!=null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(KEY, (ArrayList<? extends Parcelable>) items);
            dest.writeBundle(bundle);
        } else {
            // keeps the parcel aligned with the reader, which always reads a bundle
            dest.writeBundle(null);
        }
        // Written after the bundle to match the constructor's read order.
        dest.writeInt(is_spread);
    }
}
