/*
 * Asks the launch API for splash redirects matching this screen size and channel, and prefetches
 * the image of the first entry that has redirect info and has not expired. The API callback picks
 * the entry and hands its image URL to showSplashImage, which fetches the decoded image through
 * Fresco. The service stops itself in every branch: at once when there is no usable entry or no
 * URL, otherwise when the image fetch succeeds or fails. It binds to nothing and is only started
 * through start.
 */
package com.talbenex.xianmao.biz.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.LaunchRedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.channel.reader.helper.ChannelReader;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

//启动服务
public class SplashService extends Service {

    /**
     * Carries no extras; each start reaches onStartCommand, which issues a fresh API request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SplashService.class);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, even if an earlier request for this service is still
        // pending.
        loadLaunchRedirect();
        return super.onStartCommand(intent, flags, startId);
    }

    private void loadLaunchRedirect() {
        // The size is sent as width x height, e.g. a 1080 by 1920 screen sends "1080x1920".
        Point screenSize = CommonUtils.getScreenSize(this);
        int width = screenSize.x;
        int height = screenSize.y;
        String platform = "Android";

        ApiManager.getInstance().getLaunchApi().getLaunchRedirects(width + "x" + height, platform, ChannelReader.getChannel(this), new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                // Unchecked cast: the callback assumes the API delivers a List of
                // LaunchRedirectVo.
                List<LaunchRedirectVo> launchRedirectVos = (List<LaunchRedirectVo>) data;
                handleLaunchRedirects(launchRedirectVos);
            }

            public void handleLaunchRedirects(List<LaunchRedirectVo> launchRedirectVos) {
                // Only the first element is checked; if it is null, lacks redirect info or has
                // expired, later entries are not tried.
                if (launchRedirectVos != null && launchRedirectVos.size() > 0) {
                    LaunchRedirectVo launchRedirectVo = launchRedirectVos.get(0);
                    if (launchRedirectVo != null) {
                        if (launchRedirectVo.getRedirect_info() != null) {
                            // The expiry is compared with System.currentTimeMillis, so it must be
                            // epoch milliseconds; an expiry equal to now still counts as valid.
                            if (launchRedirectVo.getExpire_timestamp() >= System.currentTimeMillis()) {
                                showSplashImage(launchRedirectVos.get(0).getRedirect_info().getImage_url());
                                return;
                            }
                        }
                    }
                }
                // Every path that does not reach showSplashImage ends the service here.
                SplashService.this.stopSelf();
            }
        });
    }

    /**
     * Fetches the decoded image into Fresco's pipeline ahead of display. stopSelf runs from
     * the fetch callbacks, or at once for an empty URL.
     */
    private void showSplashImage(final String url) {
        if (!TextUtils.isEmpty(url)) {
            // Progressive rendering lets a progressive JPEG be decoded in stages rather than only
            // once fully loaded.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
            // CallerThreadExecutor runs these callbacks on whatever thread delivers the result;
            // the bitmap itself is not kept.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    stopSelf();
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    stopSelf();
                }
            }, CallerThreadExecutor.getInstance());

            // A separate hierarchy (300 ms fade, progress bar) and holder are built here around
            // the same ImageRequest; setOldController reuses the holder's controller if it has
            // one.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(this.getResources()).setFadeDuration(300).setProgressBarImage(new ProgressBarDrawable()).build();
            DraweeHolder holder = DraweeHolder.create(hierarchy, this);
            DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(holder.getController()).setImageRequest(request).build();
            // The cast relies on Fresco's default controller builder producing a
            // PipelineDraweeController.
            PipelineDraweeController pipelineDraweeController = (PipelineDraweeController) controller;
            pipelineDraweeController.onClick();
        } else {
            stopSelf();
        }
    }

}
