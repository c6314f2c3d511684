/*
 * Hosts a coupon selection fragment for a caller that waits for a result. The starters write the
 * select type as an int and an optional current Bonus, plus either a list of strings or a Bonus
 * list with a price. onCreate builds CardCouponFragment from those extras. It then shows a
 * no-coupon view over the fragment when the price is 0.0 and the type is SELECT_STORE.
 */
package com.talbenex.xianmao.biz.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.coupon.fragment.CardCouponFragment;
import com.talbenex.xianmao.framework.model.Bonus;

import java.util.ArrayList;

public class CouponSelectActivity extends BaseAppCompatActivity {

    /**
     * The activity only supplies the Context. When the fragment is non-null it receives the
     * result, and otherwise the activity does.
     */
    public static void startForResultFromFragment(Fragment fragment, Activity from, ArrayList<String> strings, CouponSelectType type,
                                                  Bonus current, int requestCode) {
        Intent intent = new Intent(from, CouponSelectActivity.class);
        if (current != null) {
            intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", current);
        }
        // The strings are written even when null, and addCouponFragment then reads back null.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_PARAM", strings);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type.getValue());
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            from.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 当从Activity中启动时
     *
     * @param from
     * @param strings
     * @param type
     * @param current
     * @param requestCode
     */
    public static void startForResult(Activity from, ArrayList<String> strings, CouponSelectType type,
                                      Bonus current, int requestCode) {
        Intent intent = new Intent(from, CouponSelectActivity.class);
        if (current != null) {
            intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", current);
        }
        intent.putExtra("com.talbenex.xianmao.BUNDLE_PARAM", strings);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type.getValue());
        from.startActivityForResult(intent, requestCode);
    }


    /**
     * 带价格
     *
     * @param from
     * @param type
     * @param currentSelectCard
     */
    public static void startWithPrice(Activity from, CouponSelectType type, Bonus currentSelectCard, ArrayList<Bonus> bonuses, double price, int requestCode) {
        Intent intent = new Intent(from, CouponSelectActivity.class);
        if (currentSelectCard != null) {
            intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", currentSelectCard);
        }
        if (bonuses != null && bonuses.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("com.talbenex.xianmao.BUNDLE_LIST", bonuses);
            intent.putExtras(bundle);
        }
        // The price is always written, even 0.0, which showNoCouponViewIfNeeded treats as having no
        // price.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_PRICE", price);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type.getValue());
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_select_activity);
        setupToolbar();
        setToolbarTitleRes(R.string.coupon_select_title);
        // The fragment is added first; showNoCouponViewIfNeeded may then lay the no-coupon view over
        // it.
        addCouponFragment();
        showNoCouponViewIfNeeded();
    }

    private void showNoCouponViewIfNeeded() {
        // startForResult and startForResultFromFragment write no price, so it reads as 0.0 for
        // them too. With SELECT_STORE, those starters also show the no-coupon view.
        double price = getIntent().getDoubleExtra("com.talbenex.xianmao.BUNDLE_PRICE", 0.0);
        int intType = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
        CouponSelectType type = CouponSelectType.fromValue(intType);
        if (price == 0.0 && type == CouponSelectType.SELECT_STORE) {
            View noCouponView = findViewById(R.id.coupon_no_view);
            noCouponView.setVisibility(View.VISIBLE);
            // Setting even a null listener makes the view clickable, so it takes the taps that
            // would otherwise reach the fragment below.
            noCouponView.setOnClickListener(null);
        }
    }

    private void addCouponFragment() {
        int intType = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
        CouponSelectType type = CouponSelectType.fromValue(intType);
        // This is null when the caller passed no current bonus.
        Bonus defaultBonus = getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
        ArrayList<String> params = getIntent().getStringArrayListExtra("com.talbenex.xianmao.BUNDLE_PARAM");
        ArrayList<Bonus> bonuses = getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_LIST");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        CardCouponFragment couponFragment = CardCouponFragment.newInstance(type, defaultBonus, params, bonuses);
        transaction.replace(R.id.fragment_container, couponFragment);
        // Recreating the activity replaces any restored fragment with a fresh one, and the commit
        // is allowed after state is saved.
        transaction.commitAllowingStateLoss();
    }
}
