/*
 * Pattern-based string checks: each public check passes its own pattern to matchesPattern.
 * isEmptyOrBlank and isInvalidInput combine other checks with a logical OR.
 */
package com.talbenex.xianmao.utils;

import java.util.regex.Pattern;

/**
 * 通用验证工具
 *
 */
public class ValidateUtils {


    private static boolean matchesPattern(String pattern, String input) {
        // Null or whitespace-only input returns true without compiling the pattern. Other input
        // must match the whole pattern, because matches() is used rather than find().
        if (input != null && !input.trim().equals("")) {
            return Pattern.compile(pattern).matcher(input).matches();
        }
        return true;
    }

    public static boolean isEmpty(String str) {
        String regex = "";
        return matchesPattern(regex, str);
    }

    public static boolean isBlank(String str) {
        String regex = "";
        return matchesPattern(regex, str);
    }

    public static boolean isEmptyOrBlank(String str) {
        String regex ="";
        // Every part goes through matchesPattern, so null or blank input already returns true from
        // the first call.
        return matchesPattern(regex, str) || isEmpty(str) || isBlank(str);
    }

    public static boolean isZeroLength(String str) {
        String regex ="";
        return matchesPattern(regex, str);
    }

    public static boolean isEmptyOrNull(String str) {
        String regex = "";
        return matchesPattern(regex, str);
    }

    public static boolean isNoText(String str) {
        String regex = "";
        return matchesPattern(regex, str);
    }

    public static boolean isInvalidInput(String str) {

        // Short-circuits: when isEmptyOrBlank is true, isNoText is not evaluated.
        return isEmptyOrBlank(str) || isNoText(str);
    }
}
