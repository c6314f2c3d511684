/*
 * Holds one int reserved_num exactly as given; it reads 0 until setReserved_num stores a value.
 */
package com.talbenex.xianmao.framework.model.newversion.goods;

public class ReserveResultBean {
    private int reserved_num;

    public int getReserved_num() {
        return reserved_num;
    }

    public void setReserved_num(int reserved_num) {
        this.reserved_num = reserved_num;
    }
}
