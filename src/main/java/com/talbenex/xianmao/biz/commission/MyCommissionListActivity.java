/*
 * Hosts MyCommissionListFragment once the user is logged in, and otherwise closes. Its toolbar
 * menu has a publish item that opens a web page in CommonWebViewActivity.
 */
package com.talbenex.xianmao.biz.commission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.commission.fragment.MyCommissionListFragment;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered with ARouter under /myCommission/list, so the screen can be opened by that path.
 */
@Route(path = "/myCommission/list", extras = 100000000)
public class MyCommissionListActivity extends BaseAppCompatActivity {

    public static final void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, MyCommissionListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commission_my_list_activity);
        setupToolbar();
        setToolbarTitleRes(R.string.commission_title);
        // When requireLogin returns false, the activity finishes and returns before any fragment
        // is added. The toolbar is already set up by then.
        if (!CommonUtils.requireLogin(this)) {
            finish();
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace runs on every onCreate, so a recreated activity swaps any restored fragment for
        // a new instance.
        ft.replace(R.id.fragment_container, MyCommissionListFragment.newInstance());
        // The commit is not rejected if state has already been saved, but the change may then be
        // lost.
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.commission_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.publish) {
            CommonWebViewActivity.start(this, "http://m.consign-shop.example/jimai");
        }
        // Returns true for every item, including ones that are not publish.
        return true;
    }
}
