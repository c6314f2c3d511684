/*
 * Plain pair of a district name and its ID, both kept as strings, with getters and setters and no
 * parcel support.
 */
package com.talbenex.framework.model;

public class District {

    private String district;
    private String districtID;

    public String getDistrict() {
        return this.district;
    }
    public String getDistrictID() {
        return this.districtID;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }
}
