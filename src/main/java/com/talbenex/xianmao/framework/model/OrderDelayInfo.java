/*
 * Read-only int result and message, exposed through getters only.
 */
package com.talbenex.xianmao.framework.model;

public class OrderDelayInfo {
    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
