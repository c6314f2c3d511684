// Stand-in for the com.download.manager download library (not served): downloads each request on
// its own thread through URLConnection (http, https or file urls) into a temporary file that
// replaces the destination when complete, trying again as the retry policy says, and reports
// progress (on each whole percent), completion or failure to the listener on the main thread.
package com.download.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class Downloader {

    private static final int ERROR_BAD_REQUEST = -1;
    private static final int ERROR_IO = -2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void enqueue(final DownloadRequest request) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(request.getPriority() == DownloadRequest.Priority.HIGH
                        ? Process.THREAD_PRIORITY_DEFAULT : Process.THREAD_PRIORITY_BACKGROUND);
                download(request);
            }
        }, "Downloader");
        thread.start();
    }

    private void download(DownloadRequest request) {
        if (request.getUri() == null || request.getDestination() == null
                || request.getDestination().getPath() == null) {
            post(request, false, ERROR_BAD_REQUEST, "no url or no destination");
            return;
        }
        DefaultRetryPolicy policy = request.getRetryPolicy();
        int code = ERROR_IO;
        String message = null;
        for (int attempt = 0; attempt <= policy.getMaxRetries(); attempt++) {
            if (attempt > 0) {
                try {
                    Thread.sleep(policy.getBackoffMs() * attempt);
                } catch (InterruptedException e) {
                    break;
                }
            }
            try {
                code = fetch(request, policy.getTimeoutMs());
                if (code == 0) {
                    post(request, true, 0, null);
                    return;
                }
                message = "HTTP " + code;
            } catch (IOException e) {
                code = ERROR_IO;
                message = e.toString();
            }
        }
        post(request, false, code, message);
    }

    /** Returns 0 when the file is in place, else the server's HTTP error code. */
    private int fetch(final DownloadRequest request, int timeoutMs) throws IOException {
        URLConnection connection = new URL(request.getUri().toString()).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        try {
            if (connection instanceof HttpURLConnection) {
                int status = ((HttpURLConnection) connection).getResponseCode();
                if (status >= 400) {
                    return status;
                }
            }
            final long total = connection.getContentLengthLong();
            File destination = new File(request.getDestination().getPath());
            File parent = destination.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File temp = new File(destination.getPath() + ".part");
            long downloaded = 0;
            int lastProgress = -1;
            InputStream in = connection.getInputStream();
            try {
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        downloaded += n;
                        int progress = total > 0 ? (int) (downloaded * 100 / total) : -1;
                        if (progress != lastProgress || total <= 0) {
                            lastProgress = progress;
                            progress(request, downloaded, total, progress);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (destination.exists() && !destination.delete() || !temp.renameTo(destination)) {
                throw new IOException("can't write " + destination);
            }
            return 0;
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    private void progress(final DownloadRequest request, final long downloaded, final long total, final int progress) {
        final DownloadListener2 listener = request.getListener();
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadProgress(request, downloaded, total, progress);
                }
            });
        }
    }

    private void post(final DownloadRequest request, final boolean completed, final int code, final String message) {
        final DownloadListener2 listener = request.getListener();
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (completed) {
                        listener.onDownloadCompleted(request);
                    } else {
                        listener.onDownloadFailed(request, code, message);
                    }
                }
            });
        }
    }
}
