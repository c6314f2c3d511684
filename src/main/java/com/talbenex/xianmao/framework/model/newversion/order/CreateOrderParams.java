/*
 * Write-only order request: setters fill an int address id, buyer remarks and a list of goodsSns.
 * No getters exist, so the values can be read back only by reflection.
 */
package com.talbenex.xianmao.framework.model.newversion.order;

import java.util.List;

public class CreateOrderParams {
    private int addressId;
    private String buyerRemarks;
    private List<String> goodsSns;

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setBuyerRemarks(String buyerRemarks) {
        this.buyerRemarks = buyerRemarks;
    }

    public void setGoodsSns(List<String> goodsSns) {
        this.goodsSns = goodsSns;
    }
}
