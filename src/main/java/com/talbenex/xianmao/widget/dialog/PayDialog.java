/*
 * Presents a payment dialog for a list of trade orders. The user picks a pay way, a coupon, a
 * consume code, cashback use and, when required, an appraisal level, and the choices go to the
 * caller's PayCallback as a PayParam. A Builder carries all inputs, and building it constructs and
 * shows the dialog at once. On create the views are bound and pay-way rows inflated, then two
 * chained requests run: coupons first, then consume codes, whose query depends on the chosen
 * coupon and cashback flag. Coupon, consume and cashback changes recompute the amount due from the
 * orders' remaining prices, and three pages sharing the dialog are swapped by slide animations
 * tracked in the Status field.
 */
package com.talbenex.xianmao.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.coupon.ConsumeSelectActivity;
import com.talbenex.xianmao.biz.coupon.CouponSelectActivity;
import com.talbenex.xianmao.biz.coupon.CouponSelectType;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.AccountMoney;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.model.CardConsumeVo;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.PayParam;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.NumberUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单支付弹窗
 */
public class PayDialog extends BaseDialog {
    /**
     * Request codes passed to the coupon and consume pickers; onActivityResult matches them to
     * tell which selection came back.
     */
    private static final int REQUEST_COUPON = 1302;  //优惠券
    private static final int REQUEST_CONSUME = 1303;  //消费码

    /**
     * Which of the three pages is on screen; each show method checks it to skip a move to the page
     * already shown, and sets it after starting its animations.
     */
    public enum Status {
        STATUS_PAY, STATUS_PAY_SELECT, // 支付页、支付方式选择页、鉴定方式选择页
        STATUS_IDENTIFY
    }

    /**
     * Receives the finished choices from onConfirm, just before the dialog dismisses itself.
     */
    public interface PayCallback {
        void onPayConfirmed(PayParam param);
    }

    /**
     * Starts as STATUS_PAY in the constructor, so the pay page is the first page.
     */
    private Status status;

    private Bonus selectedBonus = null; //选中的优惠券对象
    private AdObject<Bonus> bonusList = null; //可使用的优惠券列表
    private List<CardConsumeVo> consumeList = null; //可用的消费码列表
    private CardConsumeVo selectedConsume = null; //选中的消费码对象

    /**
     * Inputs given at construction and read throughout; it is assigned only in the constructor.
     */
    private Builder builder;

    /**
     * Kept for the Activity casts in onClick when starting the pickers.
     */
    private Context context;

    private View rewardMoneyLayout; //返现金布局

    private View rewardMoneyDivider; //返现金布局分割线

    private TextView rewardMoneyText; //返现金显示

    private CheckBox rewardMoneyCheck; //返现金使用check

    /**
     * 1 or 0, sent as is to the consume query and to PayParam; refreshRewardMoney forces it to 0
     * when cashback cannot be used.
     */
    private int useReward = 1; // 是否使用返现金

    private ViewGroup payWayLayout;

    /**
     * Set only by showSelectedPayWay; onConfirm refuses to proceed while it is null.
     */
    private PayWayVo selectedPayWay; // 已选择的支付方式

    private final int defaultFlag = 0;

    /**
     * -1 means no appraisal choice yet; the identify checkboxes set 1 or 0, and onConfirm forces 1
     * when appraisal is not required.
     */
    private int identifyLevel = -1;

    private View payLayout = null;

    private View payMethodContainer = null;

    private View identifyLayout = null;

    private View identifyMethodContainer = null;

