/*
 * Holds the base URL used by ServiceFactory in a lazily created singleton.
 */
package com.talbenex.http;

import com.talbenex.config.DebugConfig;

public class ApiUrlConfig {

    private static ApiUrlConfig instance;

    public static ApiUrlConfig getInstance() {
        if (instance == null) {
            instance = new ApiUrlConfig();
        }
        return instance;
    }

    // release url
    public static String PROD_BASE_URL = "https://app-server.example/";

    // Debug url
    public static String DEBUG_BASE_URL = "https://app-server.example/";


    /**
     * Chosen once, when the instance is created. Changing DebugConfig.debug or the static URLs
     * afterwards does not change it; only setBaseUrl does.
     */
    public String baseUrl = DebugConfig.debug ? DEBUG_BASE_URL : PROD_BASE_URL;

    public ApiUrlConfig() {
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
