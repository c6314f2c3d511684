/*
 * Serializable holder for three strings, an entry, a description and a URL, each with a plain
 * getter and setter.
 */
package com.talbenex.framework.model;

import java.io.Serializable;

public class AutotrophyGoodsItemVo implements Serializable {
    private String entry;
    private String describe;
    /**
     * Stored as given; nothing here checks that url is well-formed.
     */
    private String url;


    public String getDescribe() {
        return describe;
    }

    public String getEntry() {
        return entry;
    }

    public String getUrl() {
        return url;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
