/*
 * Holds process-wide SDK state: the Android context, user token and id, mode, API version and an
 * optional error handler. It is a lazily created singleton, and most setters return the instance
 * so calls can be chained. The HTTP code reads the context, token and id from here on every
 * request.
 */
package com.talbenex.config;

import android.content.Context;

public class SdkConfig {

    private static SdkConfig instance;

    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public static final int ERROR_CODE_DEFAULT = 40004;     // 默认错误代码
    private Context context;
    private String token;               // 用户令牌
    private int userId;
    private String phone;
    /**
     * Starts at LEVEL_ONE, which isDefaultMode treats as the default.
     */
    private int mode = LEVEL_ONE;
    private String apiVersion;

    // 自定义的Error处理
    public ErrorHandler listener;

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * Sends ERROR_CODE_DEFAULT with a null message and the stored context. Like the other notify
     * methods, it does nothing when no handler is set.
     */
    public void notifyDefaultError() {
        if (listener != null) {
            listener.onError(context, ERROR_CODE_DEFAULT, null);
        }
    }

    public void notifyError(int errorCode, String errorMsg) {
        dispatchError(context, errorCode, errorMsg);
    }

    /**
     * Unlike notifyError, this uses the context passed in, which may differ from the stored one.
     */
    public void dispatchError(Context context, int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onError(context, errorCode, errorMsg);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public SdkConfig setToken(String token) {
        this.token = token;
        return this;
    }

    public SdkConfig setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public SdkConfig setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public SdkConfig setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    /**
     * Writes the global flag. ApiUrlConfig and ServiceFactory read it when they are first set up,
     * so this must be called before then to change the URL or the logging.
     */
    public SdkConfig setDebug(boolean debug) {
        DebugConfig.debug = debug;
        return this;
    }

    public SdkConfig setListener(ErrorHandler listener) {
        this.listener = listener;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public boolean isDefaultMode() {
        return mode == LEVEL_ONE;
    }

    public SdkConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public interface ErrorHandler {

        void onError(Context context, int errorCode, String errorMsg);
    }
}
