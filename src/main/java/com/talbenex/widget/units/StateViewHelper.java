/*
 * Shows a loading, empty, error or hidden state over a list or another container view. The
 * constructor picks the container: an EasyRecyclerView gets the widget's empty, error and progress
 * layouts and serves as its own container. A ListView gets a separately inflated wg_empty_layout,
 * which is added to its parent and registered as its empty view; any other view is used as the
 * container directly. Each show or hide method sets state and the resource fields, then refresh
 * applies them by calling the EasyRecyclerView's own show methods or by toggling three child
 * containers found by id. A resource field holding 0 counts as unset, and refresh applies only
 * values above zero.
 */
package com.talbenex.widget.units;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.widget.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * 在列表上显示加载中、空、错误状态
 */

public class StateViewHelper<T extends View> {

    private Context context = null;

    private ViewGroup container = null; //显示状态视图的容器

    /**
     * Starts as loading, but nothing is displayed until some method calls refresh.
     */
    private int state = STATE_LOADING;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_HIDDEN = 4;

    /**
     * 0 means unset; refresh skips any of these that are not above zero.
     */
    private int emptyTextRes, emptyIconRes, errorTitleRes, errorSubTitleRes, errorIconRes;
    /**
     * Checked on every refresh of the empty and error states, where it clears the drawables.
     */
    private boolean iconsHidden;

    /**
     * @param container 需要显示状态视图的view
     */
    public StateViewHelper(Context context, T container) {
        this.context = context;
        attachView(context, container);
    }

    public void setIconsHidden(boolean iconsHidden) {
        this.iconsHidden = iconsHidden;
    }

