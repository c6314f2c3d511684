/*
 * Splash screen that sets up the status bar and the welcome layout, starts background requests,
 * and then decides where to go straight from onCreate. The requests fetch the home recommendation
 * config and two system dictionary groups, and each result is written to SharedPrefs when it
 * arrives. decideNextPage shows GuideFragment in place when a legacy version has just been
 * upgraded; otherwise gotoMain opens MainTabNewActivity once and finishes. A cached launch ad path
 * is also present: it shows an image with a one-second countdown, and tapping the image, the skip
 * view or the end of the countdown all lead to decideNextPage.
 */
package com.talbenex.xianmao.biz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.anim.FadeOut;
import com.talbenex.xianmao.biz.splash.GuideFragment;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.model.LaunchRedirectVo;
import com.talbenex.xianmao.framework.model.newversion.home.HomeRecoConfigBean;
import com.talbenex.xianmao.framework.model.newversion.sys.SystermDictList;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.utils.StatusBarHelper;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.util.CacheDirs;
import com.belnevio.freeza.util.VersionUtils;
import com.google.gson.Gson;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

/**
 * welcome page activity
 */
@SuppressWarnings("ALL")
public class SpalashActivity extends AdBaseFragmentActivity {

    /**
     * Several paths reach gotoMain (onCreate, the countdown, an ad tap, the skip view), and this
     * flag makes it start the main screen and finish only once.
     */
    private boolean jumped = false;
    private TextView timeText;
    /**
     * Seconds shown on the countdown label; startCountdown shows this starting value first.
     */
    private int countdown = 4;
    private Handler handler = new Handler();
    /**
     * One tick per second. Trace from 4: startCountdown shows 4; at 1 s it shows 3, at 2 s it
     * shows 2, at 3 s it shows 1, and at 4 s the tick sees 1, stops and calls decideNextPage.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The handler becomes null when the countdown ends or in onDestroy, so a tick still
            // queued at that moment does nothing.
            if (handler == null) {
                return;
            }

            if (countdown <= 1) {
                // Clearing and nulling the handler stops further ticks and turns any later
                // startCountdown into a no-op.
                handler.removeCallbacksAndMessages(null);
                handler = null;
                decideNextPage();
            } else {
                // The next tick is queued before the decrement, so the label always shows the
                // value the coming tick will test.
                handler.postDelayed(countdownTask, 1000);
                countdown--;
                timeText.setText(getString(R.string.welcome_page_time, String.valueOf(countdown)));
            }
        }
    };

    @Override
    @DebugLog
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and newer the status bar becomes translucent with a transparent tint; older
        // versions use a fullscreen window instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setStatusBarTranslucent(true);
            StatusBarHelper sh = new StatusBarHelper(this);
            sh.setTintEnabled(true);
            sh.setTintColor(Color.TRANSPARENT);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.welcome);

        // The requests only start here. Their results are stored whenever they arrive, even after
        // decideNextPage has left this screen.
        initData();

        //展示欢迎页
        decideNextPage();

    }
    @DebugLog
    private void initData() {
        // 获取推荐配置
        fetchRecoConfig();
        //数据字典
        fetchSystemDict();

        ApiManager.getInstance().getNotificationApi().bindRegId(null);

    }

    private void fetchRecoConfig() {
        // Errors are ignored, so a failed request leaves the value already saved under
        // "cache_reco_config" unchanged.
        addSubscription(InstanceCache.getInstance()
                .get(NewVersionService.class)
                .getHomeRecoConfig()
                .subscribe(new Subscriber<HomeRecoConfigBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HomeRecoConfigBean homeRecoConfigBean) {
                        // The config is logged as JSON and then saved as an object under
                        // "cache_reco_config".
                        Logger.printWithoutThrowable(new Gson().toJson(homeRecoConfigBean).toString());
                        //保存配置到本地
                        SharedPrefs.putObject("cache_reco_config", homeRecoConfigBean);
                    }
                }));
    }

    private void fetchSystemDict() {

        addSubscription(InstanceCache.getInstance()
                .get(NewVersionService.class)
                .getSystemDictList("STA001")
                .subscribe(new Subscriber<SystermDictList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SystermDictList dictList) {
                        // Each entry whose key is in the fixed set is saved under that same key;
                        // other keys are skipped. If a key appears twice, the later entry wins.
                        // Errors are ignored, so the stored values stay as they were.
                        List<SystermDictList.ListBean> resultList = dictList.getList();
                        for (SystermDictList.ListBean bean : resultList) {
                            if ("SELL_RULES".equals(bean.getKey())) {

                                SharedPrefs.putString("SELL_RULES", bean.getValue());
                            }
                            if ("SELL_ARGREE".equals(bean.getKey())) {

                                SharedPrefs.putString("SELL_ARGREE", bean.getValue());
                            }  if ("PARTNER".equals(bean.getKey())) {

                                SharedPrefs.putString("PARTNER", bean.getValue());
                            }  if ("EXPRESS".equals(bean.getKey())) {

                                SharedPrefs.putString("EXPRESS", bean.getValue());
                            }  if ("SERVICE".equals(bean.getKey())) {

                                SharedPrefs.putString("SERVICE", bean.getValue());
                            }  if ("COPYRIGHT".equals(bean.getKey())) {

                                SharedPrefs.putString("COPYRIGHT", bean.getValue());
                            }  if ("SECRET".equals(bean.getKey())) {

                                SharedPrefs.putString("SECRET", bean.getValue());
                            }
                            if ("SHARE_APP".equals(bean.getKey())) {

                                SharedPrefs.putString("SHARE_APP", bean.getValue());
                            }  if ("HELP".equals(bean.getKey())) {

                                SharedPrefs.putString("HELP", bean.getValue());
                            }  if ("AUTHENTICATE".equals(bean.getKey())) {

                                SharedPrefs.putString("AUTHENTICATE", bean.getValue());
                            }  if ("MAINTENANCE".equals(bean.getKey())) {

                                SharedPrefs.putString("MAINTENANCE", bean.getValue());
                            }  if ("WAIT".equals(bean.getKey())) {

                                SharedPrefs.putString("WAIT", bean.getValue());
                            }

                        }
                  }
                }));


        // Second dictionary group. SHARE_URL is stored under "HTML_BASE_URL", and the goods-list
        // share entry stores its value as the content and its remarks as the title.
        addSubscription(InstanceCache.getInstance()
                .get(NewVersionService.class)
                .getSystemDictList("SHARE")
                .subscribe(new Subscriber<SystermDictList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SystermDictList dictList) {
                        List<SystermDictList.ListBean> resultList = dictList.getList();
                        //存分享实际的内容
                        for (SystermDictList.ListBean bean : resultList) {
                            if ("SHARE_URL".equals(bean.getKey())) {

                                SharedPrefs.putString("HTML_BASE_URL", bean.getValue());
                            }
                            if ("SHARE_GOODS_LIST_CONTENT".equals(bean.getKey())) {

                                SharedPrefs.putString("SHARE_GOODS_LIST_REAL_CONTENT", bean.getValue());
                                SharedPrefs.putString("SHARE_GOODS_LIST_REAL_TITLE",bean.getRemarks());
                            }

                        }


                    }
                }));


    }

    /**
     * The "url" extra from the launching intent, which may be null, is passed on to the main
     * screen. finish() takes the splash out of the back stack.
     */
    private void gotoMain() {
        if (!jumped) {
            jumped = true;
            String url = getIntent().getStringExtra("url");
            // 进入主页面
            MainTabNewActivity.startWithUrl(this, url);
            finish();
        }
    }

