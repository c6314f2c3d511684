/*
 * Shows a live countdown to an end time as styled text and redraws it once a second. setEndTime
 * stores the target and creates the reusable builder. start, or attaching to a window, calls
 * run(), which formats the remaining time, reposts itself after one second and reports to the
 * optional listener. When the remaining time reaches zero or below, it shows the end text, calls
 * onFinish and stops reposting. Detaching, stopTiming or a finishing host Activity ends the loop,
 * and reattaching starts it again.
 */
package com.talbenex.xianmao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.talbenex.xianmao.R;

/**
 * 订单界面--剩余时间
 */
public class OrderTimeTextView extends AppCompatTextView implements Runnable {

    public enum ShowType{
        SHOW_INTACT,SHOW_HOUR
    }
    /**
     * 刷新间隔(ms)
     */
    private static final int REFRESH_INTERVAL_MS = 1000;
    /**
     * 结束时间(ms)
     */
    private long endTime;
    /**
     * 结束提示
     */
    private String endText = "";
    /**
     * 停止标识
     */
    private boolean stopped;
    /**
     * 计时监听器
     */
    private OnTimingListener timingListener = null;

    private int textColor;

    private SpannableStringBuilder builder = null;

    /**
     * Only SHOW_HOUR changes the formatting: it drops the minute and second parts. Any other value
     * shows them.
     */
    private ShopTimeTextView.ShowType showType = ShopTimeTextView.ShowType.SHOW_INTACT;

    /**
     * Set by hideTitle and never cleared. It stops the title from being prepended, so colour spans
     * start at offset 0.
     */
    private boolean titleHidden = false;

    /**
     * Set by showReceiveMode and never cleared. It swaps the title for remain_time_other and
     * appends order_receive_time after the time.
     */
    private boolean receiveMode = false;

