/*
 * Describes one account with bank details, identity text, three BigDecimal amounts and an
 * explanation string, and carries it through a Parcel. The Parcel constructor and writeToParcel
 * walk all fifteen fields in the same order. CREATOR ties that constructor to the framework, and
 * the accessors only read and assign fields without checks.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Parcelable but not Serializable, unlike UserInfoVo, so Java serialization cannot be used for it.
 */
public class WithdrawalsAccountVo implements Parcelable {
    private int id;
    private int type;
    private String account;
    private String breviary_account;
    private int bank_id;
    private String bank_name;
    private String belong;
    private String icon;
    private String identity_card;
    /**
     * BigDecimal keeps these values in exact decimal form. The class keeps no relation between the
     * three amounts; for example, setting used_available does not change surplus_available.
     */
    private BigDecimal available;
    private BigDecimal used_available;
    private BigDecimal surplus_available;
    private String withdrawals_explain;
    private String region;//开户地
    private String bank_deposit;//开户行

    /**
     * Leaves every field at its default: 0 for the ints and null for the strings and BigDecimal
     * amounts.
     */
    public WithdrawalsAccountVo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Ints and strings use their own
     * Parcel calls, while the BigDecimal amounts need readSerializable and a cast.
     */
    protected WithdrawalsAccountVo(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        account = in.readString();
        breviary_account = in.readString();
        bank_id = in.readInt();
        bank_name = in.readString();
        belong = in.readString();
        icon = in.readString();
        identity_card = in.readString();
        // BigDecimal has no Parcel primitive, so it goes through Java serialization, which keeps
        // the scale: 12.50 comes back as 12.50, not 12.5, and equals still matches the original
        // value.
        available = (BigDecimal) in.readSerializable();
        used_available = (BigDecimal) in.readSerializable();
        surplus_available = (BigDecimal) in.readSerializable();
        withdrawals_explain = in.readString();
        // region and bank_deposit come last in the layout. A new field inserted before them on one
        // side only would make these two read the wrong data.
        region = in.readString();
        bank_deposit = in.readString();
    }

    /**
     * Found by name when this type is read from a Parcel; newArray serves arrays of it.
     */
    public static final Creator<WithdrawalsAccountVo> CREATOR = new Creator<WithdrawalsAccountVo>() {
        @Override
        public WithdrawalsAccountVo createFromParcel(Parcel in) {
            return new WithdrawalsAccountVo(in);
        }

        @Override
        public WithdrawalsAccountVo[] newArray(int size) {
            return new WithdrawalsAccountVo[size];
        }
    };

    public String getAccount() {
        return account;
    }

    public BigDecimal getAvailable() {
        return available;
    }

    public String getBank_deposit() {
        return bank_deposit;
    }

    public int getBank_id() {
        return bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBelong() {
        return belong;
    }

    public String getBreviary_account() {
        return breviary_account;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getIdentity_card() {
        return identity_card;
    }

    public String getRegion() {
        return region;
    }

    public BigDecimal getSurplus_available() {
        return surplus_available;
    }

    public int getType() {
        return type;
    }

    public BigDecimal getUsed_available() {
        return used_available;
    }

    public String getWithdrawals_explain() {
        return withdrawals_explain;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvailable(BigDecimal available) {
        this.available = available;
    }

    public void setBank_deposit(String bank_deposit) {
        this.bank_deposit = bank_deposit;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public void setBreviary_account(String breviary_account) {
        this.breviary_account = breviary_account;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentity_card(String identity_card) {
        this.identity_card = identity_card;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSurplus_available(BigDecimal surplus_available) {
        this.surplus_available = surplus_available;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsed_available(BigDecimal used_available) {
        this.used_available = used_available;
    }

    public void setWithdrawals_explain(String withdrawals_explain) {
        this.withdrawals_explain = withdrawals_explain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(account);
        dest.writeString(breviary_account);
        dest.writeInt(bank_id);
        dest.writeString(bank_name);
        dest.writeString(belong);
        dest.writeString(icon);
        dest.writeString(identity_card);
        // writeSerializable stores class information together with each value, so every amount
        // takes more space than an int or a string would.
        dest.writeSerializable(available);
        dest.writeSerializable(used_available);
        dest.writeSerializable(surplus_available);
        dest.writeString(withdrawals_explain);
        dest.writeString(region);
        dest.writeString(bank_deposit);
    }
}
