/*
 * Holds a single message string, readable through its getter only.
 */
package com.talbenex.xianmao.framework.model;

public class RemindDeliverVo {
    private String message;

    public String getMessage() {
        return message;
    }
}
