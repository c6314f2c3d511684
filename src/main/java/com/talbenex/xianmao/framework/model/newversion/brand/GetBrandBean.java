/*
 * Exposes a brand's id, two name strings and a logo URL through getters only; with no setters or
 * constructor, the fields keep their defaults (0 or null) unless filled reflectively.
 */
package com.talbenex.xianmao.framework.model.newversion.brand;

public class GetBrandBean {
    private int brand_id;
    private String brand_name;
    private String brand_en_name;
    private String logo_url;

    public int getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_en_name() {
        return brand_en_name;
    }

    public String getLogo_url() {
        return logo_url;
    }
}
