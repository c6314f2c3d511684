/*
 * Lists goods liked by the user given in the intent, in one of two modes set by an extra. In
 * select mode the tapped item is copied into a ChatGoodsVo and returned to the caller as the
 * activity result. Otherwise a tap opens a detail page. Paging goes through PageLoadHelper:
 * pull-down resets the pager and loads page one, pull-up advances it and loads more using the
 * pager's timestamp and page, and both results go to pager.applyResult. A long press offers a
 * delete menu that unlikes the goods through the API and removes the row locally.
 */
package com.talbenex.xianmao.biz.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.common.PageLoadHelper;
import com.talbenex.xianmao.biz.recovery.RecoveryGoodsDetailActivity;
import com.talbenex.xianmao.biz.user.adapter.LikedGoodsAdapter;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 喜欢的商品
 */
public class LikeGoodsActivity extends AdBaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listView = null;
    private LikedGoodsAdapter adapter = null;
    /**
     * Assigned here and not reassigned in this class. It is bound to the status view, list and
     * adapter in initViews.
     */
    private PageLoadHelper<PullToRefreshListView> pager = new PageLoadHelper<>();
    private int userId;
    private StatusViewHelper<PullToRefreshListView> refreshHelper = null;
    /**
     * 1 means pick an item for chat. Any other value, including the default 0, means browse.
     */
    private int selectMode = 0;

    public static void launch(Activity parent, int userId, int selectWant, int reqCode) {
        Intent i = new Intent(parent, LikeGoodsActivity.class);
        i.putExtra("com.talbenex.xianmao.BUNDLE_CHART_SELECT_WANT", selectWant);
        i.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        // startActivityForResult lets the select-mode result reach the caller under reqCode.
        parent.startActivityForResult(i, reqCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_like_layout);
        readExtras();
        initViews();
        if (CommonUtils.isNetworkConnected(this)) {
            onPullDownToRefresh();
        } else {
            // No request starts offline. The retry listener calls onPullDownToRefresh when tapped.
            refreshHelper.showNetError();
        }
    }

    private void readExtras() {
        userId = getIntent().getIntExtra(AppConstants.ANALYTICS_USER_ID_KEY, 0);
        selectMode = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_CHART_SELECT_WANT", 0);
    }

    private void initViews() {

        initTitleBar();

        listView = (PullToRefreshListView) findViewById(R.id.like_list);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new LikedGoodsAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    if (selectMode == 1) {
                        // 返回
                        // 聊天选择想要的物品
                        GoodsBasicInfo goods = adapter.getItemAt(position);
                        // Only id, name, price and thumbnail are copied into the returned object.
                        ChatGoodsVo goodsVo = new ChatGoodsVo();
                        goodsVo.setGoods_id(goods.getGoods_id());
                        goodsVo.setGoods_name(goods.getGoods_name());
                        goodsVo.setShop_price(goods.getShop_price());
                        goodsVo.setThumb_url(goods.getThumb_url());

                        Intent backIntent = new Intent();
                        backIntent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", goodsVo);
                        setResult(RESULT_OK,backIntent);
                        finish();
                    } else {
                        MobclickAgent.onEvent(LikeGoodsActivity.this, "click_item_from_persoanl_page_favor");
                        // service_type 10 opens the recovery detail screen, and every other value
                        // opens the regular goods detail.
                        if (adapter.getItemAt(position).getService_type() == 10) {
                            RecoveryGoodsDetailActivity.launch(LikeGoodsActivity.this, adapter.getItemAt(position).getGoods_id());
                        } else {
                            GoodsDetailActivity.openDetail(LikeGoodsActivity.this, adapter.getItemAt(position).getGoods_id());
                        }
                    }
                }
            }
        });

        refreshHelper = new StatusViewHelper<>(this, listView);
        refreshHelper.showLoading();
        refreshHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPullDownToRefresh();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                ListDialogFragment.createBuilder(LikeGoodsActivity.this, getSupportFragmentManager())
                        .setItemsRes(R.array.order_delete_menu).show().setItemListener(new DialogItemListener() {
                    @Override
                    public void onListItemSelected(CharSequence text, int tag, int code) {
                        // Only menu tag 0 triggers a delete. Other tags are ignored.
                        switch (tag) {
                            case 0:
                                deleteItem(position);
                                break;
                        }
                    }
                });
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        // Must be bound before the first onPullDownToRefresh in onCreate, because applyResult
        // updates these bound views.
        pager.bindListener(refreshHelper).bindView(listView).bindAdapter(adapter);
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.ab_title);
        title.setText(getString(R.string.mine_like));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
    }


    private void loadMore() {
        // Page and timestamp both come from the pager, which onPullUpToRefresh advances before
        // this call.
        ApiManager.getInstance().getProductApi().loadMoreLikedGoods(userId,pager.getTimestamp(),pager.getPage(),new WeakContextCallback<AdObject<GoodsBasicInfo>>(this) {
            @Override
            public void onDataReceived(AdObject<GoodsBasicInfo> data) {
                onSuccess(data);
            }

            public void onSuccess(AdObject<GoodsBasicInfo> adObject) {
                bindData(false, adObject);
            }

            @Override
            public void onException(String exMsg) {
                super.onException(exMsg);
                if (pager != null) {
                    pager.retryLoad();
                }
            }
        });
    }


    private void reloadFirstPage() {
        // The first page is requested with a 0L timestamp and page 0, independent of the pager's
        // current values.
        ApiManager.getInstance().getProductApi().loadLikedGoods(userId, 0L,0,new WeakContextCallback<AdObject<GoodsBasicInfo>>(this) {
            @Override
            public void onDataReceived(AdObject<GoodsBasicInfo> data) {
                onSuccess(data);
            }

            public void onSuccess(AdObject<GoodsBasicInfo> adObject) {
                // The pull-down spinner is stopped before the result is applied.
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                bindData(true, adObject);
            }

            @Override
            public void onException(String exMsg) {
                super.onException(exMsg);
                if (pager != null) {
                    // Both load paths hand failures to pager.retryLoad.
                    pager.retryLoad();
                }
            }
        });

    }


    private void bindData(boolean reload, AdObject<GoodsBasicInfo> adObject) {
        // The reload flag tells the pager whether the response is a first page or an appended
        // page.
        pager.applyResult(reload, adObject);
    }


    private void deleteItem(final int position) {
        // Negative positions are ignored. Otherwise the position captured at long-press time picks
        // the item.
        if (position < 0) return;

        showLoadingMessage(getString(R.string.like_goods_delete_wait));
        // The unlike request uses the session user's id, not the userId whose list is shown.
        ApiManager.getInstance().getProductApi().likeGoods(SessionManager.getInstance().getUserInfo().getUser_id(),adapter.getItemAt(position).getGoods_id(),0,new WeakContextCallback<Integer>(this) {
            @Override
            public void onDataReceived(Integer data) {
                onSuccess(data);
            }

            public void onSuccess(Integer integer) {
                if (adapter != null) {
                    dismissLoading();
                    // Removes the row locally without reloading the list from the server.
                    adapter.removeItemAt(position);
                    adapter.notifyDataSetChanged();
                    // Deleting the last remaining item switches to the empty view.
                    if (adapter.getCount() == 0 && refreshHelper != null) {
                        refreshHelper.showEmpty();
                    }
                }
            }

            @Override
            public void onException(String exMsg) {
                super.onException(exMsg);
                // On failure only the loading dialog closes, and the row stays.
                dismissLoading();
            }
        });

    }

    @Override
    public void onPullDownToRefresh() {
        if (null != pager) {
            // Resetting the pager before the request means the response is applied as page one.
            pager.refresh();
        }
        reloadFirstPage();
    }

    @Override
    public void onPullUpToRefresh() {
        if (null != pager) {
            // Advancing before loadMore makes it request the next page number.
            pager.advanceRequest();
        }
        loadMore();
    }
}
