/*
 * Shows the latest-feeds list. start() opens it with an optional title extra. onCreate sets the
 * layout, fills the title bar and places a DataListFragment for the latest-feeds URL into
 * resource_container.
 */
package com.talbenex.xianmao.biz.feeds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.tab.fragment.DataListFragment;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;

public class FeedsLatestActivity extends AdBaseFragmentActivity {
	
	/**
	 * The extra key must match the one read in initTitleBar, or the default title is shown.
	 */
	public static void start(Context context, String title) {
		Intent intent = new Intent(context, FeedsLatestActivity.class);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_TITLE", title);
		context.startActivity(intent);
	}
	
	private void initTitleBar() {
		TextView tv = (TextView) findViewById(R.id.top_bar_title);
		String title = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_TITLE");
		// A null or empty title falls back to the title_new_feeds string.
		if (!TextUtils.isEmpty(title)) {
			tv.setText(title);
		} else {
			tv.setText(getString(R.string.title_new_feeds));
		}
		findViewById(R.id.top_bar_back).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource);
		initTitleBar();

		// replace swaps out any fragment already in the container when onCreate runs again after
		// recreation, instead of stacking a second list. commitAllowingStateLoss lets the commit
		// go through even after state has been saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.resource_container, DataListFragment.newInstance(
						ApiEndpoints.getInstance().getLatestFeedsUrl(), 0)).commitAllowingStateLoss();
	}
}
