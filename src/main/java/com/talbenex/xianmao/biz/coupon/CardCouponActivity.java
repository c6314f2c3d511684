/*
 * Opens a tabbed coupon screen whose tab titles come from the coupon_tab_array resource and whose
 * pages come from CouponPagerAdapter; the tab strip is bound only after the pager has its adapter.
 * Callers choose the starting tab through startAtTab.
 */
package com.talbenex.xianmao.biz.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.widget.PagerSlidingTabStrip;

/**
 * 卡券
 */
public class CardCouponActivity extends AdBaseFragmentActivity {

	/**
	 * Highest tab index startAtTab may request, so only 0 and 1 are honoured.
	 */
	public static final int MAX_TAB_INDEX = 1;

	public static void start(Context context) {
		startAtTab(context, 0);
	}

	public static void startAtTab(Context context, int tabIndex) {
		Intent intent = new Intent(context, CardCouponActivity.class);
		// This key must match the one read back in initViews.
		intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", tabIndex);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_coupon_layout);
		initViews();
	}

	private void initViews() {
		initTitleBar();
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
		String[] tabTexts = getResources().getStringArray(R.array.coupon_tab_array);
		CouponPagerAdapter adapter = new CouponPagerAdapter(tabTexts, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		tabStrip.setViewPager(viewPager);
		
		int selectedIndex = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
		// Out-of-range indices are ignored and the pager keeps its first page, e.g.
		// startAtTab(context, 5) or -1 opens tab 0.
		if (selectedIndex >= 0 && selectedIndex <= MAX_TAB_INDEX) {
			viewPager.setCurrentItem(selectedIndex);
		}
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.ab_title)).setText(getString(R.string.coupon_title));
		((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
