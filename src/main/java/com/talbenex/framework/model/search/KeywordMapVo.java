/*
 * Holds one keyword mapping entry: the text shown to the user, the keyword it maps to, an optional
 * picture and redirect link, a begin and end time, and record metadata. It can travel through
 * Android's Parcel, using writeToParcel and the CREATOR that calls the protected Parcel
 * constructor, and through Java serialization. Both Parcel methods share one fixed field order, so
 * an added field must sit at the same position in each.
 */
package com.talbenex.framework.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KeywordMapVo implements Parcelable, Serializable {

    /**
     * 别名
     */
    private String showText;
    /**
     * 关键词
     */
    private String mapText;
    /**
     * 图片url，可能为空
     */
    private String picUrl;
    /**
     * 跳转链接，可能为空
     */
    private String redirectUrl;

    /**
     * 开始时间
     */
    private long beginTime;

    /**
     * 结束时间
     */
    private long endTime;

    private int id;
    private String createtime;
    private String updatetime;
    private int isValid;

    public KeywordMapVo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel carries no field names,
     * so swapping two reads of the same type, such as showText and mapText, would silently
     * exchange their values.
     */
    protected KeywordMapVo(Parcel in) {
        id = in.readInt();
        createtime = in.readString();
        updatetime = in.readString();
        showText = in.readString();
        mapText = in.readString();
        isValid = in.readInt();
        picUrl = in.readString();
        redirectUrl = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings, such as an absent picUrl or redirectUrl, are written by Parcel as a null
     * marker and read back as null, so no defaulting is needed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(createtime);
        dest.writeString(updatetime);
        dest.writeString(showText);
        dest.writeString(mapText);
        dest.writeInt(isValid);
        dest.writeString(picUrl);
        dest.writeString(redirectUrl);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
    }

    /**
     * Android calls this to rebuild instances from a Parcel; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<KeywordMapVo> CREATOR = new Creator<KeywordMapVo>() {
        @Override
        public KeywordMapVo createFromParcel(Parcel in) {
            return new KeywordMapVo(in);
        }

        @Override
        public KeywordMapVo[] newArray(int size) {
            return new KeywordMapVo[size];
        }
    };

    public long getBeginTime() {
        return beginTime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getIsValid() {
        return isValid;
    }

    /**
     * getMapWord/setMapWord and getShowWord/setShowWord touch mapText and showText, so these
     * accessor names differ from the field names.
     */
    public String getMapWord() {
        return mapText;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getShowWord() {
        return showText;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setMapWord(String mapWord) {
        this.mapText = mapWord;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setShowWord(String showWord) {
        this.showText = showWord;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
