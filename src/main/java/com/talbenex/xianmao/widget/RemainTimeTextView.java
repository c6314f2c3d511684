/*
 * Counts down to endTime and shows the time left as styled text, with the digits in highlightColor
 * and unit suffixes from string resources. run redraws the text and re-posts itself every second
 * through postDelayed. onAttachedToWindow calls restart, and onDetachedFromWindow sets detached
 * and removes the pending tick. When the time is up, run shows endText, calls onFinish and stops
 * posting. setEndTime must come before the first tick, because it creates the timeText builder
 * that formatRemain fills.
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
 * 剩余时间TextView
 *
 * 控件会自动的遵循组件生命周期，组件销毁时暂停任务
 * 要手动重置时间，规则是： setEndTime > restart
 *
 * 如果关心倒计时结束的事件，可以实现 OnTimingListener
 * 只要在{@link #setOnTimingListener(OnTimingListener)}中进行设置，可以拿到所需数据
 */
@Deprecated
public class RemainTimeTextView extends AppCompatTextView implements Runnable {

    /**
     * Delay between ticks, so while attached the text changes once per second.
     */
    private static final int UPDATE_INTERVAL_MS = 1000;

    /**
     * SHOW_HOUR 时不显示分和秒
     */
    private ShowType showType = ShowType.SHOW_INTACT;

    /**
     * 是否隐藏前缀
     */
    private boolean prefixHidden = false;

    /**
     * 是否在后缀部分使用订单剩余时间后缀
     */
    private boolean orderTextShown = false;

    /**
     * Set on detach and cleared only by restart; while it is true, run returns at once, so a tick
     * that was already queued does nothing.
     */
    private boolean detached;
    private long endTime;
    private int highlightColor;
    /**
     * Shared builder that formatRemain clears and refills on every tick; it exists only after
     * setEndTime has been called.
     */
    private SpannableStringBuilder timeText = null;
    private String endText = "";
    private OnTimingListener timingListener = null;

