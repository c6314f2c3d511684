/*
 * CardConsumeVo holds one membership card's owner id, type, picture, texts and two amounts, and
 * moves them between components as an Android Parcel. writeToParcel and the Parcel constructor
 * handle the same seven values in the same order. That order differs from the order the fields are
 * declared in; only the two methods have to agree.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 卡消费
 */
public class CardConsumeVo implements Parcelable {
    /*会员卡类型*/
    private int cardType = -1;
    private int userId;
    private PictureVo cardPic;
    private String cardDesc;
    private String cardName;
    /*卡面额*/
    private double cardMoney;
    /*可消费到卡*/
    private double cardCanPayMoney;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public PictureVo getCardPic() {
        return cardPic;
    }

    public void setCardPic(PictureVo cardPic) {
        this.cardPic = cardPic;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public double getCardMoney() {
        return cardMoney;
    }

    public void setCardMoney(double cardMoney) {
        this.cardMoney = cardMoney;
    }

    public double getCardCanPayMoney() {
        return cardCanPayMoney;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardCanPayMoney(double cardCanPayMoney) {
        this.cardCanPayMoney = cardCanPayMoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(cardType);
        // writeParcelable records the picture's class name before its data. A null cardPic is
        // written as a null marker that readParcelable turns back into null.
        dest.writeParcelable(cardPic, flags);
        dest.writeString(cardDesc);
        dest.writeString(cardName);
        dest.writeDouble(cardMoney);
        dest.writeDouble(cardCanPayMoney);
    }

    public static final Creator<CardConsumeVo> CREATOR = new Creator<CardConsumeVo>() {
        @Override
        public CardConsumeVo createFromParcel(Parcel source) {
            return new CardConsumeVo(source);
        }

        @Override
        public CardConsumeVo[] newArray(int size) {
            return new CardConsumeVo[size];
        }
    };

    /**
     * The no-arg constructor leaves cardType at -1 and the other numbers at 0; an instance built
     * from a Parcel takes cardType from the Parcel instead.
     */
    public CardConsumeVo() {

    }

    protected CardConsumeVo(Parcel in) {
        this.userId = in.readInt();
        this.cardType = in.readInt();
        // The class loader passed here is used to find the PictureVo CREATOR named in the Parcel.
        this.cardPic = in.readParcelable(PictureVo.class.getClassLoader());
        this.cardDesc = in.readString();
        this.cardName = in.readString();
        this.cardMoney = in.readDouble();
        this.cardCanPayMoney = in.readDouble();
    }
}
