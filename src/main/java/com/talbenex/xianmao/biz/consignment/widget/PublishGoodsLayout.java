/*
 * Implements a full-screen publish menu that animates its option icons from their layout positions
 * out to placeholder targets and back. show decides whether the draft row appears, makes the
 * layout visible and calls prepareTargets. prepareTargets, after a layout pass when needed, has
 * buildTargets measure icon and target screen positions before playShowAnimation runs. hide plays
 * the reverse animation, then a fade-out, and ends with the layout GONE. The animating flag is set
 * when show or hide starts and cleared only by animator listeners, so both calls are ignored while
 * an animation is in progress. The sell and draft options first ask the server through
 * checkPublish whether publishing is allowed, with a progress dialog shown meanwhile.
 */
package com.talbenex.xianmao.biz.consignment.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talbenex.publish.lib.PublishGoodsActivity;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.anim.BaseViewAnimator;
import com.talbenex.xianmao.anim.FadeIn;
import com.talbenex.xianmao.anim.FadeOut;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.evaluation.EvaluationActivity;
import com.talbenex.xianmao.biz.tab.widget.ReleaseLayout;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.publish.PublishCheckResult;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.dialog.AppraiseDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.List;

public class PublishGoodsLayout extends FrameLayout {
    /**
     * Duration in ms for the close-button rotation and for each whole icon animator set, in both
     * show and hide; per-icon start delays of 120 ms are added on top of it.
     */
    public static final int ANIMATION_DURATION = 400;

    /**
     * True from the moment show or hide starts until the matching animation's end or cancel
     * listener clears it; while true, further show and hide calls do nothing.
     */
    private boolean animating;
    /**
     * Set by updateVisibilityFlag when show is about to change the draft row's visibility; it
     * makes prepareTargets wait for a fresh layout before measuring, because the icon positions
     * can shift.
     */
    private boolean visibilityChanged;
    /**
     * Ordered icon and target pairs: two without the draft row and three with it. The list index
     * sets each icon's start delay. buildTargets rebuilds the list on every show, and hide reuses
     * it unchanged.
     */
    private List<AnimationTarget> animationTargets = new ArrayList<>(3);

    /**
     * Loading dialog for the qualification request, set by showLoading.
     */
    private ProgressDialog progressDialog;
    private View draftLayout = null;
    public PublishGoodsLayout(Context context) {
        super(context);
        initView(context);
    }

