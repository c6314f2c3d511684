/*
 * Shows one consignment's details and lets the seller act on it, with the available actions chosen
 * by its status code. start puts the sale id into the intent. onCreate finds the views, then
 * initData sets up a horizontal photo strip and calls loadDetail, which fetches the detail bean
 * and passes it to showDetail to fill the texts, the photos and the two action buttons. Button
 * clicks read the status again from the stored commissionDetail to choose a dialog or a deal
 * request. Each successful deal or price change calls loadDetail again, so the screen redraws from
 * the new status.
 */
package com.talbenex.xianmao.newversion.sale.publish;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.config.SdkConfig;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.framework.model.base.BaseBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ChangePriceParams;
import com.talbenex.xianmao.framework.model.newversion.sale.ChangePriceBean;
import com.talbenex.xianmao.framework.model.newversion.sale.CommissionDetailBean;
import com.talbenex.xianmao.framework.model.newversion.sale.SaleDealParams;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.utils.StringUtils;
import com.talbenex.xianmao.widget.dialog.CommonDialog;
import com.talbenex.xianmao.widget.dialog.NewSendGoodsDialog;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 寄售物品详情
 */
public class SaleGoodsDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private RelativeLayout abBar;
    private ImageView backView;
    private TextView brandNameView;
    private TextView shopNameView;
    private TextView saleStatusView;
    private TextView dateView;
    private RecyclerView photoRecyclerView;
    /**
     * Starting data for the photo adapter only; showDetail hands the adapter the parsed pictures
     * list through setNewData, so later photos live there, not here.
     */
    ArrayList<PictureVo> photos = new ArrayList<>();
    private SaleImageAdapter photoAdapter;
    private TextView shopPriceView;
    private TextView tipsView;
    private TextView saleNumberView;
    private TextView copyView;
    private TextView userAddressView;
    private View lineView;
    private TextView userNameView;
    private TextView userPhoneView;
    private TextView shopDetailView;
    private TextView feeView;
    private LinearLayout operateLayout;
    private Button actionOneButton;
    private Button actionTwoButton;
    private NewSendGoodsDialog sendGoodsDialog;
    /**
     * Read from the intent in initViews, defaulting to 0 when the extra is absent; loadDetail
     * sends it as the request id.
     */
    private int saleId;
    /**
     * Null until the first detail response arrives, then replaced on every reload; the click
     * handlers take status and ids from it, and the action-two handler checks it for null first.
     */
    private CommissionDetailBean commissionDetail;
    /**
     * Replaced wholesale on each showDetail with the list Gson parses from the images JSON; the
     * photo click listener passes this list, not photos, to the image viewer.
     */
    private List<PictureVo> pictures = new ArrayList<>();
    /**
     * Assigned each time showModifyPriceDialog builds a dialog; the cancel and confirm listeners
     * close the dialog through this field.
     */
    private AlertDialog priceDialog;

    /**
     * Opens the screen for one consignment under the same extra key that initViews
     * reads.
     */
    public static void start(Context context, int saleId) {
        Intent intent = new Intent(context, SaleGoodsDetailActivity.class);
        intent.putExtra("com.talbenex.xianmao.SALE_ID", saleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_goods_detail);
        registerEventBus();
        // initViews must run before initData, because initData attaches the adapter to
        // photoRecyclerView and starts the request whose response writes into the views found
        // here.
        initViews();
        initData();
    }

    private void initViews() {
        // A missing extra gives 0, and the detail request is then sent with id "0".
        saleId = getIntent().getIntExtra("com.talbenex.xianmao.SALE_ID", 0);
        abBar = (RelativeLayout) findViewById(R.id.ab_bar);
        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(this);
        brandNameView = (TextView) findViewById(R.id.tv_brand_name);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        saleStatusView = (TextView) findViewById(R.id.tv_sale_status);
        dateView = (TextView) findViewById(R.id.tv_date);
        photoRecyclerView = (RecyclerView) findViewById(R.id.recycle_view_photo);
        shopPriceView = (TextView) findViewById(R.id.tv_shop_price);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        saleNumberView = (TextView) findViewById(R.id.tv_sale_number);
        copyView = (TextView) findViewById(R.id.tv_copy);
        copyView.setOnClickListener(this);
        userAddressView = (TextView) findViewById(R.id.user_address);
        lineView = findViewById(R.id.view_line);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        userPhoneView = (TextView) findViewById(R.id.tv_user_phone);
        shopDetailView = (TextView) findViewById(R.id.tv_shop_detail);
        shopDetailView.setOnClickListener(this);
        feeView = (TextView) findViewById(R.id.tv_fee);
        operateLayout = (LinearLayout) findViewById(R.id.ll_operate);
        actionOneButton = (Button) findViewById(R.id.btn_action_one);
        actionTwoButton = (Button) findViewById(R.id.btn_action_two);
        actionOneButton.setOnClickListener(this);
        actionTwoButton.setOnClickListener(this);
    }

    private void initData() {
        photoAdapter = new SaleImageAdapter(photos);
        photoRecyclerView.setAdapter(photoAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the photos side by side in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecyclerView.setLayoutManager(layoutManager);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Gson returns null for a null JSON string, so pictures can be null after
                // showDetail and the tap is then ignored; the cast holds because Gson builds a
                // List type as an ArrayList.
                if (pictures != null)
                    ShowGoodsImageActivity.start(SaleGoodsDetailActivity.this, (ArrayList<PictureVo>) pictures, position);
            }
        });
        loadDetail();
    }

    private void loadDetail() {
        SaleDealParams params = new SaleDealParams();
        // The int is turned into a string by concatenation, e.g. saleId 0 becomes "0".
        params.setId("" + saleId);
        // The single detail response goes to showDetail; a failure only shows the error text, so
        // the screen keeps its previous content and commissionDetail stays null if the first load
        // fails.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getCommissionDetail(params).subscribe(new Subscriber<CommissionDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(SaleGoodsDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(CommissionDetailBean bean) {
                showDetail(bean);
            }
        }));
    }

    private void showDetail(CommissionDetailBean detailBean) {
        // Stored before any view is written so later clicks act on the same bean the screen shows.
        commissionDetail = detailBean;
        brandNameView.setText(detailBean.getBrand().getBrandEnName());
        shopNameView.setText(detailBean.getConsignment().getConName());
        saleStatusView.setText(detailBean.getOther().getStatusLabel());
        // Keeps only the text before the first space, e.g. "a b" shows "a"; with no space the
        // whole value shows.
        dateView.setText(detailBean.getConsignment().getCreatetime().split(" ")[0]);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        // "#0.00" always gives two decimals and at least one integer digit: 1234.5 shows
        // "¥1234.50", 0.5 shows "¥0.50".
        shopPriceView.setText("¥" + decimalFormat.format(detailBean.getConsignment().getExpectPrice()));
        tipsView.setText(detailBean.getConsignment().getDesc());
        saleNumberView.setText(detailBean.getConsignment().getSn());
        userAddressView.setText(detailBean.getConsignment().getReturnAddr());
        userPhoneView.setText(detailBean.getConsignment().getReturnTel());
        userNameView.setText(detailBean.getConsignment().getReturnUnit());
        // The TypeToken carries the generic List<PictureVo> type, which a plain class literal
        // cannot express.
        pictures = new Gson().fromJson(detailBean.getConsignment().getImagesJson(), new TypeToken<List<PictureVo>>() {
        }.getType());
        // setNewData swaps the adapter's data for the new list; loadMoreComplete then resets the
        // adapter's load-more state.
        photoAdapter.setNewData(pictures);
        photoAdapter.loadMoreComplete();
        // 初始化显示及按钮
        shopDetailView.setVisibility(View.GONE);
        // Each call first returns to the same baseline: detail link, fee and action row hidden,
        // button one hidden, button two visible. A reload after a status change therefore never
        // keeps buttons from the previous status.
        feeView.setVisibility(View.GONE);
        operateLayout.setVisibility(View.GONE);
        actionOneButton.setVisibility(View.GONE);
        actionTwoButton.setVisibility(View.VISIBLE);
        // Status is compared as a string with the constant first, so a null status matches
        // nothing. The codes are distinct, so at most one branch applies, and an unlisted code
        // keeps the baseline with the action row hidden.
        if ("20".equals(detailBean.getConsignment().getStatus())) {
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
        }
        if ("30".equals(detailBean.getConsignment().getStatus())) {
            // For "30", only button two shows, because the baseline left it visible; onClick
            // answers it with the send-goods dialog.
            operateLayout.setVisibility(View.VISIBLE);
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
            actionTwoButton.setText("寄送商品");
        }
        if ("180".equals(detailBean.getConsignment().getStatus())) {
            saleStatusView.setBackgroundResource(R.drawable.shape_rect_red);
        }
        // For "40", button one alone opens the courier page for the send waybill.
        if ("40".equals(detailBean.getConsignment().getStatus())) {
            operateLayout.setVisibility(View.VISIBLE);
            actionOneButton.setVisibility(View.VISIBLE);
            actionTwoButton.setVisibility(View.GONE);
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
            actionOneButton.setText("查看物流");
        }
        if ("50".equals(detailBean.getConsignment().getStatus()) || "60".equals(detailBean.getConsignment().getStatus())) {
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
        }
        if ("190".equals(detailBean.getConsignment().getStatus())) {
            saleStatusView.setBackgroundResource(R.drawable.shape_rect_red);
        }
        // "200" and "140" both show a single button two; onClick asks different confirmation
        // questions but both send deal type "3".
        if ("200".equals(detailBean.getConsignment().getStatus())) {
            operateLayout.setVisibility(View.VISIBLE);
            saleStatusView.setBackgroundResource(R.drawable.shape_rect_red);
            actionTwoButton.setText("回退");
        }
        if ("140".equals(detailBean.getConsignment().getStatus())) {
            operateLayout.setVisibility(View.VISIBLE);
            saleStatusView.setBackgroundResource(R.drawable.shape_rect_red);
            actionTwoButton.setText("回退");
        }
        // For "70", the maintain fee uses the same format, e.g. 80 shows "80.00"; button two sends
        // deal type "2" at once, with no confirmation.
        if ("70".equals(detailBean.getConsignment().getStatus())) {
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
            feeView.setVisibility(View.VISIBLE);
            feeView.setText("维修护理费： " + decimalFormat.format(detailBean.getConsignment().getMaintainFee()) + "元");
            operateLayout.setVisibility(View.VISIBLE);
            actionTwoButton.setText("确认");
        }
        if ("80".equals(detailBean.getConsignment().getStatus())) {
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
        }
        // For "90", both buttons and the goods detail link show; button one falls to onClick's
        // last branch (deal type "3") and button two opens the price dialog.
        if ("90".equals(detailBean.getConsignment().getStatus())) {
            operateLayout.setVisibility(View.VISIBLE);
            shopDetailView.setVisibility(View.VISIBLE);
            actionOneButton.setVisibility(View.VISIBLE);
            actionTwoButton.setVisibility(View.VISIBLE);
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
            actionOneButton.setText("不想卖了");
            actionTwoButton.setText("改价");
        }
        if ("100".equals(detailBean.getConsignment().getStatus())) {
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
        }
        if ("110".equals(detailBean.getConsignment().getStatus())) {
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
        }
        if ("120".equals(detailBean.getConsignment().getStatus())) {
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
        }
        if ("130".equals(detailBean.getConsignment().getStatus())) {
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
        }
        // For "150", button one alone asks to confirm deal type "5".
        if ("150".equals(detailBean.getConsignment().getStatus())) {
            operateLayout.setVisibility(View.VISIBLE);
            actionOneButton.setVisibility(View.VISIBLE);
            actionTwoButton.setVisibility(View.GONE);
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
            actionOneButton.setText("取消回退");
        }
        // For "160", button one opens the courier page for the return waybill and button two sends
        // deal type "4" with no confirmation.
        if ("160".equals(detailBean.getConsignment().getStatus())) {
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
            operateLayout.setVisibility(View.VISIBLE);
            actionOneButton.setVisibility(View.VISIBLE);
            actionTwoButton.setVisibility(View.VISIBLE);
            actionOneButton.setText("查看物流");
            actionTwoButton.setText("确认收货");
        }
        if ("170".equals(detailBean.getConsignment().getStatus())) {
            saleStatusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);

        }
    }

    @Override
    public void onClick(View v) {
        // The whole click is skipped whenever ClickGuard.isFastClick() returns true.
        if (ClickGuard.isFastClick()) return;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_copy:
                // Copies the text as displayed, which is the serial number set in showDetail.
                CommonUtils.copyTextToClipboard(this, saleNumberView.getText().toString());
                break;
            case R.id.tv_shop_detail:
                // Opens by goods serial number; this link is visible only in status "90".
                GoodsDetailActivity.openDetail(this, commissionDetail.getConsignment().getGoodsSn());
                break;
            case R.id.btn_action_one:
                // Mirrors the showDetail branches: "40" and "160" open the courier page, "150"
                // asks about deal type "5", and any other status, in practice "90", asks about
                // deal type "3".
                if ("40".equals(commissionDetail.getConsignment().getStatus())) {
                    // The page address is the base stored under "EXPRESS" in SharedPrefs, plus id,
                    // company, companyName and the SdkConfig token, each concatenated as it
                    // stands.
                    WebActivity.start(this, SharedPrefs.getString("EXPRESS") + "?id=" + commissionDetail.getConsignment().getSendAwb() + "&company=" + commissionDetail.getConsignment().getSendCourierCompany() + "&companyName=" + commissionDetail.getOther().getSendCourierCompanyLabel() + "&token=" + SdkConfig.getInstance().getToken(), "物流信息");
                } else if ("160".equals(commissionDetail.getConsignment().getStatus())) {
                    // Same page as for "40", but built from the return waybill and return courier
                    // fields.
                    WebActivity.start(this, SharedPrefs.getString("EXPRESS") + "?id=" + commissionDetail.getConsignment().getReturnAwb() + "&company=" + commissionDetail.getConsignment().getReturnCourierCompany() + "&companyName=" + commissionDetail.getOther().getReturnCourierCompanyLabel() + "&token=" + SdkConfig.getInstance().getToken(), "物流信息");
                } else if ("150".equals(commissionDetail.getConsignment().getStatus())) {
                    showConfirmDialog("确定取消回退吗？", "5");
                } else {
                    showConfirmDialog("确定不想卖了吗？", "3");
                }
                break;
            case R.id.btn_action_two:
                // Taps before the first detail arrives do nothing here.
                if (commissionDetail != null) {
                    if ("30".equals(commissionDetail.getConsignment().getStatus())) {
                        // Mode 1 is passed as it stands. The callback fills deal type "1" and the
                        // consignment id into the dialog's params before submitting; the scan
                        // button starts the scanner with request code 10, which onActivityResult
                        // matches.
                        sendGoodsDialog = new NewSendGoodsDialog(this, 1, new NewSendGoodsDialog.SendGoodsCallback() {
                            @Override
                            public void onSendParamsReady(SaleDealParams params) {
                                // The loading indicator shown here is hidden in both submitDeal
                                // callbacks.
                                showLoadingDefault();
                                params.setDealType("1");
                                params.setId("" + commissionDetail.getConsignment().getId());
                                submitDeal(params);
                            }

                            @Override
                            public void onScanClick() {
                                QRCodeScanActivity.startForResult(SaleGoodsDetailActivity.this, true, 10);
                            }
                        });
                        sendGoodsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        if (null != sendGoodsDialog && sendGoodsDialog.isShowing()) {
                            sendGoodsDialog.dismiss();
                        }
                        // Kept in a field so onActivityResult can write a scanned number into it
                        // and submitDeal can close it after success.
                        sendGoodsDialog.show();
                    } else if ("200".equals(commissionDetail.getConsignment().getStatus())) {
                        showConfirmDialog("是否要回退不符合预期的商品？", "3");
                    } else if ("160".equals(commissionDetail.getConsignment().getStatus())) {
                        // "160" and "70" submit directly, without a confirmation dialog.
                        showLoadingDefault();
                        SaleDealParams params = new SaleDealParams();
                        params.setDealType("4");
                        params.setId("" + commissionDetail.getConsignment().getId());
                        submitDeal(params);
                    } else if ("70".equals(commissionDetail.getConsignment().getStatus())) {
                        showLoadingDefault();
                        SaleDealParams params = new SaleDealParams();
                        params.setDealType("2");
                        params.setId("" + commissionDetail.getConsignment().getId());
                        submitDeal(params);
                    } else if ("140".equals(commissionDetail.getConsignment().getStatus())) {
                        showConfirmDialog("是否要回退未鉴定通过的商品？", "3");
                    } else if ("90".equals(commissionDetail.getConsignment().getStatus())) {
                        showModifyPriceDialog();
                    }
                }
                break;
        }
    }

    /**
     * Both outcomes hide the loading indicator. On success, the send-goods dialog closes if open
     * and the detail reloads so buttons follow the new status; on error the dialog stays open with
     * its inputs for another try.
     */
    private void submitDeal(SaleDealParams params) {
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).dealSale(params).subscribe(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.show(SaleGoodsDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(BaseBean bean) {
                dismissLoadingDialog();
                // The field outlives status changes, so the check covers a dialog that was never
                // created or is already closed.
                if (null != sendGoodsDialog && sendGoodsDialog.isShowing()) {
                    sendGoodsDialog.dismiss();
                }
                loadDetail();
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result may carry no intent, e.g. when the scanner is left without a result, and then
        // there is nothing to read.
        if (data == null)
            return;
        if (resultCode == Activity.RESULT_OK) {
            // 10 is the request code the scan button passes to QRCodeScanActivity.
            if (requestCode == 10) {
                // A scan result is only useful while a send-goods dialog exists to receive it.
                if (sendGoodsDialog == null || data == null) {
                    return;
                }
                String result = data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
                // 链接形式的扫码结果取 p1= 之后的内容
                if (result.contains("http")) {
                    if (result.contains("p1=")) {
                        // Takes everything after the first "p1=" to the end, including later
                        // parameters: "…p1=AB12&x=1" yields "AB12&x=1".
                        String codeStr = result.substring(result.indexOf("p1=") + 3, result.length());
                        sendGoodsDialog.setExpressNumber(codeStr);
                    } else {
                        // A link without "p1=" leaves the dialog's number unchanged and asks for
                        // manual entry.
                        ToastUtils.show(this, "无法识别，请手动录入");
                    }
                } else {
                    // A scan result that is not a link is used whole as the express number.
                    sendGoodsDialog.setExpressNumber(data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA"));
                }
            }
        }
    }

    /**
     * dealType is final so the anonymous listener can capture it. The first button only closes the
     * dialog; the second shows loading and submits dealType with the current consignment id.
     */
    private void showConfirmDialog(String title, final String dealType) {
        final CommonDialog dialog = new CommonDialog(this);

        dialog.setTitleVisible(false)
                .setContentText(title)
                .show();
        // Outside taps do not close it, so the first button is the way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListeners(new OnBtnClickL[]{
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        showLoadingDefault();
                        SaleDealParams params = new SaleDealParams();
                        params.setDealType(dealType);
                        params.setId("" + commissionDetail.getConsignment().getId());
                        submitDeal(params);
                    }
                }
        });
    }

    /**
     * Works like showConfirmDialog with the deal type fixed at "2", the same request status "70"
     * sends directly.
     */
    private void showFeeConfirmDialog(String title) {
        final CommonDialog dialog = new CommonDialog(this);

        dialog.setTitleVisible(false)
                .setContentText(title)
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListeners(new OnBtnClickL[]{
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        showLoadingDefault();
                        SaleDealParams params = new SaleDealParams();
                        params.setDealType("2");
                        params.setId("" + commissionDetail.getConsignment().getId());
                        submitDeal(params);
                    }
                }
        });
    }

    // 改价弹窗
    private void showModifyPriceDialog() {
        // The layout supplies its own cancel and confirm views instead of builder buttons, so
        // their listeners close the dialog through priceDialog, which create() assigns before any
        // click is possible.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AdmDialog);
        View v = View.inflate(this, R.layout.dialog_modify_price, null);
        final EditText priceView = (EditText) v.findViewById(R.id.edit_content);
        final EditText descView = (EditText) v.findViewById(R.id.edit_desc);
        View cancelView = v.findViewById(R.id.tv_cancel);
        View confirmView = v.findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceDialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty price is turned away here; any other text goes to the request as
                // typed.
                if (StringUtils.isEmpty(priceView.getText().toString())) {
                    ToastUtils.show(SaleGoodsDetailActivity.this, "价格不能为空");
                } else {
                    ChangePriceParams params = new ChangePriceParams();
                    // The price change is keyed by goods id, not by the consignment id the deal
                    // requests use.
                    params.setGoodsId("" + commissionDetail.getConsignment().getGoodsId());
                    params.setAfterPrice("" + priceView.getText().toString());
                    // The reason field may be left empty and is then sent as an empty string.
                    params.setReason("" + descView.getText().toString());
                    submitPriceChange(params);
                    // Both submitPriceChange callbacks hide this loading indicator.
                    showLoadingDefault();
                }

                // Runs on both branches, so the empty-price toast also closes the dialog and the
                // user must reopen it.
                priceDialog.dismiss();
            }
        });
        builder.setView(v);
        builder.setCancelable(true);
        priceDialog = builder.create();
        priceDialog.show();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = priceDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        // Width is 85% of the display width, truncated to int, e.g. 1080 px gives 918 px; it is
        // applied to the shown dialog's window attributes.
        p.width = (int) (d.getWidth() * 0.85);
        priceDialog.getWindow().setAttributes(p);     //设置生效
    }

    /**
     * On success the detail reloads so the new price and status show; on error the message is
     * shown and the screen is left as it was.
     */
    private void submitPriceChange(ChangePriceParams params) {
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).changePrice(params)
                .subscribe(new Subscriber<ChangePriceBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(SaleGoodsDetailActivity.this, e.getMessage());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(ChangePriceBean bean) {
                        dismissLoadingDialog();
                        loadDetail();
                    }

                }));
    }
}
