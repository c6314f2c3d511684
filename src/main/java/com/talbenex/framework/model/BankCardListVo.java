/*
 * Bundles two lists, withdrawal accounts and add-account icons, so they can travel together in an
 * Android Parcel. writeToParcel writes the withdrawal list and then the icon list, and the Parcel
 * constructor reads them back in that same order using each element type's CREATOR.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.AddAccountIconVo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 银行卡list
 */
public class BankCardListVo implements Parcelable {

    private List<WithdrawalsAccountVo> withdrawalsAccountVoList;
    private List<AddAccountIconVo> addAccountIconVoList;

    public BankCardListVo() {
    }

    protected BankCardListVo(Parcel in) {
        // createTypedArrayList returns null when the writer passed a null list, so both getters
        // may return null after unparcelling.
        withdrawalsAccountVoList = in.createTypedArrayList(WithdrawalsAccountVo.CREATOR);
        addAccountIconVoList = in.createTypedArrayList(AddAccountIconVo.CREATOR);
    }

    public static final Creator<BankCardListVo> CREATOR = new Creator<BankCardListVo>() {
        @Override
        public BankCardListVo createFromParcel(Parcel in) {
            return new BankCardListVo(in);
        }

        @Override
        public BankCardListVo[] newArray(int size) {
            return new BankCardListVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    public List<AddAccountIconVo> getAddAccountIconVoList() {
        return addAccountIconVoList;
    }

    public List<WithdrawalsAccountVo> getWithdrawalsAccountVoList() {
        return withdrawalsAccountVoList;
    }

    public void setAddAccountIconVoList(List<AddAccountIconVo> addAccountIconVoList) {
        this.addAccountIconVoList = addAccountIconVoList;
    }

    public void setWithdrawalsAccountVoList(List<WithdrawalsAccountVo> withdrawalsAccountVoList) {
        this.withdrawalsAccountVoList = withdrawalsAccountVoList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; swapping these two lines makes each list be
        // read with the other type's CREATOR.
        dest.writeTypedList(withdrawalsAccountVoList);
        dest.writeTypedList(addAccountIconVoList);
    }
}
