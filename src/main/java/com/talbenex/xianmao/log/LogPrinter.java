/*
 * The printer contract that Logger's static methods forward to. It has one method per log level or
 * format, plus ways to get a config for a tag and a printer bound to a tag and a method count.
 */
package com.talbenex.xianmao.log;

/**
 *  define: this is the interface to write the log.
 */
public interface LogPrinter {

    /**
     * @see {@link Logger#withTag(String)}.
     */
    LogPrinter withTagAndMethodCount(final String tag, final int methodCount);

    LogConfig defaultConfig();

    LogConfig configFor(final String defaultTag);

    void print(final String message,
               final Object... args);

    /**
     * The throwable may be null: Logger.printWithoutThrowable passes null here with its message
     * and arguments.
     */
    void printWithThrowable(final Throwable t, final String message,
                            final Object... args);

    void printJson(final String json);

    void printWarn(final String message,
                            final Object... args);

    void printXml(String xml);

    void printError(final String message,
                    final Object... args);

    void printDebug(final String message,
                    final Object... args);

    void printInfo(final String message,
                    final Object... args);

    void printVerbose(final String message,
                      final Object... args);
}
