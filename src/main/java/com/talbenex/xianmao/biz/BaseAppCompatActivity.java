/*
 * Abstract base for current screens that hooks push and both analytics services into the
 * lifecycle, and sets up the toolbar, a LoadingDialog, Rx subscriptions and paged lists. EventBus
 * use is a three-state setting: any state other than STATE_NONE registers the activity,
 * STATE_FINISH_ON_LOGOUT makes an EventLogout finish it, and onDestroy unregisters. setupLoadMore
 * links an EasyRecyclerView, its adapter and a StatusViewHelper to a PageLoadHelper, which pull to
 * refresh, the load-more footer and the retry button then reach through onRefresh and onLoadMore.
 * onDestroy closes the loading dialog, unregisters and unsubscribes.
 */
package com.talbenex.xianmao.biz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talbenex.activity.library.SubscriptionHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.EmptyStateMarker;
import com.talbenex.xianmao.biz.common.PageLoadHelper;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.eventbus.EventLogout;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.utils.InputMethodLeakFixer;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.loadingdialog.LoadingDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import rx.Subscription;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener
    , RecyclerArrayAdapter.OnLoadMoreListener{

    /**
     * 不需要注册eventBus
     */
    public final static int STATE_NONE = 0;
    /**
     * 正常注册eventBus
     */
    public final static int STATE_EVENTBUS = 1;
    /**
     * 注册eventBus, 在收到登出消息时结束本Activity
     */
    public final static int STATE_FINISH_ON_LOGOUT = 2;

    /**
     * Read by the logout handler and by unregisterEventBus; only setEventBusState and
     * downgradeEventBusState change it.
     */
    private int eventBusState = STATE_NONE;
    private SubscriptionHolder subscriptionHolder = null;
    /**
     * Holds the current dialog; cleared when it is dismissed or handed its success or failure
     * state.
     */
    protected LoadingDialog loadingDialog;
    private ProgressDialog progressDialog;

    /**
     * Null until setupLoadMore runs, which makes onLoadMore and onRefresh no-ops before then.
     */
    protected PageLoadHelper<EasyRecyclerView> loadMoreController = null;

    /**
     * Layouts without R.id.toolbar_title are skipped without error.
     */
    protected void setToolbarTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.toolbar_title);
        if ( titleView != null )
        {
            titleView.setText( title );
        }
    }

    protected void registerEventBusForFinish() {
        setEventBusState(STATE_FINISH_ON_LOGOUT);
    }

    /**
     * Keeps the registration but stops a logout from finishing the activity; an activity in
     * STATE_NONE or STATE_EVENTBUS is left unchanged.
     */
    protected void downgradeEventBusState() {
        if (eventBusState == STATE_FINISH_ON_LOGOUT) {
            eventBusState = STATE_EVENTBUS;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * Registers whenever the new state is not STATE_NONE; setting STATE_NONE does not unregister.
     */
    protected void setEventBusState(int state) {
        this.eventBusState = state;
        if (eventBusState != STATE_NONE) {
            EventBus.getDefault().register(this);
        }
    }
    protected void registerEventBus() {
        setEventBusState(STATE_EVENTBUS);
    }

    /**
     * Unregisters only when a registered state was set; the state value itself is not reset.
     */
    protected void unregisterEventBus() {
        if (eventBusState != STATE_NONE)
            EventBus.getDefault().unregister(this);
    }

    protected void setToolbarTitleRes(int resId) {
        setToolbarTitle(getString(resId));
    }

    /**
     * When the toolbar has its own title TextView, the built-in action-bar title is hidden so the
     * text does not appear twice. The navigation button finishes the activity unless
     * setNavigationClickListener replaces that listener later.
     */
    protected void setupToolbar() {
        View toolbarView = findViewById( R.id.toolbar );
        if (toolbarView != null) {
            Toolbar toolbar = (Toolbar) toolbarView;
            setSupportActionBar(toolbar);
            TextView titleView = (TextView) toolbarView.findViewById(R.id.toolbar_title);
            if ( titleView != null )
            {
                getSupportActionBar().setDisplayShowTitleEnabled( false );
            }
            getSupportActionBar().setHomeButtonEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setDividerVisible(boolean visible) {
        View divider = findViewById(R.id.divider);
        if ( divider != null )
        {
            divider.setVisibility( visible ? View.VISIBLE : View.GONE );
        }
    }

    /**
     * Throws NullPointerException when the layout lacks R.id.toolbar, unlike setupToolbar, which
     * checks for it.
     */
    protected void setNavigationClickListener( View.OnClickListener listener )
    {
        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * Returns null if the layout has no R.id.toolbar.
     */
    protected Toolbar getToolbar()
    {
        return (Toolbar) findViewById( R.id.toolbar );
    }

    protected void setToolbarNavigationIcon( int navigationIcon ) {
        getToolbar().setNavigationIcon(navigationIcon);
    }
    /**
     * 注册成功
     */
    public void onEvent(RegisterVo vo) {

    }

    /**
     * 登出处理
     */
    public void onEvent(EventLogout vo) {
        // Delivered only while registered; finishing also needs the finish-on-logout state, so
        // screens in STATE_EVENTBUS stay open.
        if (eventBusState == STATE_FINISH_ON_LOGOUT) this.finish();
    }


    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result, not inside this method.
     */
    protected <T> T findViewByIdTyped(int rid)
    {
        return ( T )findViewById( rid );
    }


    /**
     * Not cancelable; the empty message makes showLoadingDialog use the dialog_loading text.
     */
    public void showLoadingDefault() {
        showLoadingDialog("", false);
    }

    public void showLoadingMessage(String message) {
        showLoadingDialog(message, false);
    }

    /**
     * Any earlier dialog is dismissed first so only one is held; a null or empty message falls
     * back to the dialog_loading string.
     */
    public void showLoadingDialog(String message, boolean cancelable) {
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setSuccessText(getString(R.string.dialog_load_success)).setFailedText(getString(R.string.dialog_load_failed)).setCancelable(cancelable)
                .setLoadingText((TextUtils.isEmpty(message)) ? getString(R.string.dialog_loading) : message);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Hands the dialog its success state and drops the reference, so later dismissLoadingDialog
     * calls and onDestroy no longer touch it.
     */
    public void finishLoadingSuccess() {
        if (loadingDialog != null) {
            loadingDialog.showSuccess();
            loadingDialog = null;
        }
    }

    /**
     * Like finishLoadingSuccess, but shows the failure state.
     */
    public void finishLoadingFailed() {
        if (loadingDialog != null) {
            loadingDialog.showFailed();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is closed before the EventBus and Rx cleanup.
        dismissLoadingDialog();
        unregisterEventBus();
        if (subscriptionHolder != null) {
            subscriptionHolder.unsubscribe();
        }
        InputMethodLeakFixer.fixInputMethodLeak(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.getInstance().onActivityStopped(this);
    }

    @Override
    public void startActivityForResult( Intent intent, int requestCode )
    {
        AnalyticsManager2.getInstance().enterPage((Context) this);
        super.startActivityForResult( intent, requestCode );
    }


    /**
     * The adapter must already be set and must be both a RecyclerArrayAdapter and an EmptyStateMarker. A null
     * adapter throws an IllegalArgumentException, and a wrong type throws a ClassCastException.
     */
    protected void setupLoadMore(EasyRecyclerView listView) {

        // Checked first because setMore and the EmptyStateMarker cast below both need the adapter.
        if ( listView.getAdapter() == null )
        {
            throw new IllegalArgumentException( "you must setAdapter first" );
        }
        // This activity becomes the pull-to-refresh listener, and setMore adds the view_more
        // footer with this activity as its load-more listener.
        listView.setRefreshListener(this);
        ( ( RecyclerArrayAdapter )listView.getAdapter()).setMore(R.layout.view_more, this);

        loadMoreController = new PageLoadHelper<EasyRecyclerView>();
        // Shows status views over the list; retry restarts loading through onRefresh and then
        // switches the status view back to loading.
        final StatusViewHelper statusViewHelper = new StatusViewHelper<>( this, listView);
        statusViewHelper.setRetryListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新动画部分
                onRefresh();
                statusViewHelper.showLoading();
            }
        } );
        // Binds the status helper, the adapter as an EmptyStateMarker, and the list view to the
        // new controller.
        loadMoreController.bindListener(statusViewHelper).bindAdapter( (EmptyStateMarker) listView.getAdapter() ).bindView(listView);
    }


    @Override
    public void onLoadMore() {
        // Ignored until setupLoadMore has created the controller.
        if (loadMoreController != null) {
            loadMoreController.advanceRequest();
        }
    }

    @Override
    public void onRefresh() {
        if (loadMoreController != null) {
            loadMoreController.refresh();
        }
    }


    /**
     *********************************************************************************
     * rx处理
     *********************************************************************************
     */

    /**
     * 处理Rx订阅
     */
    protected void addSubscription( Subscription subscription) {
        // Creates the holder on demand, so subscriptions added at any point before onDestroy are
        // cancelled there.
        ensureSubscriptionHolder();
        subscriptionHolder.getSubscriptions().add(subscription);
    }

    /**
     * Never returns null, because the holder is created if missing.
     */
    protected SubscriptionHolder getSubscriptionHolder() {
        ensureSubscriptionHolder();
        return subscriptionHolder;
    }

    private void ensureSubscriptionHolder() {
        if (subscriptionHolder == null) {
            subscriptionHolder = createSubscriptionHolder();
        }
    }

    private SubscriptionHolder createSubscriptionHolder() {
        return new SubscriptionHolder();
    }

}
