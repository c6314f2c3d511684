/*
 * Hosts a GoodsCommentFragment for one goods item and passes it the goods id and an int user value
 * from the launch intent. start() writes both extras under the same keys that onCreate reads back.
 * A missing user extra becomes 0 and a missing goods id becomes null.
 */
package com.talbenex.xianmao.biz.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.goods.fragment.GoodsCommentFragment;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.utils.CommonUtils;

/**
 * 商品评论详情页
 */
public class GoodsCommentActivity extends AdBaseFragmentActivity {

    public static void start(Context context, String goodsId, int user) {
        Intent intent = new Intent(context, GoodsCommentActivity.class);
        intent.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, goodsId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_USER", user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setCustomActionBarLayout(R.layout.ab_custom, this);
        initBackButton();
        setActionBarTitle(getString(R.string.goods_detail_comment_title));
        setContentView(R.layout.goods_comment_activity);
        // The container only exists once setContentView has run. Every onCreate, including one
        // after recreation, puts a new fragment there. commitAllowingStateLoss does not throw if
        // the state is already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,
                        GoodsCommentFragment.newInstance(getIntent().getStringExtra(AppConstants.ANALYTICS_GOODS_ID_KEY),
                                getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_USER", 0))).commitAllowingStateLoss();
    }
}
