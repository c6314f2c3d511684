/*
 * Shows a web page in a WebView inside an activity with a title bar and a back button. Callers
 * launch it through start, which packs the URL and title into intent extras. onCreate reads those
 * extras in initBundle, then initView builds the views and initWebView configures and loads the
 * page. The page can close the activity by calling WebFinished through the JavaScript object named
 * "android", or by navigating to a URL containing "WebFinish". Back, from either the button or the
 * key, first walks the WebView history and finishes only when no history is left.
 */
package com.talbenex.xianmao.newversion.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;

/**
 * Web页面
 */
public class WebActivity extends BaseAppCompatActivity {
    private String url;
    private ProgressBar progressBar;
    private WebView webView;
    private RelativeLayout abBar;
    private String title;
    private TextView titleView;
    private String webUrl;
    private ImageView backButton;

    /**
     * The extra keys must match the ones read in initBundle. The name becomes the title until a
     * loaded page supplies a non-empty title of its own.
     */
    public static void start(Context context, String url, String name) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("com.talbenex.xianmao.GOOD_WEB_URL", url);
        intent.putExtra("com.talbenex.xianmao.WEB_TITLE", name);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // This must run before initView, because the title view and the URL load read the fields
        // set here.
        initBundle();
        initView();
    }

    private void initBundle() {
        url = getIntent().getStringExtra("com.talbenex.xianmao.GOOD_WEB_URL");
        title = getIntent().getStringExtra("com.talbenex.xianmao.WEB_TITLE");
    }


    private void initView() {
        abBar = (RelativeLayout) findViewById(R.id.ab_bar);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
            }
        });


        titleView = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        webView = (WebView) findViewById(R.id.webView);
        titleView.setText(title);
        initWebView();
    }


    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webUrl = url;
        // Only an exactly empty URL is replaced with the fixed default address.
        if ("".equals(webUrl)) {
            webUrl = "https://www.baidu.com";
        }
        // Exposes this activity to page scripts as the "android" object; only methods marked with
        // JavascriptInterface, here WebFinished, can be called from JavaScript.
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl(webUrl);

        webView.setWebViewClient(new WebPageClient());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while history exists; otherwise it closes the activity.
        // Both branches return true to consume the key, and any other key goes to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void WebFinished() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class WebPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A "tel:" link, for example, is not http, https or intent, so it is handed to any app
            // that can view it. If starting that app throws, returning false lets the WebView try
            // to load the link itself. http, https and intent URLs stay in the WebView.
            if (!(url.startsWith("http:") || url.startsWith(
                    "https:"))
                    && !url.startsWith("intent:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            String title = view.getTitle();
            // An empty page title keeps the title passed in through the intent.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Any page whose URL contains "WebFinish" closes the activity as soon as it starts
            // loading.
            if (url.indexOf("WebFinish") >= 0) {
                finish();//关闭当前页面
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any certificate error.
            handler.cancel();
        }

    }

}
