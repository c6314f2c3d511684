/*
 * Holds one entry in a user follow relation: user id, username, int flags isfollowing and isfans,
 * avatar URL, creation time and a sold count. The parcel carries the first six fields in
 * declaration order through the public Parcel constructor and writeToParcel, and Android rebuilds
 * instances through CREATOR. sold_num is not written to the parcel, so an instance rebuilt from
 * one reads it as 0 whatever the source held. Everything else is plain getters and setters with no
 * checks.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowVo implements Parcelable {
    private int user_id;
    private String username;
    private int isfollowing;
    private int isfans;
    private String avatar_url;
    private long create_time;
    /**
     * Outside the parcel, so it comes back 0 after a round trip.
     */
    private int sold_num;

    public FollowVo(){

    }

    /**
     * Reads user_id, username, isfollowing, isfans, avatar_url, create_time. This must match
     * writeToParcel step for step, and any new field has to be added at the same spot on both
     * sides.
     */
    public FollowVo(Parcel in) {
        user_id = in.readInt();
        username = in.readString();
        isfollowing = in.readInt();
        isfans = in.readInt();
        avatar_url = in.readString();
        create_time = in.readLong();
    }

    public static final Creator<FollowVo> CREATOR = new Creator<FollowVo>() {
        @Override
        public FollowVo createFromParcel(Parcel in) {
            return new FollowVo(in);
        }

        @Override
        public FollowVo[] newArray(int size) {
            return new FollowVo[size];
        }
    };

    public int getSold_num() {
        return sold_num;
    }

    public void setSold_num(int sold_num) {
        this.sold_num = sold_num;
    }

    public int getUser_id(){
        return this.user_id;
    }
    public String getUsername(){
        return this.username;
    }
    public int getIsfollowing(){
        return this.isfollowing;
    }
    public int getIsfans(){
        return this.isfans;
    }
    public String getAvatar_url(){
        return this.avatar_url;
    }
    public long getCreate_time(){
        return this.create_time;
    }
    public void setUser_id(int user_id){
        this.user_id = user_id;
    }
    public void setUsername(String username){
        this.username = username;
    }
    public void setIsfollowing(int isfollowing){
        this.isfollowing = isfollowing;
    }
    public void setIsfans(int isfans){
        this.isfans = isfans;
    }
    public void setAvatar_url(String avatar_url){
        this.avatar_url = avatar_url;
    }
    public void setCreate_time(long create_time){
        this.create_time = create_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same six fields in the same order as the constructor. Add a sold_num write here only
        // together with a matching read there.
        dest.writeInt(user_id);
        dest.writeString(username);
        dest.writeInt(isfollowing);
        dest.writeInt(isfans);
        dest.writeString(avatar_url);
        dest.writeLong(create_time);
    }
}
