/*
 * Holds a filter key qk and value qv, plus a name that only lives in memory. Only qk and qv are
 * written to and read from a Parcel. equals and hashCode also use name, so a parcelled copy comes
 * back with name null. That copy equals the original only when the original's name was null too.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterParam implements Parcelable {
    private String qk;
    private String qv;

    /**
     * transient keeps it out of Java serialization, and writeToParcel does not write it either.
     */
    private transient  String name;

    public FilterParam(){

    }


    protected FilterParam(Parcel in) {
        qk = in.readString();
        qv = in.readString();
    }

    public static final Creator<FilterParam> CREATOR = new Creator<FilterParam>() {
        @Override
        public FilterParam createFromParcel(Parcel in) {
            return new FilterParam(in);
        }

        @Override
        public FilterParam[] newArray(int size) {
            return new FilterParam[size];
        }
    };

    public String getQk(){
        return this.qk;
    }
    public String getQv(){
        return this.qv;
    }

    public void setQk(String qk){
        this.qk = qk;
    }
    public void setQv(String qv){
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
        dest.writeString(qk);
        dest.writeString(qv);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterParam that = (FilterParam) o;

        // Null-safe comparison: two null values match, while null against non-null does not.
        if (qk != null ? !qk.equals(that.qk) : that.qk != null) return false;
        if (qv != null ? !qv.equals(that.qv) : that.qv != null) return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects give equal hashes. With all
        // fields null the result is 0; with only qk set it is qk.hashCode() * 31 * 31.
        int result = qk != null ? qk.hashCode() : 0;
        result = 31 * result + (qv != null ? qv.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
