// Stand-in for the com.download.manager download library (not served): a download's listener,
// called on the main thread.
package com.download.manager;

public interface DownloadListener2 {

    void onDownloadCompleted(DownloadRequest request);

    void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage);

    void onDownloadProgress(DownloadRequest request, long downloadedBytes, long totalBytes, int progress);
}
