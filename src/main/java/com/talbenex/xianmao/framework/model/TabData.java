/*
 * Read-only pair of a title and a URL, exposed through getters only.
 */
package com.talbenex.xianmao.framework.model;

public class TabData {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
