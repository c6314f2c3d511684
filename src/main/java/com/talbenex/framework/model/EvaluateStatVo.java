/*
 * Holds a description, an int status, a redirect URI and a text for that redirect, and parcels
 * them. writeToParcel writes description, status, redirect_uri, redirect_desc, and the protected
 * Parcel constructor reads that same sequence. Android rebuilds instances through CREATOR. The
 * redirect fields are plain strings; nothing here checks that redirect_uri is a valid URI.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EvaluateStatVo implements Parcelable{
    private String description;
    private int status;
    private String redirect_uri;
    private String redirect_desc;

    public EvaluateStatVo(){

    }

    /**
     * Read order mirrors writeToParcel. Changing one side alone misreads every later field, for
     * example reading a string where status was written as an int.
     */
    protected EvaluateStatVo(Parcel in) {
        description = in.readString();
        status = in.readInt();
        redirect_uri = in.readString();
        redirect_desc = in.readString();
    }

    /**
     * The protected constructor is reachable here because CREATOR is nested in the same class.
     */
    public static final Creator<EvaluateStatVo> CREATOR = new Creator<EvaluateStatVo>() {
        @Override
        public EvaluateStatVo createFromParcel(Parcel in) {
            return new EvaluateStatVo(in);
        }

        @Override
        public EvaluateStatVo[] newArray(int size) {
            return new EvaluateStatVo[size];
        }
    };

    public String getDescription() {
        return this.description;
    }

    public int getStatus() {
        return this.status;
    }

    public String getRedirect_uri(){
        return this.redirect_uri;
    }

    public String getRedirect_desc(){
        return this.redirect_desc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public void setRedirect_uri(String redirect_uri){
        this.redirect_uri = redirect_uri;
    }
    public void setRedirect_desc(String redirect_desc){
        this.redirect_desc = redirect_desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence matched to the Parcel constructor when adding fields.
        dest.writeString(description);
        dest.writeInt(status);
        dest.writeString(redirect_uri);
        dest.writeString(redirect_desc);
    }
}
