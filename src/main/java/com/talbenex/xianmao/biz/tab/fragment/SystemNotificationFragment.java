/*
 * Shows system notifications in a pull-to-refresh list backed by one in-memory list that every
 * loader writes to. onCreate first fetches the latest notifications, then requests more relative
 * to the first item's create_time. Pulling down requests with the first item's time and type 0,
 * which prepends. Pulling up requests with the last item's time and type 1, which appends. A page
 * marked for reload replaces the whole list, and the page's has-next flag decides whether pulling
 * up stays enabled; tapping a row opens its redirect URI.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.tab.adapter.NotificationListAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.NotificationVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SystemNotificationFragment extends AdBaseFragment {

    private PullToRefreshListView listView = null;
    private NotificationListAdapter adapter;

    /**
     * Created with the fragment, so the request in onCreate can fill it before the view and
     * adapter exist; the adapter is built over it and notified after each change.
     */
    private List<NotificationVo> notifications =
            new ArrayList<NotificationVo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so adapter may still be null in this callback and the notify
        // is then skipped; onCreateView later builds the adapter over the items already present.
        ApiManager.getInstance().getMessageApi().getLatestNotifications(
                new WeakContextCallback(context) {
                    @Override
                    public void onDataReceived(Object data) {
                        onNotificationsLoaded((List<NotificationVo>)data);
                    }

                    public void onNotificationsLoaded(List<NotificationVo> list) {
                        if (list != null && list.size() > 0) {
                            notifications.addAll(list);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Example: if the first received item has create_time 1000, the
                            // follow-up call is loadNotifications(1000, 0), whose page is
                            // prepended; with no items, time 0 is sent.
                            loadNotifications(list.get(0).getCreate_time(), 0);
                        } else {
                            loadNotifications(0, 0);
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_list, container, false);
        setupListView(rootView);
        return rootView;
    }

    private void setupListView(View rootView) {
        listView = (PullToRefreshListView)rootView.findViewById(android.R.id.list);
        adapter = new NotificationListAdapter(getActivity(), notifications);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2() {
                    @Override
                    public void onPullDownToRefresh() {
                        // An empty list sends 0 as the time in either direction.
                        long time = notifications.size() > 0 ?
                                notifications.get(0).getCreate_time() : 0;
                        loadNotifications(time, 0);
                    }

                    @Override
                    public void onPullUpToRefresh() {
                        long time = notifications.size() > 0 ?
                                notifications.get(notifications.size() - 1).getCreate_time() : 0;
                        loadNotifications(time, 1);
                    }
                });

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The position counts the refreshable ListView's header views, so with one
                        // header a tap at position 1 maps to notifications index 0.
                        int pos = i - listView.getRefreshableView().getHeaderViewsCount();
                        String uri = notifications.get(pos).getRedirect_uri();
                        CommonUtils.openRedirectUri(getActivity(), uri);
                    }
                });
    }

    /**
     * update_time anchors the request and loadType picks where new items go: 1 appends at the end,
     * any other value inserts at the front; a page with a non-zero reload flag discards the list
     * and takes the page as is, whatever loadType is.
     */
    private void loadNotifications(final long update_time, final int loadType) {
        ApiManager.getInstance().getMessageApi().getNotifications(update_time, loadType,
                new WeakContextCallback(context) {
                    @Override
                    public void onDataReceived(Object data) {
                        onPageLoaded((AdObject<NotificationVo>) data);
                    }

                    public void onPageLoaded(AdObject<NotificationVo> page) {
                        if (page != null) {
                            if (page.getReload() == 0) {
                                if (loadType == 1) {
                                    notifications.addAll(page.getList());
                                } else {
                                    notifications.addAll(0, page.getList());
                                }
                            } else {
                                notifications.clear();
                                notifications.addAll(page.getList());
                            }
                        }

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            // A null page or a hasNextPage of 0 leaves only pull-down; otherwise
                            // both directions work, and the mode changes only once the adapter
                            // exists.
                            if (page == null || page.getHasNextPage() == 0) {
                                setRefreshMode(false);
                            } else {
                                setRefreshMode(true);
                            }
                        }

                        if (listView != null) {
                            // Called for every response delivered to onDataReceived, including a
                            // null page, so the refresh spinner stops after each such callback.
                            listView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * true allows pulling from both ends, false only from the top; nothing happens before the view
     * exists.
     */
    public void setRefreshMode(boolean enableBottom) {
        if (listView != null) {
            if (enableBottom) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }
}
