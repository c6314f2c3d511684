/*
 * Base fragment that loads its data once, on first becoming visible, and reports screen views to
 * AnalyticsManager2 on create, on being shown again and before starting an activity. It keeps at
 * most one LoadingDialog and cleans up in onDestroy: it closes the dialog, unregisters from
 * EventBus if registered, and unsubscribes every Rx Subscription passed to addSubscription. For
 * paged lists, setupRecyclerView binds a PageLoadHelper to the adapter, the view and a
 * StatusViewHelper. After that, pull-to-refresh reaches onRefresh, which calls
 * listHelper.refresh(), and the adapter's load-more footer reaches onLoadMore, which calls
 * listHelper.advanceRequest().
 */
package com.talbenex.xianmao.biz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.talbenex.activity.library.SubscriptionHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.EmptyStateMarker;
import com.talbenex.xianmao.biz.common.PageLoadHelper;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.loadingdialog.LoadingDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import rx.Subscription;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * Assigned in onAttach(Activity) and set to null in onDestroy, so code that runs after
     * onDestroy must not rely on it.
     */
    @Deprecated
    protected Activity activity;

    /**
     * Guards loadData so that it runs once per instance; this class only ever sets it to true, and
     * subclasses can reset it because it is protected.
     */
    protected boolean dataLoaded;

    protected ProgressDialog progressDialog;
    private LoadingDialog loadingDialog;

    protected PageLoadHelper<EasyRecyclerView> listHelper = null;

    private SubscriptionHolder subscriptionHolder = null;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super so the stored value is what counts. Example: the hint
        // goes true, then false, then true; loadData runs only on the first true.
        if (getUserVisibleHint()) {
            if (!dataLoaded){
                dataLoaded = true;
                loadData();
            }
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onCreate tracks the first display, and this branch tracks each later return from a
        // hidden state, such as a show() after hide() in a FragmentTransaction.
        if (!hidden){
            AnalyticsManager2.getInstance().trackFragmentData(this, getArguments());
        }
    }

    /**
     * Empty hook for subclasses, called from setUserVisibleHint the first time the fragment
     * becomes visible.
     */
    protected void loadData() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support Fragment's private child FragmentManager field by reflection, so a
        // later getChildFragmentManager() on this instance builds a new one instead of reusing the
        // one bound to the old host. If the support library in use has no field by that name,
        // detaching crashes with the wrapped RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException  e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager2.getInstance().trackFragmentData(this, getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(). isRegistered is checked first because this class registers
        // only when a subclass calls registerEventBus. The holder exists only if addSubscription
        // or getSubscriptionHolder was called.
        dismissLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (subscriptionHolder != null) {
            subscriptionHolder.unsubscribe();
        }
        this.activity = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    protected void hideKeyboard() {
        // getActivity() must be non-null here. With no focused view the keyboard is left alone.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    public void showDefaultLoading() {
        // The empty message is replaced with R.string.dialog_loading inside showLoading.
        showLoading("", false);
    }

    public void showLoading(@Nullable String message) {
        showLoading(message, false);
    }

    public void showLoading(@Nullable String message, boolean cancelable) {
        // Any earlier dialog is dismissed first, so each call builds a fresh LoadingDialog and
        // only the newest one is referenced.
        dismissLoading();

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setSuccessText(getString(R.string.dialog_load_success))
                .setFailedText(getString(R.string.dialog_load_failed)).setCancelable(cancelable)
                .setLoadingText(TextUtils.isEmpty(message) ? getString(R.string.dialog_loading) : message );
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Switches the open dialog to its success state and drops the reference without calling
     * dismiss, so later dismissLoading or onDestroy calls no longer reach that dialog. Does
     * nothing if no dialog is open.
     */
    public void completeLoading() {
        if (loadingDialog != null) {
            loadingDialog.showSuccess();
            loadingDialog = null;
        }
    }

    /**
     * Same as completeLoading but shows the failed state; does nothing if no dialog is open.
     */
    public void failLoading() {
        if (loadingDialog != null) {
            loadingDialog.showFailed();
            loadingDialog = null;
        }
    }

    /**
     * Registration is undone in onDestroy.
     */
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    protected boolean isActivityGone() {
        // Also true before the fragment is attached and after it is detached, because
        // getActivity() is null then.
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Empty default handler for RegisterVo events posted on EventBus; subclasses override it to
     * react. It also gives every subclass an onEvent method, which EventBus 2 requires of a
     * registered subscriber.
     */
    public void onEvent(RegisterVo vo) {
    }

    @Override
    public void startActivity(Intent intent) {
        // The fragment is reported to analytics before the new activity starts, for both
        // startActivity and startActivityForResult.
        AnalyticsManager2.getInstance().enterFragment(this);
        
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        AnalyticsManager2.getInstance().enterFragment(this);

        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 设置RecyclerView自动分页加载的Helper,默认是LinearLayoutManage
     * 分页加载
     * @param recyclerView list的RecyclerView
     */
    protected void setupRecyclerView(EasyRecyclerView recyclerView) {
        // Uses a vertical LinearLayoutManager built from getContext().
        setupRecyclerView(recyclerView, new LinearLayoutManager(getContext()));
    }

    /**
     * 分页加载
     * @param recyclerView EasyRecyclerView
     * @param layoutManager LayoutManager
     */
    protected void setupRecyclerView(EasyRecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        // The adapter must already be set and must be both a RecyclerArrayAdapter and an EmptyStateMarker, or the
        // casts below throw.
        if (recyclerView.getAdapter() == null)
            throw new IllegalArgumentException("you must setAdapter first");

        recyclerView.setLayoutManager(layoutManager);
        // This fragment takes pull-to-refresh through onRefresh. It is also handed to the adapter, with the
        // view_more layout, as its RecyclerArrayAdapter.OnLoadMoreListener callback, which onLoadMore() implements.
        recyclerView.setRefreshListener(this);
        ((RecyclerArrayAdapter) recyclerView.getAdapter())
                .setMore(R.layout.view_more, this);

        // Each call replaces listHelper with a new helper. Until the first call, onRefresh and
        // onLoadMore do nothing because of their null checks.
        listHelper = new PageLoadHelper<>();
        final StatusViewHelper statusHelper = new StatusViewHelper<>(getActivity(), recyclerView);
        statusHelper.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry button reuses the pull-to-refresh path, then switches the status view
                // back to its loading state.
                onRefresh();
                statusHelper.showLoading();
            }
        });
        // The adapter is cast to EmptyStateMarker, which throws ClassCastException if it does not
        // implement that interface.
        listHelper.bindListener(statusHelper)
                .bindAdapter((EmptyStateMarker) recyclerView.getAdapter())
                .bindView(recyclerView);
    }

    @Override
    public void onLoadMore() {
        // Called by the adapter's load-more footer.
        if (listHelper != null)
            // 加载下一页
            listHelper.advanceRequest();
    }
    @Override
    public void onRefresh() {
        if (listHelper != null) {
            // 刷新重来
            listHelper.refresh();
        }
    }

    /**
     * The holder is created on first use. Every subscription added here is unsubscribed together
     * in onDestroy.
     */
    protected void addSubscription(Subscription subscription) {
        ensureSubscriptionHolder();
        subscriptionHolder.getSubscriptions().add(subscription);
    }

    protected SubscriptionHolder getSubscriptionHolder() {
        ensureSubscriptionHolder();
        return subscriptionHolder;
    }

    /**
     * Lazily creates the single holder shared by addSubscription and getSubscriptionHolder.
     */
    private void ensureSubscriptionHolder() {
        if (this.subscriptionHolder == null) {
            subscriptionHolder = createSubscriptionHolder();
        }
    }

    private SubscriptionHolder createSubscriptionHolder() {
        return new SubscriptionHolder();
    }
}
