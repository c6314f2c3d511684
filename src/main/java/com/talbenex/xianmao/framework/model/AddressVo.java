/*
 * Address data object that converts to and from the database entity Address and can be passed
 * between Android components as a Parcelable. setFromdb copies an Address into this object, and
 * getDbModel builds a fresh Address from it. In both directions area_code maps to province,
 * area_detail to city, address to detail, isdefault to flag and receiver to name.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbenex.xianmao.framework.database.generator.Address;

public class AddressVo implements Parcelable{

    private int address_id;
    private String receiver;
    private String phone;
    private String area_code;
    private String area_detail;
    private String address;
    private String zipcode;

    /**
     * Copied to and from the entity's flag field, so it holds whatever integer that field stores.
     */
    private int isdefault;

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getArea_detail() {
        return area_detail;
    }

    public void setArea_detail(String area_detail) {
        this.area_detail = area_detail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    /**
     * Overwrites seven fields from db and returns this for chaining, as in new
     * AddressVo().setFromdb(row). zipcode is not touched, so it keeps its earlier value. The id is
     * narrowed with an int cast, which keeps only its low 32 bits. A null db throws
     * NullPointerException at the first getter.
     */
    public AddressVo setFromdb(Address db) {
        setAddress(db.getDetail());
        setAddress_id((int) db.getId());
        setArea_code(db.getProvince());
        setArea_detail(db.getCity());
        setIsdefault(db.getFlag());
        setPhone(db.getPhone());
        setReceiver(db.getName());
        return this;
    }
    /**
     * Builds a new Address on each call rather than reusing one, so the caller owns the result;
     * zipcode is not copied into it.
     */
    public Address getDbModel(){
        Address ads = new Address();
        ads.setDetail(address);
        ads.setId(address_id);
        ads.setProvince(area_code);
        ads.setCity(area_detail);
        ads.setFlag(isdefault);
        ads.setPhone(phone);
        ads.setName(receiver);
        return ads;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these eight values in this same order, so both sides must
        // change together.
        dest.writeInt(this.address_id);
        dest.writeString(this.receiver);
        dest.writeString(this.phone);
        dest.writeString(this.area_code);
        dest.writeString(this.area_detail);
        dest.writeString(this.address);
        dest.writeString(this.zipcode);
        dest.writeInt(this.isdefault);
    }

    public AddressVo() {
    }

    protected AddressVo(Parcel in) {
        this.address_id = in.readInt();
        this.receiver = in.readString();
        this.phone = in.readString();
        this.area_code = in.readString();
        this.area_detail = in.readString();
        this.address = in.readString();
        this.zipcode = in.readString();
        this.isdefault = in.readInt();
    }

    /**
     * Used by the platform to recreate instances: createFromParcel calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<AddressVo> CREATOR = new Parcelable.Creator<AddressVo>() {
        @Override
        public AddressVo createFromParcel(Parcel source) {
            return new AddressVo(source);
        }

        @Override
        public AddressVo[] newArray(int size) {
            return new AddressVo[size];
        }
    };
}
