/*
 * Write-only request body carrying a single int id set through setId.
 */
package com.talbenex.xianmao.framework.model.newversion.order;

public class OrderIdParams {
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
