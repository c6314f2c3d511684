/*
 * WebView that injects a JsBridge for its default controller just before loading a page, and acts
 * as the IRespone that runs reply scripts. The bridge is added only when enableJsBridge is true, a
 * controller is set, and the URL is non-empty and does not start with javascript:. Those settings
 * must therefore be in place before loadUrl or loadDataWithBaseURL is called. handle posts each
 * reply to mHandler and runs it through loadUrl, and the javascript: prefix makes that call skip
 * injection.
 */
package com.talbenex.xianmao.biz.common.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.talbenex.xianmao.widget.AdWebView;

public class JsBridgeWebView extends AdWebView implements IRespone {

    /**
     * Created on the constructing thread, so by default replies run on that thread's looper,
     * normally the UI thread. setHandler can replace it, and a null handler makes handle do
     * nothing.
     */
    private Handler mHandler = new Handler();

    private boolean enableJsBridge = false;

    /**
     * Name under which the bridge appears as a global object in page JavaScript; a change takes
     * effect on the next load.
     */
    private String js2JavaObjName = "Native_Bridge_talbenex";
    private IControllerInvoker mController;

    public JsBridgeWebView(Context context) {
        super(context);
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置是否启用java-js桥接
     *
     * @param enableJsBridge true : 可以使用java-js桥接 : false ：不可以
     */
    public void setEnableJsBridge(boolean enableJsBridge) {
        this.enableJsBridge = enableJsBridge;
    }

    /**
     * 是否可以加载桥接
     *
     * @return
     */
    public boolean getEnableJsBridge() {
        return this.enableJsBridge;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * java在js中对象的名称
     *
     * @return
     */
    public String getJs2JavaObjName() {
        return js2JavaObjName;
    }

    /**
     * 设置java在js中对象的名称
     *
     * @param js2JavaObjName
     */
    public void setJs2JavaObjName(String js2JavaObjName) {
        this.js2JavaObjName = js2JavaObjName;
    }

    public void setJsBridgeEnable(boolean enable){
        this.enableJsBridge = enable;
    }

    /**
     * 设置默认的Controller
     *
     * @param defaultController 默认的对象的调用
     */
    public void setDefaultController(IControllerInvoker defaultController) {
        mController = defaultController;
    }

    /**
     * 获取默认的Controller
     * @return 返回默认的JS处理对象
     */
    public IControllerInvoker getDefaultController(){
        return mController;
    }

    public void initWebViewSetting(String js2JavaObjName, boolean enableJsBridge) {
        this.js2JavaObjName = js2JavaObjName;
        this.enableJsBridge = enableJsBridge;
    }

    @Override
    public void loadUrl(String url) {
        // Any throwable from injection or loading is swallowed here, including those from reply
        // scripts posted by handle.
        try {
            setJsBridge(url);
            super.loadUrl(url);
        } catch (Throwable throwable) {

        }
    }

    /**
     * 按baseUrl设置桥接后加载数据
     *
     * @param baseUrl      基URL
     * @param data         要加载的数据
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Unlike loadUrl, this path lets exceptions propagate; a null or empty baseUrl skips
        // injection.
        setJsBridge(baseUrl);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setJsBridge(String url) {
        if (url == null || "".equals(url) || !enableJsBridge)
            return;
        //是html url而不是javascript
        if (url.startsWith("javascript:"))
            return;
        //添加Javascript的Interface
        if (!getSettings().getJavaScriptEnabled()) {
            getSettings().setJavaScriptEnabled(true);
        }

        if (mController != null) {
            // A new JsBridge is registered on every qualifying load, replacing any earlier object
            // of the same name. WebView exposes an injected object only from the next page load
            // on, which is why this runs before super's load.
            addJavascriptInterface(new JsBridge(this, getContext(), mController),
                js2JavaObjName);
        }
    }

    @Override
    public void handle(final String js) {
        if (mHandler == null || js == null || "".equals(js))
            return;
        // WebView calls @JavascriptInterface methods on a background thread, and loadUrl must run
        // on the WebView's own thread, so replies are posted to the handler instead of run
        // directly.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl(js);
            }
        });
    }
}
