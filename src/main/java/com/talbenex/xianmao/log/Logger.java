/*
 * Static facade that forwards every call to one LogPrinterImpl, created when the class loads and
 * shared by all callers. Message methods pass their format arguments through unchanged. The
 * with-methods return a printer bound to a tag, a stack depth or both.
 */
package com.talbenex.xianmao.log;

public final class Logger {
    /**
     * default print tag.
     */
    private static final String defaultTag = "mainapp";

    private static final LogPrinter printer = new LogPrinterImpl();

    /**
     * Private, so the class is used only through its static methods.
     */
    private Logger() {
    }

    /**
     * Gets the default-tag config through configFor rather than printer.defaultConfig. withTag
     * reads printer.defaultConfig instead.
     */
    public static LogConfig defaultConfig() {
        return printer.configFor(defaultTag);
    }

    public static LogConfig configFor(final String tag) {
        return printer.configFor(tag);
    }

    public static LogPrinter withTag(final String tag) {
        // Takes the method count from the printer's default config, so naming only a tag keeps the
        // usual stack depth.
        return printer.withTagAndMethodCount(tag, printer.defaultConfig().getMethodCount());
    }

    public static LogPrinter withMethodCount(final int methodCount) {
        // Passes null as the tag, so only the method count is set by this call.
        return printer.withTagAndMethodCount(null, methodCount);
    }

    public static LogPrinter withTagAndMethodCount(final String tag, final int methodCount) {
        return printer.withTagAndMethodCount(tag, methodCount);
    }

    public static void print(final String message, final Object... args) {
        printer.print(message, args);
    }

    public static void printWithoutThrowable(final String message,
                                             final Object... args) {
        // Calls the throwable path with a null throwable. AnalyticsManager uses it to report
        // events that were recorded before init.
        printer.printWithThrowable(null, message, args);
    }


    @SuppressWarnings("unused")
    public static void printWithThrowable(final Throwable t, final String message,
                                          final Object... args) {
        printer.printWithThrowable(t, message, args);
    }


    @SuppressWarnings("unused")
    public static void json(String json) {
        printer.printJson(json);
    }

    @SuppressWarnings("unused")
    public static void debug(final String message,
                             final Object... args) {
        printer.printDebug(message, args);
    }

    @SuppressWarnings("unused")
    public static void xml(String xml) {
        printer.printXml(xml);
    }


    @SuppressWarnings("unused")
    public static void info(final String message,
                            final Object... args) {
        printer.printInfo(message, args);
    }


    @SuppressWarnings("unused")
    public static void error(final String message,
                             final Object... args) {
        printer.printError(message, args);
    }

    @SuppressWarnings("unused")
    public static void verbose(final String message,
                               final Object... args) {
        printer.printVerbose(message, args);
    }
}
