package com.talbenex.xianmao.log;

/**
 * @see LogConfig#setLogLevel(LogLevel)
 */
public enum LogLevel {

    /**
     * print all log.
     */
    FULL,

    /**
     * no log.
     */
    NONE
}
