package com.talbenex.xianmao.framework.model;

import java.util.List;

/**
 * Brands sharing one first letter: the letter is kept as brand_en_name, so getFirstCharAZ() gives it.
 */
public class BrandCategory extends Brand {
    private List<Brand> brandList;

    public List<Brand> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<Brand> brandList) {
        this.brandList = brandList;
    }
}
