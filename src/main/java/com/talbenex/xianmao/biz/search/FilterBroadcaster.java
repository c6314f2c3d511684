/*
 * Carries search and filter state between screens over the in-process LocalBroadcastManager.
 * Static helpers pack a search key and a FilterParam list into an Intent under a given action and
 * send it. An instance lazily builds one BroadcastReceiver. That receiver turns filter, sort and
 * tag broadcasts into calls on the registered SearchActionListener, and closes the right-hand
 * drawer on the close-drawer action. An instance is also a SearchActionListener itself and
 * rebroadcasts each call, which needs the context given to create. Pair each register with
 * unregister, which detaches the shared receiver from every action it was added for.
 */
package com.talbenex.xianmao.biz.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;

import com.talbenex.xianmao.framework.model.FilterParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送和接收参数的转台改变的广播
 */
public class FilterBroadcaster implements SearchActionListener {

    /**
     * The public actions are the ones callers may pass to register and sendBroadcast. The
     * close-drawer action stays private: only sendCloseDrawer sends it, and only registerDrawer
     * listens for it.
     */
    public static final String FILTER_ACTION = "ACTION_FILTER";
    private static final String CLOSE_DRAWER_ACTION = "ACTION_CLOSE_DRAWER";
    public static final String SORT_ACTION = "ACTION_SORT";
    public static final String TAG_ACTION = "ACTION_TAG";

    private Context context;
    /**
     * Set by register and read on every filter, sort or tag broadcast. If register was never
     * called, those broadcasts are dropped.
     */
    private SearchActionListener listener;
    private DrawerLayout drawer;
    /**
     * One receiver per instance, created on first use and reused for every action and for
     * unregister. That way unregister always removes the same object that was registered.
     */
    private BroadcastReceiver receiver;

    public static final void addReceiver(Context context, BroadcastReceiver receiver, String action) {
        registerReceiver(context, receiver, action);
    }

    public static final void addCloseDrawerReceiver(Context context, BroadcastReceiver receiver) {
        registerReceiver(context, receiver, CLOSE_DRAWER_ACTION);
    }

    /**
     * Each call adds another IntentFilter for the same receiver. LocalBroadcastManager keeps them
     * all until unregisterReceiver removes them together.
     */
    public static final void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static final void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static final void sendFilter(Context context, String searchKey) {
        sendBroadcast(context, searchKey, null, FILTER_ACTION);
    }

    public static final void sendFilter(Context context, ArrayList<FilterParam> params) {
        sendBroadcast(context, null, params, FILTER_ACTION);
    }

    /**
     * An empty or null search key and a null or empty params list are left out of the Intent, so
     * receivers read null for them. A non-empty params list is cast to ArrayList before it is
     * attached, so callers must pass an ArrayList.
     */
    public static final void sendBroadcast(Context context, String searchKey, List<FilterParam> params, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (!TextUtils.isEmpty(searchKey)) {
            intent.putExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY", searchKey);
        }

        if (params != null && params.size() > 0) {
            intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_PARAM", (ArrayList<? extends Parcelable>) params);
        }
        // Delivered only within this process, to receivers registered for the same action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static final FilterBroadcaster create(Context context) {
        return new FilterBroadcaster(context);
    }

    public FilterBroadcaster() {
    }

    public FilterBroadcaster(Context context) {
        this.context = context;
    }

    /**
     * Calling this again with another action adds that action to the same receiver but replaces
     * the listener, so one instance serves a single listener.
     */
    public void register(Context context, SearchActionListener listener, String action) {
        addReceiver(context, getReceiver(), action);
        this.listener = listener;
    }

    /**
     * Shares the receiver used by register, so one unregister removes both the search actions and
     * the close-drawer action.
     */
    public void registerDrawer(Context context, DrawerLayout drawer) {
        this.drawer = drawer;
        addCloseDrawerReceiver(context, getReceiver());
    }

    public void unregister(Context context) {
        unregisterReceiver(context, getReceiver());
    }

    private BroadcastReceiver getReceiver() {
        if (receiver == null) {
            receiver = createReceiver();
        }
        return receiver;
    }

    private BroadcastReceiver createReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null == intent) {
                    return;
                }
                // The three search actions unpack the same two extras and differ only in the
                // action passed on. Any action not listed here is ignored.
                if (FILTER_ACTION.equals(intent.getAction())) {
                    String searchKey = intent.getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY");
                    ArrayList<FilterParam> params = intent.getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_PARAM");
                    if (FilterBroadcaster.this.listener != null) {
                        FilterBroadcaster.this.listener.onSearchAction(searchKey, params, FILTER_ACTION);
                    }
                } else if (SORT_ACTION.equals(intent.getAction())) {
                    String searchKey = intent.getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY");
                    ArrayList<FilterParam> params = intent.getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_PARAM");
                    if (FilterBroadcaster.this.listener != null) {
                        FilterBroadcaster.this.listener.onSearchAction(searchKey, params, SORT_ACTION);
                    }
                } else if (TAG_ACTION.equals(intent.getAction())) {
                    String searchKey = intent.getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY");
                    ArrayList<FilterParam> params = intent.getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_PARAM");
                    if (FilterBroadcaster.this.listener != null) {
                        FilterBroadcaster.this.listener.onSearchAction(searchKey, params, TAG_ACTION);
                    }
                } else if (CLOSE_DRAWER_ACTION.equals(intent.getAction())) {
                    // The drawer is only set through registerDrawer; without it the close request
                    // does nothing.
                    if (FilterBroadcaster.this.drawer != null) {
                        FilterBroadcaster.this.drawer.closeDrawer(Gravity.RIGHT);
                    }
                }
            }
        };
        return receiver;
    }

    /**
     * Needs the context from create or the one-argument constructor. With the no-argument
     * constructor the context is null.
     */
    public void sendCloseDrawer() {
        Intent intent = new Intent(CLOSE_DRAWER_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onSearchAction(String searchKey, List<FilterParam> params, String action) {
        // Throws before sending when the instance has no context, as with the no-argument
        // constructor.
        checkContext();
        sendBroadcast(context, searchKey, params, action);
    }

    private void checkContext() {
        if (this.context == null) {
            throw new IllegalArgumentException("context can't be null,please use #create(Context context)");
        }
    }
}
