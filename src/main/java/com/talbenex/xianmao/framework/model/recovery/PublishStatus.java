/*
 * Read-only result with an int status, a goods_id string and a desc string; the class has no
 * setters.
 */
package com.talbenex.xianmao.framework.model.recovery;

public class PublishStatus {
    private int status;
    private String goods_id;
    private String desc;

    public int getStatus() {
        return status;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getDesc() {
        return desc;
    }
}
