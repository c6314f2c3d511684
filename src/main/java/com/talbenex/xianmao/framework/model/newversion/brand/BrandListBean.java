/*
 * Wraps one list of GetBrandBean under the property get_brand. The getter returns the same
 * reference the setter stored, or null.
 */
package com.talbenex.xianmao.framework.model.newversion.brand;

import java.util.List;

public class BrandListBean {

    private List<GetBrandBean> get_brand;

    public List<GetBrandBean> getGet_brand() {
        return get_brand;
    }

    public void setGet_brand(List<GetBrandBean> get_brand) {
        this.get_brand = get_brand;
    }
}
