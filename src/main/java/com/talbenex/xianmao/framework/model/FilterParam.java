/*
 * FilterParam carries a query key and value, parcels just those two strings, and compares
 * instances by key, value and name together.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterParam implements Parcelable{
    private String qk;
    private String qv;
    /**
     * transient keeps name out of Java serialization, and writeToParcel skips it too, so a copy
     * rebuilt from a Parcel has a null name.
     */
    private transient String name;

    public String getQk() {
        return qk;
    }

    public void setQk(String qk) {
        this.qk = qk;
    }

    public String getQv() {
        return qv;
    }

    public void setQv(String qv) {
        this.qv = qv;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qk);
        dest.writeString(this.qv);
    }

    public FilterParam() {
    }

    protected FilterParam(Parcel in) {
        this.qk = in.readString();
        this.qv = in.readString();
    }

    public static final Creator<FilterParam> CREATOR = new Creator<FilterParam>() {
        @Override
        public FilterParam createFromParcel(Parcel source) {
            return new FilterParam(source);
        }

        @Override
        public FilterParam[] newArray(int size) {
            return new FilterParam[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterParam that = (FilterParam) o;

        // Each field is compared null-safely: two nulls match, but one null and one string do not.
        if (qk != null ? !qk.equals(that.qk) : that.qk != null) return false;
        if (qv != null ? !qv.equals(that.qv) : that.qv != null) return false;
        return !(name != null ? !name.equals(that.name) : that.name != null);

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash alike. For qk "a" with qv
        // and name null, 97 * 31 * 31 gives 93217.
        int result = qk != null ? qk.hashCode() : 0;
        result = 31 * result + (qv != null ? qv.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
