/*
 * Shows a publish tip at most once every three days, and spins its container every five seconds
 * while visible. Each construction inflates the layout and calls shouldShow. shouldShow reads the
 * last shown time from SharedPrefs and, when the tip is due, stores the current time, so the
 * three-day gap holds across new instances. show() starts a Runnable loop that reposts itself, and
 * run() ends it once the view is GONE. Detaching also removes pending callbacks, and tapping the
 * container hides the tip.
 */
package com.talbenex.xianmao.biz.tab.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.anim.Rotate3dAnimation;
import com.talbenex.xianmao.utils.SharedPrefs;

/**
 * 背景：首页的“发布提示”view
 *
 * 时机：每隔3天提示1次；用户点击提示，view隐藏
 *
 * 问题：每次都是新建View的，需要有底层存储的静态变量支持
 */
public class PublishTipsLayout extends FrameLayout implements Runnable {
    private static final String LAST_SHOWN_KEY = "SP_PublishTipsLayout";
    /**
     * 3 days × 24 h × 3600 s × 1000 ms = 259200000.
     */
    private static final int THREE_DAYS_MILLIS = 259200000;

    private static final int SPIN_INTERVAL_MILLIS = 5000;
    private static final int SPIN_DURATION_MILLIS = 1000;

    private View tipsContainer;

    public PublishTipsLayout(Context context) {
        super(context);

        initView(context);
    }

    public PublishTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public PublishTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PublishTipsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.publish_tips_layout, this);

        tipsContainer = findViewById(R.id.tips_container);

        tipsContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        if (shouldShow()) {
            show();
        } else {
            hide();
        }
    }

    /**
     * 隐藏提示层，可以外部调用
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        /**
         * 5s后开始自旋
         */
        setVisibility(VISIBLE);
        // The first spin runs 5 s after showing, and run() then reposts itself at the same
        // interval.
        postDelayed(this, SPIN_INTERVAL_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeCallbacks(this);
    }

    public static boolean shouldShow() {
        long lastShown = SharedPrefs.getLong(LAST_SHOWN_KEY);
        long currentTime = System.currentTimeMillis();

        // A stored 0 counts as never shown. For example, a tip last shown 2 days ago gives
        // 172800000, which is below 259200000, so the result is false and nothing is written.
        boolean orMore = lastShown == 0 || (currentTime - lastShown >= THREE_DAYS_MILLIS);

        // Writing here makes the check itself count as a showing, so a second call right after a
        // true result returns false.
        if (orMore) {
            SharedPrefs.putLong(LAST_SHOWN_KEY, currentTime);
        }

        return orMore;
    }

    @Override
    public void run() {
        // hide() does not remove the callback, so the pending run ends the loop here once the view
        // is hidden.
        if (getVisibility() == GONE) {
            removeCallbacks(this);
            return;
        }

        // The pivot is the container's centre, read when run() executes, after layout has given it
        // a size.
        final float centerX = tipsContainer.getWidth() / 2.0f;
        final float centerY = tipsContainer.getHeight() / 2.0f;

        Rotate3dAnimation rotation = new Rotate3dAnimation((ContextThemeWrapper) getContext(), 0, 360,
                centerX, centerY, 1.0f, true);
        rotation.setDuration(SPIN_DURATION_MILLIS);
        rotation.setInterpolator(new DecelerateInterpolator());
        tipsContainer.startAnimation(rotation);

        // 下一次自旋
        postDelayed(this, SPIN_INTERVAL_MILLIS);
    }
}
