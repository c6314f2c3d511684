/*
 * Mutable holder for one row of the ADDRESS table, filled and read by AddressDao through its
 * getters and setters; each field maps to one column, with flag stored in ISDEFAULT.
 */
package com.talbenex.xianmao.framework.database.generator;

/**
 * 收货地址(表 ADDRESS)
 */
public class Address {

    /**
     * Primary key in the _id column; as a primitive it is 0, never null, until set, and AddressDao
     * always writes it on insert.
     */
    private long id;
    private String detail;
    private String province;
    private String city;
    private String phone;
    private String name;
    private int flag;

    public Address() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
