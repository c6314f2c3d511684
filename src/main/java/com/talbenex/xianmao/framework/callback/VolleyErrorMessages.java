/*
 * The first instanceof test that matches picks the text, so a subclass of one of these types gets
 * that type's message. Any other error uses its own non-empty message, or a fixed fallback text.
 */
package com.talbenex.xianmao.framework.callback;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Maps volley errors to messages
 */
public class VolleyErrorMessages {

    public static final String getErrorMessage(VolleyError error) {
        String msg;

        // customize the message based on the error
        if (error instanceof ServerError) {
            msg = "服务器错误";
        } else if (error instanceof NetworkError) {
            msg = "网络错误";
        } else if (error instanceof TimeoutError) {
            msg = "网络超时";
        } else if (error instanceof ParseError) {
            msg = "服务器解析错误";
        } else if (error instanceof AuthFailureError) {
            msg = "服务器授权失败";
        } else {
            // The error must not be null: a null fails every instanceof test and then reaches
            // error.getMessage().
            if(!TextUtils.isEmpty(error.getMessage())) {
                msg = error.getMessage();
            } else {
                msg = "未知错误";
            }
        }

        return msg;
    }
}
