/*
 * Hosts a card selection fragment for a caller that waits for a result. Each static starter packs
 * the select type as an int, a list of already chosen cards under the data key and, for two of
 * them, an optional current card under the consume data key. It then starts this screen for a
 * result from a fragment or an activity. onCreate builds the toolbar and then addConsumeFragment
 * reads those same extras back to build CardConsumeFragment, so the keys written here and read
 * there must match.
 */
package com.talbenex.xianmao.biz.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.coupon.fragment.CardConsumeFragment;
import com.talbenex.xianmao.framework.model.CardConsumeVo;

import java.util.ArrayList;

public class ConsumeSelectActivity extends BaseAppCompatActivity {


    /**
     * When current is null no consume data extra is written, so addConsumeFragment later reads
     * null for it and the fragment gets no current card.
     */
    public static void startWithConsume(Activity from, ArrayList<CardConsumeVo> alreadySelected, CouponSelectType type, CardConsumeVo current, int requestCode) {
        Intent intent = new Intent(from, ConsumeSelectActivity.class);
        // The type travels as its int value and is mapped back with fromValue in
        // addConsumeFragment.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type.getValue());
        intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", alreadySelected);
        if (current != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.talbenex.xianmao.BUNDLE_CONSUME_DATA", current);
            intent.putExtras(bundle);
        }
        from.startActivityForResult(intent, requestCode);
    }

    //当从Activity中启动时
    public static void startForResult(Activity from, ArrayList<CardConsumeVo> list, CouponSelectType type, int requestCode) {
        Intent intent = new Intent(from, ConsumeSelectActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type.getValue());
        intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", list);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * The activity only supplies the Context for the Intent. Starting through the fragment sends
     * the result to that fragment's onActivityResult.
     */
    public static void startForResultFromFragment(Fragment fragment, Activity from, ArrayList<CardConsumeVo> list, CouponSelectType type, int requestCode) {
        Intent intent = new Intent(from, ConsumeSelectActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type.getValue());
        intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", list);
        fragment.startActivityForResult(intent, requestCode);
    }

    //当从Fragment中启动时
    public static void startWithConsumeFromFragment(Fragment fragment, Activity from, ArrayList<CardConsumeVo> list, CouponSelectType type, int requestCode, CardConsumeVo consumeUseCard) {
        Intent intent = new Intent(from, ConsumeSelectActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type.getValue());
        intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", list);
        if (consumeUseCard != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.talbenex.xianmao.BUNDLE_CONSUME_DATA", consumeUseCard);
            intent.putExtras(bundle);
        }
        // With no fragment the activity starts the screen and receives the result itself.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            from.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consume_select_activity);
        setupToolbar();
        setToolbarTitleRes(R.string.consume_select_title);
        addConsumeFragment();
    }

    private void addConsumeFragment() {

        // A missing type extra reads as 0 before fromValue maps it.
        int intType = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
        CouponSelectType type = CouponSelectType.fromValue(intType);
        // A null list passed by the caller arrives here as null and is handed to the fragment
        // unchanged.
        ArrayList<CardConsumeVo> list = getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        CardConsumeFragment consumeFragment = CardConsumeFragment.newInstance(type, list, (CardConsumeVo) getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_CONSUME_DATA"));

        transaction.replace(R.id.fragment_container, consumeFragment);
        // commitAllowingStateLoss lets the commit run even after state was saved, at the risk of
        // the transaction being lost on restore. Because replace runs on every onCreate, a
        // recreated activity swaps any restored fragment for a fresh one built from the intent.
        transaction.commitAllowingStateLoss();
    }
}
