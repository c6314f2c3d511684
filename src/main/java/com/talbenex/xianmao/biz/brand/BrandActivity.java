/*
 * Opens a screen that shows the brand list. start packs a title and a query parameter into the
 * intent. onCreate reads them back, sets the action bar title, and places a four-column
 * BrandFragment pointed at the brand list URL with that parameter appended.
 */
package com.talbenex.xianmao.biz.brand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;

public class BrandActivity extends AdBaseFragmentActivity {

    //display column
    private static final int DISPLAY_COLUMNS = 4;

    /**
     * jump to this Activity,show a fragment inside.
     *
     * @param context Context,jump to this Activity
     * @param title   String,activity title
     * @param param   String , query parameter for the brand list
     */
    public static void start(Context context, String title, String param) {
        Intent intent = new Intent(context, BrandActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TITLE", title);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_PARAM", param);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_activity_layout);
        String title = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_TITLE");
        // An absent or empty title falls back to the string resource.
        if (TextUtils.isEmpty(title)) {
            setActionBarTitle(getString(R.string.release_brand_title));
        } else {
            setActionBarTitle(title);
        }
        initBackButton();
        String brandListUrl = ApiEndpoints.getInstance().getBrandListAltUrl();
        String param = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_PARAM");

        StringBuilder bf = new StringBuilder(brandListUrl);
        // Builds for example base?params=abc; param is appended as is, and an absent extra appends
        // the text null.
        bf.append("?params=").append(param);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BrandFragment fragment = BrandFragment.newInstanceWithMode(bf.toString(), DISPLAY_COLUMNS);
        transaction.replace(R.id.frame_container, fragment);
        transaction.commitAllowingStateLoss();
    }
}
