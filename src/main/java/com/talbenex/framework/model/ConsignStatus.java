/*
 * Holds a content string, a summary string and an int status, and parcels them. writeToParcel
 * writes content, summary, status, and the public Parcel constructor reads them back in that same
 * order. Android rebuilds instances through CREATOR, which delegates to that constructor.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsignStatus implements Parcelable {
    private String content;
    private String summary;
    private int status;
    public ConsignStatus() {

    }

    /**
     * Public, unlike the protected parcel constructors of the other models. Callers outside
     * CREATOR can build from a Parcel, but only one positioned at data that writeToParcel wrote.
     */
    public ConsignStatus(Parcel in) {
        content = in.readString();
        summary = in.readString();
        status = in.readInt();
    }

    public static final Creator<ConsignStatus> CREATOR = new Creator<ConsignStatus>() {
        @Override
        public ConsignStatus createFromParcel(Parcel in) {
            return new ConsignStatus(in);
        }

        @Override
        public ConsignStatus[] newArray(int size) {
            return new ConsignStatus[size];
        }
    };

    public String getContent() {
        return this.content;
    }
    public int getStatus() {
        return this.status;
    }

    public String getSummary() {
        return this.summary;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay content, summary, status to match the constructor.
        dest.writeString(content);
        dest.writeString(summary);
        dest.writeInt(status);
    }
}
