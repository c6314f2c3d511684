/*
 * Turns a URL into a fixed-length cache key: the 32-character lowercase hex MD5 of its UTF-8
 * bytes.
 */
package com.belnevio.freeza.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存键
 */
public class CacheKeyUtils {

    private CacheKeyUtils() {
    }

    /**
     * url 的 MD5(十六进制);url 为 null 时返回 null
     */
    public static String toCacheKey(String url) {
        if (url == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff makes negative bytes print as two hex digits, e.g. -1 becomes
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // The fallback is String.hashCode in decimal, which can collide and has a different
            // form from the hex key.
            return String.valueOf(url.hashCode());
        }
    }
}
