/*
 * Pulls the value of the resultStatus field out of a semicolon-separated result string in which
 * that field looks like resultStatus={value}. The constructor does all the parsing, and
 * getResultStatus returns the stored value, or null when the input is null or empty or has no such
 * segment.
 */
package com.talbenex.xianmao.result;

import android.text.TextUtils;

/**
 * 解析结果字符串中的resultStatus值
 */
public class ResultStatusParser {

    private String extractValue;

    public ResultStatusParser(String originStr) {
        if (!TextUtils.isEmpty(originStr)) {
            String[] split = originStr.split(";");
            for (String value: split) {
                if (value.startsWith("resultStatus")) {
                    // Only the first segment that yields a non-empty value is kept; later matching
                    // segments are skipped.
                    if (TextUtils.isEmpty(extractValue)) {
                        extractValue = extractValue(value, "resultStatus");
                    }
                }
            }
        }

    }

    /**
     * Takes the text between key={ and the last closing brace: for resultStatus={abc} the prefix
     * ends at index 14 and the brace sits at 17, giving abc. A segment with no closing brace makes
     * substring throw StringIndexOutOfBoundsException.
     */
    private String extractValue(String originStr, String key) {
        String pre = key + "={";
        int startIndex = originStr.indexOf(pre);
        int endIndex =originStr.lastIndexOf("}");
        return originStr.substring(startIndex + pre.length(), endIndex);
    }

    public String getResultStatus() {
        return extractValue;
    }

}
