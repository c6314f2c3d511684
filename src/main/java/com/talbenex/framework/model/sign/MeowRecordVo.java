/*
 * Holds a user's sign-in record as six ints: the user id, a meow count and a per-day meow count,
 * the continuous signed days, today's sign type and a reminder flag. It can pass through Android's
 * Parcel by way of writeToParcel and the CREATOR, which calls the protected Parcel constructor,
 * but it is not Serializable. Both Parcel methods must keep the same field order.
 */
package com.talbenex.framework.model.sign;

import android.os.Parcel;
import android.os.Parcelable;

public class MeowRecordVo implements Parcelable {

    private int continueSignedDays;
    private int dayMeowNumber;
    private int isRemind;
    private int meowNumber;
    private int todySignType;
    private int userId;

    /**
     * Reads six ints in the same order writeToParcel writes them: userId, meowNumber,
     * continueSignedDays, todySignType, dayMeowNumber, isRemind. All six fields share one type, so
     * reordering either side would not throw; values would simply land in the wrong fields.
     */
    protected MeowRecordVo(Parcel in) {
        this.userId = in.readInt();
        this.meowNumber = in.readInt();
        this.continueSignedDays = in.readInt();
        this.todySignType = in.readInt();
        this.dayMeowNumber = in.readInt();
        this.isRemind = in.readInt();
    }

    public static final Creator<MeowRecordVo> CREATOR = new Creator<MeowRecordVo>() {
        @Override
        public MeowRecordVo createFromParcel(Parcel in) {
            return new MeowRecordVo(in);
        }

        @Override
        public MeowRecordVo[] newArray(int size) {
            return new MeowRecordVo[size];
        }
    };

    public int getContinueSignedDays() {
        return continueSignedDays;
    }

    public int getDayMeowNumber() {
        return dayMeowNumber;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public int getMeowNumber() {
        return meowNumber;
    }

    public int getTodySignType() {
        return todySignType;
    }

    public int getUserId() {
        return userId;
    }

    public void setContinueSignedDays(int continueSignedDays) {
        this.continueSignedDays = continueSignedDays;
    }

    public void setDayMeowNumber(int dayMeowNumber) {
        this.dayMeowNumber = dayMeowNumber;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public void setMeowNumber(int meowNumber) {
        this.meowNumber = meowNumber;
    }

    public void setTodySignType(int todySignType) {
        this.todySignType = todySignType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Leaves all six fields at 0 until the setters are called.
     */
    public MeowRecordVo() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ints only, so the parcelled size is always six ints, whatever the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeInt(this.meowNumber);
        dest.writeInt(this.continueSignedDays);
        dest.writeInt(this.todySignType);
        dest.writeInt(this.dayMeowNumber);
        dest.writeInt(this.isRemind);
    }

}
