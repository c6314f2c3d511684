/*
 * A full-screen panel with a translucent backdrop and two choices, sell and recover, shown after a
 * publish tap. Both choices pass through canProceed (login, then a bound phone) before starting an
 * activity. Recover also queries the user's publish status through ApiManager and picks the
 * activity from the reply, with CheckRecoveryListener callbacks around the request. show and hide
 * toggle visibility, notify the DismissListener and can animate. Entry waits for the next global
 * layout so sizes are known, then runs a circular reveal on Lollipop and up plus a slide of three
 * child views. The static start methods also work without the panel.
 */
package com.talbenex.xianmao.biz.tab.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.talbenex.publish.lib.PublishGoodsActivity;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.anim.BaseViewAnimator;
import com.talbenex.xianmao.anim.SlideInFromBottom;
import com.talbenex.xianmao.anim.SlideOutToBottom;
import com.talbenex.xianmao.biz.publish.PublishRecoveryActivity;
import com.talbenex.xianmao.biz.recovery.RecoveryBidsStatusActivity;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.recovery.PublishStatus;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;

/**
 * 发布商品的类型选择，点击发布后弹出的视图
 */
public class ReleaseLayout extends FrameLayout {

    /**
     * Request code handed to PublishGoodsActivity whenever it is started for a result from here.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * Milliseconds used for both the circular reveal and the item slide set.
     */
    public static final int ANIMATION_DURATION = 260;

    private View sellLayout;//卖出
    private View recoverLayout;//回收
    private View popupView;//弹出视图

    private CheckRecoveryListener checkRecoveryListener;
    private DismissListener dismissListener;//隐藏监听

    public ReleaseLayout(Context context) {
        super(context);
        initView(context);
    }

