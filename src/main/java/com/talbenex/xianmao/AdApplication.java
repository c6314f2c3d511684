/*
 * Sets up the app's shared singletons and third-party services once per start, and only when the
 * current process name equals the package name. Umeng analytics and push, Bugly, the analytics
 * manager, the app initializer and ARouter are set up on a new background thread. Fresco, the
 * SdkConfig error routing, the chat listener, the widget holder and SharedPrefs are set up on the
 * calling thread, so the two groups can run in any interleaving. As the Hyphenate connection
 * listener, it posts re-login work to RequestManager's main handler when the chat link connects or
 * drops.
 */
package com.talbenex.xianmao;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.talbenex.config.SdkConfig;
import com.talbenex.ssl.SslHelper;
import com.talbenex.widget.ApplicationHolder;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.login.RegisterActivity;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.chat.ChatManager;
import com.talbenex.xianmao.compat.MemoryCacheParamsSupplier;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SerializeUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.alibaba.android.arouter.launcher.ARouter;
import com.appinit.core.AppInitializer;
import com.channel.reader.helper.ChannelReader;
import com.belnevio.freeza.RequestManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;

import hugo.weaving.DebugLog;

import java.util.Iterator;
import java.util.List;

/**
 * Registered as a connection listener in initDataModule, so onConnected and onDisconnected only
 * fire after onCreate has run in the main process.
 */
public class AdApplication extends Application implements EMConnectionListener{

    private Handler handler;

    /**
     * Null until onCreate runs; set before any init work starts.
     */
    private static Application instance;
    private String tag = "AdApplication";

    public AdApplication() {
        // Runs at construction, before attachBaseContext and onCreate, so the share platform keys
        // are in place in every process, including those that skip the rest of the setup.
        PlatformConfig. setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig. setSinaWeibo("YOUR_WEIBO_APP_KEY","YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com");
        PlatformConfig. setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so that classes in secondary dex files can be loaded by the time onCreate
        // uses them.
        MultiDex.install(this);
    }

    @DebugLog
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the background thread starts, so getInstance() inside the thread is
        // never null.
        instance = this;

