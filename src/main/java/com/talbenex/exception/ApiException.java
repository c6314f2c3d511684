/*
 * Runtime exception carrying an API error code and a message.
 */
package com.talbenex.exception;

import android.text.TextUtils;

public class ApiException extends RuntimeException {

    public static final int ERROR_CODE_DEFAULT = 40004;

    private int code;
    private String message;

    /**
     * The code is set after the message constructor runs. The message-only constructor leaves code
     * at 0.
     */
    public ApiException(int errorCode, String errorMsg) {
        this(defaultMessage(errorCode, errorMsg));
        this.code = errorCode;
    }

    public int getCode() {
        return code;
    }

    public ApiException(String errorMsg) {
        super(errorMsg);
    }

    /**
     * A non-empty errorMsg is kept as is. For a null or empty one, the message comes from the
     * switch on errorCode.
     */
    private static String defaultMessage(int errorCode, String errorMsg) {
        String msg;
        if (TextUtils.isEmpty(errorMsg)) {
            switch (errorCode) {
                case ERROR_CODE_DEFAULT:
                    msg = "";
                    break;

                default:
                    msg = "";
            }
        } else {
            msg = errorMsg;
        }
        return msg;
    }
}
