// Stand-in for the Hyphenate IM SDK 3.x (not served): an in-process chat store, no server.
package com.hyphenate;

public class EMError {

    public static final int GENERAL_ERROR = 1;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 2;
    public static final int USER_REMOVED = 3;
    public static final int INVALID_USER_NAME = 4;
    public static final int INVALID_PASSWORD = 5;
    public static final int USER_NOT_LOGIN = 6;
    public static final int FILE_NOT_FOUND = 7;
}
