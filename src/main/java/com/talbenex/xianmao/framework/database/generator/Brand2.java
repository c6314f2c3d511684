/*
 * Mutable holder for one row of the BRAND table, filled and read by BrandDao; id is the int
 * primary key in _id, 0 until set, and the three strings may be null.
 */
package com.talbenex.xianmao.framework.database.generator;

/**
 * 最近浏览的品牌(表 BRAND)
 */
public class Brand2 {

    private int id;
    private String enName;
    private String name;
    private String logoUrl;

    public Brand2() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

}
