/*
 * Keeps one process-wide holder, created on the first getInstance call, through which an
 * Application set by setApplication can be read from anywhere; getApplication returns null until
 * it is set.
 */
package com.talbenex.widget;

import android.app.Application;

/**
 * Application上下文持有者
 */
public class ApplicationHolder {

    private static ApplicationHolder instance = null;
    private Application application;

    /**
     * 获取实例
     */
    public static final ApplicationHolder getInstance() {
        if (instance == null) {
            instance = new ApplicationHolder();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
