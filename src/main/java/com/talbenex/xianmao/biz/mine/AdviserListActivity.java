/*
 * Shows the user's advisers in a pull-to-refresh list backed by AdviserListAdapter and the paging
 * helpers inherited from BaseListActivity. onCreate builds the views and then calls refreshData;
 * both refreshData and loadMoreData go through loadAdvisers, whose callback hands each page to
 * setData or shows the empty state on error. Each row has a chat action and a copy action. The
 * chat action logs in through HxManager before opening ChatActivity. The copy action puts the
 * adviser's weixin id on the clipboard and offers to launch another app. A prompt overlay is shown
 * or hidden according to GuideState and is dismissed by tapping it.
 */
package com.talbenex.xianmao.biz.mine;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseListActivity;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.mine.address.AdviserListAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.cache.GuideState;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.widget.dialog.TipsDialogFragment;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;

/**
 * 描述: 顾问列表
 */
public class AdviserListActivity extends BaseListActivity {

    /**
     * Prompt overlay, visible only while GuideState says the adviser prompt should show, and
     * hidden again when tapped.
     */
    private RelativeLayout popupLayout;
    /**
     * Action-bar button that opens the tips dialog.
     */
    private ImageButton tipsButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, AdviserListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views. initViews must run before
        // refreshData so the adapter and status helper exist when results arrive.
        setContentView(R.layout.mine_adviser_list_activity);
        initViews();
        refreshData();
    }

    private void initViews() {
        initBackButton();
        setActionBarTitle(getString(R.string.mine_adviser_title));
        tipsButton = (ImageButton) findViewById(R.id.ab_button);
        tipsButton.setImageResource(R.drawable.recovery_bid_title_right_icon);
        tipsButton.setVisibility(View.VISIBLE);
        tipsButton.setOnClickListener(this);

        popupLayout = (RelativeLayout) findViewById(R.id.popup_view);
        popupLayout.setOnClickListener(this);

        listView = (SwipeRefreshAdapterViewBase) findViewById(android.R.id.list);
        // The adapter is kept in the inherited adapter field and cast back to AdviserListAdapter
        // wherever row data or listeners are needed.
        listView.setAdapter(adapter = new AdviserListAdapter(this));
        listView.setOnRefreshListener(this);

        // Starts in the loading state; the retry handler re-enters loading and reloads through the
        // base class's pull-down refresh.
        errorViewHelper = new StatusViewHelper<>(this, listView);
        errorViewHelper.showLoading();
        errorViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorViewHelper.showLoading();
                onPullDownToRefresh();
            }
        });

        ((AdviserListAdapter) adapter).setChatListener(new AdviserListAdapter.OnChatClickListener() {
            @Override
            public void onChatClick(int position) {
                // The row is looked up by position at click time; openChat ignores a null result.
                final AdviserListVo bean = ((AdviserListAdapter) adapter).getItemAt(position);
                openChat(bean);
            }
        });
        ((AdviserListAdapter) adapter).setCopyListener(new AdviserListAdapter.OnCopyClickListener() {
            @Override
            public void onCopyClick(int position) {
                final String name = ((AdviserListAdapter) adapter).getItemAt(position).getUsername();
                final String category = ((AdviserListAdapter) adapter)
                        .getItemAt(position).getCategoryName();
                final String wx = ((AdviserListAdapter) adapter).getItemAt(position).getWeixinId();
                // The id is copied before the dialog appears, so it stays on the clipboard
                // whichever button is then pressed.
                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clip.setText(wx); // 复制
                AlertDialog.Builder builder = new AlertDialog.Builder(AdviserListActivity.this);
                // Built from the row's fields, e.g. category A, name B and id x1 give
                // A顾问「B」微信号(x1), which is then inserted into the string resource.
                String msg = category + "顾问「" + name + "」微信号(" + wx + ")";
                builder.setMessage(getString(R.string.mine_adviser_copy_wx, msg));
                builder.setNegativeButton(R.string.menu_delete_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
                builder.setPositiveButton(R.string.menu_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // getLaunchIntentForPackage returns null when no launchable package by
                            // that name is installed; the resulting failure in startActivity is
                            // caught and only logged, so the user stays on this screen.
                            Intent intent = getPackageManager().
                                    getLaunchIntentForPackage("com.tencent.mm");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
            }
        });
        if (GuideState.shouldShowMineAdviserPrompt()) {
            popupLayout.setVisibility(View.VISIBLE);
        } else {
            popupLayout.setVisibility(View.GONE);
        }

    }

    private void openChat(final AdviserListVo bean) {
        if (bean != null) {
            final HxManager hxManager = HxManager.getInstance();
            // checkChatLogin drives the callback pair: onPre shows a loading indicator and onPost
            // removes it. ChatActivity opens only when a user record comes back, and it receives
            // the adviser's greetings and weixin id.
            hxManager.checkChatLogin(this, bean.getUserId(), new HxManager.OnChatListener() {
                @Override
                public void onPre() {
                    showLoadingDefault();
                }

                @Override
                public void onPost(EmUserVo emUserVo) {
                    dismissLoading();
                    if (emUserVo != null) {
                        ChatActivity.start(AdviserListActivity.this,
                                emUserVo, bean.getGreetings(), bean.getWeixinId());
                    }
                }
            });
        }
    }

    @Override
    protected void refreshData() {
        loadAdvisers(true);
    }

    @Override
    protected void loadMoreData() {
        loadAdvisers(false);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, so the base class's own clickable views keep working alongside
        // the two cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ab_button:
                int resId = R.array.adviser_tips_array;
                TipsDialogFragment.createBuilder(this, getSupportFragmentManager())
                        .setTips(getResources().getStringArray(resId)).setRequestCode(1)
                        .setTitle(R.string.mine_adviser_tips).show();
                break;
            case R.id.popup_view:
                popupLayout.setVisibility(View.GONE);
                // Recording the prompt as shown lets the GuideState check in initViews hide it on
                // later visits.
                GuideState.markMineAdviserPromptShown();
                break;
        }
    }

    /**
     * 获取顾问列表.
     */
    private void loadAdvisers(final boolean refresh) {
        // A refresh asks for index 0 and page 0; loading more sends index 1 with the current page
        // from the inherited listLoader.
        int index = refresh ? 0 : 1;
        int pageId = refresh ? 0 : listLoader.getPage();
        ApiManager.getInstance().getOrderApi().getAdviserList(index, pageId, new WeakContextCallback(this) {

            @Override
            public void onDataReceived(Object entity) {
                handleData((AdObject) entity);
            }

            public void handleData(AdObject<AdviserListVo> data) {
                // The captured refresh flag travels with the page, so setData knows which kind of
                // request produced it.
                setData(refresh, data);
            }

            @Override
            public void onException(String e) {
                super.onException(e);
                // On any error the list switches to its empty state.
                showEmpty();
            }
        });
    }

}
