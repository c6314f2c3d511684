/*
 * Titled container of GradeList entries that can travel in a Parcel. The title is written first
 * and then the list, with each element parceled through GradeList's own CREATOR.
 */
package com.talbenex.publish.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GradeRoot implements Parcelable {
    private String title;

    /**
     * May be null; a null list is written as a marker and read back as null rather than as an
     * empty list.
     */
    private List<GradeList> gradeVoList;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GradeList> getGradeVoList() {
        return gradeVoList;
    }

    public void setGradeVoList(List<GradeList> gradeVoList) {
        this.gradeVoList = gradeVoList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeTypedList(this.gradeVoList);
    }

    public GradeRoot() {
    }

    protected GradeRoot(Parcel in) {
        this.title = in.readString();
        // Read after the title to match the order in writeToParcel.
        this.gradeVoList = in.createTypedArrayList(GradeList.CREATOR);
    }

    public static final Creator<GradeRoot> CREATOR = new Creator<GradeRoot>() {
        @Override
        public GradeRoot createFromParcel(Parcel source) {
            return new GradeRoot(source);
        }

        @Override
        public GradeRoot[] newArray(int size) {
            return new GradeRoot[size];
        }
    };
}
