/*
 * Lists the user's withdrawal accounts and the kinds of account that can be added, both from one
 * WalletRepository.getAccountList call. Tapping an account opens the detail screen for its type.
 * Tapping an add entry starts the matching add screen with REQUEST_ADD_ACCOUNT, and a successful
 * result reloads everything through onRefresh. The holder name of the first listed account is kept
 * and handed to the add screens.
 */
package com.talbenex.wallet.lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;

import com.talbenex.activity.library.BaseRecyclerViewActivity;
import com.talbenex.api.InstanceCache;
import com.talbenex.wallet.lib.adapter.AddAccountIconAdapter;
import com.talbenex.wallet.lib.adapter.WithdrawalsAccountAdapter;
import com.talbenex.wallet.lib.api.WalletRepository;
import com.talbenex.xianmao.widget.NoScrollListView;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.framework.model.AddAccountIconVo;
import com.talbenex.xianmao.framework.model.BankCardListVo;
import com.talbenex.xianmao.framework.model.WithdrawalsAccountVo;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import rx.Subscriber;

public class CardListActivity extends BaseRecyclerViewActivity {
	/**
	 * Both add screens share this code, so any successful add triggers a reload.
	 */
	public static final int REQUEST_ADD_ACCOUNT = 1;
	private EasyRecyclerView recyclerView;
	private WithdrawalsAccountAdapter accountAdapter;
	private AddAccountIconAdapter iconAdapter;
	private NoScrollListView bottomList;
	/**
	 * Holder name of the first account from a load; while it is null, CardAddActivity fetches the
	 * user's details instead of locking the name.
	 */
	private String belong;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wl_card_list_activity);
		initViews();
	}

	private void initViews() {
		setupToolbar();
		setToolbarTitle(R.string.label_boss_wallet_manage);
		recyclerView = findViewById(R.id.easy_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(accountAdapter = new WithdrawalsAccountAdapter(this));
		setupRecyclerView(recyclerView);
		accountAdapter.setMore(null, this);
		bottomList = findViewById(R.id.bottom_btn_list);
		iconAdapter = new AddAccountIconAdapter(this);
		bottomList.setAdapter(iconAdapter);
		
		accountAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				WithdrawalsAccountVo accountVo = accountAdapter.getItem(position);
				// Type 0 and type 1 choose the detail screen; any other type does nothing.
				if (accountVo.getType() == 0) {
					AlipayDetailActivity.start(CardListActivity.this, accountVo);
				} else if (accountVo.getType() == 1) {
					CardDetailActivity.startDetail(CardListActivity.this, accountVo);
				}
			}});
		
		onRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_ADD_ACCOUNT) {
				onRefresh();
			}
		}

	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// Resets the page state before reloading; loadAccounts fetches every account in one call
		// and marks the page loaded when data arrives.
		recyclerHelper.getPageState().reset();
		loadAccounts();
	}

	private void loadAccounts() {
		addSubscription(InstanceCache.getInstance()
				.get(WalletRepository.class)
				.getAccountList()
				.subscribe(new Subscriber<BankCardListVo>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						recyclerHelper.showError();
						ToastUtils.show(CardListActivity.this, e.getMessage());
					}

					@Override
					public void onNext(BankCardListVo data) {
						if (data != null) {
							recyclerHelper.getPageState().markLoaded();
							// A non-empty list replaces the adapter contents and updates belong.
							// An empty or missing list shows the empty view and leaves belong as
							// it was.
							if (data.getWithdrawalsAccountVoList() != null && data.getWithdrawalsAccountVoList().size() > 0) {
								if (accountAdapter != null) {
									accountAdapter.clear();
									accountAdapter.addAll(data.getWithdrawalsAccountVoList());
								}
								
								belong = data.getWithdrawalsAccountVoList().get(0).getBelong();
							} else {
								recyclerView.showEmpty();
							}
							
							// The add entries are rebuilt on each load. Their click listener reads
							// belong at tap time, so it passes the latest loaded name; entries of
							// type 0 and 1 open their add screens and other types do nothing.
							if (data.getAddAccountIconVoList() != null && data.getAddAccountIconVoList().size() > 0) {
								if (iconAdapter != null) {
									iconAdapter.clearItems();
									iconAdapter.appendItems(data.getAddAccountIconVoList());
									iconAdapter.notifyDataSetChanged();
									bottomList.setVisibility(View.VISIBLE);
									bottomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											AddAccountIconVo addAccountIconVo = iconAdapter.getItemAt(position);
											if (addAccountIconVo.getType() == 0) {
												AlipayAddActivity.start(CardListActivity.this, REQUEST_ADD_ACCOUNT, belong);
											} else if(addAccountIconVo.getType() == 1) {
												CardAddActivity.startWithValue(CardListActivity.this, REQUEST_ADD_ACCOUNT,  belong);
											} 	
										}});
								}
								
							} else {
								bottomList.setVisibility(View.GONE);
							}
						} else {
							recyclerView.showEmpty();
						}
					}
				}));
	}
}
