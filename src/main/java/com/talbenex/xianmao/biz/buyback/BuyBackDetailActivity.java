/*
 * Shows one order's detail for a buy-back request (applyType 1) or a return-for-refund request
 * (any other accepted type), then submits the user's shipping information as an application.
 * onCreate reads the order id and type, builds the views and fetches a BuyBackVo; the callback
 * switches the StatusViewHelper to content or failure and fills the screen through showDetail. The
 * scan icon opens CommonScanActivity, after a permission check on API 23 and above, and the
 * scanned text comes back through onActivityResult into the express-number field. The apply button
 * validates the form, builds an ApplyVo and, on success, finishes with RESULT_OK.
 */
package com.talbenex.xianmao.biz.buyback;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.platform.CommonScanActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.ApplyVo;
import com.talbenex.xianmao.framework.model.BuyBackVo;
import com.talbenex.xianmao.framework.model.GoodsFitting;
import com.talbenex.framework.model.MailInfoVo;
import com.talbenex.framework.model.ReturnResultVo;
import com.talbenex.xianmao.biz.forum.adapter.ForumPostViews.WebLinkSpan;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.DistanceTimeTextView;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheet;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheetListener;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.belnevio.freeza.util.ToastUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.fastaccess.permission.base.PermissionHelper;

import java.util.List;

/**
 * 回购详情
 */

public class BuyBackDetailActivity extends AdBaseActivity implements OnPermissionCallback {