    public OrderTimeTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public OrderTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public OrderTimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Attribute index 0 of RemainTimeTextView is the digit colour, defaulting to white, and index
     * 1 is the end text. Without attributes, only the colour default is applied and endText stays
     * empty.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            textColor = context.getResources().getColor(R.color.white);
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.RemainTimeTextView);
            textColor = a.getColor(0, context.getResources().getColor(R.color.white));
            endText = a.getString(1);
            a.recycle();
        }
    }

    /**
     * 启动倒计时
     */
    public void start() {
        stopped = false;
        // Dropping any pending callback first stops a repeated start from running two one-second
        // loops at once.
        removeCallbacks(this);
        run();
    }

    /**
     * 停止倒计时
     */
    public void stopTiming() {
        stopped = true;
        removeCallbacks(this);
    }

    /**
     * 设置结束时间
     *
     * @param endTime 结束时间(单位ms)
     */
    public void setEndTime(long endTime) {
        // The builder is created here and reused by every formatRemainTime call. Since endTime is
        // 0 until set, a positive remaining time is only formatted after this has been called.
        this.endTime = endTime;
        if(builder == null){
            builder = new SpannableStringBuilder();
        }
    }

    /**
     * 设置结束提示
     *
     * @param endText 结束提示
     */
    public void setEndText(String endText) {
        this.endText = endText;
    }

    /**
     * 设置计时监听器
     *
     * @param timingListener 计时监听器
     */
    public void setOnTimingListener(OnTimingListener timingListener) {
        this.timingListener = timingListener;
    }

    /**
     * 设置展示的类型
     * @param showType 时间的展示类型
     */
    public void setShowType(ShopTimeTextView.ShowType showType){
        this.showType = showType;
    }

    public void hideTitle(){
        this.titleHidden = true;
    }

    public void showReceiveMode(){
        this.receiveMode = true;
    }

    @Override
    public void run() {
        if (!stopped) {
            // When the host Activity is finishing, the loop ends without updating the text or
            // notifying the listener.
            if (getContext() instanceof Activity
                    && ((Activity) getContext()).isFinishing())
                removeCallbacks(this);
            else {
                long currentTime = System.currentTimeMillis();
                long remainedTime = endTime - currentTime;
                // This branch does not repost, so onFinish fires once and the countdown ends until
                // start is called again.
                if (remainedTime <= 0) {
                    setText(endText);
                    if (timingListener != null) {
                        timingListener.onFinish(this, endTime);
                    }
                } else {
                    setText(formatRemainTime(remainedTime));
                    // Reposting before notifying lets onTick call stopTiming to cancel the next
                    // tick.
                    this.postDelayed(this, REFRESH_INTERVAL_MS);

                    if (timingListener != null) {
                        timingListener.onTick(this, remainedTime);
                    }
                }
            }
        }
    }

    /**
     * 格式化剩余时间
     *
     * @param remainMillis 剩余毫秒数
     * @return 格式化剩余时间
     */
    public CharSequence formatRemainTime(final long remainMillis) {

        // Integer division truncates. For example, 3,725,000 ms is 3725 s, giving 5 s, 2 min and 1
        // h, which renders as 01 plus the hour label, then 02:05.
        long seconds = remainMillis / 1000;
        long secs = seconds % 60;
        long mins = seconds / 60 % 60;
        long hours = seconds / 60 / 60;

        String secsText = secs < 10 ? "0" + String.valueOf(secs) : String.valueOf(secs);
        String minsText = mins < 10 ? "0" + String.valueOf(mins) : String.valueOf(mins);
        String hoursText = hours < 10 ? "0" + String.valueOf(hours) : String.valueOf(hours);

        builder.clear();
        // Spans begin at offset 2, which assumes the prepended title takes the first two
        // characters.
        int start = 2;
        if(titleHidden){
            start = 0;
        }else if(receiveMode){
            builder.append(getContext().getString(R.string.remain_time_other));
        } else {
            builder.append(getContext().getString(R.string.remain_time));
        }

        // Under a day, the hour part is zero-padded and left out entirely when it is zero.
        if(hours < 24){// 显示小时
            if(hours > 0){
                builder.append(hoursText);
                String hourText = getContext().getString(R.string.remain_time_hour);
                builder.append(hourText);
                builder.setSpan(new ForegroundColorSpan(textColor), start, start + hoursText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // start moves past the digits and their label, so the next span colours only the
                // next number.
                start = start + hoursText.length() + hourText.length();
            }
        }else {
            // From 24 h up, the text shows days and then any leftover hours, unpadded. For
            // example, 25 h gives 1 plus the day label, then 1 plus the hour label.
            String dayText = String.valueOf(hours / 24);
            builder.append(dayText);
            String dText = getContext().getString(R.string.remain_time_day);
            builder.append(dText);
            builder.setSpan(new ForegroundColorSpan(textColor), start, start + dayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = start + dayText.length() + dText.length();

            if (hours%24 > 0){
                String h = String.valueOf(hours%24);
                builder.append(h);
                String ht = getContext().getString(R.string.remain_time_hour);
                builder.append(ht);
                builder.setSpan(new ForegroundColorSpan(textColor), start, start + h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = start + h.length() + ht.length();
            }
        }

        if(showType != ShopTimeTextView.ShowType.SHOW_HOUR) {
            builder.append(minsText);
            // Under a day, minutes and seconds are joined by a colon. From a day up, the minutes
            // get the 分 label and the seconds are left out, so 90,061 s ends in 01分.
            String m = hours<24?":":"分";
            builder.append(m);
            builder.setSpan(new ForegroundColorSpan(textColor), start, start + minsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = start + minsText.length() + m.length();

            if(hours < 24){
                builder.append(secsText);
                builder.append("");
                builder.setSpan(new ForegroundColorSpan(textColor), start, start + secsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if(receiveMode){
            builder.append(getContext().getString(R.string.order_receive_time));
        }

        // This returns the shared builder itself, so the returned text is rewritten by the next
        // call.
        return builder;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the posted runnable from updating a view that is off screen.
        // onAttachedToWindow restarts it.
        stopped = true;
        removeCallbacks(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    public interface OnTimingListener {
        /**
         * 计时过程
         *
         * @param view          组件实例
         * @param remainedMills 剩余时间(单位ms)
         */
        void onTick(OrderTimeTextView view, long remainedMills);

        /**
         * 计时结束
         *
         * @param view       组件实例
         * @param finishTime 结束时间(单位ms)
         */
        void onFinish(OrderTimeTextView view, long finishTime);
    }
}
