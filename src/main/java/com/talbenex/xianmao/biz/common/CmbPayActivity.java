/*
 * Hosts a payment web page and reports the outcome as an EventPayFinish posted on the default
 * EventBus. The page URL comes from the "url" extra set by start(). A progress bar shows while
 * each page loads, and the page title fills the header. Navigation to either of two fixed URLs
 * ends the activity, and one of them posts RESULT_SUCCESS. Other navigations go first to
 * CMBKeyboardFunc. The back key and the back button both ask for confirmation and post
 * RESULT_CANCEL if the user confirms.
 */
package com.talbenex.xianmao.biz.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmb.pb.util.CMBKeyboardFunc;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;

import de.greenrobot.event.EventBus;

/**
 * 招行支付通道
 */

public class CmbPayActivity extends AdBaseActivity implements View.OnClickListener {

    private String url;

    //webview
    protected WebView webView;
    private ProgressBar loadingBar;
    private ImageView backButton;
    private TextView titleView;

    /**
     * Result values set on EventPayFinish; this class posts RESULT_CANCEL and RESULT_SUCCESS.
     */
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_SUCCESS= 2;

    /**
     * onCreate reads the URL back under the same "url" key, and setupWebView loads it.
     */
    public static void start(Context context, String url){
        Intent intent = new Intent(context, CmbPayActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_webview);
        url = getIntent().getStringExtra("url");

        // initViews has to come first, because setupWebView uses webView and the clients use
        // loadingBar and titleView.
        initViews();
        setupWebView();
    }

    private void initViews() {
        backButton = (ImageView)findViewById(R.id.back);
        titleView = (TextView)findViewById(R.id.common_webview_title);
        loadingBar = (ProgressBar)findViewById(R.id.webview_loading);
        webView = (WebView)findViewById(R.id.common_webview);

        backButton.setOnClickListener(this);
    }

    /**
     * Created with the activity, before initViews assigns loadingBar. Its callbacks start only
     * after loadUrl in setupWebView, by which point the views are set.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An exact string match. This URL finishes the activity without posting any
            // EventPayFinish, and returning true stops the WebView from loading it.
            if (url.equals("http://CMBNPRM")) {
                finish();
                return true;
            }

            //支付成功
            if (url.equals("http://activity.shop.example/share/page/869")) {
                // Success is detected only by an exact match on this URL. A variant with an added
                // query string or a different scheme does not match and falls through to the
                // keyboard helper.
                EventPayFinish event = new EventPayFinish();
                event.setResult(RESULT_SUCCESS);
                EventBus.getDefault().post(event);
                finish();
                return true;
            }

            // A new helper is made for every navigation. If HandleUrlCall returns true, the method
            // returns true and the load stops; if it returns false, the default WebViewClient
            // handling decides.
            boolean isNeedCallDefault = true;
            CMBKeyboardFunc keyboardfunc = new CMBKeyboardFunc(CmbPayActivity.this);
            isNeedCallDefault = !keyboardfunc.HandleUrlCall(view, url);
            if(isNeedCallDefault){
                return super.shouldOverrideUrlLoading(view, url);
            }
            else {
                return true;
            }
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            //设置标题
            titleView.setText(title);
            // The title is set before super is called, so the header shows each title the page
            // reports.
            super.onReceivedTitle(view, title);
        }
    };

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void setupWebView() {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        // All settings are applied before loadUrl at the end of this method, so the first load
        // already uses them. LOAD_NO_CACHE makes each load skip the cache.
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSaveFormData(false);

        webView.loadUrl(url);
    }

    /**
     * Confirming posts RESULT_CANCEL and then finishes. The negative button does nothing, so the
     * dialog just closes and the payment page stays open.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.pay_web_back_dialog_msg);
        builder.setTitle(getString(R.string.release_exit_title));
        builder.setPositiveButton(getString(R.string.menu_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //发出取消支付消息
                EventPayFinish event = new EventPayFinish();
                event.setResult(RESULT_CANCEL);
                EventBus.getDefault().post(event);

                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.menu_delete_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the page's activity follows the activity's lifecycle. The null check covers
        // a missing view.
        if (webView != null) webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    public void onDestroy() {
        // stopLoading runs before super.onDestroy. Any Throwable it raises is swallowed so that
        // super.onDestroy is still reached.
        try {
            if (webView != null) {
                webView.stopLoading();
            }
        } catch (Throwable e) {
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                showExitDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never closes the page directly: it opens the confirmation dialog and is
        // reported as handled. All other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
