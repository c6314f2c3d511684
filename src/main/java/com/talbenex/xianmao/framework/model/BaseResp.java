/*
 * Read-only generic wrapper holding an int code, a message and a payload of type T.
 */
package com.talbenex.xianmao.framework.model;

/**
 * 接口统一返回: code 为 0 表示成功
 */
public class BaseResp<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
