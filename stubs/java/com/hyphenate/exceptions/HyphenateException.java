// Stand-in for the Hyphenate IM SDK 3.x (not served): an in-process chat store, no server.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(int errorCode, String message) {
        super(message);
    }
}
