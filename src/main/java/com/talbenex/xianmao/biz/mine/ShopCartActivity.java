/*
 * The shopping cart screen: a pull-to-refresh list backed by ShopCartAdapter. onResume calls
 * refreshList, which reads the cart manager's current goods. A pull-down calls reloadCart, which
 * loads through CartLoadCallback. The select-all checkbox and the adapter's selection listener
 * update each other, and the edit toggle swaps the bottom buttons. Checkout passes the selected
 * ids to GoodsPayActivity.
 */
package com.talbenex.xianmao.biz.mine;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.framework.core.AppContext;
import com.talbenex.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.adapter.ShopCartAdapter;
import com.talbenex.xianmao.biz.goods.GoodsPayActivity;
import com.talbenex.xianmao.biz.user.CartSelectionListener;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.LoadMoreHelper;
import com.belnevio.freeza.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShopCartActivity extends AdBaseActivity implements
		CompoundButton.OnCheckedChangeListener, CartSelectionListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	PullToRefreshListView listView = null;

	private TextView summaryView = null;

	private Button deleteButton = null;
	private Button favoriteButton = null;
	private Button checkoutButton = null;
	private CheckBox selectAllBox = null;
	TextView editButton = null;
	TextView totalView = null;
	private LinearLayout bottomBar = null;
	ShopCartAdapter adapter = null;
	LoadMoreHelper loadHelper = null;

	/**
	 * Writes the item count into the title through the cart_total_fmt format string.
	 */
	private void showCount(int count) {
		TextView tv = (TextView) findViewById(R.id.top_bar_title);
		tv.setText(String.format(getString(R.string.cart_total_fmt), count));
	}

	private void deleteGoods(List<String> simpleGoodsList) {
		// A null or empty list does nothing, so no progress dialog is shown.
		if ((simpleGoodsList != null) && (simpleGoodsList.size() > 0)) {
			showProgressDialog(getString(R.string.waiting_deleting), false);
			AppContext.getInstance().getCartManager()
					.removeGoods(simpleGoodsList,
							new CartDeleteCallback(this, this));
		}
	}

	private void switchEditMode(boolean editMode) {
		if (editMode)
			this.editButton.setText(getString(R.string.cart_edit_done));
		else {
			this.editButton.setText(getString(R.string.cart_edit));
		}
		// The tag holds the current mode as a Boolean and is first set to false in initTitleBar.
		this.editButton.setTag(Boolean.valueOf(editMode));
		// Edit mode shows delete and favorite and hides the
		// bottom bar and checkout.
		this.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		this.favoriteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		this.bottomBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
		this.checkoutButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
	}

	/**
	 * show=true means the cart has content: the content is shown and the empty view hidden.
	 * refreshList passes count > 0 for this argument.
	 */
	private void toggleEmptyView(boolean show) {
		View emptyView = findViewById(R.id.empty_cart);
		View contentView = findViewById(R.id.cart_layout);
		if ((emptyView != null) && (contentView != null)) {
			emptyView.setVisibility(show ? View.GONE : View.VISIBLE);
			contentView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void initViews() {
		initTitleBar();

		this.listView = ((PullToRefreshListView) findViewById(android.R.id.list));
		// The adapter is created and stored in the field within the same expression that attaches
		// it.
		this.listView.setAdapter(this.adapter = new ShopCartAdapter(this));
		this.adapter.setSelectionListener(this);
		// Only pull from the start is enabled, so the gesture never reaches onPullUpToRefresh.
		this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.listView.setOnRefreshListener(this);

		this.selectAllBox = ((CheckBox) findViewById(R.id.select_all_check));
		this.selectAllBox.setOnCheckedChangeListener(this);
		this.summaryView = ((TextView) findViewById(R.id.summary));
		this.deleteButton = ((Button) findViewById(R.id.delete));
		this.favoriteButton = ((Button) findViewById(R.id.add_fav));
		this.favoriteButton.setOnClickListener(this);
		this.checkoutButton = ((Button) findViewById(R.id.checkout));
		this.checkoutButton.setOnClickListener(this);
		this.bottomBar = ((LinearLayout) findViewById(R.id.bottom_bar));
		this.totalView = ((TextView) findViewById(R.id.total));

		// The empty view shows until refreshList runs from onResume.
		toggleEmptyView(false);

		this.loadHelper = new LoadMoreHelper(this,
				this.listView);
		this.loadHelper.init();

		this.loadHelper.setListener(new LoadHelperListener(this));
		this.listView.setOnItemClickListener(new CartItemClickListener(this));

		((Button) findViewById(R.id.delete)).setOnClickListener(this);
	}

	private void initTitleBar() {
		TextView v = (TextView) findViewById(R.id.top_bar_title);
		this.editButton = ((TextView) findViewById(R.id.rightText));
		// The title shows a count of 0 until the first refresh replaces it.
		v.setText(String.format(getString(R.string.cart_total_fmt), 0));
		this.editButton.setText(getString(R.string.cart_edit));
		this.editButton.setOnClickListener(new EditToggleListener(this));
		this.editButton.setTag(Boolean.valueOf(false));
		((ImageView) findViewById(R.id.top_bar_back)).setOnClickListener(this);
	}

	final void reloadCart() {
		AppContext.getInstance().getCartManager().loadCart(
				new CartLoadCallback(this, this));
	}

	/**
	 * Reads the manager's current cart goods without a network call. reloadCart fetches fresh
	 * data.
	 */
	final void refreshList() {
		List<GoodsBasicInfo> gl = AppContext.getInstance().getCartManager()
				.getCartGoods();
		if ((this.adapter != null) && (gl != null) && (gl.size() > 0)) {
			if (this.loadHelper != null) {
				this.loadHelper.showContent();
			}
			this.adapter.setData(gl);
			this.adapter.notifyDataSetChanged();
			if (this.listView != null) {
				this.listView.onRefreshComplete();
			}
			showCount(this.adapter.getCount());
			toggleEmptyView(this.adapter.getCount() > 0);
			// The listener is re-attached here because onSelectionChanged detaches it for a
			// moment. After this, the setChecked calls below also run onCheckedChanged.
			this.selectAllBox.setOnCheckedChangeListener(this);
			// With exactly one item, setChecked(true) selects it automatically; the listener and
			// the explicit selectAll both apply. With two or more, setChecked(false) fires the
			// listener only if the box was checked, which then clears the selection.
			if (this.adapter.getCount() == 1) {
				this.selectAllBox.setChecked(true);
				this.adapter.selectAll(true);
			} else {
				this.selectAllBox.setChecked(false);
			}
		} else {
			// No adapter, a null list or an empty list all fall here. The adapter is cleared only
			// when it exists.
			if (this.loadHelper != null) {
				this.loadHelper.showEmpty();
			}
			if (this.adapter != null) {
				this.adapter.clear();
				this.adapter.notifyDataSetChanged();
				showCount(0);
				toggleEmptyView(false);
			}
		}
	}

	@Override
	public void onSelectionChanged(String totalPrice, boolean allSelected) {
		// The listener is detached so the programmatic setChecked does not call selectAll and
		// overwrite the individual selections the adapter just reported.
		this.selectAllBox.setOnCheckedChangeListener(null);
		this.selectAllBox.setChecked(allSelected);
		this.totalView.setText(getString(R.string.cart_total_fmt_1, totalPrice));
		this.selectAllBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onPullDownToRefresh() {
		reloadCart();
		// If the box was checked, unchecking it here clears the adapter's selection through
		// onCheckedChanged.
		this.selectAllBox.setChecked(false);
	}

	@Override
	public void onPullUpToRefresh() {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This does nothing until initViews has set both fields.
		if ((this.adapter != null) && (this.summaryView != null)) {
			this.adapter.selectAll(isChecked);
			this.adapter.notifyDataSetChanged();
			this.totalView.setText(getString(R.string.cart_total_fmt_1,
					this.adapter.getTotalPrice()));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.delete:
			if (CommonUtils.isNetworkConnected(this)) {
				// Delete uses the edit-mode selection and leaves edit mode. When offline, nothing
				// happens and edit mode stays on.
				deleteGoods(this.adapter.getEditSelectedIds());
				switchEditMode(false);
			}
			break;
		case R.id.add_fav:
			if ((CommonUtils.isNetworkConnected(this)) && (this.adapter != null)) {
				List<String> ms = this.adapter.getSelectedIds();
				deleteGoods(ms);
				switchEditMode(false);
			}
			break;
		case R.id.checkout:
			// Offline, or with no adapter, checkout does nothing.
			if ((!CommonUtils.isNetworkConnected(this)) || (this.adapter == null)) {
				break;
			}
			MobclickAgent.onEvent(this, "click_settlement_from_shopping_chart");
			List<String> selected = this.adapter.getSelectedIds();
			// A null or empty selection shows a toast instead of opening payment.
			if ((selected == null) || (selected.size() <= 0)) {
				ToastUtils.show(this, R.string.cart_no_selection);
				break;
			}
			// The cast requires getSelectedIds to return an ArrayList instance; any other List
			// type throws ClassCastException here.
			GoodsPayActivity.start(this, (ArrayList) selected);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume shows cart changes made on other screens after the user
		// returns.
		refreshList();
	}
}
