/*
 * Holds and binds the child views of one goods row in either a common layout or a pay-page layout.
 * A caller first runs createCommonItemView or createPayItemView, which inflate the layout, collect
 * the shared views through bindViews and wire the buy-back tips icon. Only then can bind (cart
 * style, with a toggleable guarantee check) or bindOrderInfo and bindWithUser (order style, with a
 * fixed guarantee price) fill data, since those read buyBackQuestion and the other collected
 * views. Both paths share the grade lookup, bindFittings, bindGuarantee and setItemClick, and the
 * pay layout's extra views are exposed through getters and setters for the caller to fill.
 */
package com.talbenex.xianmao.biz.adapter.goods;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.goods.widget.BuyBackLayout;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsFitting;
import com.talbenex.xianmao.framework.model.GoodsGuaranteeVo;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.dialog.TipsDialogFragment;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class GoodsItemHolder {

    private Context context;
    private View rootView;
    private TextView goodsTypeName;
    private MagicImageView userIcon;
    private TextView goodsName;
    private TextView quality;
    private MagicImageView thumbIcon;
    private ImageView identifyFlag;// 鉴定服务标识
    private TextView originalPrice;
    private TextView price;
    private BuyBackLayout buyBackContainer;
    private TextView buyBackDate;
    /**
     * Stays -1 with the one-argument constructor; it is only echoed back to WashCheckListener so
     * the caller can tell rows apart.
     */
    private int position = -1;
    private View buyBackItem;
    /**
     * Must be set before binding: when false, bindFittings hides the first divider and leaves the
     * buy-back container unfilled even for supported goods.
     */
    private boolean buyBackEnabled = true;
    /**
     * Assigned only by the create methods; the bind methods call setVisibility on it, so one of
     * those must run first.
     */
    private ImageView buyBackQuestion;

    private View firstDivider;

    private View washView;
    private MagicImageView washIcon;
    private TextView washName;
    private TextView washInfo;
    private ImageView washSelect;
    private ImageView washFlag;
    private TextView washPrice;
    private WashCheckListener washListener;
    private View washTopLine;
    /**
     * Parallel to gradeValues: the name at index i is shown for a goods grade equal to
     * gradeValues[i], so both resource arrays must keep the same order and length.
     */
    private String[] gradeNames;
    private int[] gradeValues;
    /**
     * The tips dialog casts this to FragmentActivity, so the holder needs an activity context.
     */
    private Context viewContext;


    //支付页面的内容
    private View identifyServiceLayout;//鉴定服务 赠送
    private TextView identifyServiceTitle;
    private TextView identifyServiceSummary;
    private TextView identifyServiceCurrentPrice;
    private TextView identifyServiceOriginPrice;
    private CheckBox identifyServiceCheck;
    private View diamondServiceLayout;//钻石佣金减免
    private TextView diamondTitle;
    private Switch diamondSwitch;
    private EditText payMessage;

    private View identifyAlert;

    /**
     * Pay-page views such as this one are found only by createPayItemView; on a common item they
     * stay null unless a setter supplies them.
     */
    public View getIdentifyAlert() {
        return identifyAlert;
    }

    public void setIdentifyAlert(View identifyAlert) {
        this.identifyAlert = identifyAlert;
    }

    public TextView getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(TextView payPrice) {
        this.payPrice = payPrice;
    }

    private TextView postage;
    private TextView payPrice;

    /**
     * Loads the grade arrays once per holder so each bind only scans them.
     */
    public GoodsItemHolder(Context context) {
        this.context = context;
        gradeNames = context.getResources().getStringArray(R.array.grade_array);
        gradeValues = context.getResources().getIntArray(R.array.grade_integer_array);
        viewContext = context;

    }


    public GoodsItemHolder(Context context, int position) {
        this.position = position;
        this.context = context;
        gradeNames = context.getResources().getStringArray(R.array.grade_array);
        gradeValues = context.getResources().getIntArray(R.array.grade_integer_array);
        viewContext = context;

    }

    public View createCommonItemView() {
        rootView = View.inflate(context, R.layout.common_goods_item, null);
        bindViews(rootView);
        buyBackQuestion = ((ImageView) rootView.findViewById(R.id.buy_back_q));
        buyBackQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws ClassCastException on click if viewContext is not a FragmentActivity.
                TipsDialogFragment.create(viewContext, ((FragmentActivity)viewContext).getSupportFragmentManager())
                        .setStyle(1)
                        .setContentArray(R.array.buy_back_tips_array)
                        .setTitle((CharSequence) viewContext.getString(R.string.goods_detail_buy_back_tips))
                        .show();
            }
        });

        return rootView;
    }

    /**
     * Inflates the pay layout and, besides the shared views, collects the identify-service,
     * diamond, message, postage and pay-price views for the caller to fill.
     */
    public View createPayItemView() {
        rootView = View.inflate(context, R.layout.pay_goods_item_layout, null);
        bindViews(rootView);
        buyBackQuestion = ((ImageView) rootView.findViewById(R.id.buy_back_q));
        buyBackQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsDialogFragment.create(viewContext, ((FragmentActivity)viewContext).getSupportFragmentManager())
                        .setStyle(1)
                        .setContentArray(R.array.buy_back_tips_array)
                        .setTitle((CharSequence) viewContext.getString(R.string.goods_detail_buy_back_tips))
                        .show();
            }
        });
        payMessage = ((EditText) rootView.findViewById(R.id.pay_message));
        payPrice = ((TextView) rootView.findViewById(R.id.pay_price));

        identifyServiceLayout = rootView.findViewById(R.id.identify_service_layout);
        identifyServiceTitle = ((TextView) rootView.findViewById(R.id.identify_service_title));
        identifyServiceSummary = ((TextView) rootView.findViewById(R.id.identify_service_summary));
        identifyServiceCurrentPrice = ((TextView) rootView.findViewById(R.id.identify_service_current_price));
        identifyServiceOriginPrice = ((TextView) rootView.findViewById(R.id.identify_service_origin_price));
        // setFlags replaces the paint's whole flag set with the strike-through flag alone rather
        // than adding to it.
        identifyServiceOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

        identifyAlert = rootView.findViewById(R.id.identify_alert);

        diamondServiceLayout = rootView.findViewById(R.id.diamond_service_layout);
        diamondTitle = (TextView) rootView.findViewById(R.id.diamond_title);


        postage = ((TextView) rootView.findViewById(R.id.tv_postage));

        identifyServiceCheck = ((CheckBox) rootView.findViewById(R.id.identify_service_check));
        diamondSwitch = ((Switch) rootView.findViewById(R.id.diamond_switch));
        return rootView;
    }


    public boolean getBuyBackEnabled() {
        return buyBackEnabled;
    }

    public void setBuyBackEnabled(boolean buyBackEnabled) {
        this.buyBackEnabled = buyBackEnabled;
    }

    /**
     * Looks up the ids both layouts share. Of the fields set here, later code null-checks only
     * buyBackContainer, so each layout must provide the other ids that the bind methods touch.
     */
    public void bindViews(View view) {
        goodsName = ((TextView) view.findViewById(android.R.id.text1));
        quality = ((TextView) view.findViewById(R.id.quality));
        thumbIcon = ((MagicImageView) view.findViewById(android.R.id.icon));
        price = ((TextView) view.findViewById(R.id.price));
        firstDivider = view.findViewById(R.id.divider_2);
        secondDivider = view.findViewById(R.id.divider_3);
        buyBackContainer = (BuyBackLayout) view.findViewById(R.id.buy_back_item_container);
        buyBackDate = ((TextView) view.findViewById(R.id.buy_back_date));
        originalPrice = ((TextView) view.findViewById(R.id.original));
        goodsTypeName = ((TextView) view.findViewById(R.id.goods_type_name));
        userIcon = ((MagicImageView) view.findViewById(R.id.user_icon));
        identifyFlag = ((ImageView) view.findViewById(R.id.identify_flag));
        washView = view.findViewById(R.id.wash_view);
        washIcon = ((MagicImageView) view.findViewById(R.id.wash_icon));
        washName = ((TextView) view.findViewById(R.id.wash_name));
        washInfo = ((TextView) view.findViewById(R.id.wash_info));
        washSelect = ((ImageView) view.findViewById(R.id.wash_select));
        washFlag = ((ImageView) view.findViewById(R.id.wash_flag));
        washPrice = ((TextView) view.findViewById(R.id.wash_price));
        washTopLine = view.findViewById(R.id.wash_top_line);
    }

    private View secondDivider;

    /**
     * Cart-style bind: shows the grade text, shows the buy-back tips icon only for supported
     * types, and binds the guarantee with a toggle check.
     */
    public void bind(GoodsBasicInfo goodsBasicInfo) {
        goodsName.setText(goodsBasicInfo.getGoods_name());

        final String url = CommonUtils.getCdnImageUrl(context, goodsBasicInfo.getThumb_url());
        thumbIcon.loadImage(url);
        int goodsGrade = goodsBasicInfo.getGrade();
        // Linear search; e.g. grade 3 at gradeValues[1] shows gradeNames[1]. With no match the
        // quality text is left as it was, which on a reused holder is the previous goods' grade.
        for (int i = 0; i < gradeValues.length; i++) {
            if (goodsGrade == gradeValues[i]) {
                quality.setText(String.format(context.getString(R.string.shop_cart_quality), gradeNames[i]));
                break;
            }
        }

        // Uses String.valueOf of the raw price, so no fixed decimal count is applied here, unlike
        // GoodsInfoBinder.
        price.setText(context.getResources().getString(R.string.goods_price, String.valueOf(goodsBasicInfo.getShop_price())));
        bindFittings(GoodsInfoVo.isSupportType(goodsBasicInfo.getSupport_type()), goodsBasicInfo.getGoodsFittingsList(), goodsBasicInfo.getBuyBackInfo());
        if (GoodsInfoVo.isSupportType(goodsBasicInfo.getSupport_type())) {
            buyBackQuestion.setVisibility(View.VISIBLE);
        } else {
            buyBackQuestion.setVisibility(View.GONE);
        }
        // Seller info switches the row to the store label with the app icon; without it the icon
        // is hidden and the ordinary-order label is used.
        if (goodsBasicInfo.getSeller_info() != null) {
            userIcon.setVisibility(View.VISIBLE);
            goodsTypeName.setText("示例商城");
            userIcon.loadImageWithDrawable("", viewContext.getResources().getDrawable(R.drawable.app_icon));
        } else {
            userIcon.setVisibility(View.GONE);
            goodsTypeName.setText(R.string.order_type_ordinary);
        }
        bindGuarantee(goodsBasicInfo, goodsBasicInfo.getCartGuarantee(), true);
        // Style -1 never equals 9, so a cart row click always opens the goods detail.
        setItemClick(goodsBasicInfo, -1);

    }

    /**
     * Also writes receive_service_gift on the model (1 with a guarantee, 0 without), so callers
     * reading that flag later see what this bind decided.
     */
    private void bindGuarantee(final GoodsBasicInfo goodsBasicInfo, final GoodsGuaranteeVo guarantee, boolean isShowCheckBox) {
        if (guarantee != null) {
            goodsBasicInfo.setReceive_service_gift(1);//默认有渠道赠送
            washFlag.setVisibility(View.VISIBLE);
            washView.setVisibility(View.VISIBLE);
            washIcon.loadImageWithDrawable(guarantee.getIconUrl(), null);
            washName.setText(guarantee.getTitle());
            washInfo.setText(guarantee.getName());

            if (!TextUtils.isEmpty(guarantee.getUrl())) {
                washName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonWebViewActivity.start(viewContext, guarantee.getUrl());
                    }
                });
            } else {
                washName.setOnClickListener(null);
            }
            // True gives the cart toggle with a check icon; false gives the order view with a
            // fixed extend price and no check.
            if (isShowCheckBox) {

                washPrice.setVisibility(View.GONE);
                washSelect.setVisibility(View.VISIBLE);
                washView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check's tag must already hold an integer string, 1 or 0; a null or
                        // non-numeric tag throws here. Tag 1 becomes 0 with the unchecked drawable
                        // and the flag hidden, and the reverse for 0.
                        if (Integer.parseInt(washSelect.getTag().toString()) == 1) {
                            washSelect.setImageResource(R.drawable.check);
                            washSelect.setTag(0);
                            washFlag.setVisibility(View.GONE);
                        } else {
                            washSelect.setImageResource(R.drawable.checked);
                            washSelect.setTag(1);
                            washFlag.setVisibility(View.VISIBLE);
                        }
                        if (washListener != null) {
                            // Reports the state after the toggle, so the listener receives the new
                            // 0 or 1 together with this holder's position.
                            washListener.onWashChecked(position, Integer.parseInt(washSelect.getTag().toString()));
                        }
                    }
                });
            } else {
                washTopLine.setVisibility(View.GONE);
                washSelect.setVisibility(View.GONE);
                washPrice.setVisibility(View.VISIBLE);
                // Shows extend formatted by the same goods_price string as the item price.
                washPrice.setText(viewContext.getString(R.string.goods_price, String.valueOf(guarantee.getExtend())));
            }
        } else {
            goodsBasicInfo.setReceive_service_gift(0);
            washView.setVisibility(View.GONE);
            washFlag.setVisibility(View.GONE);
            // Cleared so a reused view with no guarantee does not keep the previous goods' toggle
            // listener.
            washView.setOnClickListener(null);
        }
    }

    /**
     * Attaches the listener only when the layout holds common_goods_item_layout. Style 9 still
     * installs it but the click does nothing, which keeps a stale listener from opening other
     * goods.
     */
    private void setItemClick(final GoodsBasicInfo goodsBasicInfo, final int style) {

        if (rootView != null) {
            View view = rootView.findViewById(R.id.common_goods_item_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (style != 9) {
                            GoodsDetailActivity.openDetail(viewContext, goodsBasicInfo.getGoods_id());
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs the order bind, then with a non-null user overrides the label and icon image; it does
     * not make userIcon visible again if bindOrderInfo hid it.
     */
    public void bindWithUser(GoodsBasicInfo goodsBasicInfo, String returnDate, int buyBackDateStyle, UserInfoVo user, int style) {
        bindOrderInfo(goodsBasicInfo,returnDate,buyBackDateStyle,style);
        if(user != null){
            goodsTypeName.setText("示例商城");
            userIcon.loadImageWithDrawable("", viewContext.getResources().getDrawable(R.drawable.app_icon));
        }
    }

    public void bindOrderInfo(GoodsBasicInfo goodsBasicInfo, String returnDate, int buyBackDateStyle, int style) {
        // The second divider is always hidden in the order style.
        secondDivider.setVisibility(View.GONE);
        originalPrice.setText(context.getResources().getString(R.string.goods_price, String.valueOf(goodsBasicInfo.getOrigin_price())));
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        goodsName.setText(goodsBasicInfo.getGoods_name());

        final String url = CommonUtils.getCdnImageUrl(context, goodsBasicInfo.getThumb_url());
        thumbIcon.loadImage(url);
        // Style 9 hides the quality and identify-service flag instead of showing the grade.
        if (style != 9) {
            int goodsGrade = goodsBasicInfo.getGrade();
            for (int i = 0; i < gradeValues.length; i++) {
                if (goodsGrade == gradeValues[i]) {
                    quality.setText(String.format(context.getString(R.string.shop_cart_quality), gradeNames[i]));
                    break;
                }
            }
        } else {
            quality.setVisibility(View.GONE);
            identifyFlag.setVisibility(View.GONE);
        }
        price.setText(context.getResources().getString(R.string.goods_price, String.valueOf(goodsBasicInfo.getShop_price())));
        // Unlike bind, unsupported types skip bindFittings entirely, so firstDivider keeps
        // whatever visibility it already had.
        if (GoodsInfoVo.isSupportType(goodsBasicInfo.getSupport_type())) {
            bindFittings(true, goodsBasicInfo.getGoodsFittingsList(), goodsBasicInfo.getBuyBackInfo());
            // Only style 2 replaces the tips icon with the return date; other values leave both
            // views as they were.
            if(buyBackDateStyle==2){
                buyBackDate.setVisibility(View.VISIBLE);
                buyBackQuestion.setVisibility(View.GONE);

                buyBackDate.setText(returnDate);
            }
        }
        // Unlike bind, the seller branch does not set userIcon visible, so it relies on the layout
        // or an earlier bind for that.
        if (goodsBasicInfo.getSeller_info() != null) {
            goodsTypeName.setText("示例商城");
            userIcon.loadImageWithDrawable("", viewContext.getResources().getDrawable(R.drawable.app_icon));
        } else {
            goodsTypeName.setText(R.string.order_type_ordinary);
            userIcon.setVisibility(View.GONE);
        }
        bindGuarantee(goodsBasicInfo, goodsBasicInfo.getCartGuarantee(), false);
        setItemClick(goodsBasicInfo, style);

    }


    /**
     * The divider is shown only when the goods type supports buy-back and buyBackEnabled is true.
     * The container is filled only if the layout has one, since it is the one view found by
     * bindViews that is null-checked.
     */
    private void bindFittings(boolean support, List<GoodsFitting> fittings, String buyBackSummary) {

        //有类型 and 有付费买入选项
        if (support && buyBackEnabled) {
            firstDivider.setVisibility(View.VISIBLE);

            if (buyBackContainer != null) {
                buyBackContainer.setItemsAndSummary(fittings, buyBackSummary);
            }

        } else {
            firstDivider.setVisibility(View.GONE);
        }
    }


    /**
     * isChecked carries the toggled tag value, 1 for checked and 0 for unchecked, not a boolean.
     */
    public interface WashCheckListener {
        void onWashChecked(int position, int isChecked);
    }

    public void setWashListener(WashCheckListener listener) {
        washListener = listener;
    }


    public View getIdentifyServiceLayout() {
        return identifyServiceLayout;
    }

    public void setIdentifyServiceLayout(View identifyServiceLayout) {
        this.identifyServiceLayout = identifyServiceLayout;
    }

    public EditText getPayMessage() {
        return payMessage;
    }

    public void setPayMessage(EditText payMessage) {
        this.payMessage = payMessage;
    }

    public View getDiamondServiceLayout() {
        return diamondServiceLayout;
    }

    public void setDiamondServiceLayout(View diamondServiceLayout) {
        this.diamondServiceLayout = diamondServiceLayout;
    }

    public TextView getPostage() {
        return postage;
    }

    public void setPostage(TextView postage) {
        this.postage = postage;
    }

    public CheckBox getIdentifyServiceCheck() {
        return identifyServiceCheck;
    }

    public void setIdentifyServiceCheck(CheckBox identifyServiceCheck) {
        this.identifyServiceCheck = identifyServiceCheck;
    }

    public Switch getDiamondSwitch() {
        return diamondSwitch;
    }

    public void setDiamondSwitch(Switch diamondSwitch) {
        this.diamondSwitch = diamondSwitch;
    }


    public TextView getIdentifyServiceTitle() {
        return identifyServiceTitle;
    }

    public void setIdentifyServiceTitle(TextView identifyServiceTitle) {
        this.identifyServiceTitle = identifyServiceTitle;
    }

    public TextView getIdentifyServiceSummary() {
        return identifyServiceSummary;
    }

    public void setIdentifyServiceSummary(TextView identifyServiceSummary) {
        this.identifyServiceSummary = identifyServiceSummary;
    }

    public TextView getIdentifyServiceCurrentPrice() {
        return identifyServiceCurrentPrice;
    }

    public void setIdentifyServiceCurrentPrice(TextView identifyServiceCurrentPrice) {
        this.identifyServiceCurrentPrice = identifyServiceCurrentPrice;
    }

    public TextView getIdentifyServiceOriginPrice() {
        return identifyServiceOriginPrice;
    }

    public void setIdentifyServiceOriginPrice(TextView identifyServiceOriginPrice) {
        this.identifyServiceOriginPrice = identifyServiceOriginPrice;
    }

    public TextView getDiamondTitle() {
        return diamondTitle;
    }

    public void setDiamondTitle(TextView diamondTitle) {
        this.diamondTitle = diamondTitle;
    }
}