    /**
     * Loading overlay shown from bindViews until the consume request answers or fails.
     */
    private StatusViewHelper<View> emptyLayout;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Only stores the inputs; views are built later in onCreate, so the builder must be fully set
     * before show is called.
     */
    public PayDialog(Context context, Builder builder) {
        super(context, R.style.share_dialog);
        status = Status.STATUS_PAY;
        this.builder = builder;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before bindViews looks views up, and loadBonuses comes last because
        // its callbacks write into those views.
        setContentView(R.layout.pay_select_dialog);
        bindViews();
        loadBonuses(builder.getOrders());
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        initRewardViews();
        initPayWayViews();
        initIdentifyViews();

        emptyLayout = new StatusViewHelper<View>(getContext(),
            findViewById(R.id.empty_layout_parent));

        // Stays on loading until loadConsumes reports back, since consumes are fetched only after
        // the coupon request.
        emptyLayout.showLoading();

        // Runs once after the first layout pass, when the pay page has a real height. It removes
        // itself first, using the API 16 method name where available, then gives the identify page
        // and the loading view that same height so swapping pages keeps the dialog's size.
        payLayout.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        payLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        payLayout.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                    }

                    int payHeight = payLayout.getHeight();

                    ViewGroup.LayoutParams params = identifyMethodContainer
                        .getLayoutParams();
                    params.height = payHeight;
                    identifyMethodContainer.setLayoutParams(params);

