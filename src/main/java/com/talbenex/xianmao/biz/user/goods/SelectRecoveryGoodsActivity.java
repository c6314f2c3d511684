/*
 * Shows one fragment screen where the user picks one of their recovery goods, started for a result
 * so the caller gets the outcome back. onCreate sets the shared fragment-container layout and sets
 * up the title bar. It then adds a selection-mode recovery fragment that is filtered to on-sale
 * goods.
 */
package com.talbenex.xianmao.biz.user.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.user.goods.common.GoodsSaleFilter;
import com.talbenex.xianmao.biz.user.goods.fragment.UserPublishRecoveryFragment;

/**
 * 选回收中的传物品
 */
public class SelectRecoveryGoodsActivity extends AdBaseFragmentActivity {

    /**
     * Needs an Activity, not just a Context, because startActivityForResult delivers requestCode
     * back to that activity's onActivityResult when this screen closes.
     */
    public static void launch(Activity context, int requestCode) {
        Intent it = new Intent(context, SelectRecoveryGoodsActivity.class);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_activity);
        initTitleBar();
        // add fragments
        if (savedInstanceState == null) {
            UserPublishRecoveryFragment recoveryFragment =
                    UserPublishRecoveryFragment.newSelectInstance(GoodsSaleFilter.ON_SALE);
            // commitAllowingStateLoss commits without throwing even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, recoveryFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void initTitleBar() {
        findViewById(R.id.ab_divider).setVisibility(View.VISIBLE);
        setActionBarTitle(getString(R.string.recovery_select_title));
        initBackButton();
    }

}