    /**
     * Container that addPartsViews fills with one inflated row per common fitting.
     */
    private LinearLayout partsLayout;
    /**
     * Insurance details section; it is visible whenever safeSwitch is checked, and showDetail
     * forces it visible at the end.
     */
    private LinearLayout insuredLayout;
    private LinearLayout returnReasonLayout;
    private LinearLayout buyBackLayout;
    private Switch safeSwitch;
    /**
     * Reason picker text. Only showDetail assigns it, and only for non-buy-back types, so it stays
     * null when applyType is 1 and onClick reads it only behind an applyType == 2 check.
     */
    private TextView reasonText;
    private Button applyButton;
    private EditText expressNumberEdit;
    private RadioGroup mailCheckGroup;
    private EditText messageEdit;
    /**
     * Switches between loading, content and failure views inside empty_layout_parent; its retry
     * button reruns loadBuyBackDetail.
     */
    private StatusViewHelper<ViewGroup> emptyLayoutController = null;
    private String orderId;
    private int applyType;//1回购2要退款
    /**
     * Courier code sent as mail_type. The default equals what the R.id.shunfeng case sets, and it
     * is kept when the user never touches the radio group.
     */
    private String mailType = "shunfeng";
    private PermissionHelper permissionHelper;
    /**
     * Requested as one batch on API 23 and above each time the scan icon is tapped.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };


    /**
     * Launches for a result. The two extra keys must match the ones initIntentData reads, and a
     * RESULT_OK reply means an application was submitted.
     */
    public static void start(Activity activity, String orderId, int applyType, int requestCode) {
        Intent intent = new Intent(activity, BuyBackDetailActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", orderId);
        intent.putExtra("APPLY_TYPE", applyType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_back_detail_activity);
        // Must run before initViews and loadBuyBackDetail, which choose the title and the endpoint
        // from applyType and send orderId.
        initIntentData();
        initViews();
        loadBuyBackDetail();
        initBackButton();
    }


    /**
     * Binds the views that exist before data arrives and wires their listeners; the title depends
     * on applyType, so the intent data must already be read.
     */
    private void initViews() {
        if (applyType == 1) {
            setActionBarTitle(getString(R.string.buy_back_title));
        } else {
            setActionBarTitle(getString(R.string.on_sale_off_exit));
        }
        emptyLayoutController = new StatusViewHelper<>(this, (ViewGroup) findViewById(R.id.empty_layout_parent));
        // Loading is shown before any request, so the form is not shown empty while
        // loadBuyBackDetail is in flight.
        emptyLayoutController.showLoading();
        emptyLayoutController.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayoutController.showLoading();
                loadBuyBackDetail();
            }
        });
        partsLayout = (LinearLayout) findViewById(R.id.parts_child_view);
        insuredLayout = (LinearLayout) findViewById(R.id.insured_view);
        safeSwitch = (Switch) findViewById(R.id.buy_back_safe_switch);
        returnReasonLayout = (LinearLayout) findViewById(R.id.return_reason_view);
        buyBackLayout = (LinearLayout) findViewById(R.id.buy_back_view);
        applyButton = (Button) findViewById(R.id.apply_btn);
        // The activity itself handles this click; onClick dispatches on the view id.
        applyButton.setOnClickListener(this);
        expressNumberEdit = (EditText) findViewById(R.id.buy_back_express);
        mailCheckGroup = (RadioGroup) findViewById(R.id.mail_check);
        messageEdit = (EditText) findViewById(R.id.message);
        // Only the two known ids change mailType; any other id leaves the previous value in place.
        mailCheckGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.shunfeng:
                        mailType = "shunfeng";
                        break;
                    case R.id.ems:
                        mailType = "ems";
                        break;
                }
            }
        });

    }

    /**
     * A missing extra gives a null order id or applyType 0, the getIntExtra default, and either
     * one closes the screen. The permission helper is also created here, before any scan tap can
     * need it.
     */
    private void initIntentData() {
        permissionHelper = PermissionHelper.getInstance(this);
        orderId = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID");
        applyType = getIntent().getIntExtra("APPLY_TYPE", 0);
        if (TextUtils.isEmpty(orderId) || applyType == 0) {
            finish();
        }
    }

    /**
     * applyType 1 loads through getBuyBackDetail and every other value through getReturnDetail;
     * both deliver a BuyBackVo and handle it the same way.
     */
    private void loadBuyBackDetail() {
        if (applyType == 1) {
            ApiManager.getInstance().getTradeApi().getBuyBackDetail(orderId, new WeakContextCallback(this) {
                @Override
                public void onDataReceived(Object vo) {
                    // The payload arrives untyped and is cast to BuyBackVo; a null payload is
                    // reported as a failure instead of being drawn.
                    onDetailReceived((BuyBackVo) vo);
                }

                public void onDetailReceived(BuyBackVo buyBackVo) {
                    if (buyBackVo == null) {
                        emptyLayoutController.showFail();
                    } else {
                        emptyLayoutController.showContent();
                        showDetail(buyBackVo);
                    }
                }

                @Override
                public void onException(String e) {
                    // After the base handling, the failure view is shown so that its retry button
                    // can call loadBuyBackDetail again.
                    super.onException(e);
                    emptyLayoutController.showFail();
                }

            });
        } else {
            // Return orders use the same handling as the buy-back callback above: null or
            // exception shows the failure view, otherwise showDetail runs.
            ApiManager.getInstance().getTradeApi().getReturnDetail(orderId, new WeakContextCallback(this) {
                @Override
                public void onDataReceived(Object vo) {
                    onDetailReceived((BuyBackVo) vo);
                }

                public void onDetailReceived(BuyBackVo buyBackVo) {
                    if (buyBackVo == null) {
                        emptyLayoutController.showFail();
                    } else {
                        emptyLayoutController.showContent();
                        showDetail(buyBackVo);
                    }
                }

                @Override
                public void onException(String e) {
                    super.onException(e);
                    emptyLayoutController.showFail();
                }
            });
        }
    }

    /**
     * Fills the screen from one BuyBackVo: the contact and goods header, lost fittings and
     * warnings for buy-back, the reason picker otherwise, then the common-fitting list and the
     * insurance block.
     */
    private void showDetail(BuyBackVo buyBackVo) {
        TextView userName = (TextView) findViewById(R.id.user_name);
        TextView phone = (TextView) findViewById(R.id.phone);
        TextView address = (TextView) findViewById(R.id.address);
        userName.setText(buyBackVo.getUserName());
        phone.setText(buyBackVo.getPhone());
        address.setText(buyBackVo.getAddress());
        ImageView scanButton = (ImageView) findViewById(R.id.scan_icon);
        // The scan icon gets its click listener only once data arrives, so scanning is unavailable
        // while loading or after a failure.
        scanButton.setOnClickListener(this);
        MagicImageView imageView = (MagicImageView) findViewById(R.id.image);
        TextView title = (TextView) findViewById(R.id.title);
        TextView sellPrice = (TextView) findViewById(R.id.sell_price);
        TextView soldPrice = (TextView) findViewById(R.id.original_price);
        imageView.loadImage(buyBackVo.getPic());
        title.setText(buyBackVo.getGoodsName());
        sellPrice.setText(getString(R.string.goods_price, String.valueOf(buyBackVo.getShopPrice())));
        soldPrice.setText(getString(R.string.goods_sold_paid_label, String.valueOf(buyBackVo.getRealPrice())));
        TextView num = (TextView) findViewById(R.id.num);
        num.setText("\u00d7" + buyBackVo.getCount());

        // Lost-fitting rows and their summary appear only for buy-back orders with a non-null,
        // non-empty list; otherwise attachment_view keeps the visibility set in the layout.
        if ((buyBackVo.getGoodsLossFittingsList() != null) && (buyBackVo.getGoodsLossFittingsList()).size() > 0) {
            if (applyType == 1) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.attachment_view);
                linearLayout.setVisibility(View.VISIBLE);
                //附件
                for (int i = 0; i < buyBackVo.getGoodsLossFittingsList().size(); i++) {
                    // Each row is inflated without a parent and then appended, so the rows keep
                    // the order of the list.
                    View view = LayoutInflater.from(this).inflate(R.layout.item_buy_back_fitting, null);
                    MagicImageView image = (MagicImageView) view.findViewById(R.id.a_image);
                    image.loadImage(buyBackVo.getGoodsLossFittingsList().get(i).getPic());
                    TextView aTitle = (TextView) view.findViewById(R.id.a_title);
                    TextView aInfo = (TextView) view.findViewById(R.id.a_info);
                    aTitle.setText(buyBackVo.getGoodsLossFittingsList().get(i).getName());
                    aInfo.setText(buyBackVo.getGoodsLossFittingsList().get(i).getInfo());
                    linearLayout.addView(view);
                }

                TextView attachmentMessage = (TextView) findViewById(R.id.buy_back_summary);
                attachmentMessage.setVisibility(View.VISIBLE);
                // The summary may hold HTML links, which setHtmlText turns into clickable spans.
                setHtmlText(attachmentMessage, buyBackVo.getBuyBackInfoMessage());

            }
        }
        if (applyType == 1) {
            buyBackLayout.setVisibility(View.VISIBLE);
            TextView buyBackTime = (TextView) findViewById(R.id.buy_back_time);
            DistanceTimeTextView buyBackTimeAdo = (DistanceTimeTextView) findViewById(R.id.buy_back_ago);
            TextView buyBackSummary = (TextView) findViewById(R.id.buy_back_info);
            // The received time is printed with the pattern yyyy-MM-dd HH:mm:ss, and the same
            // timestamp is handed to the DistanceTimeTextView before run() is called on it.
            buyBackTime.setText(getString(R.string.buy_back_received_time, CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", buyBackVo.getReceivedTime())));
            buyBackTimeAdo.setStartTime(buyBackVo.getReceivedTime());
            buyBackTimeAdo.run();
            buyBackSummary.setText(buyBackVo.getSupportMessage());
            returnReasonLayout.setVisibility(View.GONE);//隐藏回购原因

            TextView buyBackExplain = (TextView) findViewById(R.id.buy_back_explain);
            buyBackExplain.setVisibility(View.VISIBLE);
            buyBackExplain.setText(buyBackVo.getWarringMessage());

        } else {
            // Only this branch binds reasonText and its click listener, so the reason picker works
            // only for return orders.
            reasonText = (TextView) findViewById(R.id.buy_back_reason);
            reasonText.setOnClickListener(this);
        }

        TextView partsLabel = (TextView) findViewById(R.id.buy_back_name_label);
        TextView price = (TextView) findViewById(R.id.buy_back_price_label);
        TextView numLabel = (TextView) findViewById(R.id.buy_back_num_label);
        // The summary row repeats the goods name, count and shop price shown in the header.
        partsLabel.setText(buyBackVo.getGoodsName());
        numLabel.setText("\u00d7" + buyBackVo.getCount());
        price.setText(getString(R.string.goods_price, String.valueOf(buyBackVo.getShopPrice())));


        //配件
        if (buyBackVo.getGoodsCommoonFittingsList() != null && buyBackVo.getGoodsCommoonFittingsList().size() > 0) {
            // Common fittings get their own section only when the list is non-null and non-empty.
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.parts_view);
            relativeLayout.setVisibility(View.VISIBLE);
            addPartsViews(buyBackVo.getGoodsCommoonFittingsList());
        }
        TextView insuredPrice = (TextView) findViewById(R.id.insured_price);

        TextView insuredPriceInfo = (TextView) findViewById(R.id.insured_price_info);
        insuredPriceInfo.setText(buyBackVo.getPriceInfo());

        // The listener is attached before setChecked(true), so a switch that starts unchecked
        // opens the insured section through it.
        safeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    insuredLayout.setVisibility(View.VISIBLE);

                } else {
                    insuredLayout.setVisibility(View.GONE);

                }
            }
        });
        safeSwitch.setChecked(true);
        // Set explicitly because setChecked(true) does not call the listener when the switch is
        // already checked.
        insuredLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Appends one row per fitting to partsLayout with its name and count, e.g. a fitting with
     * number 2 shows ×2.
     */
    private void addPartsViews(List<GoodsFitting> goodsFittingsList) {
        for (int i = 0; i < goodsFittingsList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.buy_back_parts_item, null);
            TextView partsText = (TextView) view.findViewById(R.id.parts_name);
            TextView partsNum = (TextView) view.findViewById(R.id.parts_num);
            partsText.setText(goodsFittingsList.get(i).getName());
            partsNum.setText("\u00d7" + goodsFittingsList.get(i).getNumber());
            partsLayout.addView(view);
        }
    }

    /**
     * The HTML is copied into a SpannableString so spans can be added. Each URLSpan gets a
     * WebLinkSpan over the same range, and the original URLSpan is left in place.
     */
    private void setHtmlText(TextView textView, String message) {
        textView.setClickable(true);
        //解析message里面的htmlcodes
        Spanned spanned = Html.fromHtml(message);
        // Html.fromHtml returns a Spanned that cannot take new spans, so it is copied into a
        // SpannableString before setSpan is used.
        Spannable fromSession = new SpannableString(spanned);
        //设置支持点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        //获取spanned中的所有URLSpan
        URLSpan[] spans = fromSession.getSpans(0, fromSession.length(), URLSpan.class);
        if (spans != null && spans.length > 0) {
            // 循环把链接发过去
            for (URLSpan urlSpan : spans) {
                //自定义span替代URLSpan
                WebLinkSpan myURLSpan = new WebLinkSpan(this, urlSpan.getURL());
                int start = fromSession.getSpanStart(urlSpan);
                int end = fromSession.getSpanEnd(urlSpan);
                //加入自定义span
                if (start >= 0 && end >= 0) {
                    fromSession.setSpan(myURLSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        textView.setText(fromSession);
    }


    /**
     * Bottom sheet of return reasons. Picking refund_menu_6 leaves reasonText unchanged; any other
     * item copies its title in, and that title later becomes the submitted reason.
     */
    private void showReasonMenu() {
        new BottomSheet.BottomSheetBuilder(this).setMenu(R.menu.bought_return_goods_menu).setListener(new BottomSheetListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onMenuItemSelected(MenuItem menuItem) {
                if (menuItem.getItemId() != R.id.refund_menu_6) {
                    String reason = menuItem.getTitle().toString();
                    reasonText.setText(reason);
                }
            }

            @Override
            public void onItemSelected(int pos) {

            }
        }).show();
    }

    /**
     * Dispatches the clicks registered in initViews and showDetail; the base class sees every
     * click first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buy_back_reason:
                showReasonMenu();
                break;
            case R.id.scan_icon:
                // Below API 23 permissions are granted at install, so the scanner opens at once;
                // otherwise PermissionHelper asks, and the OnPermissionCallback methods decide
                // what happens.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    // Request code 111 is the one onActivityResult checks for the scan result.
                    startActivityForResult(new Intent(this, CommonScanActivity.class).putExtra("ScanMode", 256), 111);
                }else{
                    permissionHelper.setForceAccepting(false).request((Object) PERMISSIONS);
                }
                break;
            case R.id.apply_btn:
                // The express number is required for both types; an empty field shows a toast and
                // stops the submit.
                if (TextUtils.isEmpty(expressNumberEdit.getEditableText())) {
                    ToastUtils.show(this, R.string.return_goods_mail);
                    return;
                }
                // For returns, a reason text still equal to the buy_back_reason string counts as
                // not chosen. The applyType test comes first, so reasonText, which is null for
                // buy-back, is never read in that case.
                if (applyType == 2 && reasonText.getText().toString().equals(getString(R.string.buy_back_reason))) {
                    ToastUtils.show(this, R.string.buy_back_reason);
                    return;
                }
                ApplyVo applyVo = new ApplyVo();
                MailInfoVo mailInfoVo = new MailInfoVo();
                // mail_com is sent empty; the courier choice goes in mail_type instead.
                mailInfoVo.setMail_com("");
                mailInfoVo.setMail_sn(expressNumberEdit.getEditableText().toString());
                mailInfoVo.setMail_type(mailType);
                applyVo.setMail_info(mailInfoVo);
                applyVo.setMessage(messageEdit.getEditableText().toString());
                applyVo.setOrder_id(orderId);
                // Buy-back sends an empty reason; returns send the chosen menu title.
                if (applyType == 1) {
                    applyVo.setReason("");
                } else {
                    applyVo.setReason(reasonText.getText().toString());
                }
                // Both the result path and the exception path below call dismissLoading.
                showLoadingDefault();
                ApiManager.getInstance().getTradeApi().submitApply(applyVo, new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object vo) {
                        onReturnResult((ReturnResultVo) vo);
                    }

                    public void onReturnResult(ReturnResultVo returnResultVo) {
                        dismissLoading();
                        // Any non-null result counts as success: the success screen opens,
                        // RESULT_OK goes back to the launcher and this screen closes. A null
                        // result keeps the form open with an error toast.
                        if (returnResultVo != null) {
                            startActivity(new Intent(BuyBackDetailActivity.this, BuyBackSuccessActivity.class));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // 提交失败
                            ToastUtils.show(BuyBackDetailActivity.this, R.string.return_goods_result_error);
                        }
                    }

                    @Override
                    public void onException(String e) {
                        super.onException(e);
                        // The form stays filled in, so the user can tap apply again after the
                        // error toast.
                        dismissLoading();
                        // 提交失败
                        ToastUtils.show(BuyBackDetailActivity.this, R.string.return_goods_result_error);
                    }
                });

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫码结果
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            String result = data.getStringExtra("SCAN_RESULT_TEXT");
            if (!TextUtils.isEmpty(result)) {
                expressNumberEdit.setText(result);
            }
        }
    }

    /**
     * Forwarded so that the helper can report the outcome through this activity's
     * OnPermissionCallback methods.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(@NonNull String[] permissions) {
        // Opens the scanner the same way as the pre-M branch of onClick, with ScanMode 256 and
        // request code 111. onNoPermissionNeeded does the same.
        startActivityForResult(new Intent(this, CommonScanActivity.class).putExtra("ScanMode", 256), 111);
    }

    @Override
    public void onPermissionDeclined(@NonNull String[] permissions) {
        // The OK button opens this app's system settings page through a "package:" URI.
        // onPermissionNeedExplanation and onPermissionReallyDeclined show the same dialog.
        new AlertDialog.Builder(this).setMessage(getString(R.string.publish_permission_storage)).setPositiveButton(getString(R.string.menu_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }).create().show();
    }

    /**
     * Nothing to do here for a permission that is already held.
     */
    @Override
    public void onPermissionPreGranted(@NonNull String permission) {

    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permission) {
        new AlertDialog.Builder(this).setMessage(getString(R.string.publish_permission_storage)).setPositiveButton(getString(R.string.menu_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }).create().show();
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permission) {
        new AlertDialog.Builder(this).setMessage(getString(R.string.publish_permission_storage)).setPositiveButton(getString(R.string.menu_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }).create().show();
    }

    @Override
    public void onNoPermissionNeeded() {
        startActivityForResult(new Intent(this, CommonScanActivity.class).putExtra("ScanMode", 256), 111);
    }
}
