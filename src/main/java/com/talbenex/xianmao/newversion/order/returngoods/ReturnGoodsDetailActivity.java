/*
 * Shows the detail of one return or refund request and lets the user act on it. The launching
 * intent supplies a return id, an order-goods id and a type. Views are bound first, then the
 * proof-image list is set up. Each onResume fetches the detail, stores it in detailBean, hides
 * every optional section and lets showDetail turn sections back on by status code. The click
 * handlers read detailBean to open logistics, re-apply, fill logistics, cancel or chat. When the
 * audit countdown ends, the detail is fetched again.
 */
package com.talbenex.xianmao.newversion.order.returngoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.config.SdkConfig;
import com.talbenex.wallet.lib.PersonalWalletActivity;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.framework.model.base.BaseBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderIdParams;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ApplyReturnParams;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ReturnGoodsDetailBean;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ReturnGoodsDetailParams;
import com.talbenex.xianmao.framework.model.newversion.sys.SystermDictList;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.newversion.sale.publish.SaleImageAdapter;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.ImageUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.utils.StringUtils;
import com.talbenex.xianmao.widget.OrderTimeTextView;
import com.talbenex.xianmao.widget.ShopTimeTextView;
import com.talbenex.xianmao.widget.dialog.CommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnevio.freeza.util.ToastUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 退货退款详情
 */
