/*
 * Describes one grade level: an int score, a short text label and a longer note. They are parceled
 * as int, string, string in that order, and the protected constructor reads them back in the same
 * order.
 */
package com.talbenex.publish.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Grade implements Parcelable {
    /**
     * 成色 score
     */
    private int gradeValue;

    /**
     * 成色文字 perfect
     */
    private String gradeValueDesc;

    /**
     * 成色注解
     */
    private String detailDesc;

    public int getGradeValue() {
        return gradeValue;
    }

    public void setGradeValue(int gradeValue) {
        this.gradeValue = gradeValue;
    }

    public String getGradeValueDesc() {
        return gradeValueDesc;
    }

    public void setGradeValueDesc(String gradeValueDesc) {
        this.gradeValueDesc = gradeValueDesc;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor. The two strings have the same type,
        // so swapping them would exchange the label and the note without any error.
        dest.writeInt(this.gradeValue);
        dest.writeString(this.gradeValueDesc);
        dest.writeString(this.detailDesc);
    }

    /**
     * Empty constructor for building a grade through setters.
     */
    public Grade() {
    }

    protected Grade(Parcel in) {
        this.gradeValue = in.readInt();
        this.gradeValueDesc = in.readString();
        this.detailDesc = in.readString();
    }

    public static final Creator<Grade> CREATOR = new Creator<Grade>() {
        @Override
        public Grade createFromParcel(Parcel source) {
            return new Grade(source);
        }

        @Override
        public Grade[] newArray(int size) {
            return new Grade[size];
        }
    };
}
