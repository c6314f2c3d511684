/*
 * Each print method ends in log with an Android priority. ERROR is used for printWithThrowable,
 * printError and failed JSON or XML parsing; WARN, INFO and VERBOSE for their namesakes; DEBUG
 * otherwise. log takes and clears the thread's one-shot overrides, looks up the tag's LogConfig,
 * and builds one text block: an optional thread line, a few caller frames, the formatted message
 * and any throwable's trace. configFor creates configs on first use and is the only code that
 * touches the shared map.
 */
package com.talbenex.xianmao.log;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Prints through android.util.Log. Each tag has its own LogConfig; a tag whose level is NONE
 * prints nothing. A tag or method count set by withTagAndMethodCount applies to the next print
 * on the same thread only.
 */
class LogPrinterImpl implements LogPrinter {

    private static final String DEFAULT_TAG = "mainapp";

    /**
     * Shared by all threads; every access goes through the synchronized configFor.
     */
    private final Map<String, LogConfig> configs = new HashMap<>();
    private final ThreadLocal<String> localTag = new ThreadLocal<>();
    private final ThreadLocal<Integer> localMethodCount = new ThreadLocal<>();

    @Override
    public LogPrinter withTagAndMethodCount(String tag, int methodCount) {
        // A null tag keeps any tag already set on this thread, while the method count is always
        // replaced.
        if (tag != null) {
            localTag.set(tag);
        }
        localMethodCount.set(methodCount);
        return this;
    }

    @Override
    public LogConfig defaultConfig() {
        return configFor(DEFAULT_TAG);
    }

    @Override
    public synchronized LogConfig configFor(String tag) {
        LogConfig config = configs.get(tag);
        if (config == null) {
            config = new LogConfig();
            configs.put(tag, config);
        }
        return config;
    }

    @Override
    public void print(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void printWithThrowable(Throwable t, String message, Object... args) {
        log(Log.ERROR, t, message, args);
    }

    @Override
    public void printJson(String json) {
        if (TextUtils.isEmpty(json)) {
            log(Log.DEBUG, null, "Empty/Null json content");
            return;
        }
        try {
            String trimmed = json.trim();
            // The first character after trimming picks the parser, and toString(2) indents each
            // level by two spaces.
            if (trimmed.startsWith("[")) {
                log(Log.DEBUG, null, new JSONArray(trimmed).toString(2));
            } else {
                log(Log.DEBUG, null, new JSONObject(trimmed).toString(2));
            }
        } catch (JSONException e) {
            // Invalid JSON is printed at ERROR with the parser's message and the untrimmed input.
            log(Log.ERROR, null, e.getMessage() + "\n" + json);
        }
    }

    @Override
    public void printWarn(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void printXml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            log(Log.DEBUG, null, "Empty/Null xml content");
            return;
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // This key sets the two-space width on transformers that recognise it; INDENT alone
            // does not fix a width.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            log(Log.DEBUG, null, out.toString());
        } catch (Exception e) {
            log(Log.ERROR, null, e.getMessage() + "\n" + xml);
        }
    }

    @Override
    public void printError(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    @Override
    public void printDebug(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void printInfo(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void printVerbose(String message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    private void log(int priority, Throwable t, String message, Object... args) {
        String tag = localTag.get();
        Integer methodCount = localMethodCount.get();
        // Cleared before the NONE check, so a suppressed print still uses up the overrides and
        // they cannot reach a later print.
        localTag.remove();
        localMethodCount.remove();
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        LogConfig config = configFor(tag);
        // Only NONE stops output; every other level prints every priority.
        if (config.getLogLevel() == LogLevel.NONE) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (config.isShowThreadInfo()) {
            sb.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        int count = methodCount != null ? methodCount : config.getMethodCount();
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // Frames of this class and of Logger are skipped, then methodOffset more.
        int start = 0;
        // For example, if the trace is log, printDebug, one Logger frame and then the caller,
        // start becomes 3. With methodOffset 0 and count 2, frames 3 and 4 are printed.
        while (start < trace.length && (trace[start].getClassName().equals(LogPrinterImpl.class.getName())
                || trace[start].getClassName().equals(Logger.class.getName()))) {
            start++;
        }
        start += config.getMethodOffset();
        // Bounded by trace.length, so a large count or offset prints fewer frames, or none.
        for (int i = start; i < trace.length && i < start + count; i++) {
            StackTraceElement e = trace[i];
            sb.append(e.getClassName()).append('.').append(e.getMethodName()).append(" (")
                    .append(e.getFileName()).append(':').append(e.getLineNumber()).append(")\n");
        }
        if (message == null) {
            message = "null";
        }
        // String.format runs only when arguments are given, so a literal % with no args prints as
        // is. With args, a format that does not match them makes String.format throw.
        sb.append(args != null && args.length > 0 ? String.format(message, args) : message);
        if (t != null) {
            sb.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(priority, tag, sb.toString());
    }
}
