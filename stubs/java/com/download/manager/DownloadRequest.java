// Stand-in for the com.download.manager download library (not served): what to download, where
// to, and whom to tell.
package com.download.manager;

import android.content.Context;
import android.net.Uri;

public class DownloadRequest {

    public enum Priority {
        NORMAL, HIGH
    }

    private final Uri uri;
    private Uri destination;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    private Priority priority = Priority.NORMAL;
    private DownloadListener2 listener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDestination(Uri destination) {
        this.destination = destination;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setContext(Context context) {
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadListener2 listener) {
        this.listener = listener;
        return this;
    }

    Uri getUri() {
        return uri;
    }

    Uri getDestination() {
        return destination;
    }

    DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    Priority getPriority() {
        return priority;
    }

    DownloadListener2 getListener() {
        return listener;
    }
}
