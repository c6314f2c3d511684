/*
 * Holds one request's amount, user id, type, account, account name and auth code, and can travel
 * through a Parcel. writeToParcel and the Parcel constructor handle these six fields in one shared
 * order, and CREATOR connects that constructor to the framework. setWithdraw copies all six fields
 * from another instance in a single call.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Withdraw implements Parcelable {
    private double amount;
    private int user_id;
    private int type;
    private String account;
    private String account_name;
    private String auth_code;//验证码

    public Withdraw() {
    }

    /**
     * Public, unlike the Parcel constructors of the other classes here. It reads the six values in
     * the order writeToParcel writes them: a double, two ints, then three strings. Any mismatch
     * shifts every later value.
     */
    public Withdraw(Parcel in) {
        this.amount = in.readDouble();
        this.user_id = in.readInt();
        this.type = in.readInt();
        this.account = in.readString();
        this.account_name = in.readString();
        this.auth_code = in.readString();
    }

    public String getAccount() {
        return account;
    }

    public String getAccount_name() {
        return account_name;
    }

    public double getAmount() {
        return amount;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Overwrites all six fields here with those of the given instance; passing null throws
     * NullPointerException at the first read. The strings are shared rather than duplicated.
     */
    public void setWithdraw(Withdraw withdraw) {
        this.user_id = withdraw.user_id;
        this.type = withdraw.type;
        this.account = withdraw.account;
        this.account_name = withdraw.account_name;
        this.amount = withdraw.amount;
        this.auth_code = withdraw.auth_code;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeInt(user_id);
        dest.writeInt(type);
        dest.writeString(account);
        dest.writeString(account_name);
        dest.writeString(auth_code);
    }

    /**
     * Found by name when a Withdraw is read from a Parcel; newArray supports arrays of it.
     */
    public static final Creator<Withdraw> CREATOR = new Creator<Withdraw>() {
        @Override
        public Withdraw createFromParcel(Parcel in) {
            return new Withdraw(in);
        }

        @Override
        public Withdraw[] newArray(int size) {
            return new Withdraw[size];
        }
    };
}