    public PublishGoodsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PublishGoodsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public PublishGoodsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the menu content into this layout and wires every option. Each option calls hide so
     * the menu closes as the chosen action starts. Clicks that land on this layout outside its
     * children also close it.
     */
    private void initView(Context context) {
        inflate(context, R.layout.publish_goods_hover_layout, this);
        findViewById(R.id.publish_commission_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebViewActivity.start(getContext(), "http://m.examplemart.example/jimai");
                hide();
            }
        });

        findViewById(R.id.publish_sell_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sell path: checkPublish(false) starts the server check, and hide runs at once
                // without waiting for the result.
                checkPublish(false);
                hide();
            }
        });

        draftLayout = findViewById(R.id.publish_draft_layout);
        draftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draft path: the same check, but a passing result opens publishing in draft mode.
                checkPublish(true);
                hide();
            }
        });


        findViewById(R.id.close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        findViewById(R.id.evaluate_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                EvaluationActivity.start(PublishGoodsLayout.this.getContext());

            }
        });

    }

    /**
     * Acts only when no animation is running, so repeated taps cannot start overlapping show
     * animations. The draft row and its icon are shown only when canPublish reports a draft.
     * Otherwise they are GONE and buildTargets leaves the draft icon out of the targets.
     */
    public void show() {
        if(!animating ) {
            animating = true;
            View tagView = findViewById(R.id.publish_draft_icon);
            if (canPublish()){
               // The flag must be computed before draftLayout's visibility is changed below,
               // because it compares the old visibility with the new one.
               updateVisibilityFlag(View.VISIBLE);
                draftLayout.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.VISIBLE);

            }else{
                updateVisibilityFlag(View.GONE);
                draftLayout.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
            }
            // The layout becomes visible before any measuring, so that getLocationOnScreen in
            // createTarget reads laid-out positions.
            setVisibility(View.VISIBLE);
            startShow();
        }
    }

    /**
     * Example: the draft row is GONE and show passes VISIBLE, so visibilityChanged becomes true. A
     * later show with a draft still present passes VISIBLE again, and the flag becomes false.
     */
    private void updateVisibilityFlag(int visibility){
        if ( draftLayout.getVisibility() != visibility){
            visibilityChanged = true;
        }else{
            visibilityChanged = false;
        }

    }

    /**
     * Ignored while animating is set, so a tap during the show animation does not interrupt it.
     */
    public void hide() {
        if( !animating ) {
            animating = true;
            playHideAnimation();
        }
    }

    /**
     * Reverses playShowAnimation. The close icon rotates from 0 to 45 degrees while each icon
     * travels from its target offset back to zero translation, shrinks from full to half scale and
     * fades out. When the whole set ends, fadeOutLayout fades this layout over 200 ms, then sets
     * it GONE and clears animating.
     */
    private void playHideAnimation(){
        View closeIcon = findViewById(R.id.close_btn);

        Animator rotateAnimator = ObjectAnimator.ofFloat(closeIcon, ROTATION, new float[] {0, 45});
        rotateAnimator.setDuration(ANIMATION_DURATION);
        rotateAnimator.setInterpolator(new AnticipateInterpolator());
        rotateAnimator.setTarget(closeIcon);
        rotateAnimator.start();
        AnimatorSet[] set = new AnimatorSet[animationTargets.size()];
        for(int i = 0 ; i < animationTargets.size(); ++i) {
            // Translation starts at the offset the show animation left in place, end point minus
            // start point, and returns to 0, which is the icon's own layout position.
            ObjectAnimator tx = ObjectAnimator.ofFloat( animationTargets.get(i).getView(), TRANSLATION_X,
                    new float[]{animationTargets.get(i).getEndPoint().x - animationTargets.get(i).getStartPoint().x, 0 });
            ObjectAnimator ty = ObjectAnimator.ofFloat(animationTargets.get(i).getView(), TRANSLATION_Y,
                    new float[]{animationTargets.get(i).getEndPoint().y - animationTargets.get(i).getStartPoint().y, 0});
            ObjectAnimator sx = ObjectAnimator.ofFloat(animationTargets.get(i).getView(), SCALE_X, new   float[]{1,0.5f});
            ObjectAnimator sy = ObjectAnimator.ofFloat(animationTargets.get(i).getView(), SCALE_Y, new float[]{1,0.5f});
            ObjectAnimator alpha = ObjectAnimator.ofFloat(animationTargets.get(i).getView(), ALPHA, new float[] {1, 0});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new AnticipateInterpolator());
            // Staggers the icons: with three targets they begin at 0, 120 and 240 ms.
            animatorSet.setStartDelay(i * 120);
            animatorSet.setTarget(animationTargets.get(i).getView());
            animatorSet.playTogether(tx, ty, sx, sy, alpha);
            set[i] = animatorSet;
        }
        AnimatorSet allSet = new AnimatorSet();
        allSet.playTogether(set);
        // The duration set on the outer set applies 400 ms to every child set.
        allSet.setDuration(ANIMATION_DURATION);
        allSet.start();
        allSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // animating stays set through the 200 ms fade-out, so show cannot run again
                // while the layout is still fading.
               fadeOutLayout();

            }

            // Fades the whole menu. Both the end and the cancel of the fade leave it GONE and
            // clear animating, so show can run again.
            public void fadeOutLayout(){
                FadeOut fadeOut = new FadeOut();
                fadeOut.setDuration(200);
                fadeOut.setInterpolator(new LinearInterpolator());
                fadeOut.animate(PublishGoodsLayout.this);
                fadeOut.playAnimatorSet();
                fadeOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setVisibility(View.GONE);
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        setVisibility(View.GONE);
                        animating = false;
                    }
                });
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

            // On cancel the layout is hidden and animating is cleared at once, and the fade-out is
            // still started.
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                setVisibility(View.GONE);
                animating = false;
                fadeOutLayout();
            }
        });
    }

    private void startShow(){
        // buildTargets plays the show animation on every path through prepareTargets.
        prepareTargets();
    }

    /**
     * Called from buildTargets once the target list holds fresh measurements. The layout fades in
     * over 100 ms while the close icon rotates from 45 back to 0 degrees. Each icon moves from its
     * own position to its target with an overshoot, growing from half to full scale. Example: an
     * icon at (100, 1800) with its target at (300, 1200) gets translation X from 0 to 200 and Y
     * from 0 to -600.
     */
    private void playShowAnimation(){

        FadeIn fadeIn = new FadeIn();
        fadeIn.setDuration(100);
        fadeIn.setInterpolator(new LinearInterpolator());
        fadeIn.animate(this);
        fadeIn.playAnimatorSet();

        View closeIcon = findViewById(R.id.close_btn);
        Animator rotateAnimator = ObjectAnimator.ofFloat(closeIcon, ROTATION, new float[] {45, 0});
        rotateAnimator.setDuration(ANIMATION_DURATION);
        rotateAnimator.setInterpolator(new OvershootInterpolator());
        rotateAnimator.setTarget(closeIcon);
        rotateAnimator.start();
        AnimatorSet[] set = new AnimatorSet[animationTargets.size()];
        for(int i = 0 ; i < animationTargets.size(); ++i) {
            ObjectAnimator tx = ObjectAnimator.ofFloat( animationTargets.get(i).getView(), TRANSLATION_X,
                    new float[]{0, animationTargets.get(i).getEndPoint().x - animationTargets.get(i).getStartPoint().x });
            ObjectAnimator ty = ObjectAnimator.ofFloat(animationTargets.get(i).getView(), TRANSLATION_Y,
                    new float[]{0,animationTargets.get(i).getEndPoint().y - animationTargets.get(i).getStartPoint().y});
            ObjectAnimator sx = ObjectAnimator.ofFloat(animationTargets.get(i).getView(), SCALE_X, new   float[]{0.5f,1});
            ObjectAnimator sy = ObjectAnimator.ofFloat(animationTargets.get(i).getView(), SCALE_Y, new float[]{0.5f,1});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new OvershootInterpolator());
            animatorSet.setTarget(animationTargets.get(i).getView());
            animatorSet.playTogether(tx, ty, sx, sy);
            animatorSet.setStartDelay(i * 120);
            set[i] = animatorSet;
            // Scale is zeroed only after createTarget has measured the positions, so the collapsed
            // size does not enter those measurements.
            animationTargets.get(i).getView().setScaleX(0);
            animationTargets.get(i).getView().setScaleY(0);

        }
        AnimatorSet allSet = new AnimatorSet();
        allSet.playTogether(set);
        allSet.setDuration(ANIMATION_DURATION);
        allSet.start();
        allSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
    }

    /**
     * Runs buildTargets either at once or after the next global layout pass. It waits when the
     * list is empty, as on the first show, or when the draft row's visibility has just changed,
     * since positions read before layout would not match the new arrangement. Returns true only
     * when the list was empty.
     */
    private boolean prepareTargets(){
        boolean needPrepareTarget = animationTargets == null || animationTargets.size() <= 0 ? true : false;
        if ( needPrepareTarget || visibilityChanged){  // wait for layout before measuring target positions
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call so the targets are built once
                    // per show; removeOnGlobalLayoutListener exists only from API 16, and older
                    // releases use the deprecated name.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    buildTargets();
                }
            });
        }else {
            buildTargets();
        }
        return needPrepareTarget;
    }

    /**
     * Clears and refills the list in the order commission, sell, then draft, adding the draft pair
     * only when its row is visible. This keeps the list at two or three entries, with index order
     * matching the start delays.
     */
    private void buildTargets(){
        animationTargets.clear();
        View commissionIcon = findViewById(R.id.publish_commission_icon);
        View sellIcon = findViewById(R.id.publish_sell_icon);
        View draftIcon = findViewById(R.id.publish_draft_icon);
        View t0 = findViewById(R.id.target_0);
        View t1 = findViewById(R.id.target_1);
        View t2 = findViewById(R.id.target_2);
        animationTargets.add(createTarget(commissionIcon, t0));
        animationTargets.add(createTarget(sellIcon,t1));
        if (draftLayout.getVisibility() == VISIBLE )
            animationTargets.add(createTarget(draftIcon,t2));

        playShowAnimation();
    }

    /**
     * Pairs an icon with a placeholder view. The icon's screen position becomes the start point
     * and the placeholder's becomes the end point, and both animations subtract them to get
     * translation offsets. Both views go through BaseViewAnimator.resetView before they are
     * measured.
     */
    private AnimationTarget createTarget(View start, View end){
        BaseViewAnimator.resetView(start);
        BaseViewAnimator.resetView(end);

        int[] startLocation = new int[2];
        AnimationTarget animationTarget = new AnimationTarget();
        Point startPoint = new Point();
        start.getLocationOnScreen(startLocation);
        startPoint.x = startLocation[0];
        startPoint.y = startLocation[1];
        animationTarget.setView(start);
        animationTarget.setStartPoint(startPoint);

        int[] endLocation = new int[2];
        Point endPoint = new Point();
        end.getLocationOnScreen(endLocation);
        endPoint.x = endLocation[0];
        endPoint.y = endLocation[1];
        animationTarget.setEndPoint(endPoint);
        return animationTarget;

    }

    /**
     * Returns what PublishGoodsActivity.hasDraft reports for this context; show uses it to decide
     * whether the draft option appears.
     */
    private boolean canPublish(){
         return PublishGoodsActivity.hasDraft(getContext());
    }

    /**
     * Replaces the image of the close button, the same view that rotates during show and hide.
     */
    public void setCloseDrawable(Drawable drawable){
        ImageView closeImageView = (ImageView)findViewById(R.id.close_btn);
        closeImageView.setImageDrawable(drawable);
    }

    /**
     * Shows the loading dialog, then asks the order API whether the user may publish. isDraft is
     * passed on to ReleaseLayout.startPublishWithMode when publishing opens. The dialog is
     * dismissed on both the data and the exception path.
     */
    private void checkPublish(final boolean isDraft){
        showLoading();
        ApiManager.getInstance().getOrderApi().checkPublishQualification(new WeakContextCallback(getContext()) {
           @Override
           public void onDataReceived(Object data) {
                 PublishCheckResult result = (PublishCheckResult)data;
                 handleResult(result);

           }

           // A null result opens publishing directly. When pop is 1, a dialog shows the message
           // and button text, and its positive button either opens publishing (qualification 1) or
           // follows buttonUrl. For any other pop value, publishing opens only when qualification
           // is 1, and nothing happens otherwise.
           public void handleResult(final PublishCheckResult result){
               dismissLoading();
               if( result != null){
                   //校验结果分为两部分，pop是否显示，qualification是否合法，合法就呼起，不合法就跳转
                   if ( result.getPop() == 1 ) {
                       // The context is cast to AppCompatActivity to reach its fragment manager,
                       // so this layout must be hosted in such an activity.
                       AppraiseDialogFragment.newBuilder(getContext(), ((AppCompatActivity) getContext()).getSupportFragmentManager())
                               .applyTitle((CharSequence) result.getMsg())
                               .setIconRes(R.drawable.publish_check_icon)
                               .applyPositiveText(result.getButtonTxt())
                               .show()
                               .setListener(new ISimpleDialogListener() {

                                   @Override
                                   public void onNegativeButtonClicked(int which) {

                                   }

                                   @Override
                                   public void onNeutralButtonClicked(int which) {

                                   }

                                   @Override
                                   public void onPositiveButtonClicked(int which) {
                                       if (result.getQualification() == 1) {
                                           ReleaseLayout.startPublishWithMode(getContext(), isDraft);

                                       } else {
                                           if (!TextUtils.isEmpty(result.getButtonUrl())) {
                                               // Web URLs that lack the checked host string open
                                               // through an ACTION_VIEW intent. Every other
                                               // non-empty URL goes to CommonUtils.openRedirectUri,
                                               // and an empty buttonUrl does nothing.
                                               if (result.getButtonUrl().startsWith("http") && !result.getButtonUrl().contains("examplemart")) {
                                                   Uri uri = Uri.parse(result.getButtonUrl());
                                                   Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                   getContext().startActivity(intent);

                                               } else {
                                                   CommonUtils.openRedirectUri(getContext(), result.getButtonUrl());
                                               }

                                           }

                                       }
                                   }
                               });
                   }else{
                       if (result.getQualification() == 1) {
                           ReleaseLayout.startPublishWithMode(getContext(), isDraft);

                       }
                   }

               }else{
                   ReleaseLayout.startPublishWithMode(getContext(), isDraft);

               }

           }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                dismissLoading();
            }
        });

    }

    private void showLoading() {
        // The dialog is indeterminate and cancelable. Its cancel listener only dismisses it; the
        // pending request callback still runs and calls dismissLoading later.
        progressDialog = ProgressDialog.show(getContext(), "", getContext().getString(R.string.fr_loading), true, true, new DialogInterface.OnCancelListener() {
             @Override
             public void onCancel(DialogInterface dialog) {
                 progressDialog.dismiss();
             }
        });

    }

    /**
     * Nulls the field only when the dialog was still showing. A dialog already closed by cancel
     * keeps its reference until the next showLoading replaces it.
     */
    private void dismissLoading(){
        if ( progressDialog != null ){
            if (progressDialog.isShowing()){
                 progressDialog.dismiss();
                 progressDialog = null;
            }
        }
    }

    /**
     * Holds one icon view with its measured screen start point and its target end point;
     * createTarget builds it and both animations read it.
     */
    class AnimationTarget{
        View view;
        Point startPoint;
        Point endPoint;
        public Point getStartPoint() {
            return startPoint;
        }

        public void setStartPoint(Point startPoint) {
            this.startPoint = startPoint;
        }

        public Point getEndPoint() {
            return endPoint;
        }

        public void setEndPoint(Point endPoint) {
            this.endPoint = endPoint;
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }
    }

}