    public void showGuide() {

        // The guide is shown in this activity: the container becomes visible, the launch frame
        // fades out over 200 ms and is removed when the fade ends, and GuideFragment replaces the
        // container's contents. commitAllowingStateLoss lets the commit go through even after the
        // state is saved, for example when the countdown fires late, at the cost of the
        // transaction not being restored.
        FrameLayout container = (FrameLayout) findViewById(R.id.fragment_container);
        container.setVisibility(View.VISIBLE);

        // 显示首页的引导
        final View launchFrame = findViewById(R.id.launch_frame);
        final ViewGroup rootContainer = (ViewGroup) findViewById(R.id.root_container_frame);

        final FadeOut fadeOut = new FadeOut();
        fadeOut.setDuration(200);
        fadeOut.animate(launchFrame);
        fadeOut.playAnimatorSet();
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootContainer.removeView(launchFrame);
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, GuideFragment.newInstance());
        transaction.commitAllowingStateLoss();

    }




    /**
     * Returns true only if the cached "launch_page" object is a LaunchRedirectVo and showLaunchAd
     * displays it; instanceof already rejects null.
     */
    private boolean loadLocalLaunchPage() {

        Object object = CacheDirs.readObject(this, "launch_page");
        Logger.print("getLaunchPageLocal done");
        if (object != null && object instanceof LaunchRedirectVo) {
            final LaunchRedirectVo vo = (LaunchRedirectVo) object;
            return showLaunchAd(vo);
        }

        return false;
    }

    private boolean showLaunchAd(final LaunchRedirectVo vo) {

        // expire_timestamp is compared with System.currentTimeMillis(), so it is in milliseconds;
        // an ad whose expiry equals the current time is still shown. Returns false when there is
        // no redirect info or no image view.
        if (vo != null && vo.getRedirect_info() != null && vo.getExpire_timestamp() >= System.currentTimeMillis()) {

            MagicImageView view = (MagicImageView) findViewById(R.id.img_icon);
            if (view == null) {
                return false;
            }
            Logger.print("displayLaunchPage");

            // The countdown starts before the image is requested, so it runs even while the image
            // is still loading.
            startCountdown();

            // The image URL is sized to the screen width and height.
            Point screenSize = CommonUtils.getScreenSize(this);

            view.loadImageWithDrawable(
                    CommonUtils.buildResizedImageUrl(vo.getRedirect_info().getImage_url(), screenSize.x, screenSize.y),
                    null);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an ad with no redirect uri does nothing, and the countdown keeps
                    // running.
                    if (TextUtils.isEmpty(vo.getRedirect_info().getRedirect_uri())) {
                        return;
                    }

                    // Navigation happens first, and the redirect opens 500 ms later on the Timer's
                    // own thread. The Timer cancels itself after this single run.
                    decideNextPage();

                    // 延迟后再打开活动页
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            timer.cancel();
                            CommonUtils.openRedirect(SpalashActivity.this, vo.getRedirect_info());
                        }
                    }, 500);
                }
            });

            // Taps on the skip view reach this activity's onClick, which calls decideNextPage.
            RelativeLayout skipView = (RelativeLayout) findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
            skipView.setOnClickListener(this);

            return true;
        }

        return false;
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Shows the starting number at once; the first tick comes one second later.
        refreshCountdownText();
        if (handler != null && countdownTask != null) {
            handler.postDelayed(countdownTask, 1000);
        }
    }

    private void refreshCountdownText() {
        // timeText is assigned only here, and countdownTask writes to it, so the countdown must
        // start through startCountdown.
        timeText = (TextView) findViewById(R.id.time);
        timeText.setText(getString(R.string.welcome_page_time, String.valueOf(countdown)));
    }

    @DebugLog
    private void decideNextPage() {
        //如果版本发生改变用户升级了版本
        if (VersionUtils.hasVersionChanged()) {
            if (VersionUtils.isLegacyVersion()) {
                // 进入引导页
                showGuide();
            } else {
                gotoMain();
            }
            VersionUtils.saveCurrentVersion();
        } else {
            // 进入主页
            gotoMain();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed (returns true), so the user cannot leave the splash with it; all other
        // keys go to super.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drops any queued tick so the countdown cannot call decideNextPage after destruction.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the skip view is handled here; other clicks go to super alone.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.skip_view:
                decideNextPage();
                break;
        }
    }
}
