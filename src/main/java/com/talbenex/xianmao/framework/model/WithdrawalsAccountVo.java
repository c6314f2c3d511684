/*
 * Describes one withdrawal account, with its identifiers, bank details and three money amounts
 * held as BigDecimal, and can be passed between Android components as a Parcelable. writeToParcel
 * writes every field in one fixed order and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order. The amounts are stored exactly as set: no method here computes one
 * from another or checks them.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 提现账号
 */
public class WithdrawalsAccountVo implements Parcelable{

    private int id; //帐号ID
    private int type; //帐号类型
    private String account; //账号
    private String breviary_account; //帐号简述
    private int bank_id;  //银行id
    private String bank_name; //银行名称
    private String belong; //归属 如 招商银行
    private String icon; //归属行图标
    private String identity_card; //身份证号码
    /**
     * The field notes describe surplus_available as available minus the fee in used_available,
     * e.g. 100.00 available and 2.00 fee give 98.00, but the relation holds only if the setter's
     * caller keeps it.
     */
    private BigDecimal available; //可用金额,默认提现金额
    private BigDecimal used_available; //手续费
    private BigDecimal surplus_available; //剩余金额(手续费扣除后的金额)
    private String withdrawals_explain; //信息
    private String region; //收款地区
    private String bank_deposit; //所属支行

	public int getBank_id() {
		return bank_id;
	}

	public void setBank_id(int bank_id) {
		this.bank_id = bank_id;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getBank_deposit() {
		return bank_deposit;
	}

	public void setBank_deposit(String bank_deposit) {
		this.bank_deposit = bank_deposit;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBreviary_account() {
		return breviary_account;
	}

	public void setBreviary_account(String breviary_account) {
		this.breviary_account = breviary_account;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIdentity_card() {
		return identity_card;
	}

	public void setIdentity_card(String identity_card) {
		this.identity_card = identity_card;
	}

	public BigDecimal getAvailable() {
		return available;
	}

	public void setAvailable(BigDecimal available) {
		this.available = available;
	}

	public BigDecimal getUsed_available() {
		return used_available;
	}

	public void setUsed_available(BigDecimal used_available) {
		this.used_available = used_available;
	}

	public BigDecimal getSurplus_available() {
		return surplus_available;
	}

	public void setSurplus_available(BigDecimal surplus_available) {
		this.surplus_available = surplus_available;
	}

	public String getWithdrawals_explain() {
		return withdrawals_explain;
	}

	public void setWithdrawals_explain(String withdrawals_explain) {
		this.withdrawals_explain = withdrawals_explain;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Leaves ints at 0 and all strings and amounts null.
	 */
	public WithdrawalsAccountVo(){

	}
	
/******* * Adding Parcelable interfaces. ***********/

	@Override
	public int describeContents() {
		// Returns 0 because no written field carries a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel format; the Parcel constructor must read the same types
		// in the same sequence.
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeString(account);
		dest.writeString(breviary_account);
		dest.writeInt(bank_id);
		dest.writeString(bank_name);
		dest.writeString(belong);
		dest.writeString(icon);
		dest.writeString(identity_card);
		// BigDecimal goes through Java serialization, which keeps its exact unscaled value and
		// scale, so 12.50 comes back as 12.50; a null amount comes back as null.
		dest.writeSerializable(available);
		dest.writeSerializable(used_available);
		dest.writeSerializable(surplus_available);
		dest.writeString(withdrawals_explain);
		dest.writeString(region);
		dest.writeString(bank_deposit);
	}

	/**
	 * Android finds this public static CREATOR field by reflection when unparcelling, so its name
	 * and modifiers must stay as they are.
	 */
	public static final Creator<WithdrawalsAccountVo> CREATOR = new Creator<WithdrawalsAccountVo>() {
		@Override
		public WithdrawalsAccountVo createFromParcel(Parcel source) {
			return new WithdrawalsAccountVo(source);
		}

		@Override
		public WithdrawalsAccountVo[] newArray(int size) {
			return new WithdrawalsAccountVo[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; a mismatch shifts every later
	 * read.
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
		// Each cast throws ClassCastException if the serialized object at that position is not a
		// BigDecimal.
		available = (BigDecimal)in.readSerializable();
		used_available = (BigDecimal)in.readSerializable();
		surplus_available = (BigDecimal)in.readSerializable();
		withdrawals_explain = in.readString();
		region = in.readString();
		bank_deposit = in.readString();

	}
}
