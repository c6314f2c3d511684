/*
 * Parcelable holder for six int values of a user's sign-in record. writeToParcel writes them in a
 * fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.talbenex.xianmao.framework.model.sign;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 存储一些简单的数量表示
 */

public class MeowRecordVo implements Parcelable {
    private int userId; // 用户id
    private int meowNumber; // 当前喵币数
    private int continueSignedDays; // 已经连续签到天数
    private int todySignType; // 是否已经签到
    private int dayMeowNumber; // 当日签到可获得的喵币数
    private int isRemind; // 是否提醒用户签到

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMeowNumber() {
        return meowNumber;
    }

    public void setMeowNumber(int meowNumber) {
        this.meowNumber = meowNumber;
    }

    public int getContinueSignedDays() {
        return continueSignedDays;
    }

    public void setContinueSignedDays(int continueSignedDays) {
        this.continueSignedDays = continueSignedDays;
    }

    public int getTodySignType() {
        return todySignType;
    }

    public void setTodySignType(int todySignType) {
        this.todySignType = todySignType;
    }

    public int getDayMeowNumber() {
        return dayMeowNumber;
    }

    public void setDayMeowNumber(int dayMeowNumber) {
        this.dayMeowNumber = dayMeowNumber;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    /**
     * Empty constructor: all six fields start at 0 until their setters are called.
     */
    public MeowRecordVo() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is userId, meowNumber, continueSignedDays, todySignType, dayMeowNumber,
        // isRemind, and it must match the reads in the Parcel constructor. All six are ints, so
        // swapping two lines would not fail; it would quietly put values into the wrong fields.
        dest.writeInt(userId);
        dest.writeInt(meowNumber);
        dest.writeInt(continueSignedDays);
        dest.writeInt(todySignType);
        dest.writeInt(dayMeowNumber);
        dest.writeInt(isRemind);
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances from a
     * parcel; renaming it or making it non-static breaks unparceling.
     */
    public static final Creator<MeowRecordVo> CREATOR = new Creator<MeowRecordVo>() {
        @Override
        public MeowRecordVo createFromParcel(Parcel source) {
            return new MeowRecordVo(source);
        }

        @Override
        public MeowRecordVo[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new MeowRecordVo[size];
        }
    };

    /**
     * Reads the ints back in the order writeToParcel wrote them; adding a field means adding it at
     * the same position in both methods.
     */
    protected MeowRecordVo(Parcel in) {
        userId = in.readInt();
        meowNumber = in.readInt();
        continueSignedDays = in.readInt();
        todySignType = in.readInt();
        dayMeowNumber = in.readInt();
        isRemind = in.readInt();
    }
}
