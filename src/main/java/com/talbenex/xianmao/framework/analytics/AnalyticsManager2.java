/*
 * Process-wide singleton that turns page and region codes into analytics events. Page view codes
 * are resolved per class from an in-memory cache, filled from the AnalyticsView annotation,
 * activity meta-data or explicit fragment registration. A single cached Event is shared: an enter
 * or begin call stamps its view code and time, then a trackRegion or trackClass call adds the
 * region code and data, hands a clone to AnalyticsManager and calls resetEvent to clear it. Calls
 * must therefore come in begin-then-track order; a track with no prior begin is dropped.
 */
package com.talbenex.xianmao.framework.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IntegerRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.log.Logger;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager2 {

    /**
     * Keyed by Class.getSimpleName(), so two classes with the same simple name in different
     * packages share one entry.
     */
    private HashMap<String, Integer> viewCodes = new HashMap<String, Integer>();

    public static AnalyticsManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialisation
     * gives a single instance.
     */
    private static class SingletonHolder {
        static final AnalyticsManager2 INSTANCE = new AnalyticsManager2();
    }

    AnalyticsManager2() {}

    /**
     * Never reassigned in this class, only filled and cleared, so every caller works on this one
     * event.
     */
    private Event currentEvent = new Event();

    /**
     * Set by enterFragment and cleared by resetEvent; while it is set, enterPage is ignored, so a
     * fragment's view code is not overwritten by its activity's.
     */
    private boolean fragmentActive;

    /**
     * 打开某个页面（存储该页面的事件当做是上一个页面的引用页面）
     *
     * @param context
     */
    public void onEvent(Context context) {
        trackContext(context, null);
    }

    /**
     * 记录某个页面的某个事件
     *
     * @param context
     * @param data
     */
    public void trackContext(Context context, Map<String, Object> data) {
        trackClass(context.getClass(), data);
    }

    /**
     * 记录请求类（Activity/Fragment）的基本事件（即对应的viewCode可以在其注解中获取）
     *
     * @param cls  依据获取到的ViewCode异步上传beginEvent产生的实时事件，自动推断其引用的页面
     * @param data
     */
    public void trackClass(Class cls, Map<String, Object> data) {
        // The class's code is written as the refer page code and is also sent as the region code,
        // while the view code must already have been set by an enter or begin call. For example,
        // entering activity code 10 and then tracking fragment code 20 gives view 10, region 20,
        // refer 20.
        if (currentEvent != null) {
            currentEvent.setReferPageCode(getClassViewCode(cls));
        }
        trackRegion(getClassViewCode(cls), data);
    }

    /**
     * 记录某个类（Activity/Fragment）中的某个类型的事件
     *
     * @param regionCode
     * @param data
     */
    public void trackRegion(int regionCode, Map<String, Object> data) {
        if (currentEvent == null) {
            Logger.printWithoutThrowable("event or class is null");
            return;
        }
        if (regionCode <= 0) {
            Logger.info("region code must greater than 0");
            return;
        }
        // With no view code, because nothing was begun or the event was already reset, the event
        // is dropped without a log.
        if (currentEvent.getViewCode() <= 0 || regionCode <= 0) return;

        currentEvent.setRegionCode(regionCode);
        if (data != null) currentEvent.setData(data);
        // The clone is sent first and resetEvent runs afterwards, so the next event starts from
        // zeroed fields.
        AnalyticsManager.getInstance().onEvent(currentEvent.clone());

        resetEvent();
    }

    /**
     * 记录某个类（Activity/Fragment）中的某个类型的事件
     *
     * @param cls
     * @param regionRes
     * @param data
     */
    public void trackRegionRes(Class cls, @IntegerRes int regionRes, Map<String, Object> data) {
        // Unlike trackRegion, this builds a fresh Event from the class's own code and needs no
        // preceding begin call, yet it still clears the shared event afterwards.
        int pageCode = getClassViewCode(cls);
        if (pageCode <= 0) {
            Logger.printWithoutThrowable("register view code first");
            return;
        }
        // Only the resource id is checked here; the integer it resolves to is not.
        if (regionRes <= 0) {
            Logger.info("region code must greater than 0");
            return;
        }
        Event event = new Event();
        event.setViewCode(pageCode);
        event.setRegionCode(AdApplication.getInstance().getResources().getInteger(regionRes));
        if (data != null) event.setData(data);
        AnalyticsManager.getInstance().onEvent(event);
        resetEvent();
    }

    public void enterPage(Context context) {
        if (context == null) {
            Logger.printWithoutThrowable("context null");
            return;
        }
        if (fragmentActive) {
            return;
        }
        // A page with no code gives 0, which makes beginEventCode clear the event.
        beginEventCode(getContextViewCode(context));
    }

    public void enterFragment(Fragment fragment) {
        if (fragment == null) {
            Logger.printWithoutThrowable("fragment null");
            return;
        }
        fragmentActive = true;
        beginEventCode(getFragmentViewCode(fragment));
    }

    public void enterClass(Class cls) {
        if (cls == null) {
            Logger.printWithoutThrowable("fragment null");
            return;
        }
        beginEventCode(getClassViewCode(cls));
    }

    /**
     * 记录事件的开始，产生一个事件缓存
     *
     * @param viewCodeRes 事件的view code所在的integer资源
     */
    public void beginEventRes(@IntegerRes int viewCodeRes) {
        // viewCodeRes is a resource id, not a code; an id of 0 clears the cached event instead of
        // beginning one.
        if (currentEvent == null || viewCodeRes == 0) {
            Logger.printWithoutThrowable("event error");
            resetEvent();
            return;
        }
        currentEvent.setViewCode(AdApplication.getInstance().getResources().getInteger(viewCodeRes));
        currentEvent.setClickTimestamp(System.currentTimeMillis());
    }

    /**
     * 记录事件的开始，产生一个事件缓存
     */
    public void beginEventCode(int pageCode) {
        // An unregistered page (code 0) clears any partial event, so no stale view code carries
        // over to the next track.
        if (currentEvent == null || pageCode == 0) {
            Logger.error("event error,activity do not register");
            resetEvent();
            return;
        }
        currentEvent.setViewCode(pageCode);
        currentEvent.setClickTimestamp(System.currentTimeMillis());
    }

    /**
     * 事件完成，并重置事件缓存
     */
    public void resetEvent() {
        if (currentEvent == null) {
            Logger.printWithoutThrowable("event is null");
            return;
        }
        // Zeroing the view code is what makes later trackRegion calls drop until a new begin.
        currentEvent.setViewCode(0);
        currentEvent.setClickTimestamp(0);
        currentEvent.setRegionCode(0);
        currentEvent.setReferPageCode(0);
        currentEvent.setData(null);
        fragmentActive = false;
    }

    public int getContextViewCode(Context context) {
        return getClassViewCode(context.getClass());
    }

    public int getFragmentViewCode(Fragment fragment) {
        return getClassViewCode(fragment.getClass());
    }

    /**
     * 获取对应页面的ViewCode，优先读取缓存；如果没有就解析注解，并加入到缓存中
     *
     * @param cls 页面Class
     * @return
     */
    public int getClassViewCode(Class cls) {
        if (viewCodes == null || cls == null) {
            Logger.printWithoutThrowable("array or class is null");
            return 0;
        }
        // A cached code is used only when positive; otherwise the annotation is read again on each
        // call.
        Integer viewCode = viewCodes.get(cls.getSimpleName());
        if (viewCode != null && viewCode > 0) {
            return viewCode;
        }
        viewCode = readViewCodeAnnotation(cls);
        if (viewCode > 0) {
            // The annotation holds an integer resource id, which is resolved to the real code
            // before caching; e.g. an id whose resource holds 1203 caches 1203 under the simple
            // name.
            viewCode = AdApplication.getInstance().getResources().getInteger(viewCode);
            putViewCode(cls, viewCode);
        }
        // Returns 0 when neither the cache nor the annotation gives a positive value.
        return viewCode;
    }

    /**
     * Reads the code from the activity's meta-data under VIEW_KEY as a plain integer, with no
     * resource lookup, and caches it. Returns true only when a positive code was stored; an
     * unknown component is logged and gives false.
     */
    public boolean loadActivityViewCode(Activity context) {
        boolean isSuccess = false;
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(context.getComponentName(), PackageManager.GET_META_DATA);
            int viewCode = 0;
            if (info != null && info.metaData != null)
                viewCode = info.metaData.getInt(AnalyticsKeys.VIEW_KEY);
            if (viewCode > 0) {
                isSuccess = putViewCode(context.getClass(), viewCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 注册一个Fragment的ViewCode,请再手动完成注册到管理器之间的绑定
     *
     * @param fragment
     * @param viewCode
     */
    public boolean registerFragmentViewCode(Fragment fragment, int viewCode) {
        if (fragment == null) {
            Logger.printWithoutThrowable("fragment null");
            return false;
        }
        // This only fills the code cache; the fragment is not entered or tracked here.
        return putViewCode(fragment.getClass(), viewCode);
    }

    public boolean registerFragmentViewRes(Fragment fragment, @IntegerRes int viewRes) {
        // viewRes is resolved as an integer resource before storing, and fragment must be non-null
        // here.
        return putViewCode(fragment.getClass(), AdApplication.getInstance().getResources().getInteger(viewRes));
    }

    /**
     * 存储一个ViewCode，key是页面的类名,value是页面统计中的ViewCode
     *
     * @param cls
     * @param viewCode
     */
    public boolean putViewCode(Class cls, int viewCode) {
        if (viewCodes == null) {
            Logger.printWithoutThrowable("array is null");
            return false;
        }
        if (viewCode == 0) {
            Logger.printWithoutThrowable("view code must greater than 0");
        }
        viewCodes.put(cls.getSimpleName(), viewCode);
        return true;
    }

    /**
     * Registers the fragment's code, then begins at the parent fragment when it has a positive
     * code, otherwise at the hosting activity, and finally tracks the fragment itself as the
     * region.
     */
    public void trackFragmentView(Fragment fragment, @IntegerRes int fragmentViewCodeRes) {
        if (fragmentViewCodeRes <= 0) {
            Logger.printWithoutThrowable("fragmentViewCodeRes must bigger than 0");
            return;
        }
        // The activity is needed because the fallback begins at the activity's page code.
        if (fragment == null || fragment.getActivity() == null) {
            Logger.printWithoutThrowable("fragment error");
            return;
        }
        registerFragmentViewCode(fragment, AdApplication.getInstance().getResources().getInteger(fragmentViewCodeRes));
        if (fragment.getParentFragment() != null && getFragmentViewCode(fragment.getParentFragment()) > 0) {
            // Entering the parent sets fragmentActive, so an enterPage call before the track
            // cannot replace the parent's code.
            enterFragment(fragment.getParentFragment());
        } else {
            enterPage(fragment.getActivity());
        }
        trackFragmentData(fragment, null);
    }

    public void beginFragmentEvent(Fragment fragment, @IntegerRes int eventRegionCodeRes, Bundle argumentsData) {
        if (eventRegionCodeRes == 0) {
            Logger.printWithoutThrowable("region code must bigger than 0");
            return;
        }
        // Clearing first also drops fragmentActive and any half-built event from earlier calls.
        resetEvent();
        // The resolved region resource is used as the view code of the new event.
        beginEventCode(AdApplication.getInstance().getResources().getInteger(eventRegionCodeRes));
        trackFragmentData(fragment, argumentsData);
    }

    public void trackFragmentData(Fragment fragment, Bundle argumentsData) {
        if (fragment == null) {
            Logger.printWithoutThrowable("fragment is null");
            return;
        }
        // The data map is null when the class has no AnalyticsView annotation or no matching
        // bundle value.
        trackClass(fragment.getClass(), buildAnnotationData(fragment.getClass(), argumentsData));
    }

    public void trackActivityData(Activity context, Bundle argumentsData) {
        // Returns early for activities with no positive meta-data code, so nothing is tracked for
        // them.
        if (!loadActivityViewCode(context)) {
            return;
        }
        Map<String, Object> data = null;
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(context.getComponentName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null)
                data = buildDataMap(argumentsData, info.metaData.get(AnalyticsKeys.DATA_KEY));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // trackContext goes on through trackClass, so the view code must already be set, e.g. by
        // enterPage.
        trackContext(context, data);
    }

    private Map<String, Object> buildDataMap(Bundle argumentsData, Object fragmentDataRes) {
        // Null input gives null, and so does a value that is neither String nor Integer, since rst
        // stays null.
        if (argumentsData == null || fragmentDataRes == null) {
            return null;
        }
        Map<String, Object> rst = null;
        // Single key: the bundle is read at "com.talbenex.xianmao." + key, but the map stores the
        // bare key. For example, "goodsId" is read from "com.talbenex.xianmao.goodsId".
        if (fragmentDataRes instanceof String) {
            String key = (String) fragmentDataRes;
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            Object value = argumentsData.get("com.talbenex.xianmao." + key);
            if (value == null) {
                return null;
            }
            rst = new HashMap<String, Object>(1);
            rst.put(key, value);
        } else if (fragmentDataRes instanceof Integer) {
            // An Integer is a string-array resource id whose entries are used as bundle keys with
            // no prefix. Keys with a null value are skipped, so the map may be empty but not null;
            // e.g. keys {a, b} with only b present give {b=value}.
            String[] keys = AdApplication.getInstance().getResources().getStringArray((int) fragmentDataRes);
            rst = new HashMap<String, Object>(keys.length);
            for (int i = 0; i < keys.length; i++) {
                Object value = argumentsData.get(keys[i]);
                if (value == null) {
                    continue;
                }
                rst.put(keys[i], value);
            }
        }
        return rst;
    }

    /**
     * 解析Class的注解，提取@AnalyticsView内容
     *
     * @param cls
     * @return
     */
    private int readViewCodeAnnotation(Class cls) {
        // Returns the value of the first AnalyticsView found; any exception while reading
        // annotations is printed and gives 0.
        try {
            Annotation[] annotations = cls.getAnnotations();
            if (annotations == null || annotations.length <= 0) {
                return 0;
            }
            for (Annotation annotation : annotations) {
                if (annotation instanceof AnalyticsView) {
                    return ((AnalyticsView) annotation).value();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * viewDataRes is resolved with getString for the single-key branch; viewDataResArray is passed
     * as an id for the string-array branch. When both are positive, the second result replaces the first.
     */
    private Map<String, Object> buildAnnotationData(Class cls, Bundle argumentsData) {
        Map<String, Object> map = null;
        try {
            Annotation[] annotations = cls.getAnnotations();
            if (annotations == null || annotations.length <= 0) {
                return map;
            }
            for (Annotation annotation : annotations) {
                if (annotation instanceof AnalyticsView) {
                    int fragmentData = ((AnalyticsView) annotation).viewDataRes();
                    if (fragmentData > 0) {
                        // The resolved string goes down the String branch of buildDataMap, so it
                        // is looked up with the package prefix.
                        map = buildDataMap(argumentsData, AdApplication.getInstance().getString(fragmentData));
                    }
                    fragmentData = ((AnalyticsView) annotation).viewDataResArray();
                    if (fragmentData > 0) {
                        map = buildDataMap(argumentsData, Integer.valueOf(fragmentData));
                    }
                }
            }
        } catch (Exception e) {
            // On an exception, whatever map was built before it is returned.
            e.printStackTrace();
        }
        return map;
    }
}
