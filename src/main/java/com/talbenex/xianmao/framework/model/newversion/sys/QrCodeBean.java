/*
 * Holds a single url string that no code in this class ever sets.
 */
package com.talbenex.xianmao.framework.model.newversion.sys;

public class QrCodeBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
