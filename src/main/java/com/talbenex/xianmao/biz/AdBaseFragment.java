package com.talbenex.xianmao.biz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.RegisterVo;

import de.greenrobot.event.EventBus;

/**
 * Fragment的基础类, 与 AdBaseActivity 对应: 加载对话框、EventBus 注册、可见时的懒加载
 */
public class AdBaseFragment extends Fragment {

    /**
     * Last value handed to setUserVisibleHint.
     */
    protected boolean isVisibleToUser;

    /**
     * The context the fragment is attached to; null before attach and after detach.
     */
    protected Context context;

    private boolean dataLoaded;
    private boolean eventBusRegistered;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Each time the fragment becomes visible onVisible runs; loadData runs only on the first time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (!dataLoaded) {
                dataLoaded = true;
                loadData();
            }
            onVisible();
        }
    }

    /**
     * 初始化 (onCreate 之后由子类调用), 默认不做事
     */
    protected void init() {
    }

    /**
     * 第一次对用户可见时加载数据
     */
    protected void loadData() {
    }

    /**
     * 每次对用户可见时调用
     */
    protected void onVisible() {
    }

    /**
     * True while the fragment is added to a live activity and not being removed.
     */
    public boolean isActive() {
        return isAdded() && !isRemoving() && !isDetached()
                && getActivity() != null && !getActivity().isFinishing();
    }

    public void showLoadingDefault() {
        showLoadingMessage(getString(R.string.fr_loading));
    }

    public void showLoadingMessage(String msg) {
        showLoadingDialog(msg, true);
    }

    /**
     * One dialog is reused while it exists; nothing is shown once the page is gone.
     */
    protected void showLoadingDialog(String msg, boolean cancelable) {
        if (!isActive()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), "", msg, true, cancelable,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                    });
        } else {
            progressDialog.setMessage(msg);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void dismissLoading() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    protected void registerEventBus() {
        eventBusRegistered = true;
        EventBus.getDefault().register(this);
    }

    /**
     * Empty handler that subclasses override; it also gives every registered subclass an onEvent
     * method.
     */
    public void onEvent(RegisterVo vo) {
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBusRegistered) {
            eventBusRegistered = false;
            EventBus.getDefault().unregister(this);
        }
    }
}
