// Stand-in for the com.download.manager download library (not served): how long to wait for the
// server and how many times a failed download is tried again.
package com.download.manager;

public class DefaultRetryPolicy {

    private static final int TIMEOUT_MS = 10000;
    private static final int MAX_RETRIES = 1;
    private static final long BACKOFF_MS = 1000;

    int getTimeoutMs() {
        return TIMEOUT_MS;
    }

    int getMaxRetries() {
        return MAX_RETRIES;
    }

    long getBackoffMs() {
        return BACKOFF_MS;
    }
}
