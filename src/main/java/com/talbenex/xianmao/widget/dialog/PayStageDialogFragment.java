/*
 * Shows a two-panel dialog for paying a total in several parts. On the pay panel the user types an
 * amount on an in-dialog keypad. On the select panel the user picks one pay way, and the two
 * panels slide in and out. Each confirmed amount goes to OnPayListener, and EventBus
 * EventPayFinish events then lower the remaining total, which is kept in the arguments Bundle.
 * Once the remaining total reaches zero, or the record is closed, the event is marked finished,
 * this dialog is dismissed and the event is posted again.
 */
package com.talbenex.xianmao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.consignment.widget.PriceInputBuilder;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.xianmao.utils.KeyboardUtils;
import com.talbenex.xianmao.utils.NumberUtils;
import com.talbenex.xianmao.widget.PriceLimitEditText;
import com.talbenex.xianmao.widget.RemainTimeTextView;
import com.talbenex.xianmao.widget.dialog.core.BaseDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogBuilder;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayStageDialogFragment extends BaseDialogFragment {
    private static final String TAG = "PayStageDialogFragment";

    public static StageDialogBuilder createBuilder(Context context, FragmentManager fm) {
        return new StageDialogBuilder(context, fm);
    }

    /**
     * Sets only the amount, so balance, time limit and pay ways keep their defaults. With no
     * "items" argument, no pay way rows are built.
     */
    public static PayStageDialogFragment display(FragmentActivity activity, double pay) {
        PayStageDialogFragment dialog = createBuilder(activity, activity.getSupportFragmentManager()).setPay(pay).createFragment();
        dialog.show(activity.getSupportFragmentManager(), TAG);
        return dialog;
    }

    // ------------------------ Instance fields ---------------------------

    private List<PayWayVo> payWays;
    /**
     * Set by dismiss(); once true, onEvent ignores every later event, including the one finishPay
     * posts again.
     */
    private boolean finished;
    private View rootView;
    private ViewGroup payWayLayout;

    private OnDismissCallback dismissCallback;
    /**
     * Written only by selectPayWay; while it is null, onPriceSet refuses the entered amount.
     */
    private PayWayVo selectedPayWay;
    // 已选择支付多少金额
    private double payAmount;
    /**
     * True once any amount has been handed to payListener, whether or not that payment later
     * succeeded; it is what dismissCallback receives.
     */
    private boolean paid;

    /**
     * Records which panel is in front, so that showPaySelect and showPayPanel do nothing when
     * their panel is already showing.
     */
    public static enum Status {
        STATUS_PAY,
        STATUS_PAY_SELECT
    }

    private ViewGroup payContainer;
    private View payMethodView;
    /**
     * Starts on the pay panel, so showPayPanel is a no-op until showPaySelect has run once.
     */
    private Status status = Status.STATUS_PAY;

    private OnPayListener payListener = null;// 支付回调

    public PayStageDialogFragment setPayListener(OnPayListener payListener) {
        this.payListener = payListener;
        return this;
    }

    public PayStageDialogFragment setDismissCallback(OnDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        if (bundle != null) {
            // Bundle.getBoolean gives false when the key is absent, so a missing value keeps the
            // dialog open on outside touches.
            dialog.setCanceledOnTouchOutside(bundle.getBoolean("cancelable_oto"));
        }
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs on every dismiss path: cancel button, finishPay and the closed-record
        // branch.
        super.onDismiss(dialog);

        if (dismissCallback != null) {
            dismissCallback.onDismissed(paid);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The subscription with priority 1000 makes this fragment receive EventPayFinish before
        // lower-priority subscribers, which is what lets finishPay cancel the event for them.
        super.onCreate(savedInstanceState);

        // 用来接收完成支付消息
        EventBus.getDefault().register(this, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so a destroyed fragment stops getting pay
        // events.
        EventBus.getDefault().unregister(this);
    }

    // ---------------------- 支付结束的回调 ------------------------------

    /**
     * 一次支付完成
     *
     * @param event 订单结果
     */
    public void onEvent(EventPayFinish event) {
        // Events are ignored while the dialog is hidden or after dismiss, so a late event cannot
        // finish an already closed dialog.
        if (getDialog() == null || !getDialog().isShowing() || finished) {
            return;
        }

        // For a closed record, any event closes the dialog. It finishes the pay only if the last
        // entered amount covers what remains, for example remaining 50 and entered 50 gives 0.
        if (isClosed()) {
            // 支付记录已经关闭的情况下
            double remain = BigDecimal.valueOf(getPayAmount())
                    .subtract(BigDecimal.valueOf(payAmount)).doubleValue();
            // BigDecimal.valueOf subtracts the decimal forms, so 0.3 minus 0.1 gives exactly 0.2
            // instead of a value just below it. That keeps an exact full payment at 0 and not at a
            // tiny positive rest.
            if (remain <= 0) {
                finishPay(event);
            } else {
                dismiss();
            }
        } else if (event != null && event.getResult() == 2) {
            // 支付成功
            double remain = BigDecimal.valueOf(getPayAmount())
                    .subtract(BigDecimal.valueOf(payAmount)).doubleValue();
            // Result 2 is the only success case handled. For example, remaining 100 and paid 30
            // gives 70, which is shown and stored as the new remaining total; paying 100 or more
            // finishes.
            if (remain <= 0) {
                // 支付完成
                finishPay(event);
            } else {
                // 更新支付金额
                showRemaining(remain);
                // Writing the rest back into the arguments makes getPayAmount, and so the input
                // limit set in clearInput, use the new remaining total.
                setPayAmount(remain);
            }
            ToastUtils.show(getContext(), R.string.now_payment_success);
            // 清空输入的数据
            clearInput();
        }
    }

    /**
     * Stops this event from reaching lower-priority subscribers and marks its order result as 2.
     * It then dismisses before posting again, so finished is already true when the re-posted event
     * comes back to onEvent here.
     */
    private void finishPay(EventPayFinish event) {
        EventBus.getDefault().cancelEventDelivery(event);
        event.setOrderResult(2);
        dismiss();
        EventBus.getDefault().post(event);
    }

    @Override
    public void dismiss() {
        // The flag is set after the base dismissal, and onEvent checks it.
        super.dismiss();
        finished = true;
    }

    @Override
    public BaseDialogFragmentBuilder buildContent(BaseDialogFragmentBuilder builder) {
        // Builds the whole dialog view: the button handlers, the keypad input capped at the
        // remaining total, one row per pay way and the optional countdown.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.pay_stage_dialog,
                null);
        payContainer = (ViewGroup) rootView.findViewById(R.id.pay_view);
        payMethodView = rootView.findViewById(R.id.pay_method_view);
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // getSelectedPayWay reads the checkboxes again, so leaving the select panel with no box
        // checked sets the selection back to null.
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新选中该选项
                selectPayWay(getSelectedPayWay());
                showPayPanel();
            }
        });

        rootView.findViewById(R.id.show_pay_method).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaySelect();
            }
        });

        PriceLimitEditText priceEdt = (PriceLimitEditText) rootView.findViewById(R.id.price_edt);
        // Input is capped at the remaining total; clearInput sets the cap again after each partial
        // payment.
        priceEdt.setLimit(getPayAmount());

        final View inputContainer = rootView.findViewById(R.id.input_container);

        PriceInputBuilder.create(getContext())
                .setSingleInput(priceEdt)
                .setListener(new PriceInputBuilder.OnPriceSetListener() {
                    @Override
                    public void onPriceSet(double price, double other) {
                        // A zero or negative amount is refused first. A valid amount without a
                        // chosen pay way gets a second, separate message.
                        if (price <= 0) {
                            ToastUtils.show(getContext(), R.string.stage_pay_error);
                        } else {
                            if (selectedPayWay == null) {
                                ToastUtils.show(getContext(), R.string.stage_pay_error_2);
                            } else {
                                // The amount is kept even when no listener is set, but paid is
                                // only set when a listener is actually called. onEvent later
                                // subtracts this value from the remaining total.
                                payAmount = price;
                                if (payListener != null) {
                                    paid = true;
                                    payListener.onPayAmount(price, selectedPayWay);
                                }
                            }
                        }
                    }
                })
                .bindView(inputContainer);
        // Tapping the field opens the keypad container that PriceInputBuilder was bound to.
        priceEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputContainer.setVisibility(View.VISIBLE);
            }
        });
        KeyboardUtils.disableSoftInput(priceEdt);

        // 显示剩余支付金额
        showRemaining(getPayAmount());

        // 显示支付方式
        payWayLayout = (ViewGroup) rootView.findViewById(R.id.pay_layout);
        // Clearing first stops rows from being duplicated if the content is built again. Rows are
        // added in list order, so row i always matches getPayWays().get(i).
        payWayLayout.removeAllViews();
        List<PayWayVo> options = getPayWays();
        if (options != null && options.size() > 0) {
            int index = 0;
            for (PayWayVo option : options) {
                View view = createPayWayView(option, index);
                payWayLayout.addView(view);
                index++;
            }
        }

        // 限时付款
        RemainTimeTextView limitTime = (RemainTimeTextView) rootView.findViewById(R.id.limit_time);
        // The value is an end time passed to setEndTime; the builder default of 0 hides the
        // countdown.
        long time = getTimeLimit();
        if (time > 0) {
            limitTime.setVisibility(View.VISIBLE);
            limitTime.setEndTime(time);
        } else {
            limitTime.setVisibility(View.GONE);
        }
        limitTime.setOnTimingListener(new RemainTimeTextView.OnTimingListener() {
            @Override
            public void onTick(RemainTimeTextView textView, long remain) {

            }

            @Override
            public void onFinish(RemainTimeTextView textView, long newStartTime) {
                // The countdown hides itself when it runs out; nothing else in the dialog reacts
                // to the time limit.
                textView.setVisibility(View.GONE);
            }
        });
        limitTime.restart();

        builder.setView(rootView);
        return builder;
    }

    /**
     * The amount is formatted with NumberUtils.formatDecimal into the stage_pay_remain string.
     */
    private void showRemaining(double remain) {
        TextView remainText = (TextView) rootView.findViewById(R.id.remain_pay);
        remainText.setText(getString(R.string.stage_pay_remain, NumberUtils.formatDecimal(remain)));
    }

    /**
     * Empties the keypad field after a successful part payment. It must run after setPayAmount so
     * the new cap uses the reduced total.
     */
    private void clearInput() {
        PriceLimitEditText editText = (PriceLimitEditText) rootView.findViewById(R.id.price_edt);
        if (editText != null) {
            editText.setText("");
            editText.setLimit(getPayAmount());
        }
    }

    /**
     * index is the row's position in payWayLayout and in getPayWays; the single-choice loop relies
     * on these two matching.
     */
    private View createPayWayView(final PayWayVo vo, final int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pay_way_item_layout, null);
        final CheckBox checkBox = bindPayWayView(vo, view);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 只允许single checked
                    for (int i = 0; i < payWayLayout.getChildCount(); i++) {
                        View view = payWayLayout.getChildAt(i);
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.pay_check);
                        if (index != i) {
                            checkBox.setChecked(false);
                        }
                    }
                    selectPayWay(vo);

                    // 返回支付面板
                    showPayPanel();
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a checked row unchecks it, and that path does not clear selectedPayWay;
                // only the back button reads the checkboxes again.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        view.setTag(index);
        return view;
    }

    /**
     * Returns the pay way of the first checked row by position, or null when no box is checked or
     * there are no rows.
     */
    private PayWayVo getSelectedPayWay() {
        for (int i = 0; i < payWayLayout.getChildCount(); i++) {
            View view = payWayLayout.getChildAt(i);
            CheckBox box = (CheckBox) view.findViewById(R.id.pay_check);
            if (box.isChecked()) {
                return getPayWays().get(i);
            }
        }

        return null;
    }

    /**
     * Used both for list rows and for the current_pay summary in selectPayWay, so both layouts
     * need the same view ids. Only the balance pay way also shows the available balance.
     */
    private CheckBox bindPayWayView(PayWayVo vo, View view) {
        MagicImageView payIcon = (MagicImageView) view.findViewById(R.id.pay_icon);
        TextView payTitle = (TextView) view.findViewById(R.id.pay_title);
        CheckBox box = (CheckBox) view.findViewById(R.id.pay_check);
        TextView limitText = (TextView) view.findViewById(R.id.pay_limit);
        TextView limitAmount = (TextView) view.findViewById(R.id.pay_available);

        // 如果是余额
        if (vo.getPay_way() == 10) {
            limitAmount.setVisibility(View.VISIBLE);
            limitAmount.setText(getString(R.string.stage_pay_balance, NumberUtils.formatDecimal(getBalance())));
        } else {
            limitAmount.setVisibility(View.GONE);
        }

        payIcon.loadImage(vo.getIcon_url());
        payTitle.setText(vo.getPay_name());
        limitText.setText(vo.getDesc());
        return box;
    }

    /**
     * A null pay way brings back the prompt text and hides the summary. Otherwise the summary is
     * filled in, and its checkbox is made INVISIBLE so the row keeps its layout space.
     */
    private void selectPayWay(PayWayVo payWay) {
        View payView = getView().findViewById(R.id.current_pay);
        TextView showPay = (TextView) getView().findViewById(R.id.show_pay_method);
        if (payWay == null) {
            showPay.setText(R.string.goods_pay_stage_method);
            payView.setVisibility(View.GONE);
        } else {
            CheckBox checkBox = bindPayWayView(payWay, payView);
            checkBox.setVisibility(View.INVISIBLE);
            payView.setVisibility(View.VISIBLE);
            showPay.setText("");
        }
        selectedPayWay = payWay;
    }

    // ---------------------- Arguments ------------------------------

    private double getBalance() {
        return getArguments().getDouble(StageDialogBuilder.KEY_BALANCE);
    }

    /**
     * Holds the remaining total, not the original one, because setPayAmount overwrites it after
     * each partial payment.
     */
    private double getPayAmount() {
        return getArguments().getDouble(StageDialogBuilder.KEY_PAY);
    }

    private void setPayAmount(double payAmount) {
        getArguments().putDouble(StageDialogBuilder.KEY_PAY, payAmount);
    }

    private boolean isClosed() {
        return getArguments().getBoolean(StageDialogBuilder.KEY_CLOSE);
    }

    private long getTimeLimit() {
        return getArguments().getLong(StageDialogBuilder.KEY_TIME);
    }

    /**
     * Filters a copy, so the list in the arguments is not changed, and caches the result. When the
     * argument list is null or empty, payWays stays null and the arguments are read again on the
     * next call.
     */
    private List<PayWayVo> getPayWays() {
        if (payWays == null) {
            List<PayWayVo> list = getArguments().getParcelableArrayList("items");
            if (list != null && list.size() > 0) {
                payWays = new ArrayList<>(list.size());
                payWays.addAll(list);

                // 去掉不支持的支付方式
                Iterator<PayWayVo> iterator = payWays.iterator();
                while (iterator.hasNext()) {
                    PayWayVo vo = iterator.next();
                    if (vo.getPay_way() == 20
                            || vo.getPay_way() == 15) {
                        iterator.remove();
                    }
                }
            }
        }

        return payWays;
    }

    private int getStyle() {
        return getArguments().getInt("style");
    }
    // ---------------------- Instance Methods ------------------------------

    /**
     * 显示支付方式选择
     */
    private void showPaySelect() {
        // status is set at once, not when the animation ends, so a second tap during the slide is
        // ignored.
        if (status == Status.STATUS_PAY_SELECT) {
            return;
        }

        Animation paySelectAnim = AnimationUtils.loadAnimation(getContext(), R.anim.animate_right_enter);
        Animation payAnim = AnimationUtils.loadAnimation(getContext(), R.anim.animate_left_out);
        payContainer.startAnimation(payAnim);
        payMethodView.startAnimation(paySelectAnim);
        // Both views are visible while they slide; only the pay panel is hidden once the outgoing
        // animation ends.
        payAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                payMethodView.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                payContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        status = Status.STATUS_PAY_SELECT;
    }

    private void showPayPanel() {
        if (status == Status.STATUS_PAY) {
            return;
        }

        // Mirrors showPaySelect; this time the select panel is the one hidden when its outgoing
        // animation ends.
        Animation payAnim = AnimationUtils.loadAnimation(getContext(), R.anim.animate_left_enter);
        Animation paySelectAnim = AnimationUtils.loadAnimation(getContext(), R.anim.animate_right_out);
        payContainer.startAnimation(payAnim);
        final View payMethod = payMethodView;
        payMethod.startAnimation(paySelectAnim);
        paySelectAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                payMethod.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                payMethod.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        status = Status.STATUS_PAY;
    }

    // ---------------------- Builder ------------------------------

    public static class StageDialogBuilder extends DialogBuilder {
        /**
         * Argument keys shared with the fragment's getters. "items" and "style" are written as
         * literals in buildArguments.
         */
        public static final String KEY_PAY = "ARG_PAY";
        public static final String KEY_BALANCE = "ARG_BALANCE";
        public static final String KEY_CLOSE = "ARG_CLOSE";
        public static final String KEY_TIME = "ARG_TIME";

        /**
         * Stored under "style" and read only by getStyle.
         */
        private int style;

        /**
         * Becomes the first remaining total, and the upper limit for the first input.
         */
        private double pay;
        private double balance;
        private boolean closed;
        /**
         * End time given to the countdown; 0 hides the countdown.
         */
        private long limitTime;
        private List<PayWayVo> payWays;

        public StageDialogBuilder(Context context, FragmentManager fm) {
            super(context, fm, PayStageDialogFragment.class);
        }

        @Override
        protected PayStageDialogFragment.StageDialogBuilder self() {
            return this;
        }

        public StageDialogBuilder setPayWays(List<PayWayVo> items) {
            this.payWays = items;
            return this;
        }

        public StageDialogBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public StageDialogBuilder setPay(double pay) {
            this.pay = pay;
            return this;
        }

        public StageDialogBuilder setBalance(double balance) {
            this.balance = balance;
            return this;
        }

        public StageDialogBuilder setLimitTime(long limitTime) {
            this.limitTime = limitTime;
            return this;
        }

        /** 剩余秒数,存为结束时间(毫秒) */
        public StageDialogBuilder setRemaining(long seconds) {
            // Turns a remaining time into an end time. For example, 90 seconds stores the current
            // time plus 90000 ms; 0 or a negative value stores 0, which hides the countdown.
            this.limitTime = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
            return this;
        }

        public StageDialogBuilder setClosed(boolean closed) {
            this.closed = closed;
            return this;
        }

        @Override
        public StageDialogBuilder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        /**
         * Creates the dialog and shows it; the caller then sets its listeners.
         */
        public PayStageDialogFragment build() {
            return (PayStageDialogFragment) show();
        }

        @Override
        public PayStageDialogFragment createFragment() {
            return (PayStageDialogFragment) super.createFragment();
        }

        @Override
        protected Bundle buildArguments() {
            Bundle bundle = new Bundle();
            // payWays must be an ArrayList or null, since any other List type makes this cast
            // throw ClassCastException.
            bundle.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) payWays);
            bundle.putInt("style", style);
            bundle.putDouble(KEY_BALANCE, balance);
            bundle.putDouble(KEY_PAY, pay);
            bundle.putBoolean(KEY_CLOSE, closed);
            bundle.putLong(KEY_TIME, limitTime);
            return bundle;
        }
    }

    /**
     * Receives each amount the user confirms and the chosen pay way; the result of that payment
     * comes back only through EventPayFinish.
     */
    public interface OnPayListener {
        public void onPayAmount(double amount, PayWayVo vo);
    }

    /**
     * paid tells only whether some amount was handed to OnPayListener, not whether the whole total
     * was paid.
     */
    public interface OnDismissCallback {
        public void onDismissed(boolean paid);
    }
}
