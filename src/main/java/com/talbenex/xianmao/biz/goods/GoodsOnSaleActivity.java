/*
 * Pages through the goods the current user has on sale. The base activity supplies listView,
 * adapter and loadMoreHelper. bindRefreshView wires the list to it, and createAdapter provides the
 * adapter. loadPage asks the goods manager for a page, using the modify time of the last loaded
 * item as a cursor, and hands results to GoodsLoadCallback. onCreate loads page 0 only when the
 * network is connected and otherwise shows the helper's error state.
 */
package com.talbenex.xianmao.biz.goods;

import android.os.Bundle;
import android.widget.TextView;

import com.talbenex.framework.core.AppContext;
import com.talbenex.framework.core.manager.UserManager;
import com.talbenex.framework.model.GoodsBasicInfo;
import com.talbenex.framework.model.UserInfoVo;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdLoadBaseActivity;
import com.talbenex.xianmao.biz.adapter.BaseGoodsAdapter;
import com.talbenex.xianmao.biz.goods.adapter.GoodsOnSaleAdapter;
import com.talbenex.xianmao.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GoodsOnSaleActivity extends AdLoadBaseActivity {
	private void initViews() {
		initTitleBar();
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		super.bindRefreshView(this.listView);
		listView.setOnItemClickListener(new GoodsItemClickListener(this));
	}

	private void initTitleBar() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.top_bar_title);
		tv_title.setText(getString(R.string.title_goods_onsale));
	}

	@Override
	protected void loadPage(int page) {
		// The cursor is the modify_time of the adapter's last item. It is 0 when the adapter is
		// null or empty, as on the first load.
		long maxModifyTime = 0;
		if ((this.adapter != null) && (this.adapter.getCount() > 0)) {
			GoodsBasicInfo lastGoods = (GoodsBasicInfo) this.adapter
					.getItemAt(this.adapter.getCount() - 1);
			maxModifyTime = lastGoods.getModify_time();
		}

		UserInfoVo userInfo = UserManager
				.getInstance().getUserInfo();
		// uid stays 0 when no user info is available, and the request is still sent.
		int uid = 0;
		if (userInfo != null) {
			uid = userInfo.getUser_id();
		}
		AppContext.getInstance().getGoodsManager().loadOnSaleGoods(page, uid, maxModifyTime, null,
				new GoodsLoadCallback(this, this, page));
	}

	@Override
	protected BaseGoodsAdapter createAdapter() {
		return new GoodsOnSaleAdapter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews looks up views by id.
		setContentView(R.layout.activity_goods_onsale);
		initViews();
		if (CommonUtils.isNetworkConnected(this)) {
			loadPage(0);
		} else {
			this.loadMoreHelper.showError();
		}
	}
	
}
