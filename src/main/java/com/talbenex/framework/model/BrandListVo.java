/*
 * Holds a name together with a list of BrandVo items; plain getters and setters, with no parceling
 * and no copying of the list.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.BrandVo;
import java.util.List;

public class BrandListVo {

    private String name;

    private List<BrandVo> items;

    public List<BrandVo> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public void setItems(List<BrandVo> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }
}
