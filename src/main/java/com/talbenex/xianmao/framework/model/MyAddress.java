/*
 * Wraps a list of Provice objects. The getter returns the stored list itself, so changes made
 * through it affect this object.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.Provice;
import java.util.List;

public class MyAddress {
    private List<Provice> list;

    public List<Provice> getList() {
        return list;
    }

    public void setList(List<Provice> list) {
        this.list = list;
    }
}
