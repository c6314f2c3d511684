/*
 * A serializable pair naming one active filter: qk picks the filter type and qv holds its value,
 * such as an id; both stay null until set.
 */
package com.talbenex.xianmao.framework.model.newversion.search;

import java.io.Serializable;

/**
 * 当前筛选参数
 */
public class BaseFilterParams implements Serializable {

    private String qk;        // key, 筛选类型
    private String qv;        // value, 参数值（id）

    public String getQk() {
        return qk;
    }

    public void setQk(String qk) {
        this.qk = qk;
    }

    public String getQv() {
        return qv;
    }

    public void setQv(String qv) {
        this.qv = qv;
    }
}
