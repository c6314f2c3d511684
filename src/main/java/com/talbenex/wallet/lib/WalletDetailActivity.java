/*
 * Shows the user's account records in a paged recycler list. initRecyclerView attaches the list
 * and adapter to the base class's recyclerHelper, resets its page state and starts the first
 * refresh. onRefresh and onLoadMore both call loadData and differ only in the refresh flag. Each
 * response moves the page timestamp forward for the next request.
 */
package com.talbenex.wallet.lib;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.talbenex.api.InstanceCache;
import com.talbenex.activity.library.BaseRecyclerViewActivity;
import com.talbenex.wallet.lib.adapter.AccountLogAdapter;
import com.talbenex.wallet.lib.api.WalletRepository;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.framework.model.AccountLogVo;
import com.talbenex.framework.model.AdObject;
import com.jude.easyrecyclerview.EasyRecyclerView;

import rx.Subscriber;

/**
 * 交易记录界面
 */
public class WalletDetailActivity extends BaseRecyclerViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wl_wallet_detail_activity);
        initRecyclerView();
    }

    /**
     * The request uses whatever page parameters recyclerHelper currently holds, including the
     * timestamp set by the previous response. refresh is passed to onLoadSuccess so the helper can
     * tell a refresh from a further page.
     */
    private void loadData(final boolean refresh) {
        addSubscription(InstanceCache.getInstance().get(WalletRepository.class).getAccountRecords(recyclerHelper.getPageParams())
                .subscribe(new Subscriber<AdObject<AccountLogVo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the page parameters are left as they were, so a retry asks for the
                // same page again.
                recyclerHelper.onLoadError();
                ToastUtils.show(WalletDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(AdObject<AccountLogVo> object) {
                recyclerHelper.onLoadSuccess(refresh, object);
                // 以最后一条记录的时间作为下一页的时间戳
                if (object != null && object.getList() != null && object.getList().size() > 0) {
                    // An empty or null page leaves the timestamp unchanged.
                    recyclerHelper.getPageParams().setTimestamp(object.getList().get(object.getList().size() - 1).getCreatetime());
                }
            }
        }));
    }

    private void initRecyclerView() {
        setupToolbar();
        setToolbarTitle(R.string.label_boss_wallet_detail);

        EasyRecyclerView easyRecyclerView = (EasyRecyclerView) findViewById(R.id.easy_recycler_view);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        easyRecyclerView.setAdapter(new AccountLogAdapter(this));

        setupRecyclerView(easyRecyclerView);

        // Reset before the first onRefresh, so that call starts from the helper's initial page
        // state.
        recyclerHelper.getPageState().reset();

        onRefresh();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(true);
    }
}
