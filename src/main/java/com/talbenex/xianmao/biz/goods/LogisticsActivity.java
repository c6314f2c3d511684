/*
 * Shows the shipping details of a trade order: the tracking number and carrier come from the
 * order's mail info, and a WebView loads a tracking page for the order id. The order arrives as a
 * parcelable under the BUNDLE_DATA key, and a seller flag arrives under BUNDLE_USER. A seller
 * whose order already has mail info gets an edit button that opens SendGoodsDialog. Submitting the
 * dialog sends the goods through the trade API, updates the two labels and reloads the tracking
 * page. The dialog's scan button starts the QR scanner. onActivityResult passes the scanned number
 * back into the dialog, which must still be held in sendGoodsDialog.
 */
package com.talbenex.xianmao.biz.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.utils.AppConstants;
import com.talbenex.xianmao.widget.dialog.SendGoodsDialog;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;

import java.util.List;

/**
 * 查看物流
 */
public class LogisticsActivity extends BaseAppCompatActivity implements View.OnClickListener {


    /**
     * Links the scanner launched in onScanClick to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 10;

    private WebView webView;

    private ProgressBar progressBar;

    private boolean isSeller;
    private TradeOrderInfo tradeOrder;
    private List<MailInfoVo> mailInfos = null;
    /**
     * Kept while the dialog is open so a scan result can reach it. It is set to null after a
     * successful send.
     */
    private SendGoodsDialog sendGoodsDialog;
    private TextView mailNumView;
    private TextView mailNameView;
    private ImageView editButton;

    /**
     * Writes the same extras as the Context variant but starts the activity from the fragment. A
     * null order adds no BUNDLE_DATA extra, so the activity finishes in initMailInfo.
     */
    public static void start(Fragment fragment, TradeOrderInfo orderInfo, boolean isSeller) {

        Intent intent = new Intent(fragment.getContext(), LogisticsActivity.class);
        if (orderInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", orderInfo);
            intent.putExtras(bundle);
        }
        intent.putExtra("com.talbenex.xianmao.BUNDLE_USER", isSeller);
        fragment.startActivity(intent);
    }

    public static void start(Context context, TradeOrderInfo orderInfo, boolean isSeller) {

        Intent intent = new Intent(context, LogisticsActivity.class);
        if (orderInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", orderInfo);
            intent.putExtras(bundle);
        }
        intent.putExtra("com.talbenex.xianmao.BUNDLE_USER", isSeller);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.logistics_activity);
        // initMailInfo must run before initWebView. It reads tradeOrder from the
        // intent, and initWebView only loads the tracking page when tradeOrder is set.
        initTitleBar();
        initMailInfo();
        initWebView();
    }

    private void initWebView() {

        webView = (WebView) findViewById(R.id.mail_web);
        progressBar = (ProgressBar) findViewById(R.id.mail_wait);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView instead of being handed to another app.
                // Returning true marks the link as handled.
                view.loadUrl(url);
                return true;
            }

            // Hides the spinner whenever any page finishes loading. showSendResult shows it again
            // before a reload.
            @Override
            public void onPageFinished(WebView view, String url) {
                //关闭waiting
                progressBar.setVisibility(View.GONE);
            }
        });

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setBuiltInZoomControls(false); // 不使用内置缩放控件
        webSetting.setSupportZoom(false); // 不支持缩放

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        // Without an order no page is requested, and the activity is already finishing.
        if (tradeOrder != null) {
            loadTrackingPage(tradeOrder.getOrderId());
        }
    }

    private void loadTrackingPage(String orderId) {
        // The order id is appended to AppConstants.LOGISTICS_URL as is, with no encoding.
        webView.loadUrl(AppConstants.LOGISTICS_URL + orderId);
    }

    private void initMailInfo() {

        // A missing flag defaults to false, so the edit button stays hidden.
        isSeller = getIntent().getBooleanExtra("com.talbenex.xianmao.BUNDLE_USER", false);
        tradeOrder = getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
        // finish() does not end onCreate. The code below and initWebView each check
        // tradeOrder for null themselves.
        if (tradeOrder == null) {
            finish();
        }
        mailNumView = (TextView) findViewById(R.id.mail_num);
        mailNameView = (TextView) findViewById(R.id.mail_name);
        editButton = (ImageView) findViewById(R.id.mail_edit);
        // The labels are filled, and the edit button offered to sellers, only when the order
        // already carries mail info. Otherwise the layout defaults stay.
        if (tradeOrder != null && tradeOrder.getMail_info() != null) {
            mailNumView.setText(getString(R.string.logistics_num, tradeOrder.getMail_info().getMail_sn()));
            mailNameView.setText(getString(R.string.logistics_name, tradeOrder.getMail_info().getMail_com()));
            if (isSeller) {
                editButton.setOnClickListener(this);
                editButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initTitleBar() {
        final ImageView back = (ImageView) findViewById(R.id.back);
        final TextView title = (TextView) findViewById(R.id.ab_title);
        back.setOnClickListener(this);
        title.setText(R.string.goods_sold_look_ems);
    }

    private void showSendGoodsDialog() {
        sendGoodsDialog = new SendGoodsDialog(tradeOrder, LogisticsActivity.this, new SendGoodsDialog.SendGoodsListener() {
            @Override
            public void onSend(final MailInfoVo mailInfo) {
                //发货
                showLoadingDefault();
                // Sends the order id with the mail info entered in the dialog. Both success and
                // failure close the loading dialog.
                ApiManager.getInstance().getTradeApi().sendGoods(tradeOrder.getOrderId(), mailInfo, new WeakContextCallback(LogisticsActivity.this) {
                    @Override
                    public void onDataReceived(Object data) {
                        showSendResult((Void) data);
                    }

                    @Override
                    public void onException(String errDesc) {
                        super.onException(errDesc);
                        // On failure the send dialog stays open, so the entry can be corrected and
                        // sent again.
                        dismissLoadingDialog();
                    }

                    public void showSendResult(Void result) {
                        dismissLoadingDialog();
                        if (sendGoodsDialog != null && sendGoodsDialog.isShowing()) {
                            sendGoodsDialog.dismiss();
                        }
                        // Cleared so that onActivityResult, which checks for null, no longer
                        // passes scan results to a dismissed dialog.
                        sendGoodsDialog = null;
                        // The labels are taken from the submitted mail info, not fetched again.
                        // The tracking page is then reloaded for the same order id.
                        mailNumView.setText(getString(R.string.logistics_num, mailInfo.getMail_sn()));
                        mailNameView.setText(getString(R.string.logistics_name, mailInfo.getMail_com()));
                        progressBar.setVisibility(View.VISIBLE);
                        loadTrackingPage(tradeOrder.getOrderId());
                    }
                });
            }

            @Override
            public void onScanClick() {
                QRCodeScanActivity.startForResult(LogisticsActivity.this, true, REQUEST_CODE_SCAN);
            }
        }, true);
        sendGoodsDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow registers this same listener in initTitleBar.
            case R.id.back:
                finish();
                break;
            case R.id.mail_edit:
                if (tradeOrder != null) {
                    showSendGoodsDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Activity.RESULT_OK == resultCode) {
            // A scan result is used only when the result is OK, the request code matches, the
            // dialog is still held and an intent came back. The scanned text is read from the
            // BUNDLE_DATA extra.
            if (requestCode == REQUEST_CODE_SCAN && sendGoodsDialog != null && intent != null) {
                sendGoodsDialog.setExpressNumber(intent.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA"));
            }
        }
    }
}
