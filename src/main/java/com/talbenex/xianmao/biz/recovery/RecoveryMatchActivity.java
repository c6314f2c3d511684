/*
 * Lists the users matched to one recovery goods item and lets the current user open a chat with
 * any of them. The page can be started with only a goods SN or with the whole goods object, and
 * onCreate reads these extras before it builds the list and sends the first request. A pull-down
 * refresh, a page load and a retry all pass through loadMatches, which queries the favorite API by
 * SN and hands the result to the inherited setData along with the refresh flag. Tapping a user's
 * bid button opens a chat through HxManager and, when the goods object was passed in, also sends a
 * goods card and records the chat.
 */
package com.talbenex.xianmao.biz.recovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseListActivity;
import com.talbenex.xianmao.biz.recovery.adapter.RecoveryUserAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsVo;
import com.talbenex.framework.model.recovery.RecoveryUserVo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;

import java.io.Serializable;

/**
 * 回收商品的匹配用户列表页面.
 */
public class RecoveryMatchActivity extends BaseListActivity {
    /** 商品SN */
    private String goodsSn = null;

    /** 回收商品. */
    private RecoveryGoodsVo goodsVo = null;

    /**
     * 启动页面
     *
     * @param context   Context
     * @param recoveryGoodsVo  回收商品
     */
    public static void startWithGoods(Context context, RecoveryGoodsVo recoveryGoodsVo) {
        // The whole goods object goes under BUNDLE_DATA, so the page can take goodsSn from it and
        // later build a goods card.
        Intent intent = new Intent(context, RecoveryMatchActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", recoveryGoodsVo);
        context.startActivity(intent);
    }

    /**
     * 启动页面
     *
     * @param context   Context
     * @param goodsSn   商品编号
     */
    public static void startWithId(Context context, String goodsSn) {
        // Only the SN is passed here, so goodsVo stays null and no goods card is sent once a chat
        // opens.
        Intent intent = new Intent(context, RecoveryMatchActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", goodsSn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_buyer_activity);
        // Extras must be read before refreshData, because the first request sends goodsSn.
        loadIntentExtras();
        initViews();
        refreshData();
    }

    /**
     * 加载Intent参数
     */
    private void loadIntentExtras() {
        // A non-empty SN extra wins and BUNDLE_DATA is ignored. If neither extra is present,
        // goodsSn stays null and is sent as null in the match request.
        this.goodsSn = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_ID");
        if (TextUtils.isEmpty(goodsSn)) {
            Serializable serializable   = getIntent().getSerializableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            if (serializable != null) {
                // The cast expects BUNDLE_DATA to hold a RecoveryGoodsVo; any other Serializable
                // there throws ClassCastException.
                this.goodsVo    = (RecoveryGoodsVo) serializable;
                this.goodsSn    = goodsVo.getGoodsSn();
            }
        }
    }

    /**
     * InitViews.
     */
    private void initViews() {
        initBackButton();
        setActionBarTitle(getString(R.string.recovery_match_title));
        // listView, adapter and errorViewHelper are inherited fields, and the activity itself is
        // the refresh listener.
        listView    = (SwipeRefreshAdapterViewBase) findViewById(android.R.id.list);
        adapter     = new RecoveryUserAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        errorViewHelper = new StatusViewHelper<>(this, listView);
        // The loading state stays up until the first match response replaces it.
        errorViewHelper.showLoading();
        errorViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry shows loading again and reuses the pull-down path, so it sends the same
                // request as a manual refresh.
                errorViewHelper.showLoading();
                RecoveryMatchActivity.this.onPullDownToRefresh();
            }
        });
        bindList();

        ((RecoveryUserAdapter) adapter).setListener(new RecoveryUserAdapter.OnUserBidClickListener() {
            @Override
            public void onBidClick(int position) {
                // The row position from the adapter picks the matched user whose id keys the chat.
                RecoveryUserVo recoveryUserVo   = ((RecoveryUserAdapter) adapter).getItemAt(position);
                HxManager.getInstance().chat(RecoveryMatchActivity.this, goodsSn, recoveryUserVo.getUserId(),
                        new HxManager.OnChatListener() {
                            @Override
                            public void onPre() {
                                showLoadingDefault();
                            }

                            @Override
                            public void onPost(EmUserVo emUserVo) {
                                dismissLoading();
                                // A goods card is only sent when the page was started with
                                // startWithGoods and the chat call returned a user.
                                if (goodsVo != null && emUserVo != null) {
                                    sendGoodsCard(emUserVo);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 发送商品卡片.
     *
     * @param emUserVo  用户
     */
    private void sendGoodsCard(EmUserVo emUserVo) {
        ChatGoodsVo chatGoodsVo = new ChatGoodsVo();
        chatGoodsVo.setGoods_id(goodsVo.getGoodsSn());
        chatGoodsVo.setGoods_name(goodsVo.getGoodsName());
        // The card always carries a price of 0, whatever the goods object holds.
        chatGoodsVo.setShop_price(0);
        //使用主图的缩略图
        if (goodsVo.getMainPic() != null)
            chatGoodsVo.setThumb_url(goodsVo.getMainPic().getPic_url());
        //添加服务方式
        chatGoodsVo.setService_type(goodsVo.getService_type());
        // The sender fields come from the session user and the receiver fields from the chat user
        // returned by HxManager.
        UserInfoVo goodsUser = SessionManager.getInstance().getUserInfo();
        HxManager.getInstance().sendGoods(chatGoodsVo, emUserVo.getEm_username(), goodsUser.getUser_id(),
                goodsUser.getUsername(), goodsUser.getAvatar_url(), emUserVo.getUser_id(),
                emUserVo.getUsername(), emUserVo.getAvatar());

        // Records the chat with the matched user and passes no callback, so the response is not
        // handled here.
        ApiManager.getInstance().getLaunchApi().addChatRecord(emUserVo.getUser_id(), 1, null);
    }

    /**
     * 加载匹配的用户列表.
     */
    private void loadMatches(final boolean isRefresh) {
        // With no session user the request is sent with uid 0.
        int uid = (SessionManager.getInstance().getUserInfo() != null) ? SessionManager.getInstance().getUserInfo().getUser_id() : 0;
        // A refresh asks from offset 0 with flag 0. A page load asks from listLoader's next page
        // with flag 1.
        ApiManager.getInstance().getFavoriteApi().getMatchUsers(uid, (isRefresh ? 0 : listLoader.getPage()), (isRefresh ? 0 : 1), goodsSn,
                new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                // An unchecked cast; the callback expects the response to be an AdObject of
                // RecoveryUserVo.
                handleMatchData((AdObject<RecoveryUserVo>) data);
            }

            /**
             * 处理匹配数据.
             *
             * @param result   返回结果
             */
            public void handleMatchData(AdObject<RecoveryUserVo> result) {
                // isRefresh is captured from the enclosing loadMatches call, so setData learns
                // whether this reply answers a refresh or a page load.
                RecoveryMatchActivity.this.setData(isRefresh, result);
            }

            @Override
            public void onException(String errorDesc) {
                super.onException(errorDesc);
                // On failure the base handling runs first and then the list switches to its empty
                // state.
                RecoveryMatchActivity.this.showEmpty();
            }
        });
    }

    @Override
    protected void refreshData() {
        // This refresh hook from the base class sends a first-page request.
        loadMatches(true);
    }

    @Override
    protected void loadMoreData() {
        // This load-more hook from the base class asks for the page that listLoader reports next.
        loadMatches(false);
    }
}
