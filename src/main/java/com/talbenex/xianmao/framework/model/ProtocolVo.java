/*
 * Read-only title and list of item strings; the list is returned as held, not copied.
 */
package com.talbenex.xianmao.framework.model;

import java.util.List;

public class ProtocolVo {
    private String title;
    private List<String> items;

    public String getTitle() {
        return title;
    }

    public List<String> getItems() {
        return items;
    }
}
