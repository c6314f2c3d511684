package com.talbenex.xianmao.log;

/**
 * Setters return this so calls can be chained.
 */
@SuppressWarnings("unused")
public final class LogConfig {
    /**
     * stack level.
     */
    private int methodCount = 2;
    /**
     * fill information's switch.
     */
    private boolean showThreadInfo = true;
    /**
     * stack offset.
     */
    private int methodOffset = 0;
    /**
     * Defaults to NONE, so a new config has to be set to FULL explicitly.
     */
    private LogLevel logLevel = LogLevel.NONE;

    /**
     * No setter turns thread info back on once it is hidden.
     */
    public LogConfig hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    /**
     * set how many methods will be displayed.
     * @param methodCount method count.
     * @return {@link LogConfig}.
     */
    public LogConfig setMethodCount(int methodCount) {
        // Stored as given, with no range check.
        this.methodCount = methodCount;
        return this;
    }

    /**
     * setting log level.
     * @param logLevel {@link LogLevel}.
     * @return this.
     */
    public LogConfig setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    /**
     * setting method offset.
     * @param methodOffset int.
     * @return this.
     */
    public LogConfig setMethodOffset(int methodOffset) {
        // Stored as given, with no range check.
        this.methodOffset = methodOffset;
        return this;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodOffset() {
        return methodOffset;
    }


}
