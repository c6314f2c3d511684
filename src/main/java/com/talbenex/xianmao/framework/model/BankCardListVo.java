/*
 * Parcelable pair of lists: withdrawal accounts and add-account icons. Each list is written with
 * writeTypedList and rebuilt with createTypedArrayList using its element type's CREATOR.
 * Withdrawals come first and icons second, so both sides must keep that order.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BankCardListVo implements Parcelable {

    private List<WithdrawalsAccountVo> withdrawalsAccountVoList;

    private List<AddAccountIconVo> addAccountIconVoList;

    public List<WithdrawalsAccountVo> getWithdrawalsAccountVoList() {
        return withdrawalsAccountVoList;
    }

    public void setWithdrawalsAccountVoList(List<WithdrawalsAccountVo> withdrawalsAccountVoList) {
        this.withdrawalsAccountVoList = withdrawalsAccountVoList;
    }

    public List<AddAccountIconVo> getAddAccountIconVoList() {
        return addAccountIconVoList;
    }

    public void setAddAccountIconVoList(List<AddAccountIconVo> addAccountIconVoList) {
        this.addAccountIconVoList = addAccountIconVoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length marker and read back as null, not as an empty list.
        dest.writeTypedList(this.withdrawalsAccountVoList);
        dest.writeTypedList(this.addAccountIconVoList);
    }

    public BankCardListVo() {
    }

    /**
     * Relies on WithdrawalsAccountVo.CREATOR and AddAccountIconVo.CREATOR to produce the elements;
     * each element reads its own fields from the same Parcel in sequence.
     */
    protected BankCardListVo(Parcel in) {
        this.withdrawalsAccountVoList = in.createTypedArrayList(WithdrawalsAccountVo.CREATOR);
        this.addAccountIconVoList = in.createTypedArrayList(AddAccountIconVo.CREATOR);
    }

    public static final Creator<BankCardListVo> CREATOR = new Creator<BankCardListVo>() {
        @Override
        public BankCardListVo createFromParcel(Parcel source) {
            return new BankCardListVo(source);
        }

        @Override
        public BankCardListVo[] newArray(int size) {
            return new BankCardListVo[size];
        }
    };
}
