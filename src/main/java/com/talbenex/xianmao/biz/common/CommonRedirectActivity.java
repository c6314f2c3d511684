/*
 * Turns the URI carried by the launching intent into a destination. HTTP and HTTPS links on three
 * shop hosts are split into path segments for DeepLinkRouter, and any other scheme goes to
 * DeepLinkRouter.createPage. If neither yields a handler, "talbenex" links go through ARouter with
 * the package name inserted as host, and all other links open in CommonWebViewActivity. A handler
 * that is not ready yet gets a loading indicator, and the activity stays open until an
 * ActionListener callback, an activity result or a RegisterVo event arrives. Links the app cannot
 * route show an upgrade dialog.
 */
package com.talbenex.xianmao.biz.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.alibaba.android.arouter.facade.Postcard;
import com.tencent.bugly.beta.Beta;

import de.greenrobot.event.EventBus;

/**
 * 跳转中间层
 */
public class CommonRedirectActivity extends AdBaseActivity
        implements ActionListener {

    /**
     * onActivityResult matches this code; a cancelled result for it ends the redirect.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * A host that starts with this package name counts as already aimed at this app and is not
     * rewritten.
     */
    private static final String APP_PACKAGE = "com.talbenex.xianmao";
    private ActivityHandler redirectHandler;

    /**
     * start always sets the data. createIntent sets it only for a non-empty uri, so an empty uri
     * gives an intent with no data, which onCreate finishes at once.
     */
    public static final void start(Context context, String uri) {
        Intent intent = new Intent(context, CommonRedirectActivity.class);
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    public static final Intent createIntent(Context context, String uri) {
        Intent intent = new Intent(context, CommonRedirectActivity.class);
        if (!TextUtils.isEmpty(uri)) {
            intent.setData(Uri.parse(uri));
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without data the activity finishes before registering on EventBus, so none of the event
        // or callback paths run.
        final Uri uri = this.getIntent().getData();
        if (uri == null) {
            finish();
        } else {
            EventBus.getDefault().register(this);
            handleUri(uri);
        }
    }

    private void handleUri(Uri uri) {
        if (uri == null) {
            finish();
        } else {
            final String scheme = uri.getScheme();
            if (scheme == null) {
                finish();
            } else {
                ActivityHandler handler = null;
                // 先自动识别新的地址
                if (scheme.startsWith("http")) {
                    // The encoded path keeps percent escapes, and the host is compared exactly
                    // against three shop domains. A scheme such as "https" also passes the
                    // startsWith("http") check above.
                    String path = uri.getEncodedPath(); // 不含域名，以"/"开始
                    String host = uri.getHost();
                    // 判断是否为指定域名
                    if (!TextUtils.isEmpty(path) &&
                            (host.equals("activity.shop.example") || host.equals("m.shop.example") || host.equals("mtest.shop.example"))) {
                        // 去除最前面的一个"/"字符
                        if (path.startsWith("/")) {
                            path = path.substring(1);
                        }
                        // 继续判断是否路由地址，格式 xxxx/xxxx/xxxx
                        String[] segments = path.split("/");
                        if (segments != null && path.length() > 1) {
                            handler = DeepLinkRouter.createPageFromSegments(uri, this, segments);
                        }
                    }
                } else {
                    handler = DeepLinkRouter.createPage(uri, this);
                }
                if (handler == null) {
                    // Reached when routing found nothing, either for an http link or for another
                    // scheme.
                    if (scheme.equals("talbenex")) {
                        // 在阿里路由中处理
                        if(!TextUtils.isEmpty(uri.getHost()) && !uri.getHost().startsWith(APP_PACKAGE)) {
                            uri = Uri.parse(uri.toString().replace("talbenex://", "talbenex://com.talbenex.xianmao/"));
                            com.alibaba.android.arouter.launcher.ARouter
                                    .getInstance()
                                    .build(uri)
                                    .navigation(this, new com.alibaba.android.arouter.facade.callback.NavigationCallback() {
                                        @Override
                                        public void onFound(Postcard postcard) {
                                            finish();
                                        }

                                        @Override
                                        public void onLost(Postcard postcard) {
                                            showUpgradeDialog();
                                        }
                                    });

                        } else {
                            // 要升级
                            showUpgradeDialog();
                        }
                    } else {
                        // Any non-"talbenex" URI without a handler lands here, including http
                        // links on other hosts and shop links whose path is empty or a single
                        // character.
                        CommonWebViewActivity.start(this, uri.toString());
                        finish();
                    }
                } else {
                    // Kept in a field so that setLoading and onEvent can call handle later.
                    redirectHandler = handler;
                    // If shouldHandle is true, the handler runs at once and the activity finishes.
                    // If not, a loading indicator shows and the activity waits for a callback.
                    if (handler.shouldHandle(this)) {
                        handler.handle(this);
                        finish();
                    } else {
                        showLoadingDefault();
                    }
                }
            }
        }
    }

    /**
     * The positive button calls Beta.checkUpgrade, and only if that throws does it open a fixed
     * site in the browser and finish. The dismiss listener finishes the activity however the
     * dialog closes, unless it is already finishing. show is skipped if the activity is already
     * finishing.
     */
    private void showUpgradeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("示例应用升级")
                .setMessage("当前版本不支持该功能，请升级到最新版本。")
                .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Beta.checkUpgrade(true, true);
                        } catch (Exception e) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example"));
                            startActivity(intent);
                            finish();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
        // Covers closing the dialog without pressing either button, which would otherwise leave an
        // empty activity open.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Every call dismisses the loading indicator and finishes. Passing true also runs the stored
     * handler before finishing.
     */
    @Override
    public void setLoading(boolean loading) {
        dismissLoading();
        if (loading) {
            redirectHandler.handle(this);
        }
        finish();
    }

    @Override
    public void onStateChanged(int state, String msg) {
        dismissLoading();
        // Only state 0 with a non-empty message shows a toast. The activity finishes in every
        // case.
        if (state == 0) {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result for REQUEST_CODE ends the redirect; other results leave the
        // activity open.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            dismissLoading();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A RegisterVo with a user counts as a finished login and runs the stored handler without
     * finishing here. A null event or one without a user finishes the activity.
     */
    @Override
    public void onEvent(RegisterVo event) {
        // 检查是否登录完成
        if (event != null && event.getUser() != null) {
            if (redirectHandler != null) {
                redirectHandler.handle(this);
            }
        } else {
            finish();
        }
    }
}