    public RemainTimeTextView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public RemainTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RemainTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * 解析属性
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // Built from code without attributes: only the default colour is set, and endText stays
        // empty.
        if (attrs == null) {
            highlightColor = context.getResources().getColor(R.color.color_danger);
        }
        else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RemainTimeTextView);
            // Indexes 0 and 1 are positions in the RemainTimeTextView styleable array; a missing
            // colour falls back to color_danger.
            highlightColor = typedArray.getColor(0, context.getResources().getColor(R.color.color_danger));
            endText = typedArray.getString(1);
            typedArray.recycle();
        }
    }

    /**
     * 启动任务
     */
    public void restart() {
        // Pending callbacks are removed before run so two self-posting chains never overlap, which
        // would update twice per second.
        detached = false;
        removeCallbacks(this);
        run();
    }

    /**
     * 设置结束时间
     * @param endTime
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        if (timeText == null) {
            timeText = new SpannableStringBuilder();
        }
    }

    /**
     * 设置结束后展示的文字
     * @param endText
     */
    public void setEndText(String endText) {
        this.endText = endText;
    }

    /**
     * 设置计时时间监听器
     * @param timingListener
     */
    public void setOnTimingListener(OnTimingListener timingListener) {
        this.timingListener = timingListener;
    }

    /**
     * 设置显示类型
     * @param type
     */
    public void setShowType(ShowType type) {
        this.showType = type;
    }

    /**
     * 隐藏前缀
     */
    public void hidePrefix() {
        this.prefixHidden = true;
    }

    public void showOrderText() {
        this.orderTextShown = true;
    }

    @Override
    public void run() {

        if (detached) {
            return;
        }

        // 如果Activity结束了， 那就移除任务
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            // A finishing Activity ends the chain without posting again; detached is left as it
            // is.
            removeCallbacks(this);
            return;
        }

        // endTime must be in the same epoch-millisecond clock as System.currentTimeMillis; zero or
        // less means the end has passed.
        long remainTime = endTime - System.currentTimeMillis();

        // 如果时间到了， 显示结束文字
        if (remainTime <= 0) {

            // No postDelayed on this path, so the chain stops here, but every later restart,
            // including each reattach, shows endText and calls onFinish again.
            setText(endText);

            if (timingListener != null) {
                timingListener.onFinish(RemainTimeTextView.this, endTime);
            }

            return;
        }

        // The text is updated and the next tick queued before onTick, so listeners already see the
        // new text.
        setText(formatRemain(remainTime));
        // 隔一段再更新
        postDelayed(this, UPDATE_INTERVAL_MS);
        if (timingListener != null) {
            timingListener.onTick(RemainTimeTextView.this, remainTime);
        }
    }

    /**
     * Splits the whole seconds into hours, minutes and seconds and writes the prefix, highlighted
     * digits and suffixes into timeText. Example: 3725000 ms is 3725 s, so 5 s, 62 % 60 = 2 min
     * and 1 h, shown as 01, 02, 05. It returns the shared builder, and the next call clears it.
     */
    public CharSequence formatRemain(long remainTime) {
        // Integer division drops partial seconds, so 1999 ms shows as 1 second.
        long leftSeconds4show = remainTime / 1000;
        long leftSeconds = leftSeconds4show % 60;
        long leftMinutes = leftSeconds4show / 60 % 60;
        long leftHours = leftSeconds4show / 60 / 60;

        String secondText = leftSeconds < 10 ?
                "0" + String.valueOf(leftSeconds) : String.valueOf(leftSeconds);
        String minuteText = leftMinutes < 10 ?
                "0" + String.valueOf(leftMinutes) : String.valueOf(leftMinutes);
        String hourText = leftHours < 10 ?
                "0" + String.valueOf(leftHours) : String.valueOf(leftHours);

        timeText.clear();

        // attachIndex is where the next highlighted part starts; the offsets treat either prefix
        // string as two characters long, and as 0 when the prefix is hidden.
        int attachIndex = 2;

        if (prefixHidden) {
            attachIndex = 0;
        }
        else if (orderTextShown) {
            timeText.append(getContext().getString(R.string.remain_time_other));
        }
        else {
            timeText.append(getContext().getString(R.string.remain_time));
        }

        // Example: 90061000 ms is 90061 s, so leftHours is 25 and the text shows 1 day and 1 hour;
        // seconds are skipped at this size.
        if (leftHours >= 24){// 大于24小时--》天来显示

            String day = String.valueOf(leftHours/24);
            timeText.append(day);
            timeText.setSpan(
                    new ForegroundColorSpan(highlightColor),
                    attachIndex,
                    attachIndex + day.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            attachIndex+=day.length();

            String dayText = getContext().getString(R.string.remain_time_day);
            timeText.append(dayText);
            attachIndex += dayText.length();

            // Leftover hours are not zero-padded here, and nothing is added when they are exactly
            // 0.
            long resetHour = leftHours%24;
            if(resetHour > 0) {// 显示剩余小时
                String resetHourStr = String.valueOf(resetHour);
                timeText.append(resetHourStr);

                timeText.setSpan(
                        new ForegroundColorSpan(highlightColor),
                        attachIndex,
                        attachIndex + resetHourStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                attachIndex += resetHourStr.length();

                String resetHourText = getContext().getString(R.string.remain_time_hour);
                timeText.append(resetHourText);
                attachIndex += resetHourText.length();

            }
        }else if(leftHours > 0) { // 大于1小时--》显示小时
            // From 1 to 23 hours the padded hourText is used; under one hour no hour part appears
            // at all.
            timeText.append(hourText);
            timeText.setSpan(
                    new ForegroundColorSpan(highlightColor),
                    attachIndex,
                    attachIndex + hourText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            attachIndex += hourText.length();

            String hourTime = getContext().getString(R.string.remain_time_hour);
            timeText.append(hourTime);
            attachIndex += hourTime.length();
        }

        // With SHOW_HOUR and under one hour left, only the prefix and any order suffix remain.
        if (showType != ShowType.SHOW_HOUR) {
            timeText.append(minuteText);
            timeText.setSpan(
                    new ForegroundColorSpan(highlightColor),
                    attachIndex,
                    attachIndex + minuteText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            attachIndex+=minuteText.length();

            String minuteTimeText = getContext().getString(R.string.remain_time_miu);
            timeText.append(minuteTimeText);
            attachIndex += minuteTimeText.length();

            // 1天内才会显示秒
            if (leftHours < 24) {
                timeText.append(secondText);

                String secondTimeText = getContext().getString(R.string.remain_time_second);
                timeText.append(secondTimeText);

                // This span runs from the seconds digits to one character before the end, so the
                // last character of the seconds suffix keeps the default colour.
                timeText.setSpan(
                        new ForegroundColorSpan(highlightColor),
                        attachIndex,
                        timeText.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The order suffix comes last and is never highlighted.
        if (orderTextShown) {
            timeText.append(getContext().getString(R.string.order_receive_time));
        }

        return timeText;
    }

    /**
     * 计时监听器
     */
    public interface OnTimingListener {
        void onTick(RemainTimeTextView view, long remainTime);
        void onFinish(RemainTimeTextView view, long finishTime);
    }

    public enum ShowType {

        /**
         * 完整显示
         */
        SHOW_INTACT,

        /**
         * 只显示到小时，不显示分和秒
         */
        SHOW_HOUR
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the queued tick; onAttachedToWindow later restarts the countdown from the stored
        // endTime.
        detached = true;
        removeCallbacks(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }
}
