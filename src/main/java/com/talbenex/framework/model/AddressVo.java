/*
 * Shipping address value that is passed between Android components as a Parcel and converted to
 * and from AddressDbModel. getDbModel builds a new database object from this one, while setFromdb
 * overwrites this object's fields from a database object and returns this for chaining. The Parcel
 * constructor and writeToParcel must list the eight fields in the same order.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbenex.framework.database.generator.AddressDbModel;

public class AddressVo implements Parcelable {
	
	private int address_id;
	private String receiver;
	private String phone;
	private String area_code;
	private String area_detail;
	private String address;
	private String zipcode;
	private int isdefault; //是否是默认地址(1:是，0:否)

	public AddressVo() {
	}

	/**
	 * Field order must match writeToParcel: the id, then five strings from receiver to zipcode,
	 * then isdefault.
	 */
	protected AddressVo(Parcel in) {
		address_id = in.readInt();
		receiver = in.readString();
		phone = in.readString();
		area_code = in.readString();
		area_detail = in.readString();
		address = in.readString();
		zipcode = in.readString();
		isdefault = in.readInt();
	}

	/**
	 * Android uses this to recreate AddressVo from a Parcel; newArray returns an array of nulls.
	 */
	public static final Creator<AddressVo> CREATOR = new Creator<AddressVo>() {
		@Override
		public AddressVo createFromParcel(Parcel in) {
			return new AddressVo(in);
		}

		@Override
		public AddressVo[] newArray(int size) {
			return new AddressVo[size];
		}
	};

	public String getAddress() {
		return address;
	}

	public int getAddress_id() {
		return address_id;
	}

	public String getArea_code() {
		return area_code;
	}

	public String getArea_detail() {
		return area_detail;
	}
    
    /**
     * 获取数据库 model
     * @return
     */
    public AddressDbModel getDbModel(){
    	// Builds a fresh AddressDbModel on every call, so later changes to it do not flow back
    	// into this object. isdefault is boxed to an Integer for its setter.
    	AddressDbModel address = new AddressDbModel();
        address.setAddress(this.address);
        address.setAddressId(this.address_id);
        address.setAreaCode(this.area_code);
        address.setAreaDetail(this.area_detail);
        address.setIsdefault(Integer.valueOf(this.isdefault));
        address.setPhone(this.phone);
        address.setReceiver(this.receiver);
        return address;
    }

	public int getIsdefault() {
		return isdefault;
	}

	public String getPhone() {
		return phone;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setArea_detail(String area_detail) {
		this.area_detail = area_detail;
	}
    /**
     * Overwrites this object's fields from the database model and returns this. The address id is
     * narrowed with an int cast, and zipcode keeps its current value.
     */
    public AddressVo setFromdb(AddressDbModel addressDbModel) {
		setAddress(addressDbModel.getAddress());
		setAddress_id((int) addressDbModel.getAddressId());
		setArea_code(addressDbModel.getAreaCode());
		setArea_detail(addressDbModel.getAreaDetail());
		setIsdefault(addressDbModel.getIsdefault());
		setPhone(addressDbModel.getPhone());
		setReceiver(addressDbModel.getReceiver());
		return this;
	}
	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Defines the Parcel layout read back by the protected constructor, so keep both in the same
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(address_id);
		dest.writeString(receiver);
		dest.writeString(phone);
		dest.writeString(area_code);
		dest.writeString(area_detail);
		dest.writeString(address);
		dest.writeString(zipcode);
		dest.writeInt(isdefault);
	}
}
