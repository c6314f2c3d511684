/*
 * Parcelable record of a card used for payment: owner user id, card type, picture, description,
 * name, balance and the amount that can be paid with it. The Parcel constructor reads the seven
 * fields in the order writeToParcel writes them, with the picture nested as its own Parcelable.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CardConsumeVo implements Parcelable {
    private int userId;
    /**
     * -1 is the default only for objects made with the no-arg constructor; the Parcel constructor
     * replaces it with whatever was written.
     */
    private int cardType = -1;
    private PictureVo cardPic;
    private String cardDesc;
    private String cardName;
    private double cardMoney;
    private double cardCanPayMoney;

    public CardConsumeVo() {
    }

    protected CardConsumeVo(Parcel in) {
        userId = in.readInt();
        cardType = in.readInt();
        // readParcelable needs PictureVo's class loader to find PictureVo's CREATOR. A null
        // picture written by writeParcelable comes back as null.
        cardPic = in.readParcelable(PictureVo.class.getClassLoader());
        cardDesc = in.readString();
        cardName = in.readString();
        cardMoney = in.readDouble();
        cardCanPayMoney = in.readDouble();
    }

    public static final Creator<CardConsumeVo> CREATOR = new Creator<CardConsumeVo>() {
        @Override
        public CardConsumeVo createFromParcel(Parcel in) {
            return new CardConsumeVo(in);
        }

        @Override
        public CardConsumeVo[] newArray(int size) {
            return new CardConsumeVo[size];
        }
    };

    public double getCardCanPayMoney() {
        return cardCanPayMoney;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public double getCardMoney() {
        return cardMoney;
    }

    public String getCardName() {
        return cardName;
    }

    public PictureVo getCardPic() {
        return cardPic;
    }

    public int getCardType() {
        return cardType;
    }

    public int getUserId() {
        return userId;
    }

    public void setCardCanPayMoney(double cardCanPayMoney) {
        this.cardCanPayMoney = cardCanPayMoney;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public void setCardMoney(double cardMoney) {
        this.cardMoney = cardMoney;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardPic(PictureVo cardPic) {
        this.cardPic = cardPic;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(cardType);
        // writeParcelable records the class name before the picture's own data, which is what
        // readParcelable consumes on the other side; flags are passed through to the picture.
        dest.writeParcelable(cardPic, flags);
        dest.writeString(cardDesc);
        dest.writeString(cardName);
        dest.writeDouble(cardMoney);
        dest.writeDouble(cardCanPayMoney);
    }
}