    public ReleaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReleaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnCheckRecoveryListener(CheckRecoveryListener listener) {
        this.checkRecoveryListener = listener;
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    private void initView(Context context) {
        // The backdrop is added before inflating, so it sits beneath the inflated content and
        // fills the whole panel.
        View backView = new View(context);
        backView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backView.setBackgroundColor(getResources().getColor(R.color.color_99000000));
        this.addView(backView);

        // Passing this as the root attaches the inflated views directly, so the findViewById calls
        // below search them.
        inflate(context, R.layout.tab_release_view_layout,this);

        popupView = findViewById(R.id.popup_view);

        sellLayout = findViewById(R.id.sell_layout);

        recoverLayout = findViewById(R.id.recover_layout);

        sellLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPublish(getContext());
                // The panel hides without animation right after startPublish, whether or not
                // canProceed let the launch happen.
                hide(false);
            }
        });

        recoverLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager2.getInstance().enterPage(getContext());

                // If login or phone binding fails, no request is sent, but the panel still hides
                // below.
                if (canProceed(getContext())) {
                    if (null != checkRecoveryListener) {
                        checkRecoveryListener.onCheckStart();
                    }

                    // The user id is read from the session after canProceed has passed its login
                    // check.
                    ApiManager.getInstance().getFavoriteApi().getPublishStatus(SessionManager.getInstance().getUserInfo().getUser_id(), new WeakContextCallback<PublishStatus>(getContext()) {
                        @Override
                        public void onDataReceived(PublishStatus publishStatus) {
                            if (publishStatus != null) {
                                // Status 0 opens the recovery publish form. Any other status opens
                                // the bids status page only when a goods id is present. Otherwise
                                // only the desc toast, if any, appears.
                                if (publishStatus.getStatus() == 0) {
                                    PublishRecoveryActivity.start(ReleaseLayout.this.getContext());
                                } else if (!TextUtils.isEmpty(publishStatus.getGoods_id())) {
                                    // 跳转回收状态详情页
                                    RecoveryBidsStatusActivity.start(ReleaseLayout.this.getContext(), publishStatus.getGoods_id());
                                }
                                if (!TextUtils.isEmpty(publishStatus.getDesc())) {
                                    ToastUtils.show(ReleaseLayout.this.getContext(), publishStatus.getDesc());
                                }
                            }
                            // onCheckEnd runs on every reply, even a null one, so each
                            // onCheckStart gets a matching end.
                            if (null != checkRecoveryListener) {
                                checkRecoveryListener.onCheckEnd();
                            }
                        }

                        @Override
                        public void onException(String exception) {
                            super.onException(exception);

                            // A failed request also ends the check, so a waiting state started by
                            // onCheckStart does not stay on.
                            if (null != checkRecoveryListener) {
                                checkRecoveryListener.onCheckEnd();
                            }
                        }
                    });
                }
                // The panel hides at once, before the asynchronous reply arrives, so any activity
                // from the reply starts after the panel is gone.
                hide(false);
            }
        });

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
    }

    /**
     * 发布商品卖出
     */
    public static void startPublish(final Context context) {
        AnalyticsManager2.getInstance().enterPage(context);
        AnalyticsManager2.getInstance().trackClass(PublishGoodsActivity.class, null);
        // 登录判断
        if (canProceed(context)) {
            // The cast requires the context to be an Activity; any other Context type throws
            // ClassCastException here.
            PublishGoodsActivity.startForResult((Activity) context, REQUEST_CODE);
        }
    }

    /**
     * 可从草稿进入发布页面的入口
     */
    public static void startPublishWithMode(final Context context, boolean draft) {
        AnalyticsManager2.getInstance().enterPage(context);
        AnalyticsManager2.getInstance().trackClass(PublishGoodsActivity.class, null);
        // 登录判断
        if (canProceed(context)) {
            if (draft) {
                // A draft opens the edit-draft entry; otherwise the same plain start as
                // startPublish is used.
                PublishGoodsActivity.startEditDraft((Activity) context, REQUEST_CODE);
            } else {
                PublishGoodsActivity.startForResult((Activity) context, REQUEST_CODE);
            }
        }
    }

    private static boolean canProceed(final Context context) {
        // The && short-circuits, so the phone check runs only when requireLogin returns true.
        return CommonUtils.requireLogin(context) && CommonUtils.checkBoundPhone(context, context.getString(R.string.bind_phone_dialog_msg_0));
    }

    //弹出视图
    public void show(boolean anim) {
        // isShown is also false when an ancestor is hidden or the view is detached. show acts only
        // in those cases and leaves an already visible panel untouched.
        if(!isShown()) {
            setVisibility(View.VISIBLE);
            if(null != dismissListener){
                dismissListener.onVisibilityChanged(true);
            }
            if (anim) {
                // The animation waits for layout because the reveal uses getWidth and getHeight,
                // which may still be stale or 0 right after leaving GONE.
                addLayoutListener(true);
            }
        }
    }

    //监听某个View绘制完成的代码
    private void addLayoutListener(final boolean anim) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself on the first callback, so the entry runs once
                    // per show. removeGlobalOnLayoutListener is the name used before Jelly Bean.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else{
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                animateEnter(anim);
            }
        });
    }

    private void animateEnter(boolean anim) {
        // Below Lollipop only the item slides run, with no reveal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animateCircularReveal(anim);
        }

        animateItems(anim);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void animateCircularReveal(boolean anim) {
        int centerX;
        int centerY;
        float startRadius;
        float endRadius;
        // The circle is centred at the bottom middle. Entering grows the radius from 0 to the
        // height, and exiting shrinks it back. On a 1080×1920 view the centre is (540, 1920) and
        // the radius runs from 0 to 1920.
        if (anim){
            centerX = getWidth() / 2;
            centerY = getHeight();
            startRadius = 0;
            endRadius = (float) getHeight();
        }else{
            centerX = getWidth() / 2;
            centerY = getHeight();
            startRadius = (float) getHeight();
            endRadius = 0;
        }

        Animator revealAnimator = ViewAnimationUtils.createCircularReveal(this, centerX, centerY, startRadius, endRadius);
        revealAnimator.setInterpolator(new LinearInterpolator());
        revealAnimator.setDuration(ANIMATION_DURATION);
        revealAnimator.start();
    }

    private void animateItems(final boolean anim) {
        BaseViewAnimator animator1;
        BaseViewAnimator animator2;
        BaseViewAnimator animator3;
        if(anim) {
            animator1 = new SlideInFromBottom();
            animator2 = new SlideInFromBottom();
            animator3 = new SlideInFromBottom();
        }else{
            animator1 = new SlideOutToBottom();
            animator2 = new SlideOutToBottom();
            animator3 = new SlideOutToBottom();
        }
        // The same direction is applied to all three views, so they slide together rather than one
        // after another.
        animator1.animate(recoverLayout);
        animator2.animate(sellLayout);
        animator3.animate(popupView);

        AnimatorSet set = new AnimatorSet();
        // The set's duration is pushed onto every child animation, replacing their own durations.
        set.setDuration(ANIMATION_DURATION);

        set.playTogether(animator1.getAnimatorSet(),animator2.getAnimatorSet(),animator3.getAnimatorSet());
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On exit, GONE is set only when the slide ends, so the panel stays visible while
                // it animates out.
                if(anim){
                    setVisibility(View.VISIBLE);
                }else{
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    //隐藏弹出视图
    public void hide(boolean anim) {
        // Like show, hide acts only while isShown is true. The listener hears false at once, even
        // when the animated exit finishes later.
        if(isShown()) {
            if (null != dismissListener) {
                dismissListener.onVisibilityChanged(false);
            }
            if(anim){
                // animateEnter(false) runs the shrinking reveal and the slide-out, and the
                // animation end listener then sets GONE.
                animateEnter(false);
            }else{
                setVisibility(GONE);
            }
        }
    }

    //视图显示/隐藏时的回调接口
    public interface DismissListener {
        /**
         * Called with true from show and false from hide, before any animation starts.
         */
        void onVisibilityChanged(boolean visibility);
    }

    //回收状态检查开始/结束的回调接口
    public interface CheckRecoveryListener {
        /**
         * onCheckStart runs just before the status request, and onCheckEnd runs after either a
         * reply or a failure.
         */
        void onCheckStart();
        void onCheckEnd();
    }

}
