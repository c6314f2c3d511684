/*
 * Shows a coupon strip for one goods item. The strip stays hidden until loadCoupon's request
 * returns at least one bonus; it then displays the first bonus's minimum pay amount and discount.
 * Clicks pass the whole list to the listener that was registered when the response arrived. An
 * empty result or an error hides the strip again.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.Bonus;

import java.util.List;

public class CouponByGoodsLayout extends LinearLayout {
    /**
     * Kept for the WeakContextCallback that loadCoupon passes to the API.
     */
    private Context context;
    private TextView couponAmountView;
    private OnCouponClickListener clickListener;

    public CouponByGoodsLayout(Context context) {
        super(context);
        init(context);
    }

    public CouponByGoodsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CouponByGoodsLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.coupon_by_goods_layout,
                this, true);
        couponAmountView = (TextView) findViewById(R.id.coupon_amount);
        // The strip starts hidden so an empty slot never shows before data arrives.
        setVisibility(View.GONE);
    }

    /**
     * Each call sends a new request, and its response decides visibility afresh.
     */
    public void loadCoupon(String goodsId) {
        ApiManager.getInstance().getOrderApi().getBonusByGoods(goodsId, new WeakContextCallback(context) {
            @Override
            @SuppressWarnings("unchecked")
            public void onDataReceived(Object data) {
                List<Bonus> bonuses = (List<Bonus>) data;
                if (bonuses != null && bonuses.size() > 0) {
                    setVisibility(View.VISIBLE);
                    Bonus bonus = bonuses.get(0);
                    // For example, a minimum of 100 and an amount of 10 display as "满100减10".
                    couponAmountView.setText("满" + bonus.getMin_pay_amount()
                            + "减" + bonus.getAmount());
                    // The listener has to be set before the response comes back; if it is set
                    // later, no click handler is attached.
                    if (clickListener != null) {
                        final List<Bonus> finalBonuses = bonuses;
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickListener.onCouponClicked(finalBonuses);
                            }
                        });
                    }
                } else {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onException(String errorMsg) {
                super.onException(errorMsg);
                // Failures hide the strip, the same as an empty result.
                setVisibility(View.GONE);
            }
        });
    }

    public void setOnViewClickListener(OnCouponClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnCouponClickListener {
        void onCouponClicked(List<Bonus> bonuses);
    }

}
