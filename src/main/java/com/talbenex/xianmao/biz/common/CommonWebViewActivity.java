/*
 * Hosts one web view fragment showing a URL that arrives through the static starters or the
 * intent's data URI. Each starter builds the same intent through createIntent, then adds a title,
 * a summary with a special action, or a new-task flag. onCreate resolves the URL and finishes with
 * a toast when none is found. Otherwise it configures and attaches the fragment, then sets its
 * title and back button. Later callbacks rely on that fragment: activity results are relayed to
 * it, and back presses first move back through its page history.
 */
package com.talbenex.xianmao.biz.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Locale;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.widget.CommonWebviewFragment;

/**
 * 展示WebView的Activity
 *
 */
public class CommonWebViewActivity extends AdBaseFragmentActivity {

    private CommonWebviewFragment fragment;
    /**
     * Action set only by startWithSummary, so that launch can be told apart from the plain
     * starters.
     */
    public static final String harshModeAction = "harsh_mode_ACTION";

    public static void startWithTitle(Context context, String url, String title) {
        Intent intent = createIntent(context, url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        context.startActivity(createIntent(context, url));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is what Android requires when the context is not an Activity, for
     * example an application or service context.
     */
    public static void startNewTask(Context context, String url) {
        Intent intent = createIntent(context, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithSummary(Context context, String url, String title,
                                        String summary) {
        Intent intent = createIntent(context, url);
        intent.putExtra("title", title);
        // The summary travels under a fully qualified key, unlike the short title and url keys.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_SUMMARY", summary);
        intent.setAction(harshModeAction);
        context.startActivity(intent);
    }

    /**
     * Every starter goes through here, so the url extra key must match the one onCreate reads.
     */
    private static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            // A data URI, when present, takes precedence over the url extra; the extra is read
            // only when the URI gives an empty string.
            Uri uri = intent.getData();
            if (uri != null) {
                url = uri.toString();
            }
            if (TextUtils.isEmpty(url)) {
                url = intent.getStringExtra("url");
            }
        }

        // With an empty or null URL the activity finishes before any layout is set, so fragment
        // stays unset.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "url不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_common_fragment);

        FragmentManager frag = getSupportFragmentManager();

        FragmentTransaction ft = frag.beginTransaction();
        fragment = CommonWebviewFragment.newInstance(url);
        // Cookies and sharing are turned on only for talbenex.com and its subdomains.
        if (isTalbenexHost(url)) {
            fragment.setCookieEnabled(true);
            fragment.setShareEnabled(true);

        }
        if (url.contains("hideShare")) {
            fragment.setShareEnabled(false);
        }
        ft.add(R.id.common_fragment, fragment);
        ft.commit();
        // intent is non-null here, because a null intent leaves url empty and returns early above.
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            fragment.setTitle(title);
        }
        fragment.setShowBackButton(true);

    }

    /**
     * Accepts the exact host or a dot-prefixed subdomain. For example, "m.talbenex.com" matches
     * but "notaidingmao.com" does not. An unparseable or empty host gives false.
     */
    private static boolean isTalbenexHost(String url) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Lower-casing with Locale.ROOT makes the match independent of the device language, so
        // "M.TALBENEX.COM" still passes.
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("talbenex.com") || host.endsWith(".talbenex.com");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also relayed to the hosted fragment.
        forwardActivityResult(fragment, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // A false return means there is no page history left, so the activity closes instead of
        // navigating back.
        if (!fragment.goBackInWebView()) {
            finish();
        }
    }

}
