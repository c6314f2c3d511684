/*
 * Screen that lists seek-goods entries from the shop API's getMineSeekGoods in a linear, paged
 * EasyRecyclerView, with a back button in its title bar. onCreate sets the layout and calls
 * initViews. initViews wires the adapter, a 12 dp divider and load-more support, then calls
 * onRefresh for the first load. Pull-down refresh and load-more both end in loadSeekGoods. Its
 * callback hands the result to loadMoreController from the base class, or asks it to retry on
 * error.
 */
package com.talbenex.xianmao.biz.seek;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.seek.adapter.SeekGoodsAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.SeekGoodsVo;
import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * 描述：个人寻求列表
 *
 */
public class SeekGoodsMineListActivity extends BaseAppCompatActivity implements View.OnClickListener {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_goods_mine_list_activity);
        initViews();
    }


    private void initViews() {
        initTitleBar();
        EasyRecyclerView recyclerView = (EasyRecyclerView) findViewById(R.id.easy_recycler_view);
        recyclerView.setAdapter(new SeekGoodsAdapter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is 12 dp converted to pixels for this screen, drawn in the ad_background
        // colour.
        recyclerView.addItemDecoration(new com.jude.easyrecyclerview.decoration.DividerDecoration(getResources().getColor(R.color.ad_background), CommonUtils.dpToPx(this, 12.0F), 0, 0));
        // Load-more is set up before the first onRefresh, so the first result already has a
        // controller to go to.
        setupLoadMore(recyclerView);
        // 加载数据
        onRefresh();
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // 下拉加载数据
        loadSeekGoods(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // 上拉加载数据
        loadSeekGoods(false);
    }


    /**
     * The refresh flag is not sent with the request, because getMineSeekGoods takes only the
     * callback. Refresh and load-more therefore make the same call, and the flag only reaches
     * applyResult.
     */
    private void loadSeekGoods(final boolean refresh) {
        // 加载寻求数据
        ApiManager.getInstance().getShopApi().getMineSeekGoods(new WeakContextCallback(this) {

            @Override
            public void onDataReceived(Object data) {
                showGoods((AdObject<SeekGoodsVo>) data);
            }

            public void showGoods(final AdObject<SeekGoodsVo> seekGoods) {
                loadMoreController.applyResult(refresh, seekGoods);
            }

            @Override
            public void onException(String errorMsg) {
                // The base class's onException runs first, then retryLoad is called on
                // loadMoreController.
                super.onException(errorMsg);
                loadMoreController.retryLoad();
            }

        });
    }

    private void initTitleBar() {
        // 返回按钮
        ImageView finishImageView = (ImageView) findViewById(R.id.back);
        finishImageView.setOnClickListener(this);
        // 标题
        TextView title = (TextView) findViewById(R.id.ab_title);
        title.setText(R.string.find_goods_title);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back button registers this listener, in initTitleBar.
            case R.id.back:
                finish();
                break;
        }
    }
}