        String pkgName = getPackageName();
        String procName = getProcessName(android.os.Process.myPid());
        // If no running process matches this pid, or the name differs from the package name (as
        // for a ":"-suffixed service process), all of the setup below is skipped.
        if (procName != null && procName.equalsIgnoreCase(pkgName)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The channel read here goes only to Bugly; initUmeng reads the channel again
                    // for itself.
                    String channel = ChannelReader.getChannel(getInstance());
                    initUmeng();
                    initBugly(channel);
                    AnalyticsManager.getInstance().init(getInstance());
                    AppInitializer.init(getInstance());
                    //注册阿里路由服务
                    initArouter();
                }
            }).start();
            // These calls run on the calling thread while the background thread is still working,
            // so neither group may depend on the other having finished.
            initFresco();
            initImAndRouting();
            initDataModule();
            initWidgets();
            SharedPrefs.init(getInstance());
        }
    }

    /**
     * Returns null if called before onCreate.
     */
    public static Application getInstance(){
        return instance;
    }

    private void initArouter(){
        ARouter.init(this);
    }
    private void initBugly(String channel) {

        String packageName = getPackageName(); // 获取当前包名
        // Uses SerializeUtils' lookup rather than this class's getProcessName.
        String processName = SerializeUtils.getProcessName(android.os.Process.myPid()); // 获取当前进程名
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // Crash reports are uploaded from the package-named process, and also when the name lookup
        // returns null.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        strategy.setAppChannel(channel);
        strategy.setAppVersion(BuildConfig.VERSION_NAME);
        strategy.setAppPackageName(packageName);

        // 自动初始化升级模块
        Beta.autoInit = true;
        // 设置自动检查更新
        Beta.autoCheckUpgrade = true;
        // 设置更新间隔1s
        Beta.upgradeCheckPeriod = 1000;
        // 设置启动延时为1s
        Beta.initDelay = 1000;

        // The upgrade dialog may only appear while MainTabNewActivity is showing.
        Beta.canShowUpgradeActs.add(MainTabNewActivity.class);

        // 自定义版本更新UI
        Beta.upgradeDialogLayoutId = R.layout.dialog_update;

        Beta.enableHotfix = false;

        // The false argument turns off the library's debug mode; the strategy built above must be
        // complete before this call.
        Bugly.init(getInstance(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * 获取正在运行的进程名字
     */
    private String getProcessName(int pid) {
        // Scans the running processes for the one with this pid.
        ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pid) {
                    // getApplicationInfo throws when the process name is not an installed package
                    // name. The catch below swallows that, so such a process is skipped and the
                    // method ends with null.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    return info.processName;
                }
            } catch (Exception e) {}
        }
        return null;
    }

    private void initDataModule() {
        ChatManager.getInstance().init();
        // Runs after ChatManager is initialised, so the connection callbacks below can rely on the
        // chat setup.
        EMClient.getInstance().addConnectionListener(this);
    }

    private void initUmeng() {
        MobclickAgent.setScenarioType(getInstance(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        String channel = ChannelReader.getChannel(getInstance());
        // The push registration in initPush comes after UMConfigure.init, which it depends on.
        UMConfigure.init(getInstance(), "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        initPush();
    }

    private void initPush() {
        // 注册推送服务
        PushAgent mPushAgent = PushAgent.getInstance(getInstance());
        // The callback only logs the outcome; the device token is not stored anywhere.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i(tag, "deviceToken " + " " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.i(tag, "register failed: " + code + " " + message);

            }
        });

        mPushAgent.setPushCheck(true);
    }

    private void initFresco() {
        // The bitmap memory cache limits come from MemoryCacheParamsSupplier, which reads them
        // from the ActivityManager. Fresco must be initialised before any Fresco view is inflated.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier((ActivityManager) getSystemService(ACTIVITY_SERVICE)))
                .build();
        Fresco.initialize(this, config);
    }
    /**
     * The SDK context is set, and SharedPrefs initialised, before the other SDK values. Token, user id and phone
     * are read from SessionManager once, here.
     */
    private void initImAndRouting(){

        SdkConfig.getInstance()
                .setContext(this);
        SharedPrefs.init(this);

        // The token and user id are copied at startup, so a later login or logout does not change
        // the values held here.
        SdkConfig.getInstance()
                .setToken(SessionManager.getInstance()
                        .getToken())
                .setDebug(false)
                .setMode(SdkConfig.LEVEL_TWO)
                .setUserId(SessionManager.getInstance().getUserId())
                .setApiVersion(SessionManager.getInstance().getPhone())
                .setListener(new SdkConfig.ErrorHandler() {
                    @Override
                    public void onError(Context context, int errorCode, String url) {
                        // Routes SDK errors. Code 1 opens the url in a new-task web view, but only
                        // if it is non-empty. Code 2 opens registration in BIND mode, and 40004
                        // logs the session out. Any other code is ignored.
                        switch (errorCode) {
                            case 1:
                                if (!TextUtils.isEmpty(url)) {
                                    // Uses the application instance rather than the context passed
                                    // in, which is why the new-task start is needed.
                                    CommonWebViewActivity.startNewTask(instance, url);
                                }
                                break;
                            case 2:
                                RegisterActivity.startNewTask(instance, RegisterActivity.RegisterMode.BIND);
                                break;
                            case 40004:
                                SessionManager.getInstance().logout();
                                break;
                            default: {

                            }
                        }
                    }
                });

        // Applied after the SDK values are set.
        SslHelper.applyDefaultSsl(this);
    }

    private void initWidgets() {
        ApplicationHolder.getInstance().setApplication(this);
    }

    @Override
    public void onConnected() {
        // Posted to the main handler, so the checks and the login run there and not on the chat
        // SDK's callback thread.
        RequestManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Logs in only when the network is up, no chat login is active yet, and stored
                // chat credentials exist. A null EmUserVo means nothing happens.
                if(CommonUtils.isNetworkConnected(instance) && !HxManager.getInstance().isLoggedIn()) {
                    EmUserVo vo = SessionManager.getInstance().getEmUserInfo();
                    if(vo != null) {
                        HxManager.getInstance().login(vo.getEm_username(), vo.getEm_password(), null);
                    }

                }
            }
        });

    }

    @Override
    public void onDisconnected(final int errorCode) {
        // errorCode is final so the posted Runnable can read it.
        RequestManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (SessionManager.getInstance().getUserInfo() != null) {
                    // USER_REMOVED and USER_LOGIN_ANOTHER_DEVICE don't trigger a re-login. Any
                    // other disconnect while a user is stored in the session calls
                    // HxManager.loginHX.
                    if (errorCode != EMError.USER_REMOVED && errorCode != EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        HxManager.loginHX(instance);
                    }
                }
            }
        });

    }
}
