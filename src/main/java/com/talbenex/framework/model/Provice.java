/*
 * Plain data for one province: a name, a string identifier and its list of City objects, each
 * reached through an unchecked getter and setter.
 */
package com.talbenex.framework.model;

import java.util.List;

/**
 * 省
 */
public class Provice {

    private String provinceName;
    private String provinceID;
    /**
     * Null until setCityList runs; the getter hands back this same list object.
     */
    private List<City>         cityList;

    public List<City> getCityList() {
        return cityList;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