public class ReturnGoodsDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Read from the BUNDLE_ID extra, defaulting to 0 when the extra is absent; loadDetail only
     * sends it when it is non-zero.
     */
    private int returnId;//退货单ID
    /**
     * Read from the BUNDLE_DATA extra with the same 0 default; it lets the detail be looked up by
     * order goods when no return id is known.
     */
    private int orderGoodsId;//订单商品id
    /**
     * Only the exact string "1" selects the return wording. Any other value, including a missing
     * extra (null), falls into the refund branches throughout the screen.
     */
    private String returnType;//类型：1为退货，否则为退款
    private RelativeLayout actionBar;
    private ImageView backButton;
    private TextView titleText, editText, cancelInsText, contactServiceText,
            cancelApplyText, applyAgainText, brandText, goodsNameText, colourText, returnInfoText, returnReasonText,
            returnMoneyText, returnIdText, returnApplyTimeText, returnTipsText, returnImagesText, detailTitleText,
            detailTipsText, firstText, admNameText, admPhoneText, admAddressText, moneyText, logisticsCompanyText,
            logisticsInfoText, logisticsTimeText;
    private ImageButton actionButton;
    private RecyclerView goodsRecyclerView;
    private OrderTimeTextView timeLimitText;
    private ImageView goodsImage;
    private Button fillLogisticsButton, cancelApplyButton;
    private LinearLayout timeLayout, admAddressLayout, moneyLayout, logisticsLayout, cancelApplyLayout;
    private FrameLayout fillLogisticsLayout;

    //退货凭证图片
    ArrayList<PictureVo> goodsPictures = new ArrayList<>();
    /**
     * Replaced by the list parsed from the certificate JSON in showDetail. The image viewer opens
     * with this list, so a tapped position indexes into it.
     */
    private List<PictureVo> returnPictures = new ArrayList<>();

    private SaleImageAdapter pictureAdapter;
    /**
     * Null until the first successful load; each later load replaces it. The click handlers take
     * the ids and goods fields they send from here.
     */
    private ReturnGoodsDetailBean detailBean;

    /**
     * The three extra keys must match the ones read back in initViews, otherwise the screen sees 0
     * ids and a null type.
     */
    public static final void start(Context context, int id, int dataId, String type) {
        Intent starter = new Intent(context, ReturnGoodsDetailActivity.class);
        starter.putExtra("com.talbenex.xianmao.BUNDLE_ID", id);
        starter.putExtra("com.talbenex.xianmao.BUNDLE_DATA", dataId);
        starter.putExtra("com.talbenex.xianmao.CA_TYPE", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods_detail);
        registerEventBus();
        // Extras and views must be bound first, because initData uses
        // goodsRecyclerView.
        initViews();
        initData();
    }

    /**
     * Besides binding views, this reads the extras. It must run before showDetail, whose wording
     * also depends on returnType.
     */
    private void initViews() {
        returnId = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_ID", 0);
        orderGoodsId = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_DATA", 0);
        returnType = getIntent().getStringExtra("com.talbenex.xianmao.CA_TYPE");
        actionBar = (RelativeLayout) findViewById(R.id.ab_bar);
        backButton = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.ab_title);
        editText = (TextView) findViewById(R.id.ab_edit);
        actionButton = (ImageButton) findViewById(R.id.ab_button);
        detailTitleText = (TextView) findViewById(R.id.tv_detail_title);
        detailTipsText = (TextView) findViewById(R.id.tv_detail_title_tips);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        timeLimitText = (OrderTimeTextView) findViewById(R.id.time_limit);
        firstText = (TextView) findViewById(R.id.tv_first);
        //adm
        admAddressLayout = (LinearLayout) findViewById(R.id.ll_adm_address);
        admNameText = (TextView) findViewById(R.id.tv_address_adm_name);
        admPhoneText = (TextView) findViewById(R.id.tv_adm_address_phone);
        admAddressText = (TextView) findViewById(R.id.tv_adm_address);
        //money
        moneyLayout = (LinearLayout) findViewById(R.id.ll_money);
        moneyText = (TextView) findViewById(R.id.tv_money);
        logisticsCompanyText = (TextView) findViewById(R.id.tv_logistics_company);
        logisticsLayout = (LinearLayout) findViewById(R.id.ll_logistics_info);
        logisticsInfoText = (TextView) findViewById(R.id.tv_logistics_info);
        logisticsTimeText = (TextView) findViewById(R.id.tv_logistics_time);

        cancelApplyLayout = (LinearLayout) findViewById(R.id.ll_cancel_apply);
        cancelInsText = (TextView) findViewById(R.id.cancel_ins);
        contactServiceText = (TextView) findViewById(R.id.tv_contact_service);
        cancelApplyText = (TextView) findViewById(R.id.tv_cancel_apply);
        applyAgainText = (TextView) findViewById(R.id.tv_apply_again);

        goodsImage = (ImageView) findViewById(R.id.iv_goods);
        brandText = (TextView) findViewById(R.id.tv_brand);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        colourText = (TextView) findViewById(R.id.tv_colour);
        returnReasonText = (TextView) findViewById(R.id.tv_return_reason);
        returnInfoText = (TextView) findViewById(R.id.tv_return_info);
        returnMoneyText = (TextView) findViewById(R.id.tv_return_money);
        returnTipsText = (TextView) findViewById(R.id.tv_return_tips);
        returnApplyTimeText = (TextView) findViewById(R.id.tv_return_apply_time);
        returnIdText = (TextView) findViewById(R.id.tv_return_id);
        returnImagesText = (TextView) findViewById(R.id.tv_return_images);

        goodsRecyclerView = (RecyclerView) findViewById(R.id.recycle_view_goods_grops);
        fillLogisticsLayout = (FrameLayout) findViewById(R.id.fl_fill_logistics);
        fillLogisticsButton = (Button) findViewById(R.id.btn_fill_logistics);
        cancelApplyButton = (Button) findViewById(R.id.btn_cancel_apply);

        backButton.setOnClickListener(this);
        // Title and section heading follow returnType; "1" gives the return wording and anything
        // else gives the refund wording.
        if ("1".equals(returnType)) {
            titleText.setText("退货详情");
            returnInfoText.setText("退货信息");
        } else {
            titleText.setText("退款详情");
            returnInfoText.setText("退款信息");
        }
        titleText.setVisibility(View.VISIBLE);
        editText.setOnClickListener(this);
        contactServiceText.setOnClickListener(this);
        cancelApplyText.setOnClickListener(this);
        applyAgainText.setOnClickListener(this);
        fillLogisticsButton.setOnClickListener(this);
        cancelApplyButton.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
        detailTitleText.setOnClickListener(this);

        // Starts with every optional section hidden so nothing shows before data arrives.
        // showDetail only ever turns these on for a matching status.
        detailTipsText.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        firstText.setVisibility(View.GONE);
        admAddressLayout.setVisibility(View.GONE);
        moneyLayout.setVisibility(View.GONE);
        logisticsCompanyText.setVisibility(View.GONE);
        logisticsLayout.setVisibility(View.GONE);
        cancelApplyLayout.setVisibility(View.GONE);
        returnImagesText.setVisibility(View.GONE);
        goodsRecyclerView.setVisibility(View.GONE);
        fillLogisticsLayout.setVisibility(View.GONE);

        // Only onFinish does work. When the countdown reaches its end, the timer row is hidden and
        // the detail is fetched again, so the screen follows whatever status the server reports
        // after the deadline.
        timeLimitText.setOnTimingListener(new OrderTimeTextView.OnTimingListener() {
            @Override
            public void onTick(OrderTimeTextView textView, long rate) {

            }

            @Override
            public void onFinish(OrderTimeTextView textView, long duration) {
                timeLayout.setVisibility(View.GONE);
                loadDetail();
            }
        });
    }

    /**
     * The adapter is created with the empty goodsPictures list. The real images arrive later
     * through setNewData in showDetail.
     */
    private void initData() {
        pictureAdapter = new SaleImageAdapter(goodsPictures);
        goodsRecyclerView.setAdapter(pictureAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A horizontal layout manager makes the proof images scroll in one row.
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        goodsRecyclerView.setLayoutManager(layoutManager);
        goodsRecyclerView.setLayoutManager(layoutManager);
        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The viewer receives returnPictures and the tapped index. Because setNewData was
                // given that same list, the index points at the image shown in that cell.
                if (returnPictures != null) {
                    ShowGoodsImageActivity.start(ReturnGoodsDetailActivity.this, (ArrayList<PictureVo>) returnPictures, position);
                }
            }
        });
    }

    /**
     * The detail is fetched on every return to the foreground, so a change made on a screen opened
     * from here shows up on coming back. For example, after FillLogisticsActivity the new
     * logistics state is loaded. This is also where the first load happens, after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDetail();
    }

    /**
     * Either id may be 0, meaning it was not supplied. Zero ids are left unset so the request
     * carries only the ids that were known.
     */
    private void loadDetail() {
        ReturnGoodsDetailParams params = new ReturnGoodsDetailParams();
        if (returnId != 0) {
            params.setId(returnId);
        }
        if (orderGoodsId != 0) {
            params.setOrderGoodsId(orderGoodsId);
        }
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class)
                .getReturnGoodsDetail(params)
                .subscribe(new Subscriber<ReturnGoodsDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows the error message; the views keep whatever
                        // the previous load rendered.
                        ToastUtils.show(ReturnGoodsDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(ReturnGoodsDetailBean returnGoodsDetailBean) {
                        // Stored before rendering so the click handlers see the same data the
                        // screen shows.
                        detailBean = returnGoodsDetailBean;
                        // The reset is needed because the status branches in showDetail only make
                        // sections visible. Without it, sections from an earlier status would stay
                        // on screen after a reload, such as the countdown left over from status
                        // 10.
                        detailTipsText.setVisibility(View.GONE);
                        timeLayout.setVisibility(View.GONE);
                        firstText.setVisibility(View.GONE);
                        admAddressLayout.setVisibility(View.GONE);
                        moneyLayout.setVisibility(View.GONE);
                        logisticsCompanyText.setVisibility(View.GONE);
                        logisticsLayout.setVisibility(View.GONE);
                        cancelApplyLayout.setVisibility(View.GONE);
                        returnImagesText.setVisibility(View.GONE);
                        goodsRecyclerView.setVisibility(View.GONE);
                        fillLogisticsLayout.setVisibility(View.GONE);
                        showDetail(returnGoodsDetailBean);
                    }
                })
        );
    }

    /**
     * The whole body is inside one try. Any exception, such as a missing nested object or
     * unparsable certificate JSON, is printed, and the views set before that point keep their new
     * values.
     */
    private void showDetail(ReturnGoodsDetailBean bean) {
        try {
            // The pattern "#0.00" gives two decimals and at least one integer digit, with no
            // grouping. For example, 0.5 becomes "0.50" and 1234.5 becomes "1234.50".
            DecimalFormat df = new DecimalFormat("#0.00");

            ImageUtils.loadCenterCropImage(goodsImage, bean.getDetail().getGoodsCoverPics());
            brandText.setText(bean.getDetail().getBrandEnName());
            goodsNameText.setText(bean.getDetail().getGoods().getGoodsName());
            colourText.setText("成色 " + bean.getDetail().getGradeLabel());
            returnApplyTimeText.setText("申请时间:" + bean.getDetail().getV4OrderReturn().getCreatetime());
            if ("1".equals(returnType)) {
                returnReasonText.setText("退货原因:" + bean.getDetail().getRefundReasonLabel());
                returnMoneyText.setText("退货金额:" + df.format(bean.getDetail().getV4OrderReturn().getRefundAmount()));
                returnIdText.setText("退货编号:" + bean.getDetail().getV4OrderReturn().getSn());
            } else {
                returnReasonText.setText("退款原因:" + bean.getDetail().getRefundReasonLabel());
                returnMoneyText.setText("退款金额:" + df.format(bean.getDetail().getV4OrderReturn().getRefundAmount()));
                returnIdText.setText("退款编号:" + bean.getDetail().getV4OrderReturn().getSn());
            }
            // The remark row appears only when the remark text is non-empty.
            if (StringUtils.isEmpty(bean.getDetail().getV4OrderReturn().getRemarks())) {
                returnTipsText.setVisibility(View.GONE);
            } else {
                returnTipsText.setVisibility(View.VISIBLE);
                returnTipsText.setText("备注:" + bean.getDetail().getV4OrderReturn().getRemarks());
            }
            // The certificate field holds a JSON array of PictureVo. When it is empty, both the
            // label and the image row stay hidden.
            if (StringUtils.isEmpty(bean.getDetail().getV4OrderReturn().getCertificateImg())) {
                returnImagesText.setVisibility(View.GONE);
                goodsRecyclerView.setVisibility(View.GONE);
            } else {
                returnImagesText.setVisibility(View.VISIBLE);
                goodsRecyclerView.setVisibility(View.VISIBLE);
                // Gson parses the string into a List of PictureVo through the TypeToken, and the
                // adapter is then given that same list instance.
                returnPictures = new Gson().fromJson(bean.getDetail().getV4OrderReturn().getCertificateImg(),
                        new TypeToken<List<PictureVo>>() {
                        }.getType());
                pictureAdapter.setNewData(returnPictures);
                pictureAdapter.loadMoreComplete();
            }

            // The status branches below are separate ifs, not else-ifs. Each one tests a different
            // status string, so one load enters at most one of them.
            detailTitleText.setText(bean.getDetail().getStatusMainContent());
            // Status "10" shows the audit countdown, the waiting message and the cancel row.
            if ("10".equals(bean.getDetail().getV4OrderReturn().getStatus())) {
                timeLayout.setVisibility(View.VISIBLE);
                timeLimitText.setShowType(ShopTimeTextView.ShowType.SHOW_INTACT);
                // The end time is now plus the audit timeout converted to milliseconds. For
                // example, 3600 seconds gives an end one hour ahead. The L suffix keeps the
                // multiplication in long arithmetic.
                timeLimitText.setEndTime(System.currentTimeMillis() + bean.getDetail().getAuditTimeoutSeconds() * 1000L);
                // Since every onResume reloads, the timer may already be running from an earlier
                // load. It is stopped before being started with the new end time.
                timeLimitText.stopTiming();
                timeLimitText.start();
                firstText.setVisibility(View.VISIBLE);
                if ("1".equals(returnType)) {
                    firstText.setText("您已成功发起退货申请，请耐心等待平台处理。");
                } else {
                    firstText.setText("您已成功发起退款申请，请耐心等待平台处理。");
                }
                cancelApplyLayout.setVisibility(View.VISIBLE);
                cancelInsText.setText(bean.getDetail().getWaitAuditContent());
            }
            // Status "15" shows the fail reason and swaps the cancel action for the apply-again
            // action.
            if ("15".equals(bean.getDetail().getV4OrderReturn().getStatus())) {
                firstText.setVisibility(View.VISIBLE);
                firstText.setText(bean.getDetail().getV4OrderReturn().getFailReason());
                cancelApplyLayout.setVisibility(View.VISIBLE);
                cancelInsText.setText(bean.getDetail().getWaitAuditContent());
                cancelApplyText.setVisibility(View.GONE);
                applyAgainText.setVisibility(View.VISIBLE);
            }
            // Status "20" shows the secondary text, the return address fetched separately, and the
            // fill-logistics button.
            if ("20".equals(bean.getDetail().getV4OrderReturn().getStatus())) {
                detailTipsText.setVisibility(View.VISIBLE);
                detailTipsText.setText(bean.getDetail().getStatusViceContent());
                admAddressLayout.setVisibility(View.VISIBLE);
                loadAdmAddress();
                fillLogisticsLayout.setVisibility(View.VISIBLE);
            }
            // Statuses "30" and "40" render the same way: the refund amount plus the return
            // logistics line and its latest tracking entry.
            if ("30".equals(bean.getDetail().getV4OrderReturn().getStatus()) ||
                    "40".equals(bean.getDetail().getV4OrderReturn().getStatus())) {
                moneyLayout.setVisibility(View.VISIBLE);
                logisticsCompanyText.setVisibility(View.VISIBLE);
                logisticsLayout.setVisibility(View.VISIBLE);

                moneyText.setText("¥" + df.format(bean.getDetail().getV4OrderReturn().getRefundAmount()));
                // The logistics line is the company name followed by the tracking number in
                // parentheses.
                logisticsCompanyText.setText("退货物流:" + bean.getDetail().getExpressCompanyName() + "(" + bean.getDetail().getExpressNumber() + ")");
                logisticsInfoText.setText(bean.getDetail().getExpressNewestInfo());
                logisticsTimeText.setText(bean.getDetail().getExpressNewestTime());
            }
            // Status "50" depends on the type. Returns show amount and logistics as for 30/40,
            // while refunds show the waiting message and cancel row as for 10, without the
            // countdown.
            if ("50".equals(bean.getDetail().getV4OrderReturn().getStatus())) {
                if ("1".equals(returnType)) {
                    moneyLayout.setVisibility(View.VISIBLE);
                    logisticsCompanyText.setVisibility(View.VISIBLE);
                    logisticsLayout.setVisibility(View.VISIBLE);

                    moneyText.setText("¥" + df.format(bean.getDetail().getV4OrderReturn().getRefundAmount()));
                    logisticsCompanyText.setText("退货物流:" + bean.getDetail().getExpressCompanyName() + "(" + bean.getDetail().getExpressNumber() + ")");
                    logisticsInfoText.setText(bean.getDetail().getExpressNewestInfo());
                    logisticsTimeText.setText(bean.getDetail().getExpressNewestTime());
                } else {
                    firstText.setVisibility(View.VISIBLE);
                    cancelApplyLayout.setVisibility(View.VISIBLE);
                    firstText.setText("您已成功发起退款申请，请耐心等待平台处理。");
                    cancelInsText.setText(bean.getDetail().getWaitAuditContent());
                }
            }
            // Status "60" shows the amount and secondary text. In this status, tapping the title
            // opens the wallet screen (see onClick).
            if ("60".equals(bean.getDetail().getV4OrderReturn().getStatus())) {
                moneyLayout.setVisibility(View.VISIBLE);
                detailTipsText.setVisibility(View.VISIBLE);
                detailTipsText.setText(bean.getDetail().getStatusViceContent());
                moneyText.setText("¥" + df.format(bean.getDetail().getV4OrderReturn().getRefundAmount()));
            }
            // Status "70" shows the fail reason and its explanatory text, with both the cancel and
            // apply-again actions hidden.
            if ("70".equals(bean.getDetail().getV4OrderReturn().getStatus())) {
                firstText.setVisibility(View.VISIBLE);
                firstText.setText(bean.getDetail().getV4OrderReturn().getFailReason());
                cancelApplyLayout.setVisibility(View.VISIBLE);
                cancelInsText.setText(bean.getDetail().getReturnFailContent());
                cancelApplyText.setVisibility(View.GONE);
                applyAgainText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The address shown in status 20 comes from the system dictionary list for key "SYS003". Its
     * entries are read by position: index 0 goes to the name, 1 to the phone and 2 to the address.
     * The list therefore needs at least three entries in that order.
     */
    private void loadAdmAddress() {
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getSystemDictList("SYS003")
                .subscribe(new Subscriber<SystermDictList>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors here are ignored, which leaves the address fields as they were.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SystermDictList systermDictList) {
                        admNameText.setText(systermDictList.getList().get(0).getValue());
                        admPhoneText.setText(systermDictList.getList().get(1).getValue());
                        admAddressText.setText(systermDictList.getList().get(2).getValue());
                    }
                })
        );
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after the previous one are dropped, so a double tap cannot start
        // two screens or two requests.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            // The contact-service text and the action-bar edit text both lead to the adviser chat.
            case R.id.tv_contact_service:
            case R.id.ab_edit:
                contactService();
                break;

            case R.id.ll_logistics_info:
                // The URL is the base stored under "EXPRESS" with id, company, companyName and
                // token appended as query parameters. Its values come from detailBean and the SDK
                // token, and the page opens titled as logistics info.
                WebActivity.start(this, SharedPrefs.getString("EXPRESS") + "?id=" + detailBean.getDetail().getExpressNumber() +
                        "&company=" + detailBean.getDetail().getExpressCompany() + "&companyName=" + detailBean.getDetail().getExpressCompanyName() +
                        "&" + "token=" + SdkConfig.getInstance().getToken(), "物流信息");
                break;

            case R.id.tv_detail_title:
                // The wallet opens only when the loaded status is "60". A null detailBean is
                // checked here, so a tap before the first load does nothing.
                if (detailBean != null && "60".equals(detailBean.getDetail().getV4OrderReturn().getStatus())) {
                    PersonalWalletActivity.start(this);
                }
                break;

            case R.id.tv_cancel_apply:
            case R.id.btn_cancel_apply:
                showCancelApplyDialog();
                break;

            case R.id.tv_apply_again:
                // The apply form is pre-filled from the loaded detail, using goods fields from the
                // goods object and id and actual price from the order-goods object. The current
                // returnType keeps the new request the same kind.
                ApplyReturnParams applyReturnParams = new ApplyReturnParams();
                applyReturnParams.setGoodsPic(detailBean.getDetail().getGoodsCoverPics());
                applyReturnParams.setBrandEnName(detailBean.getDetail().getBrandEnName());
                applyReturnParams.setGoodsName(detailBean.getDetail().getGoods().getGoodsName());
                applyReturnParams.setGradeTag(detailBean.getDetail().getGradeLabel());
                applyReturnParams.setShopPrice(detailBean.getDetail().getGoods().getShopPrice());
                applyReturnParams.setId(detailBean.getDetail().getV4OrderGoods().getId());
                applyReturnParams.setActualPrice(detailBean.getDetail().getV4OrderGoods().getActualPrice());
                applyReturnParams.setType(returnType);
                ApplyReturnGoodsActivity.start(ReturnGoodsDetailActivity.this, applyReturnParams);
                // This screen is finished, so going back from the apply form does not return to
                // the old detail.
                finish();
                break;

            case R.id.btn_fill_logistics:
                // The return id passed on is the server's id from detailBean, not the intent's
                // returnId, which may be 0. The goods fields let the next screen show the item.
                FillLogisticsActivity.start(this, detailBean.getDetail().getV4OrderReturn().getId(),
                        detailBean.getDetail().getBrandEnName(), detailBean.getDetail().getGoodsCoverPics(),
                        detailBean.getDetail().getGoods().getGoodsName(), detailBean.getDetail().getGradeLabel());
                break;
        }
    }

    /**
     * Shows a confirmation dialog that cannot be closed by tapping outside. The first listener
     * only dismisses it, and the second one calls cancelReturn.
     */
    private void showCancelApplyDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleVisible(false).setContentText("确认取消申请?").show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListeners(new OnBtnClickL[]{new OnBtnClickL() {
                      @Override
                      public void onBtnClick() {
                          dialog.dismiss();
                      }
                  },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        cancelReturn();
                    }
                }});
    }

    /**
     * The cancel request uses the return id from the loaded detail. This works even when the
     * screen was opened by order-goods id alone.
     */
    private void cancelReturn() {
        OrderIdParams params = new OrderIdParams();
        params.setId(detailBean.getDetail().getV4OrderReturn().getId());
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class)
                .cancelReturnGoods(params)
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the server message is shown and the screen stays open.
                        ToastUtils.show(ReturnGoodsDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean aidBaseBean) {
                        // On success a toast is shown and the screen closes.
                        ToastUtils.show(ReturnGoodsDetailActivity.this, "操作成功");
                        finish();
                    }
                }));
    }

    /**
     * A loading indicator stays up until the adviser request returns data or reports an exception;
     * both paths dismiss it. A null result dismisses the loader without opening chat.
     */
    private void contactService() {
        showLoadingDefault();
        ApiManager.getInstance().getAdviserApi().getAdviser(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                handleAdviserResult((AdviserListVo) data);
            }

            public void handleAdviserResult(AdviserListVo result) {
                dismissLoadingDialog();
                if (result != null) {
                    startChat(result);
                }
            }

            @Override
            public void onException(String exception) {
                super.onException(exception);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 进入聊天页
     */
    private void startChat(final AdviserListVo adviser) {
        // The chat login is checked for the adviser's user id. The chat opens only when a user
        // object comes back, and then carries the adviser's greeting and WeChat id.
        HxManager.getInstance().checkChatLogin(this, adviser.getUserId(), new HxManager.OnChatListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPost(EmUserVo emUserVo) {
                dismissLoadingDialog();
                if (emUserVo != null) {
                    ChatActivity.startAdviserChat(ReturnGoodsDetailActivity.this, emUserVo,
                            adviser.getGreetings(), adviser.getWeixinId());
                }
            }
        });
    }
}
