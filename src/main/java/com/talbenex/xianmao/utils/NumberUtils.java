/*
 * Two helpers: one prints a double with at most two decimals and drops trailing zeros, and the
 * other tells whether a non-empty string begins with a digit.
 */
package com.talbenex.xianmao.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class NumberUtils {

    public static String formatDecimal(double value) {
        // "0.##" turns 3.10 into "3.1" and 2.0 into "2".
        DecimalFormat formatter = new DecimalFormat("0.##");
        return formatter.format(value);
    }

    public static boolean startsWithDigit(String string) {
        return !TextUtils.isEmpty(string) && Character.isDigit(string.charAt(0));
    }
}
