/*
 * Holds the global debug flag read by ApiUrlConfig and ServiceFactory.
 */
package com.talbenex.config;

public class DebugConfig {

    /**
     * 是否是调试模式，可以改变API接口为测试地址
     */
    public static boolean debug = false;
}
