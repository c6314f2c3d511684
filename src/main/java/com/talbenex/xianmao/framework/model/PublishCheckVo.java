/*
 * Read-only result code, message and URL; nothing here gives the result values a meaning.
 */
package com.talbenex.xianmao.framework.model;

public class PublishCheckVo {
    private int result;
    private String message;
    private String url;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
