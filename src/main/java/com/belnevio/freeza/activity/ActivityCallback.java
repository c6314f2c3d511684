package com.belnevio.freeza.activity;

/**
 * Marks a fragment that serves as the whole content of its host activity (the web page fragment).
 */
public interface ActivityCallback {
}
