/*
 * A titled list of Grade entries that can be passed between components as a Parcelable.
 */
package com.talbenex.publish.lib.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public class GradeList implements Parcelable {
    private String title;
    private List<Grade> gradeItemList;

    public String getTitle() {
        return title;
    }

    public List<Grade> getGradeItemList() {
        return gradeItemList;
    }

    public GradeList() {
    }

    /**
     * Reads title then list, matching writeToParcel; the list is always a fresh ArrayList, so an
     * unparceled GradeList never has a null list.
     */
    protected GradeList(Parcel in) {
        this.title = in.readString();
        this.gradeItemList = new ArrayList<Grade>();
        // Grade's class loader lets the parcel rebuild each element as a Grade.
        in.readList(this.gradeItemList, Grade.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeList(this.gradeItemList);
    }

    public static final Creator<GradeList> CREATOR = new Creator<GradeList>() {
        @Override
        public GradeList createFromParcel(Parcel source) {
            return new GradeList(source);
        }

        @Override
        public GradeList[] newArray(int size) {
            return new GradeList[size];
        }
    };
}
