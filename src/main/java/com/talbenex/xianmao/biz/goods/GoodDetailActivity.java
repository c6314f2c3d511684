/*
 * A two-tab goods screen with a ViewPager holding a detail fragment and a comment fragment, driven
 * by a tab strip inside a custom action bar. Its static launch methods forward to
 * GoodsDetailActivity and never open this activity. onCreate registers a local receiver for
 * "ACTION_tab_switch", and onDestroy unregisters it. The back key on the second tab returns to the
 * first tab instead of leaving.
 */
package com.talbenex.xianmao.biz.goods;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.coupon.CouponPagerAdapter;
import com.talbenex.xianmao.biz.goods.fragment.GoodsCommentFragment;
import com.talbenex.xianmao.biz.goods.fragment.GoodsDetailFragment;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.PagerSlidingTabStrip;

@Deprecated
public class GoodDetailActivity extends AdBaseFragmentActivity {
	private PagerSlidingTabStrip tabStrip = null;

	/**
	 * The receiver is built at field initialisation with a reference to this activity and lives
	 * until onDestroy unregisters it.
	 */
	private BroadcastReceiver tabSwitchReceiver = new TabSwitchReceiver(this);

	private void selectTab(int idx) {
		tabStrip.setCurrentTab(idx, true);
	}

	public static final void launch(Context context, String id) {
		GoodsDetailActivity.launch(context, id);
	}

	public static final void launchWithExtra(Context context, String userId,
			String goodsId) {
		// goodsId is passed before userId, the reverse of this method's own parameter order.
		GoodsDetailActivity.launchWithExtra(context, goodsId, userId);
	}

	private void initViews() {
		setContentView(R.layout.detail_main);
		initActionBar();
		ViewPager viewPager = (ViewPager) findViewById(R.id.details_container);
		// The array order defines the tab indexes: 0 is detail and 1 is comments. onKeyDown relies
		// on index 1 being the comment tab.
		Fragment[] fs = { GoodsDetailFragment.newInstance(), GoodsCommentFragment.newInstance() };
		PagerAdapter adapter = new CouponPagerAdapter(
				this, fs, this.getResources()
						.getStringArray(R.array.detail_tags),
				this.getSupportFragmentManager());

		viewPager.setAdapter(adapter);
		// The custom action bar view exists only because initActionBar ran first. Calling this
		// before initActionBar would give no custom view.
		ActionBar actionBar = getActionBar();
		View customActionBar = actionBar.getCustomView();
		tabStrip = (PagerSlidingTabStrip) customActionBar
				.findViewById(R.id.center_title);
		tabStrip.setViewPager(viewPager);
	}

	private void initActionBar() {
		CommonUtils.setCustomActionBarLayout(R.layout.actionbar_goods_details, this);
		initActionBarViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// The receiver is registered after initViews so tabStrip is already set when a broadcast
		// arrives.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.tabSwitchReceiver, new IntentFilter(
						"ACTION_tab_switch"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.tabSwitchReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		// On the comment tab, back returns true (consumed) and selects tab 0. Any other key, or
		// back on tab 0, goes to the default handling.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (tabStrip.getCurrentItem() == 1)) {
			isConsumed = true;
			selectTab(0);
		} else {
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}
}