                    ViewGroup.LayoutParams emptyLayoutParams = emptyLayout
                        .getContainer().getLayoutParams();
                    emptyLayoutParams.height = payHeight;
                    emptyLayout.getContainer().setLayoutParams(
                        emptyLayoutParams);
                }
            });

        // The pay scene doubles as the pay way type to preselect; if no pay way has that type
        // nothing is selected and confirm asks for one.
        showPayWays(builder.getPayWays());
        selectPayWayByType(builder.getPayScene());
    }

    private void initPayWayViews() {
        payWayLayout = (ViewGroup) findViewById(R.id.pay_way_layout);

        payLayout = findViewById(R.id.pay_layout);

        payMethodContainer = findViewById(R.id.pay_method_container);

        View methodLayout = findViewById(R.id.pay_method_layout);
        View closeBtn = findViewById(R.id.cancel_icon);
        View backBtn = findViewById(R.id.cancel_back_icon);

        // Back, close and the pay-method row all route to onClick below.
        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        methodLayout.setOnClickListener(this);
    }

    private void initRewardViews() {
        rewardMoneyCheck = (CheckBox) findViewById(R.id.reward_money_check);
        rewardMoneyLayout = findViewById(R.id.reward_money_layout);
        rewardMoneyDivider = findViewById(R.id.reward_money_divider);
        rewardMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the box, which fires the listener below.
                rewardMoneyCheck.setChecked(!rewardMoneyCheck.isChecked());
            }
        });
        rewardMoneyText = (TextView) findViewById(R.id.reward_money);
        rewardMoneyCheck
            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Cashback changes the amount due and is a parameter of the consume query, so
                    // both the shown total and the consume list are refreshed.
                    useReward = isChecked ? 1 : 0;
                    updatePayNeed();
                    //重新获取适合的消费码
                    loadConsumes(builder.getOrders());
                }
            });
    }

    private void initIdentifyViews() {
        identifyLayout = findViewById(R.id.identify_layout);
        identifyMethodContainer = findViewById(R.id.identify_method_container);
        View identifyDivider = findViewById(R.id.identify_divider);
        View methodClose = findViewById(R.id.identify_close);
        final ImageView identifyIcon = (ImageView) findViewById(R.id.identify_icon);
        View identifyLayout01 = findViewById(R.id.identify_layout_01);
        View identifyLayout02 = findViewById(R.id.identify_layout_02);
        final CheckBox identifyCheck01 = (CheckBox) findViewById(R.id.identify_check_01);
        final CheckBox identifyCheck02 = (CheckBox) findViewById(R.id.identify_check_02);

        // The row click checks its box and also calls showPayPage itself: if the box is already
        // checked, setChecked fires no listener, and only this call returns to the pay page.
        identifyLayout01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identifyCheck01.setChecked(true);
                showPayPage();
            }
        });
        identifyLayout02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identifyCheck02.setChecked(true);
                showPayPage();
            }
        });

        // The two boxes act as a radio pair: checking one unchecks the other, records the level (1
        // here, 0 for the second) and swaps the summary icon; the false callback from the
        // unchecked side does nothing.
        identifyCheck01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    identifyCheck02.setChecked(false);
                    identifyLevel = 1;
                    showPayPage();
                    identifyIcon.setImageResource(R.drawable.identify_high_icon);
                }
            }
        });

        identifyCheck02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    identifyCheck01.setChecked(false);
                    identifyLevel = 0;
                    showPayPage();
                    identifyIcon.setImageResource(R.drawable.identify_none_icon);
                }
            }
        });

        methodClose.setOnClickListener(this);
        identifyLayout.setOnClickListener(this);

        // The identify row and its divider appear only when the builder requires appraisal.
        if (builder.isIdentifyRequired()) {
            identifyLayout.setVisibility(View.VISIBLE);
            identifyDivider.setVisibility(View.VISIBLE);
        } else {
            identifyLayout.setVisibility(View.GONE);
            identifyDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Sums the remaining prices of all orders, then subtracts the coupon and the consume code's
     * payable amount, clamping at zero after each. For example, orders of 30 and 20 with a 10
     * coupon give 40; a consume code worth 50 then brings it to 0, not -10. Orders must not be
     * null.
     */
    private double calculatePayable(List<TradeOrderInfo> orders) {
        double payable = 0;
        for (TradeOrderInfo o : orders) {
            payable += o.getRemain_price();
        }

        if (selectedBonus != null) {
            payable -= selectedBonus.getAmount();
            if (payable < 0) {
                payable = 0;
            }
        }
        if (selectedConsume != null) {
            payable -= selectedConsume.getCardCanPayMoney();
            if (payable < 0) {
                payable = 0;
            }
        }
        return payable;
    }

    /**
     * Rows are added in list order and tagged with their index, so child i of payWayLayout matches
     * builder.getPayWays().get(i); selectPayWay and getCheckedPayWay rely on that match.
     */
    private void showPayWays(List<PayWayVo> payWays) {
        payWayLayout.removeAllViews();
        int i = 0;
        for (final PayWayVo payWay : payWays) {
            final int index = i;
            final View item = createPayWayItem(payWay, index);
            payWayLayout.addView(item);
            i++;
        }
    }

    private View createPayWayItem(final PayWayVo payWay, final int index) {
        View convertView = LayoutInflater.from(getContext())
            .inflate(R.layout.pay_way_item_layout, null);
        CheckBox checkbox = bindPayWayItem(payWay, convertView);
        // Only a change to checked calls selectPayWay; the false callbacks that selectPayWay
        // causes on other rows are ignored.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    selectPayWay(index, payWay);
                }
            }
        });
        final CheckBox finalCheckbox = checkbox;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalCheckbox.setChecked(!finalCheckbox.isChecked());
            }
        });
        convertView.setTag(index);
        return convertView;
    }

    /**
     * Selects the first pay way whose type equals the given one, without checking its box; a null
     * or empty list, or no match, leaves the selection unchanged.
     */
    protected void selectPayWayByType(int payWayType) {
        if (builder.getPayWays() == null || builder.getPayWays().size() <= 0) {
            return;
        }
        int i = 0;
        for (PayWayVo payWay : builder.getPayWays()) {
            if (payWay.getPay_way() == payWayType) {
                selectPayWay(i, payWay);
                break;
            }
            i++;
        }
    }

    /**
     * Unchecks every other row, shows the way's name on the pay page, stores it and returns to the
     * pay page; when already on the pay page, showPayPage returns at once.
     */
    protected void selectPayWay(int index, final PayWayVo payWay) {
        for (int i = 0; i < payWayLayout.getChildCount(); i++) {
            View child = payWayLayout.getChildAt(i);
            CheckBox checkbox = (CheckBox) child.findViewById(R.id.pay_check);
            if (index != i) {
                checkbox.setChecked(false);
            }
        }
        showSelectedPayWay(payWay);
        showPayPage();
    }

    /**
     * Returns the pay way of the first checked row by index, or null if no row is checked.
     */
    private PayWayVo getCheckedPayWay() {
        PayWayVo payWay = null;
        for (int i = 0; i < payWayLayout.getChildCount(); i++) {
            View child = payWayLayout.getChildAt(i);
            CheckBox checkbox = (CheckBox) child.findViewById(R.id.pay_check);
            if (checkbox.isChecked()) {
                payWay = builder.getPayWays().get(i);
                break;
            }
        }
        return payWay;
    }

    private CheckBox bindPayWayItem(PayWayVo item, View convertView) {
        CheckBox checkbox = null;
        if (convertView != null) {
            MagicImageView iconView = (MagicImageView) convertView
                .findViewById(R.id.pay_icon);
            TextView titleView = (TextView) convertView
                .findViewById(R.id.pay_title);
            checkbox = (CheckBox) convertView
                .findViewById(R.id.pay_check);
            TextView limitView = (TextView) convertView
                .findViewById(R.id.pay_limit);
            TextView balanceTv = (TextView) convertView
                .findViewById(R.id.pay_available);
            // Only pay way type 10 shows the available account money, converted from cents: 12345
            // cents is passed to formatDecimal as 123.45. Without account money it shows 0.
            if (item.getPay_way() == 10) {
                balanceTv.setVisibility(View.VISIBLE);
                double balance = builder.getAccountMoney() != null ?
                    builder.getAccountMoney().getAvailable_money_cent() / 100.0 : 0;
                balanceTv.setText(getContext().getString(R.string.stage_pay_balance,
                    NumberUtils.formatDecimal(balance)));
            } else {
                balanceTv.setVisibility(View.GONE);
            }
            String imageUrl = item.getIcon_url();
            iconView.loadImage(imageUrl);
            titleView.setText(item.getPay_name());
            limitView.setText(item.getDesc());
        }
        return checkbox;
    }

    /**
     * Writes the amount due with two decimals, so 25.0 shows as 25.00; String.format here uses the
     * default locale.
     */
    private void updatePayNeed() {
        double payNeed = computePayMoney();

        TextView payNeedTv = (TextView) findViewById(R.id.pay_need);
        payNeedTv.setText(String.format("%.2f", payNeed));
    }

    /**
     * Starts from calculatePayable and, when useReward is 1, also subtracts the cashback, so
     * account money must be set whenever useReward is 1. The result is clamped at zero. For
     * example, 40 payable with 1500 reward cents gives 40 - 15.00 = 25.00.
     */
    private double computePayMoney() {
        double payable = calculatePayable(builder.getOrders());
        if (useReward == 1) { //使用返现金则扣减
            long cashback_cent = builder.getAccountMoney().getReward_money_cent();
            payable -= cashback_cent / 100.0;
        }
        if (payable < 0) {
            payable = 0;
        }
        return payable;
    }

    /**
     * Shows empty text when given null; selectedPayWay mirrors what is shown.
     */
    private void showSelectedPayWay(PayWayVo payWay) {
        //显示支付方式
        TextView payMethod = (TextView) findViewById(R.id.pay_method);
        if (payWay != null) {
            payMethod.setText(payWay.getPay_name());
        } else {
            payMethod.setText("");
        }

        selectedPayWay = payWay;
    }

    /**
     * With null, only the amount resets to 0; the row's visibility, count text and enabled state
     * stay as they were. With a value the row is shown, and it becomes clickable with the count
     * and arrow only when consumeList has entries; otherwise it shows the none-available text and
     * is disabled.
     */
    public void setSelectedConsume(CardConsumeVo castVo) {
        selectedConsume = castVo;
        TextView tvConsumeAvailable = (TextView) findViewById(R.id.consume_available);
        TextView tvConsumeAmount = (TextView) findViewById(R.id.consume_amount);
        View consumeLayout = findViewById(R.id.consume_layout);
        if (castVo == null) {
            tvConsumeAmount.setText(getContext().getString(R.string.goods_pay_coupon_use_amount, String.valueOf(0)));
        } else {
            consumeLayout.setVisibility(View.VISIBLE);
            if (consumeList != null && consumeList.size() > 0) {
                if (castVo != null) {
                    tvConsumeAmount.setText(getContext().getString(R.string.goods_pay_coupon_use_amount, String.valueOf(castVo.getCardCanPayMoney())));
                } else {
                    tvConsumeAmount.setText(getContext().getString(R.string.goods_pay_coupon_use_amount, String.valueOf(0)));
                }

                tvConsumeAvailable.setText(getContext().getString(R.string.goods_pay_coupon_available, consumeList.size()));
                consumeLayout.setOnClickListener(this);
                consumeLayout.setEnabled(true);
                tvConsumeAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            } else {
                tvConsumeAvailable.setText(getContext().getString(R.string.consume_use_null));
                consumeLayout.setEnabled(false);
            }
        }
    }

    /**
     * bonusList must be stored before this runs. The coupon row is enabled only when bonusList
     * holds at least one coupon, and then shows the chosen coupon's amount (0 when none) and the
     * count. With no coupons the row is disabled and the amount text is left unchanged.
     */
    public void setSelectedBonus(Bonus bonus) {
        selectedBonus = bonus;
        TextView couponAvailable = (TextView) findViewById(R.id.coupon_available);
        TextView couponAmount = (TextView) findViewById(R.id.coupon_amount);
        View couponLayout = findViewById(R.id.coupon_layout);
        if (bonusList == null || bonusList.getList() == null
            || bonusList.getList().size() <= 0) {
            couponAvailable.setText(getContext().getString(R.string.goods_pay_coupon_no_available));
            couponLayout.setEnabled(false);
        } else {
            if (bonus != null) {
                couponAmount.setText(getContext().getString(R.string.goods_pay_coupon_use_amount, String.valueOf(bonus.getAmount())));
            } else {
                couponAmount.setText(getContext().getString(R.string.goods_pay_coupon_use_amount, String.valueOf(0)));
            }
            couponAvailable.setText(getContext().getString(R.string.goods_pay_coupon_available, bonusList.getList().size()));
            couponLayout.setOnClickListener(this);
            couponLayout.setEnabled(true);
            couponAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        }
    }

    /**
     * Needs non-null account money. setChecked keeps the current reward choice and fires the check
     * listener only when the box state changes, so a consume reload happens only on that change.
     */
    private void refreshRewardMoney() {
        // When cashback is off or the balance is not positive, useReward is forced to 0, so later
        // totals, consume queries and PayParam treat cashback as unused.
        if (!builder.rewardable || builder.getAccountMoney().getReward_money_cent() <= 0) {
            rewardMoneyLayout.setVisibility(View.GONE);
            rewardMoneyDivider.setVisibility(View.GONE);
            useReward = 0;
        } else {
            //默认使用现金返现
            rewardMoneyText.setText(String.format("%.2f",
                builder.getAccountMoney().getReward_money_cent() / 100.0));
            rewardMoneyLayout.setVisibility(View.VISIBLE);
            rewardMoneyDivider.setVisibility(View.VISIBLE);
            rewardMoneyCheck.setChecked(useReward == 1);
        }
    }

    /**
     * The coupon is stored first, then refreshRewardMoney settles useReward, and only then does
     * updatePayNeed compute the total from both.
     */
    private void applyBonus(Bonus bonus) {
        setSelectedBonus(bonus);
        refreshRewardMoney();
        updatePayNeed();
    }

    /**
     * Reloads nothing, because the consume choice affects only the total.
     */
    private void applyConsume(CardConsumeVo castVo) {
        setSelectedConsume(castVo);
        updatePayNeed();
    }

    @Override
    protected void onConfirm() {
        // Checks the appraisal choice first and the pay way second; either failure shows a toast
        // and keeps the dialog open.
        if (builder.isIdentifyRequired()) {
            if (identifyLevel < 0) {
                ToastUtils.show(getContext(), R.string.recovery_identify_method);
                return;
            }
        } else {
            // Without required appraisal the level is sent as 1.
            identifyLevel = 1;
        }

        if (selectedPayWay == null) {
            ToastUtils.show(getContext(), R.string.stage_pay_error_2);
            return;
        }

        if (builder.getCallback() != null) {
            PayParam payParam = new PayParam();
            payParam.setPay_way(selectedPayWay.getPay_way());
            payParam.setIs_need_appraisal(identifyLevel);
            payParam.setIs_used_reward_money(useReward);
            payParam.setBonus_id(selectedBonus == null ? null : selectedBonus
                .getBonus_id());
            // This dialog always sends 0 for this flag.
            payParam.setIs_used_adm_money(0);
            payParam.setCardConsumeVo(selectedConsume);

            // The amount is recomputed from the current selections at confirm time rather than
            // read back from the shown text.
            payParam.setPayMoney(computePayMoney());
            payParam.setOrder_ids(collectOrderIds(builder.getOrders()));
            builder.getCallback().onPayConfirmed(payParam);
        }
        // Dismisses even when no callback is set.
        dismiss();
    }

    /**
     * Slides the pay page out to the left and the method list in from the right. The exit listener
     * makes both visible for the slide and hides the pay page when it ends.
     */
    private void showPayMethods() {
        if (status == Status.STATUS_PAY_SELECT) {
            return;
        }

        Animation enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animate_right_enter);
        Animation exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animate_left_out);

        payLayout.startAnimation(exitAnimation);
        payMethodContainer.startAnimation(enterAnimation);

        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                payMethodContainer.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                payLayout.setVisibility(View.GONE);
            }
        });
        status = Status.STATUS_PAY_SELECT;
    }

    /**
     * Slides the pay page back in from the left and the other page (method list or identify) out
     * to the right, hiding that page at the end. The early return means the exit view is picked
     * only from the two other states.
     */
    private void showPayPage() {
        if (status == Status.STATUS_PAY) {
            return;
        }

        Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.animate_left_enter);
        Animation exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.animate_right_out);

        payLayout.startAnimation(enterAnim);
        View exitView = null;

        if (status == Status.STATUS_PAY_SELECT) {
            exitView = payMethodContainer;
        } else if (status == Status.STATUS_IDENTIFY) {
            exitView = identifyMethodContainer;
        }
        exitView.startAnimation(exitAnim);

        final View finalExitView = exitView;
        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                finalExitView.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finalExitView.setVisibility(View.GONE);
            }
        });
        status = Status.STATUS_PAY;
    }


    /**
     * Same movement as showPayMethods, with the identify page coming in from the right.
     */
    private void showIdentifyPage() {
        if (status == Status.STATUS_IDENTIFY) {
            return;
        }

        Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.animate_right_enter);
        Animation exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.animate_left_out);

        payLayout.startAnimation(exitAnim);
        identifyMethodContainer.startAnimation(enterAnim);

        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                payLayout.setVisibility(View.VISIBLE);
                identifyMethodContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                payLayout.setVisibility(View.GONE);
            }
        });
        status = Status.STATUS_IDENTIFY;
    }

    /**
     * Asks for coupons usable on these orders by the logged-in user. Success preselects the first
     * coupon (none when the list is empty), and failure applies no coupon. Either way consumes are
     * loaded next, since their query takes the chosen coupon. isShowing guards skip all work once
     * the dialog is closed.
     */
    private void loadBonuses(final List<TradeOrderInfo> orders) {
        ApiManager.getInstance().getOrderApi().getOrderBonusList(0,
            SessionManager.getInstance().getUserInfo().getUser_id(),
            collectOrderIds(orders), 0,
            new WeakContextCallback(getContext()) {
                @Override
                public void onDataReceived(Object data) {
                    onBonusReceived((AdObject<Bonus>) data);
                }

                public void onBonusReceived(AdObject<Bonus> data) {
                    if (isShowing()) {
                        bonusList = data;
                        Bonus selectedBonus = null;
                        if (data != null && data.getList() != null
                            && data.getList().size() > 0) {
                            selectedBonus = data.getList().get(0);
                        }
                        applyBonus(selectedBonus);
                        loadConsumes(orders);
                    }
                }

                @Override
                public void onException(String resultDesc) {
                    super.onException(resultDesc);
                    if (isShowing()) {
                        applyBonus(null);
                        loadConsumes(orders);
                    }
                }
            });
    }

    /**
     * Queries consume codes for every goods item of the orders, passing the current coupon id and
     * cashback flag.
     */
    private void loadConsumes(final List<TradeOrderInfo> orders) {
        ApiManager.getInstance().getOrderApi().getAvailableConsumes(SessionManager.getInstance().getUserInfo().getUser_id(), joinIds(collectGoodsIds(orders)),
            selectedBonus == null ? null : selectedBonus.getBonus_id(),
            useReward,
            new WeakContextCallback(getContext()) {

                @Override
                public void onDataReceived(Object data) {
                    onConsumesReceived((List<CardConsumeVo>) data);
                }

                public void onConsumesReceived(List<CardConsumeVo> data) {
                    if (isShowing()) {
                        // A null or empty reply clears the selection and becomes the list, so a
                        // later non-empty reply counts as a follow-up rather than a first request,
                        // unless this reply was null.
                        if (data == null || data.size() <= 0) {
                            consumeList = data;
                            applyConsume(null);
                        } else {
                            if (consumeList == null) { //第一次请求，选中列表中的第一个
                                consumeList = data;
                                applyConsume(data.get(0));
                            } else {
                                // On follow-up replies the earlier choice is kept by matching card
                                // type, falling back to the first entry; if nothing was selected
                                // before, nothing is selected now.
                                consumeList = data;
                                if (selectedConsume != null) {
                                    boolean isSelected = false;
                                    for (CardConsumeVo castVo : data) {
                                        if (castVo.getCardType() == selectedConsume.getCardType()) {
                                            applyConsume(castVo);
                                            isSelected = true;
                                            break;
                                        }
                                    }
                                    if (!isSelected) { //否则选择列表中第一个
                                        applyConsume(data.get(0));
                                    }
                                } else { //之前没有选择消费码
                                    setSelectedConsume(null);
                                }
                            }
                        }
                        // The loading view ends here, whatever the reply.
                        emptyLayout.showContent();
                    }
                }

                @Override
                public void onException(String resultDesc) {
                    super.onException(resultDesc);
                    if (isShowing()) {
                        emptyLayout.showContent();
                        applyConsume(null);
                    }
                }
            });
    }


    /**
     * Joins with '|' and drops the trailing separator, so [a, b] gives a|b; null or empty gives an
     * empty string.
     */
    private String joinIds(List<String> ids) {
        StringBuffer buffer = new StringBuffer();
        if (ids == null || ids.size() <= 0) {
            return buffer.toString();
        }
        for (int i = 0; i < ids.size(); i++) {
            buffer.append(ids.get(i)).append("|");
        }
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }

    /**
     * Flattens the goods ids of every order, in order; null or empty orders or goods lists add
     * nothing.
     */
    private List<String> collectGoodsIds(List<TradeOrderInfo> orders) {
        List<String> list = new ArrayList<>();
        if (orders != null && orders.size() > 0) {
            for (int i = 0; i < orders.size(); i++) {
                List<GoodsBasicInfo> goodsList = orders.get(i).getGoods_list();
                if (goodsList != null && goodsList.size() > 0) {
                    for (int j = 0; j < goodsList.size(); j++) {
                        list.add(goodsList.get(j).getGoods_id());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns an ArrayList, which the coupon picker call in onClick casts to; orders must not be
     * null.
     */
    private List<String> collectOrderIds(List<TradeOrderInfo> orders) {
        List<String> ids = new ArrayList<String>(orders.size());
        for (TradeOrderInfo o : orders) {
            ids.add(o.getOrderId());
        }
        return ids;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // context is cast to Activity, so the dialog must be built with an Activity for the
        // pickers to open; their results come back only through onActivityResult, which the host
        // must forward.
        switch (v.getId()) {
            case R.id.coupon_layout:
                CouponSelectActivity.startForResultFromFragment(builder.getFragment(), (Activity) context, (ArrayList<String>) collectOrderIds(builder.getOrders()),
                    CouponSelectType.SELECT_ORDER, selectedBonus, REQUEST_COUPON);
                break;
            case R.id.identify_layout:
                showIdentifyPage();
                break;
            case R.id.consume_layout:
                ConsumeSelectActivity.startWithConsumeFromFragment(builder.getFragment(), (Activity) context,
                    copyConsumes(consumeList), CouponSelectType.SELECT_GOODS, REQUEST_CONSUME,
                    selectedConsume);
                break;

            case R.id.cancel_icon:
                dismiss();
                break;
            case R.id.pay_method_layout:
                showPayMethods();
                break;
            case R.id.cancel_back_icon:
                getCheckedPayWay();
                showPayPage();
                break;
            case R.id.identify_close:
                showPayPage();
                break;
        }
    }

    /**
     * Shallow copy into an ArrayList for the picker; a null list becomes empty.
     */
    private ArrayList<CardConsumeVo> copyConsumes(List<CardConsumeVo> source) {
        ArrayList<CardConsumeVo> copy = new ArrayList<CardConsumeVo>();
        if (source != null && source.size() > 0) {
            for (int i = 0; i < source.size(); i++) {
                copy.add(source.get(i));
            }
        }
        return copy;
    }

    /**
     * The host activity or fragment must pass its results here. Returns true when the request code
     * is one of this dialog's and the result is OK. A new coupon reloads consumes because their
     * availability depends on it; a new consume code only changes the total.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;

        if (requestCode == REQUEST_COUPON && resultCode == Activity.RESULT_OK) {
            // The picker returns its choice under this extra key; a null choice applies no coupon.
            Bonus selectedBonus = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            applyBonus(selectedBonus);
            loadConsumes(builder.getOrders());
            consumed = true;
        } else if (requestCode == REQUEST_CONSUME && resultCode == Activity.RESULT_OK) {
            CardConsumeVo selectedCast = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            applyConsume(selectedCast);
            consumed = true;
        }

        return consumed;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns from the pay-method list to the pay page; on the other pages it falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
            && status == Status.STATUS_PAY_SELECT) {
            showPayPage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Holder of the dialog's inputs, read by PayDialog through getters and, for rewardable,
     * directly. Orders feed every amount and request, and account money is read whenever cashback
     * counts.
     */
    public static class Builder {
        List<TradeOrderInfo> orders;
        int payScene;
        List<PayWayVo> payWays;
        AccountMoney accountMoney;
        PayCallback callback;
        boolean identifyRequired;
        boolean rewardable;
        Fragment fragment;

        /**
         * Same as show: constructs the dialog and shows it at once.
         */
        public PayDialog build(Context context) {
            return show(context);
        }

        public PayDialog.Builder setRewardable(boolean rewardable) {
            this.rewardable = rewardable;
            return this;
        }

        public PayCallback getCallback() {
            return callback;
        }

        public PayDialog.Builder setCallback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        public AccountMoney getAccountMoney() {
            return accountMoney;
        }

        public PayDialog.Builder setAccountMoney(AccountMoney accountMoney) {
            this.accountMoney = accountMoney;
            return this;
        }

        public int getPayScene() {
            return payScene;
        }

        /**
         * Matched against each PayWayVo's pay_way to preselect a pay way.
         */
        public PayDialog.Builder setPayScene(int payScene) {
            this.payScene = payScene;
            return this;
        }

        public List<TradeOrderInfo> getOrders() {
            return orders;
        }

        public PayDialog.Builder setOrders(List<TradeOrderInfo> orders) {
            this.orders = orders;
            return this;
        }

        public List<PayWayVo> getPayWays() {
            return payWays;
        }

        public PayDialog.Builder setPayWays(List<PayWayVo> payWays) {
            this.payWays = payWays;
            return this;
        }

        public boolean isIdentifyRequired() {
            return identifyRequired;
        }

        public PayDialog.Builder setIdentifyRequired(boolean requireIdentify) {
            this.identifyRequired = requireIdentify;
            return this;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        /**
         * Showing the dialog the first time runs onCreate, which starts the coupon request.
         */
        public PayDialog show(Context context) {
            PayDialog dialog = new PayDialog(context, this);
            dialog.show();
            return dialog;
        }
    }
}
