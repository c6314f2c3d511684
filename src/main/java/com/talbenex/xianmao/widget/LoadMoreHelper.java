package com.talbenex.xianmao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;

/**
 * Shows a loading, empty or network-error state (R.layout.empty_layout) for a view. A plain
 * ViewGroup holds the state layout itself; for a list or any other view the state layout takes
 * the view's place in its parent while a state is shown.
 */
public class LoadMoreHelper<T extends View> {

    public interface OnRetryListener {
        void onRetry();
    }

    private final Context context;
    private final T view;
    /** True when the state layout sits inside the view rather than beside it. */
    private final boolean holder;
    private ViewGroup statusView;
    private OnRetryListener retryListener;

    public LoadMoreHelper(Context context, T view) {
        this.context = context;
        this.view = view;
        this.holder = view instanceof ViewGroup && !(view instanceof AdapterView);
    }

    /**
     * Inflates the state layout and puts it in place, hidden. The show methods call it when it has
     * not run yet.
     */
    public void init() {
        if (statusView != null) {
            return;
        }
        if (holder) {
            statusView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.empty_layout,
                    (ViewGroup) view, false);
            ((ViewGroup) view).addView(statusView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            statusView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.empty_layout,
                    parent, false);
            parent.addView(statusView, parent.indexOfChild(view) + 1, view.getLayoutParams());
        }
        statusView.setVisibility(View.GONE);
        statusView.findViewById(R.id.error_load_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public void showLoading() {
        show(R.id.progress_container);
    }

    public void showEmpty() {
        ((TextView) show(R.id.empty_container).findViewById(android.R.id.empty))
                .setText(R.string.ad_empty);
    }

    public void showNetworkError() {
        View status = show(R.id.error_container);
        ((TextView) status.findViewById(R.id.error_title)).setText(R.string.ad_net_error);
        ((TextView) status.findViewById(R.id.error_sub_title)).setText(R.string.ad_net_error_notice);
        ((ImageView) status.findViewById(R.id.error_icon)).setImageResource(R.drawable.ad_net_error);
    }

    /** Hides the state layout and shows the view again. */
    public void showContent() {
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
    }

    /** Hides the state layout; a holder view is hidden with it, uncovering what lies beneath. */
    public void hide() {
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
        if (holder) {
            view.setVisibility(View.GONE);
        }
    }

    private View show(int containerId) {
        init();
        int[] ids = {R.id.progress_container, R.id.empty_container, R.id.error_container};
        for (int id : ids) {
            statusView.findViewById(id).setVisibility(id == containerId ? View.VISIBLE : View.GONE);
        }
        statusView.setVisibility(View.VISIBLE);
        if (holder) {
            view.setVisibility(View.VISIBLE);
            statusView.bringToFront();
        } else {
            view.setVisibility(View.GONE);
        }
        return statusView;
    }
}
