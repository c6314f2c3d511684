/*
 * Shows the receiver, address and amount paid for a just-paid order passed in as a parcelable
 * detail, with buttons to the order detail and home and a grid of recommended goods. After the
 * views are filled, onCreate may open a chain of appraisal dialogs. The request code of each
 * dialog decides, in onPositiveButtonClicked and onNegativeButtonClicked, which dialog or screen
 * comes next.
 */
package com.talbenex.xianmao.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.goods.widget.GoodsShareMenu;
import com.talbenex.xianmao.biz.goods.widget.RecommendGoodsGridLayout;
import com.talbenex.xianmao.biz.platform.FeedbackActivity;
import com.talbenex.xianmao.framework.cache.GuideState;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.model.TradeOrderDetailVo;
import com.talbenex.xianmao.utils.NumberUtils;
import com.talbenex.xianmao.widget.dialog.AppraiseDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.NegativeActionListener;
import com.talbenex.xianmao.widget.dialog.core.OnDialogClickListener;

public class TradePaySuccessActivity extends BaseAppCompatActivity implements View.OnClickListener, OnDialogClickListener, NegativeActionListener {

    /**
     * Request codes that tell the dialog callbacks which dialog in the appraisal chain was
     * answered.
     */
    private static final int APPRAISE_PURCHASE = 0;
    private static final int APPRAISE_SUGGEST = 1;
    private static final int APPRAISE_STORE = 2;

    public static final void start(Context context, TradeOrderDetailVo tradeOrderDetailVo) {
        Intent intent = new Intent(context, TradePaySuccessActivity.class);
        // Without a detail the intent carries no extra, and the new screen finishes right away in
        // initViews.
        if (tradeOrderDetailVo != null) {
            intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", tradeOrderDetailVo);
        }
        context.startActivity(intent);
    }

    private TradeOrderDetailVo orderDetailVo = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_pay_success_activity);
        setupToolbar();
        initViews();
        showAppraiseDialog();
    }

    /**
     * The detail, its address info and its order info are all required; if one is missing the
     * screen finishes before any view is wired.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.trade_success_title);
        TradeOrderDetailVo detail = readOrderDetail();
        if (detail == null || detail.getAddress_info() == null || detail.getOrder_info() == null) {
            finish();
            return;
        }
        ((TextView) findViewByIdTyped(R.id.receiver)).setText(getString(R.string.trade_success_receiver, detail.getAddress_info
                ().getReceiver(), detail.getAddress_info().getPhone()));
        ((TextView) findViewByIdTyped(R.id.address)).setText(getString(R.string.trade_success_receiver_address, detail
                .getAddress_info().getAddress()));
        ((TextView) findViewByIdTyped(R.id.pay)).setText(getString(R.string.trade_success_pay, NumberUtils.formatDecimal
                (detail.getOrder_info().getActual_pay())));
        ((View) findViewByIdTyped(R.id.check)).setOnClickListener(this);
        ((View) findViewByIdTyped(R.id.go_home)).setOnClickListener(this);

        // Recommendations are keyed on the first goods item's id; an empty or missing list hides
        // the grid.
        RecommendGoodsGridLayout layout = (RecommendGoodsGridLayout) findViewByIdTyped(R.id.recommend_layout);
        if (detail.getOrder_info().getGoods_list() != null && detail.getOrder_info().getGoods_list().size() > 0) {
            layout.setup(detail.getOrder_info().getGoods_list().get(0).getGoods_id());
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Also keeps the detail in orderDetailVo for the check button's handler.
     */
    private TradeOrderDetailVo readOrderDetail() {
        orderDetailVo = getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
        return orderDetailVo;
    }

    private void showAppraiseDialog() {
        // The first dialog is skipped when GuideState.alwaysEnabled() returns true.
        if (!GuideState.alwaysEnabled()) {
            AppraiseDialogFragment.newBuilder(this, getSupportFragmentManager())
                    .setIconRes(R.drawable.appraise_smail_icon)
                    .applyTitleRes(R.string.appraise_title)
                    .applyPositiveTextRes(R.string.appraise_positive)
                    .applyNegativeTextRes(R.string.appraise_negative)
                    .setRequestCode(TradePaySuccessActivity.APPRAISE_PURCHASE)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check:
                // orderDetailVo and its order info are non-null here, because the button is only
                // wired after initViews validated them.
                OrderDetailNewActivity.start(this, orderDetailVo.getOrder_info().getOrderId());
                break;
            case R.id.go_home:
                GoodsShareMenu.openHome(this);
                break;
        }
    }

    @Override
    public void onNegativeButtonClicked(int dialogId) {
        switch (dialogId) {
            case APPRAISE_PURCHASE:
                AppraiseDialogFragment.newBuilder(this, getSupportFragmentManager())
                        .setIconRes(R.drawable.appraise_msg_icon)
                        .applyTitleRes(R.string.appraise_suggest)
                        .applyPositiveTextRes(R.string.appraise_suggest_positive)
                        .applyNegativeTextRes(R.string.appraise_suggest_negative)
                        .setRequestCode(TradePaySuccessActivity.APPRAISE_SUGGEST)
                        .show();
                break;
        }
    }

    @Override
    public void onPositiveButtonClicked(int dialogId) {
        switch (dialogId) {
            case APPRAISE_PURCHASE:
                AppraiseDialogFragment.newBuilder(this, getSupportFragmentManager())
                        .setIconRes(R.drawable.appraise_write_icon)
                        .applyTitleRes(R.string.appraise_store)
                        .applyPositiveTextRes(R.string.appraise_store_positive)
                        .applyNegativeTextRes(R.string.appraise_store_negative)
                        .setRequestCode(TradePaySuccessActivity.APPRAISE_STORE)
                        .show();
                break;
            case APPRAISE_SUGGEST:
                FeedbackActivity.start(this);
                break;
            case APPRAISE_STORE:
                GuideState.markAppraised();
                ActivityNavigator.openAppInMarket(this);
                break;

        }
    }
}
