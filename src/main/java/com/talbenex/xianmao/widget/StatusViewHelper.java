/*
 * Puts empty, loading and error overlays on a list-like view and switches between them using an
 * integer state. The constructor chooses the overlay container from the view's type: it inflates a
 * shared empty layout for pull-to-refresh lists, ListViews and RecyclerViews, uses
 * EasyRecyclerView's built-in views, or uses any other ViewGroup itself. The show methods set the
 * state and the text and icon resources, then call refresh, which first writes those resources
 * into the container and then toggles the matching child. In the non-Easy path, loading is shown
 * as a modal LoadingDialog instead of the inline progress view. Pull-to-refresh is turned off
 * while loading and restored for every other state.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.loadingdialog.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class StatusViewHelper<T extends View> {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;

    private Context context = null;
    private ViewGroup container = null;
    /**
     * The state starts as LOADING, but nothing is shown until a show method or refresh is called.
     */
    private int state = STATE_LOADING;
    private int emptyTextRes;
    private int emptyIconRes;
    private int errorTitleRes;
    private int errorSubTitleRes;
    private int errorIconRes;
    private T view;
    /**
     * Captured once at construction so that updateMode can restore it after loading has set the
     * mode to DISABLED.
     */
    private PullToRefreshBase.Mode refreshMode;
    private boolean clearIcons;
    protected LoadingDialog loadingDialog;

    public StatusViewHelper(Context context, T view) {
        this.context = context;
        this.view = view;

        if (view instanceof SwipeRefreshAdapterViewBase) {
            refreshMode = ((SwipeRefreshAdapterViewBase) view).getMode();
            // The inflated layout becomes the widget's own empty view and is not added to the
            // view's parent.
            container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
            ((SwipeRefreshAdapterViewBase) view).setEmptyView(container);
        } else if (view instanceof ListView) {
            // The overlay is added as a sibling in the list's parent, so the list must already be
            // attached to a parent before this helper is created.
            container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
            ((ViewGroup) view.getParent()).addView(container);
            ((ListView) view).setEmptyView(container);
        } else if (view instanceof RecyclerView) {
            // RecyclerView has no empty-view support here, so the overlay is shown and hidden only
            // through the container's visibility in refresh.
            container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
            ((ViewGroup) view.getParent()).addView(container);
        } else if (view instanceof EasyRecyclerView) {
            // The container is the EasyRecyclerView itself, so the findViewById lookups in
            // updateViews and setRetryListener search inside its empty, error and progress
            // layouts.
            container = (ViewGroup) view;
            ((EasyRecyclerView) view).setEmptyView(R.layout.view_empty);
            ((EasyRecyclerView) view).setErrorView(R.layout.view_error);
            ((EasyRecyclerView) view).setProgressView(R.layout.view_progress);
        } else if (view instanceof ViewGroup) {
            // Any other ViewGroup must hold the status views itself. A view that is not a
            // ViewGroup leaves the container null, which makes refresh do nothing.
            container = (ViewGroup) view;
        }
    }

    public void setEmptyText(int res) {
        this.emptyTextRes = res;
    }

    public void setEmptyIcon(int res) {
        this.emptyIconRes = res;
    }

    public void setErrorTitle(int res) {
        this.errorTitleRes = res;
    }

    public void setErrorIcon(int res) {
        this.errorIconRes = res;
    }


    public void showLoading() {
        state = STATE_LOADING;
        refresh();
    }

    public void showEmpty() {
        // 默认空文案
        if(emptyTextRes==0){
            emptyTextRes = R.string.ad_empty;
        }
        state = STATE_EMPTY;
        refresh();
    }

    public void showNetError() {
        state = STATE_ERROR;
        // Each error method overwrites all three error resources, so a later refresh never mixes
        // texts from two different errors.
        errorTitleRes = R.string.ad_net_error;
        errorSubTitleRes = R.string.ad_net_error_notice;
        errorIconRes = R.drawable.ad_net_error;
        refresh();
    }

    public void showFail() {
        state = STATE_ERROR;
        errorTitleRes = R.string.ad_fail;
        errorSubTitleRes = R.string.ad_fail_notice;
        errorIconRes = R.drawable.ad_fail;
        refresh();
    }


    /**
     * After release, the container is null, so later refresh calls return at once. updateMode runs
     * with NORMAL state and restores the saved pull-to-refresh mode.
     */
    public void release() {
        state = STATE_NORMAL;
        hideLoadingDialog();

        if (this.container != null) {
            this.container.setVisibility(View.GONE);
        }
        this.container = null;
        if (view instanceof SwipeRefreshAdapterViewBase) {
            ((SwipeRefreshAdapterViewBase) view).setEmptyView(null);
        }
        updateMode();
    }

    public void showContent() {
        // Skips the refresh when the state is already NORMAL, so repeated calls do not touch the
        // views or the dialog again.
        if (this.state != STATE_NORMAL) {
            this.state = STATE_NORMAL;
            refresh();
        }
    }

    public void setRetryListener(View.OnClickListener listener) {
        // The lookup happens in the current container, so this needs a container that holds the
        // retry button and must be called before release.
        Button retryBtn = (Button) container.findViewById(R.id.error_load_again);
        retryBtn.setOnClickListener(listener);
    }

    public void showEmptyWithText(int textResId) {
        this.emptyTextRes = textResId;
        state = STATE_EMPTY;
        refresh();
    }

    public void showErrorWithTitle(int res) {
        // Only the title and icon change here; an error subtitle set by an earlier showNetError or
        // showFail stays in place.
        errorTitleRes = res;
        errorIconRes = R.drawable.ad_empty;
        state = STATE_ERROR;
        refresh();
    }

    public void setBackground(int color) {
        if (container != null) {
            container.setBackgroundColor(color);
        }
    }


    /**
     * Resources are written before the visibility switch, so the child that becomes visible
     * already shows its new text and icon.
     */
    public void refresh() {
        if (container == null)
            return;

        updateViews();
        if (container instanceof EasyRecyclerView) {
            switch (state) {
                case STATE_NORMAL:
                    ((EasyRecyclerView) container).showRecycler();
                    break;
                case STATE_EMPTY:
                    ((EasyRecyclerView) container).showEmpty();
                    break;
                case STATE_LOADING:
                    ((EasyRecyclerView) container).showProgress();
                    break;
                case STATE_ERROR:
                    ((EasyRecyclerView) container).showError();
                    break;
            }
        } else {
            View emptyContainer = container.findViewById(R.id.empty_container);
            View progressContainer = container.findViewById(R.id.progress_container);
            View errorContainer = container.findViewById(R.id.error_container);


            // The container is made visible first for every state, and the NORMAL case then hides
            // it again.
            container.setVisibility(View.VISIBLE);
            switch (state) {
                case STATE_NORMAL:
                    // 普通
                    hideLoadingDialog();
                    emptyContainer.setVisibility(View.GONE);
                    progressContainer.setVisibility(View.GONE);
                    errorContainer.setVisibility(View.GONE);

                    container.setVisibility(View.GONE);
                    break;
                case STATE_EMPTY:
                    //空
                    hideLoadingDialog();
                    emptyContainer.setVisibility(View.VISIBLE);
                    progressContainer.setVisibility(View.GONE);
                    errorContainer.setVisibility(View.GONE);
                    break;
                case STATE_LOADING:
                    // 加载中
                    progressContainer.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.GONE);
                    showLoadingWithTip("");
                    errorContainer.setVisibility(View.GONE);
                    break;
                case STATE_ERROR:
                    // 错误
                    hideLoadingDialog();
                    emptyContainer.setVisibility(View.GONE);
                    progressContainer.setVisibility(View.GONE);
                    errorContainer.setVisibility(View.VISIBLE);
                    break;
            }
            // Runs only in the non-Easy path, which is the path where a
            // SwipeRefreshAdapterViewBase is used.
            updateMode();
        }
    }

    public View getContainer() {
        return container;
    }

    private void updateViews() {
        // A resource id of 0 means nothing was set, so the layout's own text or icon is kept.
        if (errorTitleRes > 0) {
            TextView errorTitle = (TextView) container.findViewById(R.id.error_title);
            errorTitle.setText(context.getString(errorTitleRes));
        }
        ImageView errIcon = (ImageView) container.findViewById(R.id.error_icon);
        if (errorIconRes > 0) {
            errIcon.setImageResource(errorIconRes);
        }

        if (clearIcons) {
            errIcon.setImageDrawable(null);
        }

        if (errorSubTitleRes > 0) {
            TextView errorSubTitle = (TextView) container.findViewById(R.id.error_sub_title);
            errorSubTitle.setText(context.getString(errorSubTitleRes));
        }

        TextView emptyView = (TextView) container.findViewById(android.R.id.empty);
        if (emptyTextRes > 0) {
            emptyView.setText(context.getString(emptyTextRes));
        }

        if (clearIcons) {
            emptyView.setCompoundDrawables(null, null, null, null);
        }

        if (emptyIconRes > 0) {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, emptyIconRes, 0, 0);
            // The 16 dp gap between the top icon and the empty text is converted to pixels for
            // this device.
            emptyView.setCompoundDrawablePadding(CommonUtils.dpToPx(context, 16.0F));
        }
    }

    /**
     * Only LOADING turns pulling off; the other three states all restore the mode captured in the
     * constructor.
     */
    private void updateMode() {
        if (view == null)
            return;

        if (view instanceof SwipeRefreshAdapterViewBase) {
            switch (state) {
                case STATE_LOADING:
                    ((SwipeRefreshAdapterViewBase) view).setMode(PullToRefreshBase.Mode.DISABLED);
                    break;
                case STATE_NORMAL:
                    ((SwipeRefreshAdapterViewBase) view).setMode(refreshMode);
                    break;
                case STATE_EMPTY:
                    ((SwipeRefreshAdapterViewBase) view).setMode(refreshMode);
                    break;
                case STATE_ERROR:
                    ((SwipeRefreshAdapterViewBase) view).setMode(refreshMode);
                    break;
            }
        }
    }


    /**
     * 显示加载dialog
     */
    public void showLoadingWithTip(String msg) {
        showLoadingDialog(msg, false);
    }


    public void showLoadingDialog(String msg, boolean cancelable) {
        // Any dialog that is already showing is closed first, so the helper holds and shows at
        // most one dialog at a time.
        hideLoadingDialog();

        loadingDialog = new LoadingDialog(context);
        loadingDialog
                .setSuccessText(context.getString(R.string.dialog_load_success))
                .setFailedText(context.getString(R.string.dialog_load_failed))
                .setCancelable(cancelable)
                .setLoadingText(TextUtils.isEmpty(msg) ? context.getString(R.string.dialog_loading) : msg);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void failLoadingDialog() {
        if (loadingDialog != null) {
            // The reference is dropped after the failed result is shown, so a later
            // hideLoadingDialog will not dismiss this dialog.
            loadingDialog.showFailed();
            loadingDialog = null;
        }

    }

    public void finishLoadingDialog() {
        if (loadingDialog != null) {
            // The success result is shown and the reference is cleared, in the same way as
            // failLoadingDialog.
            loadingDialog.showSuccess();
            loadingDialog = null;
        }
    }

}
