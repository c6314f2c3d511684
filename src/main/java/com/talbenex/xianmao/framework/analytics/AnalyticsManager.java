package com.talbenex.xianmao.framework.analytics;

import android.app.Activity;
import android.content.Context;

import com.talbenex.sdk.net.util.DeviceUtils;
import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.log.Logger;
import com.belnevio.freeza.util.VersionUtils;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Buffers events and hands them to the uploader when 10 are cached, or every 30 seconds while at
 * least one activity is started.
 */
public class AnalyticsManager {

    private static final long scanIntervalSeconds = 30;
    private static final int queueSizeLimit = 10;

    private static AnalyticsManager instance = null;

    private EventUploader uploader = null;
    private EventFlusher eventQueue = null;

    private int activityCount;

    private ScheduledExecutorService scheduler;

    /**
     * 获得 {@code AnalyticsManager} 实例.
     *
     * @return {@code AnalyticsManager} 单例实例.
     */
    public static AnalyticsManager getInstance() {
        // Lazy singleton created under the class lock.
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化打点统计
     *
     * @param context
     */
    public void init(Context context) {
        EventCache eventCache = new EventCache(context);
        this.uploader = new EventUploader(eventCache);
        this.eventQueue = new EventFlusher(eventCache);
        this.uploader.uploadNext();

        startScheduler();

        // If no activity has started yet, this scan stops the scheduler that was just started.
        // The next activity start, or uploadIfFull, starts it again.
        scanAndUpload();
    }

    /**
     * The null check keeps it to one scheduler. The first scan runs 30 s after start, then 30 s
     * after each scan finishes.
     */
    private void startScheduler() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    scanAndUpload();
                }
            }, scanIntervalSeconds, scanIntervalSeconds, TimeUnit.SECONDS);
        }
    }

    /**
     * 应用内打点监控
     *
     * @param eventCode  按钮点击事件码
     * @param regionCode 触发事件的区域编码
     * @param fromPage   从哪个页面跳转到当前页面
     * @param infoMap    其它数据信息
     */
    public void recordEvent(int eventCode, int regionCode, int fromPage, Map<String, Object> infoMap) {
        // Data, region, page and view code come from the caller. Everything else is filled in by
        // onEvent.
        Event event = new Event();
        event.setRegionCode(regionCode);
        event.setReferPageCode(fromPage);
        event.setData(infoMap);
        event.setViewCode(eventCode);
        onEvent(event);
    }

    /**
     * recode the event.
     *
     * @param event {@link Event}
     */
    public void onEvent(Event event) {

        // Null events and events recorded before init are dropped; only a log line is written.
        if (event == null || isUninitialized()) {
            return;
        }
        // Overwrites any user, client, version and prefix the caller set.
        event.setUserId(SessionManager.getInstance().getUserId());
        event.setClientId(DeviceUtils.getInstance().getDeviceId(AdApplication.getInstance()));
        event.setClientVersion(VersionUtils.getVersionName(AdApplication.getInstance()));
        event.setPrefix("android");
        // A timestamp the caller set is kept. Zero means unset and is replaced with the current
        // time.
        if (event.getClickTimestamp() == 0) {
            event.setClickTimestamp(System.currentTimeMillis());
        }
        Logger.info("record event: " + event.toString());
        eventQueue.saveEvent(event);
        uploadIfFull();
    }

    private boolean isUninitialized() {
        boolean illegal = false;
        if (eventQueue == null || uploader == null) {
            Logger.printWithoutThrowable("you must call init() before record event");
            illegal = true;
        }
        return illegal;
    }

    private void uploadIfFull() {
        // add connection queue
        if (eventQueue.getCachedCount() >= queueSizeLimit) {
            Logger.info("event queue > EVENT_QUEUE_CACHE_SIZE,add to connection queue");
            uploader.enqueueConnection(eventQueue.flushEvents());
            startScheduler();
        }
    }

    /**
     * Synchronized because it runs on the scheduler thread and from init. With no started
     * activity it stops the scheduler. Fewer than 10 cached events then wait until the queue
     * fills or an activity starts again.
     */
    synchronized void scanAndUpload() {
        boolean hasActivitySurvive = activityCount > 0;
        if (!hasActivitySurvive) {
            Logger.info("time scan >>> no activity survive");
            stopScheduler();
        } else if (eventQueue.getCachedCount() > 0) {
            Logger.info("time scan >>> add to connection queue");
            uploader.enqueueConnection(eventQueue.flushEvents());
        } else {
            Logger.info("time scan >>> no connection queue");
        }
    }

    /**
     * Shutdown lets a scan already running finish. Nulling the field lets startScheduler create a
     * new executor.
     */
    public void stopScheduler() {
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    /**
     * Counts started minus stopped activities. scanAndUpload treats a count above 0 as the app
     * being in use. A start after init restarts the scheduler if a scan stopped it.
     */
    public synchronized void onActivityStarted(Activity activity) {
        ++activityCount;
        if (eventQueue != null) {
            startScheduler();
        }
    }

    public void onActivityStopped(Activity activity) {
        --activityCount;
    }
}
