/*
 * Counts down to endTime like RemainTimeTextView, with the same once-a-second self-posting run,
 * attach and detach handling, listener callbacks and setEndTime-before-start rule. It differs in
 * the default highlight colour, colorBrandHover. It joins minutes and seconds with ":" and has no
 * seconds suffix, and its seconds highlight reaches the end of the time. Attributes are read from
 * the RemainTimeTextView styleable.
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

public class ShopTimeTextView extends AppCompatTextView implements Runnable {

    /**
     * run posts itself again after this many milliseconds while time remains.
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
     * True between detach and the next restart; run ignores ticks while it is set.
     */
    private boolean detached;
    private long endTime;
    private int highlightColor;
    /**
     * Created only in setEndTime and reused by every formatRemain call.
     */
    private SpannableStringBuilder timeText = null;
    private String endText = "";
    private ShopTimeTextView.OnTimingListener timingListener = null;

    public ShopTimeTextView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public ShopTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ShopTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * 解析属性
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            highlightColor = context.getResources().getColor(R.color.colorBrandHover);
        }
        else {
            // This reuses RemainTimeTextView's attribute set; index 0 is the colour and index 1
            // the end text, by position in that array.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RemainTimeTextView);
            highlightColor = typedArray.getColor(0, context.getResources().getColor(R.color.colorBrandHover));
            endText = typedArray.getString(1);
            typedArray.recycle();
        }
    }

    /**
     * 启动任务
     */
    public void restart() {
        // Removing the pending tick first keeps a single chain, so restarting never doubles the
        // update rate.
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
    public void setOnTimingListener(ShopTimeTextView.OnTimingListener timingListener) {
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
            // Stops the loop for a finishing Activity without touching detached.
            removeCallbacks(this);
            return;
        }

        // Compared against System.currentTimeMillis, so endTime is epoch milliseconds.
        long remainTime = endTime - System.currentTimeMillis();

        // 如果时间到了， 显示结束文字
        if (remainTime <= 0) {

            // The loop ends without posting; any later restart, such as a reattach, calls onFinish
            // again.
            setText(endText);

            if (timingListener != null) {
                timingListener.onFinish(ShopTimeTextView.this, endTime);
            }

            return;
        }

        // The text changes before onTick, and the next tick is already queued at that point.
        setText(formatRemain(remainTime));
        // 隔一段再更新
        postDelayed(this, UPDATE_INTERVAL_MS);
        if (timingListener != null) {
            timingListener.onTick(ShopTimeTextView.this, remainTime);
        }
    }

    /**
     * Builds prefix, highlighted digits and unit texts into the shared timeText and returns it.
     * Example: 3725000 ms gives 1 h, 2 min, 5 s, shown as the prefix, 01, the hour suffix, then
     * 02:05.
     */
    public CharSequence formatRemain(long remainTime) {
        // Whole seconds only; leftover milliseconds are dropped.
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

        // Highlight offsets count either prefix as two characters, and as 0 when it is hidden.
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

        // Example: 90061000 ms gives leftHours 25, shown as 1 day and 1 hour, with minutes but no
        // seconds.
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

            // Not zero-padded, and left out when it is exactly 0.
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
            // Used for 1 to 23 hours; under an hour no hour part is written.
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

        // SHOW_HOUR with under an hour left leaves only the prefix and any order suffix.
        if (showType != ShopTimeTextView.ShowType.SHOW_HOUR) {
            timeText.append(minuteText);
            timeText.setSpan(
                    new ForegroundColorSpan(highlightColor),
                    attachIndex,
                    attachIndex + minuteText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            attachIndex+=minuteText.length();

            // A colon takes the place of the minute suffix, so under a day the time reads as
            // minutes:seconds after the hour part.
            String minuteTimeText = ":";
            timeText.append(minuteTimeText);
            attachIndex += minuteTimeText.length();

            // 1天内才会显示秒
            if (leftHours < 24) {
                timeText.append(secondText);
                timeText.append("");
                // Unlike RemainTimeTextView, this span ends at the text's full length, so all
                // seconds digits are highlighted.
                timeText.setSpan(
                        new ForegroundColorSpan(highlightColor),
                        attachIndex,
                        timeText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Appended after the time and left unhighlighted.
        if (orderTextShown) {
            timeText.append(getContext().getString(R.string.order_receive_time));
        }

        return timeText;
    }

    /**
     * 计时监听器
     */
    public interface OnTimingListener {
        void onTick(ShopTimeTextView view, long remainTime);
        void onFinish(ShopTimeTextView view, long finishTime);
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
        // The pending tick is removed here, and onAttachedToWindow starts it again through
        // restart.
        detached = true;
        removeCallbacks(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }
}
