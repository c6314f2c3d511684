/*
 * Stacks two text views in one box with shared layout params: a grey ImageTextView with an icon
 * for the normal text, and a red TextView for a temporary hint that starts hidden.
 * setHighlightText shows the hint, slides the normal view out and the hint in, then resets the
 * normal text to the refresh-days string. Two seconds later restoreAfterDelay reverses the swap.
 * Text set through setNormalText is therefore lost after any highlight. Taps anywhere on the
 * layout go to the optional OnTextClickListener. The no-argument Handler needs a Looper on the
 * calling thread, so setHighlightText must run on such a thread.
 */
package com.talbenex.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.widget.units.CommonUtils;

/**
 * 在常规文案与临时提示文案之间以动画切换的控件
 */

public class CustomTextSwitch extends RelativeLayout {


    /**
     * Its width is fixed once, in initViews, and the highlight view shares that width.
     */
    private ImageTextView normalTextView;
    private TextView highlightTextView;                //临时显示的提示文案

    /**
     * Fills the publish_refresh_days string and also sizes both children, because the width is
     * measured from that string.
     */
    public static final int refreshDays = 30;

    public CustomTextSwitch(Context context) {
        super(context);
        initViews(context);
    }

    public CustomTextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomTextSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        normalTextView = new ImageTextView(context);
        normalTextView.setTextColor(Color.parseColor("#999999"));
        normalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(12));
        normalTextView.setCompoundIcon(2, R.mipmap.info_icon);
        // The width is the default string measured at 12 sp plus 30 dp; for example, a 150 px
        // measurement at a density of 2 gives 150 + 60 = 210 px.
        int width = (int) measureTextWidth(context, context.getString(R.string.publish_refresh_days, String.valueOf(refreshDays)), 12) + CommonUtils.dpToPx(context, 30.0F);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        normalTextView.setLayoutParams(params);
        addView(normalTextView);

        highlightTextView = new TextView(context);
        highlightTextView.setTextColor(Color.RED);
        highlightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(12));
        // Stays hidden until setHighlightText makes it visible.
        highlightTextView.setVisibility(GONE);
        // Reusing the same params object with no RelativeLayout rules places both children in the
        // same top-left box, so they overlap and the animations swap one for the other.
        highlightTextView.setLayoutParams(params);
        addView(highlightTextView);


        //设置点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if(textClickListener != null){
                    textClickListener.onTextClick();
                }
            }
        });
    }

    /**
     * 测量纯文本宽度
     * @param text   文本
     * @param spSize   文字大小
     */
    private float measureTextWidth(Context context, String text, int spSize){
        // Uses a fresh paint with default settings rather than the view's paint, so only the size
        // is taken into account.
        TextPaint textPaint = new TextPaint();
        // Converts sp to pixels, for example 12 sp at a scaledDensity of 3.0 gives 36 px.
        textPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity*spSize);
        return textPaint.measureText(text);
    }

    /**
     * Converts its argument from dp to pixels with the current display metrics and drops the
     * fraction; for example, 12 at a density of 2.625 gives 31.5, which becomes 31.
     */
    private int dpToPx(float px){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, getContext().getResources().getDisplayMetrics());
    }


    //发布原始文案
    public void setNormalText(String text){
        // Null or empty text is ignored and the previous text stays.
        if(normalTextView != null && !TextUtils.isEmpty(text)){
            normalTextView.setText(text);
        }
    }

    //临时改变文案
    public void setHighlightText(String text){
        // Null or empty text starts no animation and schedules no restore.
        if(highlightTextView != null && !TextUtils.isEmpty(text)){
            // The hint is made visible before its animation is set, so its slide-in can be seen.
            highlightTextView.setVisibility(VISIBLE);
            highlightTextView.setText(text);

            Animation slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out);
            slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The normal view is hidden only after its slide-out ends, and its text is
                    // reset to the default string so that it shows that text on restore.
                    normalTextView.setVisibility(GONE);

                    //恢复30天不变的文案
                    normalTextView.setText(getContext().getString(R.string.publish_refresh_days, String.valueOf(refreshDays)));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // setAnimation only assigns the animation, which starts when the view is next drawn.
            normalTextView.setAnimation(slideOutAnim);

            Animation slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
            highlightTextView.setAnimation(slideInAnim);


            // Each successful call schedules its own restore, so calls less than two seconds apart
            // queue several restores.
            restoreAfterDelay();
        }
    }


    private void restoreAfterDelay(){
        // Runs the restore 2 * 1000 ms = 2 seconds later on the thread that called
        // setHighlightText; the runnable is not kept, so it cannot be removed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Animation slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out);
                slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The hint is hidden only after its slide-out ends, so it stays drawn
                        // while it moves.
                        highlightTextView.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                highlightTextView.setAnimation(slideOutAnim);

                Animation slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                normalTextView.setAnimation(slideInAnim);
                // The normal view becomes visible right away, so its slide-in plays in the same
                // box while the hint slides out.
                normalTextView.setVisibility(VISIBLE);

            }
        }, 2*1000);

    }

    /**
     * Null means taps on the layout do nothing.
     */
    private OnTextClickListener textClickListener;

    public void setOnTextClickListener(OnTextClickListener onTextClickListener){
        this.textClickListener = onTextClickListener;
    }

    public interface OnTextClickListener{
        void onTextClick();
    }

}
