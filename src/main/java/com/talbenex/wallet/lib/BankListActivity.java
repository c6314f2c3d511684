/*
 * Lets the user pick a bank from a list loaded through WalletRepository and returns the choice to
 * the calling activity. initViews sets up the recycler view, adapter and divider, resets the page
 * state and calls onRefresh, which runs the base refresh and then loadBanks. loadBanks fills the
 * adapter on success, shows the empty view for a null or empty list, and shows the error state
 * with a toast on failure. Tapping a row finishes the screen with RESULT_OK and an intent carrying
 * the bank's name, id and image.
 */
package com.talbenex.wallet.lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.talbenex.activity.library.BaseRecyclerViewActivity;
import com.talbenex.api.InstanceCache;
import com.talbenex.wallet.lib.adapter.BankListAdapter;
import com.talbenex.wallet.lib.api.WalletRepository;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.framework.model.BankVo;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

import rx.Subscriber;

/**
 * @desc 银行列表
 */

public class BankListActivity extends BaseRecyclerViewActivity {

    private EasyRecyclerView recyclerView;
    private BankListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wl_bank_list_activity);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setupToolbar();
        setToolbarTitle(R.string.label_boss_wallet_get_bank);
        recyclerView = (EasyRecyclerView) findViewById(R.id.easy_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new BankListAdapter(this));
        setupRecyclerView(recyclerView);

        adapter.setMore(null, this);

        setupDivider();

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The result uses the TITLE key for the name, KEY for the id and URL for the
                // image, so the caller has to read the same strings.
                BankVo bankVo = adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("com.talbenex.xianmao.BUNDLE_TITLE", bankVo.getBankName());
                intent.putExtra("com.talbenex.xianmao.BUNDLE_KEY", bankVo.getId());
                intent.putExtra("com.talbenex.xianmao.BUNDLE_URL", bankVo.getBankImg());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The page state is reset before the first onRefresh, so the initial load starts from a
        // fresh state.
        recyclerHelper.getPageState().reset();
        onRefresh();
    }

    private void setupDivider() {
        DividerDecoration divider = new DividerDecoration(getResources().getColor(R.color.color_divider),
                1, 0, 0);
        divider.setDrawLastItem(true);
        divider.setDrawHeaderFooter(false);
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void onRefresh() {
        // The base refresh runs first, then the bank list is fetched again.
        super.onRefresh();
        loadBanks();
    }

    /**
     * 加载银行列表
     */
    private void loadBanks() {
        addSubscription(InstanceCache.getInstance().get(WalletRepository.class)
                .getBankList().subscribe(new Subscriber<List<BankVo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the helper shows its error state and the exception message
                        // appears as a toast.
                        recyclerHelper.showError();
                        ToastUtils.show(BankListActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(List<BankVo> resultList) {
                        // Only a non-empty list reaches the adapter. A null or empty result takes
                        // the recyclerView.showEmpty() branch instead.
                        if (resultList != null && resultList.size() > 0) {
                            if (adapter != null) {
                                // The adapter is cleared before adding, so each refresh replaces
                                // the list instead of appending to it.
                                adapter.clear();
                                adapter.addAll(resultList);
                            }
                        } else {
                            recyclerView.showEmpty();
                        }
                    }
                }));
    }
}
