/*
 * Shows the signed-in user's goods in a three-page ViewPager (released, on sale, sold) switched by
 * a custom radio group, opening on the page named by the "index" intent extra. onCreate inflates
 * the layout, then builds the pages only if the login check passes; otherwise the activity
 * finishes. The two static helpers do not open this screen: they forward to UserSoldActivity.
 */
package com.talbenex.xianmao.biz.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.goods.adapter.AllGoodsPagerAdapter;
import com.talbenex.xianmao.biz.goods.fragment.GoodsOnSaleFragment;
import com.talbenex.xianmao.biz.goods.fragment.GoodsReleasedFragment;
import com.talbenex.xianmao.biz.goods.fragment.GoodsSoldFragment;
import com.talbenex.xianmao.biz.user.goods.UserSoldActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.CustomRadioGroup;

public class UserAllGoodsActivity extends AdBaseFragmentActivity {
    /**
     * Page count; it also bounds the accepted "index" extra and sizes the offscreen limit.
     */
    private static final int FRAGMENT_COUNT = 3;

    public static void startSoldGoods(Context context) {
        UserSoldActivity.start(context);
    }

    public static void startSoldGoods(Context context, int index) {
        UserSoldActivity.startAtPosition(context, index);
    }

    /**
     * Used when the intent has no "index" extra, so the screen opens on fragments[1], the on-sale
     * page.
     */
    private static final int DEFAULT_INDEX = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_all_goods_layout);
        // The content view is already set, so a failed login check ends the activity with no pages
        // created.
        if(!CommonUtils.requireLogin(this)){
            finish();
        }else {
            initViews();
        }
    }

    private void initViews() {
        initTitleBar();
        ViewPager vp = (ViewPager) findViewById(R.id.view_pager);
        Fragment[] fragments = new Fragment[FRAGMENT_COUNT];
        GoodsReleasedFragment releasedFragment = GoodsReleasedFragment.newInstance();
        GoodsOnSaleFragment onSaleFragment = GoodsOnSaleFragment.newInstance();
        GoodsSoldFragment soldFragment = GoodsSoldFragment.newInstance();
        fragments[0] = releasedFragment;
        fragments[1] = onSaleFragment;
        fragments[2] = soldFragment;
        AllGoodsPagerAdapter adapter = new AllGoodsPagerAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        // A limit of 2 keeps all three pages alive, since no page is more than two positions from
        // another.
        vp.setOffscreenPageLimit(FRAGMENT_COUNT - 1);
        CustomRadioGroup crg = (CustomRadioGroup) findViewById(R.id.radio_group);
        crg.setViewPager(vp);

        // Only 1 and 2 move the pager; 0, negatives and values of 3 or more leave it on its first
        // page, the released list.
        int index = getIntent().getIntExtra("index", DEFAULT_INDEX);
        if(index > 0 && index < FRAGMENT_COUNT){
            vp.setCurrentItem(index);
        }
    }

    private void initTitleBar() {
        TextView titleTv = (TextView)findViewById(R.id.ab_title);
        titleTv.setText(getString(R.string.mine_goods_sold));
        // The activity itself is the back button's listener, so it must implement
        // View.OnClickListener.
        findViewById(R.id.back).setOnClickListener(this);
        TextView editView = (TextView) findViewById(R.id.ab_edit);
        editView.setText(R.string.all_goods_search);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startOnSale(UserAllGoodsActivity.this, 0);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
