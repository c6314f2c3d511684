/*
 * Shows a form for returning one ordered item or getting a refund for it, and sends the request to
 * the server. The start method packs an ApplyReturnParams into the launch Intent, and onCreate
 * reads it back, binds the views and fills the header; type "1" shows return wording with a
 * picture section, and any other type shows refund wording with pictures hidden. The reason list
 * is loaded on the first tap and cached, and the chosen key gates submission. Submitting fills
 * goodsParams, uploads local pictures and swaps in their remote URLs, then posts a
 * StupidApplyReturnGoodsParams and opens the detail screen. Permission and activity-result
 * callbacks are passed to pictureGrid.
 */
package com.talbenex.xianmao.newversion.order.returngoods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.PicturePublishAdapter;
import com.talbenex.publish.lib.PictureGridLayout;
import com.talbenex.publish.lib.api.PhotoUploadRepository;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ApplyReturnGoodsBean;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ApplyReturnGoodsParams;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ApplyReturnParams;
import com.talbenex.xianmao.framework.model.newversion.returngoods.StupidApplyReturnGoodsParams;
import com.talbenex.xianmao.framework.model.newversion.sys.SystermDictList;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.ImageUtils;
import com.talbenex.xianmao.utils.StringUtils;
import com.talbenex.xianmao.widget.ReasonSelectPopup;
import com.talbenex.widget.units.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ApplyReturnGoodsActivity extends BaseAppCompatActivity implements View.OnClickListener, OnPermissionCallback {

    private RelativeLayout abBar;
    private ImageView backView;
    private TextView titleView;
    private TextView editView;
    private ImageButton abButton;
    private ImageView goodsImage;
    private TextView brandView;
    private TextView goodsNameView;
    private TextView colourView;
    private LinearLayout returnReasonLayout;
    private TextView reasonView;
    private TextView reasonSelectView;
    private TextView moneyLabelView;
    private TextView returnMoneyView;
    private EditText tipsEditText;
    private PictureGridLayout pictureGrid;
    private TextView applyButton;
    private LinearLayout pictureLayout;
    private TextView policyView;
    private ReasonSelectPopup reasonPopup;
    private PopupWindow popupWindow;
    private com.fastaccess.permission.base.PermissionHelper permissionHelper;

    private ApplyReturnParams returnParams;
    /**
     * Reused across submits; buildParams overwrites every field it sets on each call, so values
     * from an earlier attempt do not carry over.
     */
    ApplyReturnGoodsParams goodsParams = new ApplyReturnGoodsParams();
    /**
     * Null until the first reason request succeeds; after that, taps on the reason row reuse it
     * and send no new request.
     */
    private SystermDictList reasonDict;
    /**
     * Key of the chosen reason from the dictionary; while it is null or empty, the apply button
     * only shows a toast.
     */
    private String selectedReasonKey;
    /**
     * Kept as a field so the submit success callback can read the type when it opens the detail
     * screen.
     */
    private StupidApplyReturnGoodsParams submitParams;

    /**
     * The extra key must match the one read in initViews. The value is read back with
     * getSerializableExtra, so ApplyReturnParams must be Serializable.
     */
    public static final void start(Context context, ApplyReturnParams params) {
        Intent intent = new Intent(context, ApplyReturnGoodsActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_return_goods);
        registerEventBus();

        // Must run first: initData reads returnParams and every view bound here.
        initViews();
        initData();
    }

    private void initViews() {
        // Only filled when the screen is opened through start with the same extra key; initData
        // and the click handlers use it without a null check.
        returnParams = (ApplyReturnParams) getIntent().getSerializableExtra("com.talbenex.xianmao.BUNDLE_DATA");

        abBar = (RelativeLayout) findViewById(R.id.ab_bar);
        backView = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.ab_title);
        editView = (TextView) findViewById(R.id.ab_edit);
        abButton = (ImageButton) findViewById(R.id.ab_button);
        goodsImage = (ImageView) findViewById(R.id.iv_goods);
        brandView = (TextView) findViewById(R.id.tv_brand);
        goodsNameView = (TextView) findViewById(R.id.tv_goods_name);
        colourView = (TextView) findViewById(R.id.tv_colour);
        returnReasonLayout = (LinearLayout) findViewById(R.id.return_reason);
        pictureLayout = (LinearLayout) findViewById(R.id.ll_picture);
        reasonView = (TextView) findViewById(R.id.tv_reason);
        reasonSelectView = (TextView) findViewById(R.id.tv_reason_select);
        moneyLabelView = (TextView) findViewById(R.id.tv_money);
        returnMoneyView = (TextView) findViewById(R.id.tv_return_money);
        tipsEditText = (EditText) findViewById(R.id.edit_return_tips);
        policyView = (TextView) findViewById(R.id.tv_return_policy);
        pictureGrid = (PictureGridLayout) findViewById(R.id.picture_layout);
        applyButton = (TextView) findViewById(R.id.btn_apply_return_goods);
    }

    private void initData() {
        titleView.setVisibility(View.VISIBLE);
        editView.setOnClickListener(this);
        backView.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        reasonView.setOnClickListener(this);

        // The same helper goes to pictureGrid, and the permission callbacks at the end of this
        // class send the results back to the grid.
        permissionHelper = com.fastaccess.permission.base.PermissionHelper.getInstance(this);
        pictureGrid.setPermissionHelper(permissionHelper);
        pictureGrid.setOnPictureGridLayoutChangedListener(new PictureGridLayout.OnPicturesChangedListener() {

            @Override
            public void onPicturesChanged(List<PictureVo> currentPics) {

            }
        });

        // Always shows two decimals with no grouping: 5 becomes "5.00", 0.5 becomes "0.50" and
        // 1234.5 becomes "1234.50".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");

        ImageUtils.loadCenterCropImage(goodsImage, returnParams.getGoodsPic());
        brandView.setText(returnParams.getBrandEnName());
        goodsNameView.setText(returnParams.getGoodsName());
        colourView.setText("成色 " + returnParams.getGradeTag());
        returnMoneyView.setText("¥" + decimalFormat.format(returnParams.getActualPrice()));

        // The type string decides the title, the labels, the placeholder, whether the picture
        // section is shown, and later which policy entry is used.
        if ("1".equals(returnParams.getType())) {
            titleView.setText("退货");
            pictureLayout.setVisibility(View.VISIBLE);
            reasonSelectView.setText("退货原因");
            reasonView.setText("请选择退货原因");
            moneyLabelView.setText("退货金额：");
        } else {
            titleView.setText("退款");
            pictureLayout.setVisibility(View.GONE);
            reasonSelectView.setText("退款原因");
            reasonView.setText("请选择退款原因");
            moneyLabelView.setText("退款金额：");
        }

        loadPolicy();
    }

    private void contactAdviser() {
        // The dialog closes when the adviser arrives, when an error comes back, or in startChat's
        // onPost after the chat login check.
        showLoadingDefault();
        ApiManager.getInstance().getAdviserApi().getAdviser(new WeakContextCallback(this) {

            @Override
            public void onDataReceived(Object obj) {
                onAdviserReceived((AdviserListVo) obj);
            }

            // With a null adviser the dialog just closes and no chat opens.
            public void onAdviserReceived(AdviserListVo adviser) {
                dismissLoadingDialog();
                if (adviser != null) {
                    startChat(adviser);
                }
            }

            @Override
            public void onException(String err) {
                super.onException(err);
                dismissLoadingDialog();
            }
        });
    }

    private void startChat(AdviserListVo adviser) {
        // Logs in to chat for the adviser's user id; onPost opens the adviser chat with the
        // adviser's greeting and weixin id only when it gets a non-null user.
        HxManager.getInstance().checkChatLogin(ApplyReturnGoodsActivity.this, adviser.getUserId(), new HxManager.OnChatListener() {

            @Override
            public void onPre() {

            }

            @Override
            public void onPost(EmUserVo user) {
                dismissLoadingDialog();
                if (user != null) {
                    ChatActivity.startAdviserChat(ApplyReturnGoodsActivity.this, user, adviser.getGreetings(), adviser.getWeixinId());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are dropped before any branch runs, including
        // the apply button.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.ab_edit://联系顾问
                contactAdviser();
                break;
            case R.id.tv_reason:
                // The first tap loads the list and opens the popup once the request returns; later
                // taps open it straight from the cache.
                if (reasonDict == null) {
                    loadReasons(v);
                } else {
                    showReasonPopup(v, reasonDict);
                }
                break;
            case R.id.btn_apply_return_goods:
                // A reason must be chosen before submitting, and the toast wording follows the
                // type, as in the title.
                if (StringUtils.isEmpty(selectedReasonKey)) {
                    if ("1".equals(returnParams.getType())) {
                        ToastUtils.show(this, "请选择退货原因");
                    } else {
                        ToastUtils.show(this, "请选择退款原因");
                    }
                } else {
                    submit();
                }
                break;


        }
    }

    /**
     * 加载售后政策
     */
    private void loadPolicy() {
        // Fetches the "GOO001" dictionary; errors are ignored, so the policy text just stays
        // unset.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getSystemDictList("GOO001").subscribe(new Subscriber<SystermDictList>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(SystermDictList systermDictList) {
                String title = "";
                // Entry 0 holds the return policy and entry 1 the refund note, so the list needs
                // at least two entries for the refund case.
                if ("1".equals(returnParams.getType())) {
                    title = "退货政策：" + systermDictList.getList().get(0).getValue();
                } else {
                    title = "退款说明：" + systermDictList.getList().get(1).getValue();
                }
                SpannableString spannableString = new SpannableString(title);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#333333"));
                // Both prefixes are 5 characters long, colon included, so the first span colours
                // just the prefix dark grey and the second colours the dictionary value lighter
                // grey; for "退款说明：" plus a 20-character value, that is 0–5 and 5–25.
                spannableString.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#9B9B9B"));
                spannableString.setSpan(span1, 5, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                policyView.setText(spannableString);
            }
        }));
    }

    private void loadReasons(View v) {
        // Fetches the "RTN002" reason dictionary; on success it is cached and the popup opens at
        // the tapped view, and on failure the error message is shown as a toast.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getSystemDictList("RTN002").subscribe(new Subscriber<SystermDictList>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(ApplyReturnGoodsActivity.this, throwable.getMessage());
            }

            @Override
            public void onNext(SystermDictList dictList) {
                reasonDict = dictList;
                showReasonPopup(v, dictList);
            }
        }));
    }

    private void showReasonPopup(View v, final SystermDictList dictList) {


        // A new popup is built on each call; the click position indexes the same dictList the
        // popup was built from, so the shown text and the stored key come from one entry.
        reasonPopup = new ReasonSelectPopup(ApplyReturnGoodsActivity.this, new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                reasonPopup.dismiss();
                reasonView.setText(dictList.getList().get(position).getValue());
                selectedReasonKey = dictList.getList().get(position).getKey();
            }
        }, dictList);

        // Opens at the bottom centre of the window, with the tapped view used only to find that
        // window.
        reasonPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Once the dialog shows, it is closed by an upload error, a submit error or a submit success.
     */
    private void submit() {

        ApplyReturnGoodsParams params = buildParams();
        if (params != null) {
            showLoadingDefault();
            uploadImagesThenSubmit(params);
        }
    }

    private ApplyReturnGoodsParams buildParams() {
        // An empty grid sets certificateImg to null, and that null is later written as the JSON
        // text "null".
        List<PictureVo> picLoadList = pictureGrid.getPictureVoItems();
        if (picLoadList != null && picLoadList.size() > 0) {
            goodsParams.setCertificateImg(picLoadList);
        } else {
            goodsParams.setCertificateImg(null);
        }

        goodsParams.setRemarks(tipsEditText.getText().toString());

        // The order goods id is sent as a string, built by concatenating it onto an empty string.
        goodsParams.setOrderGoodsId("" + returnParams.getId());
        goodsParams.setRefundAmount(returnParams.getActualPrice());
        goodsParams.setRefundReason(selectedReasonKey);
        goodsParams.setType(returnParams.getType());

        return goodsParams;
    }

    private void uploadImagesThenSubmit(final ApplyReturnGoodsParams params) {

        // Collects only pictures that are not already remote, in grid order; that order is what
        // onNext relies on when it maps the returned URLs back.
        List<String> loadPicList = new ArrayList<>();
        if (params.getCertificateImg() != null && params.getCertificateImg().size() > 0) {
            for (PictureVo vo : params.getCertificateImg()) {
                if (!PicturePublishAdapter.isRemotePic(vo)) {
                    loadPicList.add(vo.getPic_url());
                }
            }
        }

        uploadPictures(params, loadPicList);

    }

    private void uploadPictures(final ApplyReturnGoodsParams params, List<String> loadPicList) {

        // With no local pictures the upload is skipped and the request goes out at once.
        if (loadPicList != null && loadPicList.size() > 0) {
            addSubscription(InstanceCache.getInstance().get(PhotoUploadRepository.class).uploadPictures(loadPicList).subscribe(new Subscriber<List<String>>() {
                @Override
                public void onCompleted() {

                    // Runs after onNext, so every uploaded picture already has its remote URL
                    // before the request is built.
                    submitReturn(params);
                }

                @Override
                public void onError(Throwable throwable) {
                    dismissLoadingDialog();
                    ToastUtils.show(ApplyReturnGoodsActivity.this, throwable.getMessage());
                }

                @Override
                public void onNext(List<String> strings) {
                    if (strings != null && strings.size() > 0 && params.getCertificateImg() != null) {
                        // Walks the pictures in the same order as the upload list; for [remote A,
                        // local B, local C] with result [u1, u2], B gets u1 and C gets u2, and A
                        // is left as it was.
                        int imgIndex = 0;
                        for (PictureVo vo : params.getCertificateImg()) {
                            if (!PicturePublishAdapter.isRemotePic(vo)) {
                                if (strings.size() > imgIndex) {
                                    vo.setPic_url(strings.get(imgIndex));
                                }
                                // Moves on for each local picture even when the result list is
                                // shorter, so a missing URL leaves that picture's local path in
                                // place.
                                imgIndex++;
                            }
                        }
                    }
                }
            }));
        } else {
            submitReturn(params);
        }

    }

    private void submitReturn(final ApplyReturnGoodsParams params) {
        submitParams = new StupidApplyReturnGoodsParams();
        submitParams.setRefundReason(params.getRefundReason());
        submitParams.setRefundAmount(params.getRefundAmount());
        submitParams.setOrderGoodsId(params.getOrderGoodsId());
        submitParams.setRemarks(params.getRemarks());
        submitParams.setType(params.getType());
        // The picture list is sent as one JSON string through Gson, so each PictureVo field is
        // written as Gson serializes it.
        submitParams.setCertificateImg(new Gson().toJson(params.getCertificateImg()));
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).applyReturnGoods(submitParams).subscribe(new Subscriber<ApplyReturnGoodsBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(ApplyReturnGoodsActivity.this, throwable.getMessage());
                dismissLoadingDialog();
            }

            @Override
            public void onNext(ApplyReturnGoodsBean bean) {
                dismissLoadingDialog();
                ToastUtils.show(ApplyReturnGoodsActivity.this, "提交成功");


                // Opens the detail screen with the id and order goods id of the return the server
                // created, plus the submitted type, and then closes this form.
                ReturnGoodsDetailActivity.start(ApplyReturnGoodsActivity.this, bean.getOrderReturn().getId(), bean.getOrderReturn().getOrderGoodsId(),submitParams.getType());

                finish();

            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code goes to the permission helper first, and then the full result goes to
        // the grid for its picture picking.
        permissionHelper.onActivityForResult(requestCode);
        pictureGrid.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionGranted(@NonNull String[] permission) {
        pictureGrid.onPermissionGranted(permission);
    }

    @Override
    public void onPermissionDeclined(@NonNull String[] permission) {
        pictureGrid.onPermissionDenied(permission);
    }



    @Override
    public void onNoPermissionNeeded() {
        // When no permission prompt is needed, the grid continues the picture pick it had started.
        pictureGrid.resumePicker();
    }

    @Override
    public void onPermissionPreGranted(@NonNull String permission) {

    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permission) {
        // This and onPermissionReallyDeclined show the same camera/storage permission explanation.
        CommonUtils.showPermissionDialog(ApplyReturnGoodsActivity.this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permission) {
        CommonUtils.showPermissionDialog(ApplyReturnGoodsActivity.this, getString(R.string.permission_text_camera_storage));
    }
}
