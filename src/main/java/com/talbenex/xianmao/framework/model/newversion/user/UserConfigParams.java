/*
 * Holds one configKey and configValue string pair, written through setters only; the class gives
 * no way to read them back.
 */
package com.talbenex.xianmao.framework.model.newversion.user;

public class UserConfigParams {
    private String configKey;
    private String configValue;

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