    /**
     * After this runs, container is always assigned, one way for each of the three kinds of
     * target.
     */
    private void attachView(final Context context, T target) {
        if (target instanceof EasyRecyclerView) {

            ((EasyRecyclerView) target).setEmptyView(R.layout.wg_view_empty);
            ((EasyRecyclerView) target).setErrorView(R.layout.wg_view_error);
            ((EasyRecyclerView) target).setProgressView(R.layout.wg_view_progress);

            // Because the container is the recycler itself, refresh takes its EasyRecyclerView
            // branch, and the text and icon fields are never applied to these layouts.
            container = (ViewGroup) target;

        } else if (target instanceof ListView) {

            // The ListView must already sit inside a parent ViewGroup, because the inflated layout
            // is added to getParent().
            container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.wg_empty_layout, null);
            ((ViewGroup) target.getParent()).addView(container);

            ((ListView) target).setEmptyView(container);

        } else {
            // Such a container must hold children with the ids empty_container, progress_container
            // and error_container, because refresh looks them up and uses them directly.
            container = (ViewGroup) target;
        }
    }

    /**
     * 空状态展示文本
     */
    public void setEmptyTextRes(int emptyTextRes) {
        this.emptyTextRes = emptyTextRes;
    }

    /**
     * 空状态图标
     */
    public void setEmptyIconRes(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
    }

    /**
     * 错误标题
     */
    public void setErrorTitleRes(int errorTitleRes) {
        this.errorTitleRes = errorTitleRes;
    }

    /**
     * 错误图标
     */
    public void setErrorIconRes(int errorIconRes) {
        this.errorIconRes = errorIconRes;
    }

    public void showLoading() {
        state = STATE_LOADING;
        refresh();
    }

    public void showEmpty() {
        // The default is stored in the field, so it stays in use for later calls until a setter
        // replaces it.
        if (emptyTextRes == 0) {
            emptyTextRes = R.string.ad_empty;
        }
        state = STATE_EMPTY;
        refresh();
    }

    public void showNetError() {
        state = STATE_ERROR;
        // Overwrites any title, subtitle and icon given earlier through the setters.
        errorTitleRes = R.string.ad_net_error;
        errorSubTitleRes = R.string.ad_net_error_notice;
        errorIconRes = R.mipmap.ad_net_error;
        refresh();
    }

    public void showLoadFailed() {
        state = STATE_ERROR;
        errorTitleRes = R.string.ad_fail;
        errorSubTitleRes = R.string.ad_fail_notice;
        errorIconRes = R.mipmap.ad_fail;
        refresh();
    }

    public void hideAll() {
        // Skips a repeat refresh when already hidden; the other show methods refresh every time
        // they are called.
        if(state == STATE_HIDDEN){
            return;
        }
        state = STATE_HIDDEN;
        refresh();
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        if (container != null) {
            // The container's layout must contain error_load_again, otherwise button is null.
            Button button = (Button) container.findViewById(R.id.error_load_again);
            button.setOnClickListener(retryListener);
        }
    }

    /**
     * Passing 0 leaves emptyTextRes unset, so refresh keeps whatever text the empty view already
     * shows.
     */
    public void showEmptyText(int text) {
        this.emptyTextRes = text;
        this.state = STATE_EMPTY;
        refresh();
    }

    /**
     * Sets the title and the error icon; the error subtitle keeps whatever was set last.
     */
    public void showError(int errorTextRes) {//加载错误
        this.errorTitleRes = errorTextRes;
        // Uses the empty-state artwork as the icon for this error.
        this.errorIconRes = R.mipmap.ad_empty;
        this.state = STATE_ERROR;
        refresh();
    }

    public void setBackgroundColor(int color) {
        if (container != null) {
            container.setBackgroundColor(color);
        }
    }

    public void refresh() {
        if (container == null) {
            return;
        }

        if (container instanceof EasyRecyclerView) {
            switch (state) {
                case STATE_EMPTY:
                    ((EasyRecyclerView) container).showEmpty();
                    break;
                case STATE_LOADING:
                    ((EasyRecyclerView) container).showProgress();
                    break;
                case STATE_ERROR:
                    ((EasyRecyclerView) container).showError();
                    break;
                case STATE_HIDDEN:
                    ((EasyRecyclerView) container).showRecycler();
                    break;
            }
        } else {
            final View emptyView = container.findViewById(R.id.empty_container);
            final View loadingView = container.findViewById(R.id.progress_container);
            final View errorView = container.findViewById(R.id.error_container);

            // Made visible on every refresh, which undoes the GONE set by the hidden state.
            container.setVisibility(View.VISIBLE);

            switch (state) {
                case STATE_EMPTY:
                    emptyView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);

                    TextView emptyText = (TextView) container.findViewById(android.R.id.empty);

                    if (emptyTextRes > 0) {
                        emptyText.setText(context.getString(emptyTextRes));
                    }

                    // The drawables are cleared before the icon check below, so a set emptyIconRes
                    // still shows even when iconsHidden is true.
                    if (iconsHidden) {
                        emptyText.setCompoundDrawables(null, null, null, null);
                    }

                    if (emptyIconRes > 0) {
                        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, emptyIconRes, 0, 0);
                    }
                    break;
                case STATE_LOADING:
                    emptyView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    break;
                case STATE_ERROR:
                    emptyView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);

                    if (errorTitleRes > 0) {
                        TextView errorTitle = (TextView) container.findViewById(R.id.error_title);
                        errorTitle.setText(context.getString(errorTitleRes));
                    }

                    ImageView errorIcon = (ImageView) container.findViewById(R.id.error_icon);

                    if (errorIconRes > 0) {
                        errorIcon.setImageResource(errorIconRes);
                    }

                    // This runs after the icon is set, so in the error state iconsHidden wins over
                    // errorIconRes, the reverse of the empty state.
                    if (iconsHidden) {
                        errorIcon.setImageDrawable(null);
                    }


                    if (errorSubTitleRes > 0) {
                        TextView errorSubTitle = (TextView) container.findViewById(R.id.error_sub_title);
                        errorSubTitle.setText(context.getString(errorSubTitleRes));
                    }
                    break;
                case STATE_HIDDEN:
                    emptyView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    // For a ListView the container is the list's empty view, so hiding it leaves
                    // the list's own visibility unchanged.
                    container.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
