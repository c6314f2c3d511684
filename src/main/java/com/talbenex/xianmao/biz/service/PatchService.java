/*
 * Downloads a patch file from a URL passed in the start Intent into the app cache directory,
 * broadcasting byte progress locally, and stops itself once the download completes or fails. start
 * puts the URL under an extra key, onStartCommand reads it back and downloadPatch queues a request
 * on a new Downloader whose listener drives sendProgress and finishPatch. downloadedBytes and
 * broadcastIntent are the state shared between listener callbacks. isPatchApplied and
 * clearPatchCache work only on a stored string in SharedPrefs and need no running service.
 */
package com.talbenex.xianmao.biz.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.belnevio.freeza.util.CacheDirs;
import com.download.manager.DefaultRetryPolicy;
import com.download.manager.DownloadListener2;
import com.download.manager.DownloadRequest;
import com.download.manager.Downloader;

import java.io.File;

/**
 * 补丁更新服务
 */
public class PatchService extends Service {

    /**
     * Action set on every progress broadcast; receivers register for this string with
     * LocalBroadcastManager.
     */
    public static final String ACTION_PATCH_FILTER = "PATCH_FILTER";

    /**
     * Preference key whose stored value isPatchApplied compares a hash against.
     */
    private static final String PATCH_CACHE_KEY = "ad_patch";

    /**
     * Last byte count reported by the downloader, kept so finishPatch can send a closing
     * broadcast.
     */
    private long downloadedBytes;

    /**
     * One Intent reused for every broadcast; each send overwrites the same extras and action.
     */
    private Intent broadcastIntent = new Intent();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The URL travels under AppConstants.ANALYTICS_USER_TAG, the same key onStartCommand reads, so
     * both sides must keep using that key.
     */
    public static void start(Context context, String url) {
        Intent serviceIntent = new Intent(context, PatchService.class);
        serviceIntent.putExtra(AppConstants.ANALYTICS_USER_TAG, url);
        context.startService(serviceIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can redeliver a null Intent when it restarts a sticky service, so a null
        // Intent queues nothing.
        if(intent!=null) {
            downloadPatch(intent.getStringExtra(AppConstants.ANALYTICS_USER_TAG));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //获取下载的补丁文件路径
    private static final String getPatchFilePath() {
        // Fixed file name, so each download replaces the previous patch file.
        return getPatchDir() + File.separator + "patch.apatch";
    }

    //获取补丁路径
    private static final String getPatchDir() {
        return CacheDirs.getCacheDir(AdApplication.getInstance().getApplicationContext());
    }

    private void downloadPatch(final String url) {
        // A null or empty URL queues no request and returns here.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri downloadUri = Uri.parse(url);
        Uri destinationUri = Uri.parse(getPatchFilePath());
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestination(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setContext(getApplicationContext())
                .setDownloadListener(new DownloadListener2() {
                    @Override
                    public void onDownloadCompleted(DownloadRequest request) {
                        Logger.print("patch download completed.");
                        onPatchReady(getPatchFilePath(), url);
                        finishPatch();
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
                        Logger.printWithoutThrowable("patch download error," + errorMessage);
                        finishPatch();
                    }

                    @Override
                    public void onDownloadProgress(DownloadRequest request, long downloadedBytes, long totalBytes, int progress) {
                        PatchService.this.downloadedBytes = downloadedBytes;
                        // The chunk where downloaded equals total is not broadcast here;
                        // finishPatch sends the closing update instead.
                        if (downloadedBytes != totalBytes) {
                            sendProgress(totalBytes, downloadedBytes);
                        }
                    }
                });


        Downloader downloader = new Downloader();
        downloader.enqueue(downloadRequest);
    }

    //进度
    private void sendProgress(long totalByte, long loadByte) {
        if (broadcastIntent != null) {
            // Loaded bytes go under BUNDLE_DATA and the total under BUNDLE_POS; receivers must
            // read the keys in that pairing.
            broadcastIntent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", loadByte);
            broadcastIntent.putExtra("com.talbenex.xianmao.BUNDLE_POS", totalByte);
            broadcastIntent.setAction(ACTION_PATCH_FILTER);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
        }
    }

    private void onPatchReady(String patchPath, String url) {
    }

    public static void clearPatchCache() {
        // Overwrites the stored hash, so a hash that matched before no longer does.
        SharedPrefs.putString(PATCH_CACHE_KEY, "");
    }

    private void finishPatch() {
        // Sends the last count as both total and loaded, e.g. 4096 downloaded gives 4096 of 4096,
        // so listeners see a finished state after success or failure.
        sendProgress(downloadedBytes, downloadedBytes);
        stopSelf();
    }

    /**
     * 此版本补丁是否生效
     */
    public static final boolean isPatchApplied(String patchHash) {
        // A null hash is always false; otherwise it needs exact string equality with the stored
        // value.
        return patchHash != null && patchHash.equals(SharedPrefs.getString(PATCH_CACHE_KEY));
    }
}
