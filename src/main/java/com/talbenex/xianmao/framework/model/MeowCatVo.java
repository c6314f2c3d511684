/*
 * Snapshot of a user's cat state passed between Android components as a Parcelable: coin counts,
 * feeding amount, growth, cycle, gender, an image string, two description strings, an operation
 * type and a remind flag. writeToParcel and the Parcel constructor must stay in lockstep over
 * twelve values. The two Integer fields go through writeValue and readValue so null survives the
 * trip, while the other ten are written as plain ints or strings.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MeowCatVo implements Parcelable {

    /**
     * userId and meowNumber are boxed, so they can be null. Code that unboxes them, for example
     * int n = getMeowNumber(), throws NullPointerException when they are unset. The other numeric
     * fields default to 0 instead.
     */
    private Integer userId;    //用户ID
    private Integer meowNumber;//喵币
    private int dayMeowNumber;//每日喵币数量
    private int feedCatNum;//喂猫金额
    private int growth;     //成长值
    private int cycle; //猫咪周期
    private int gender;//猫咪性别 1 男 2 女
    private String catImg;//猫咪图片
    private String feedDesc;//金额描述1
    private String addendaDesc;//金额描述2
    private int operateType; //喂猫类型  类型 1 表示喜加一 2 表示喜加二
    /**
     * isRemind is declared last and parcelled last. Any new field should likewise be appended at
     * the same position in both writeToParcel and the Parcel constructor.
     */
    private int isRemind; //是否提醒换猫
    public int getIsRemind() {
        return isRemind;
    }
    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getMeowNumber() {
        return meowNumber;
    }

    public void setMeowNumber(Integer meowNumber) {
        this.meowNumber = meowNumber;
    }

    public int getDayMeowNumber() {
        return dayMeowNumber;
    }

    public void setDayMeowNumber(int dayMeowNumber) {
        this.dayMeowNumber = dayMeowNumber;
    }

    public int getFeedCatNum() {
        return feedCatNum;
    }

    public void setFeedCatNum(int feedCatNum) {
        this.feedCatNum = feedCatNum;
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCatImg() {
        return catImg;
    }

    public void setCatImg(String catImg) {
        this.catImg = catImg;
    }

    public String getFeedDesc() {
        return feedDesc;
    }

    public void setFeedDesc(String feedDesc) {
        this.feedDesc = feedDesc;
    }

    public String getAddendaDesc() {
        return addendaDesc;
    }

    public void setAddendaDesc(String addendaDesc) {
        this.addendaDesc = addendaDesc;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before the value, so a null Integer is recorded as null and
        // restored as null. writeInt could not take a null here.
        dest.writeValue(this.userId);
        dest.writeValue(this.meowNumber);
        dest.writeInt(this.dayMeowNumber);
        dest.writeInt(this.feedCatNum);
        dest.writeInt(this.growth);
        dest.writeInt(this.cycle);
        dest.writeInt(this.gender);
        dest.writeString(this.catImg);
        dest.writeString(this.feedDesc);
        dest.writeString(this.addendaDesc);
        dest.writeInt(this.operateType);
        dest.writeInt(this.isRemind);
    }

    public MeowCatVo() {
    }

    protected MeowCatVo(Parcel in) {
        // readValue returns Object and needs a class loader to resolve the tag. The cast to
        // Integer holds because writeValue put either an Integer or null in this slot.
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.meowNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dayMeowNumber = in.readInt();
        this.feedCatNum = in.readInt();
        this.growth = in.readInt();
        this.cycle = in.readInt();
        this.gender = in.readInt();
        this.catImg = in.readString();
        this.feedDesc = in.readString();
        this.addendaDesc = in.readString();
        this.operateType = in.readInt();
        this.isRemind = in.readInt();
    }

    /**
     * createFromParcel delegates to the protected constructor, so that constructor and
     * writeToParcel are the only places that define the format.
     */
    public static final Parcelable.Creator<MeowCatVo> CREATOR = new Parcelable.Creator<MeowCatVo>() {
        @Override
        public MeowCatVo createFromParcel(Parcel source) {
            return new MeowCatVo(source);
        }

        @Override
        public MeowCatVo[] newArray(int size) {
            return new MeowCatVo[size];
        }
    };
}
