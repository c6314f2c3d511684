/*
 * Paged list screen of notifications of one type. start passes the type and the title as intent
 * extras; onCreate reads them, uses a default title when the extra is empty, and then sets up the
 * list. The base list class calls refreshData and loadMoreData, and both go through
 * loadNotifications, which fetches a page from the notification API and either hands it to setData
 * or shows the empty view on error. Tapping a row opens that notification's redirect URI.
 */
package com.talbenex.xianmao.biz.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseListActivity;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.tab.adapter.NotificationListAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.NotificationVo;
import com.talbenex.xianmao.utils.CommonUtils;

public class NotificationActivity extends BaseListActivity {


    /**
     * Set only in readIntent, and never empty once it has run.
     */
    private String title;
    /**
     * Defaults to 0 when the extra is missing.
     */
    private int type;

    @Override
    protected BaseListAdapter getAdapter() {
        return getNotificationAdapter();
    }


    public static void start(Fragment fragment, int type, String title) {
        Intent intent = new Intent(fragment.getActivity(), NotificationActivity.class);
        // These keys must match the ones that readIntent reads.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TITLE", title);
        fragment.startActivity(intent);
    }


    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        // Must run before initViews, which uses title for the action bar.
        readIntent();
        initViews();


    }

    private void initViews() {
        setActionBarTitle(title);
        registerEventBus();
        initBackButton();
        initList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String uri = getNotificationAdapter().getItemAt(position).getRedirect_uri();
                CommonUtils.openRedirectUri(NotificationActivity.this, uri);

            }
        });

    }

    private void readIntent() {
        type = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
        title = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_TITLE");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.notification);
        }
    }


    @Override
    protected void refreshData() {//刷新数据
        loadNotifications(true);
    }

    @Override
    protected void loadMoreData() {//加载更多数据
        loadNotifications(false);
    }

    public void loadNotifications(final boolean refresh) {
        // A refresh passes 0 for both the page and the third argument. Load-more passes
        // listLoader's current page and 1, so page 3 sends (type, 3, 1).
        ApiManager.getInstance().getNotificationApi().getNotificationList(type, refresh ? 0 : listLoader.getPage(), refresh ? 0 : 1, new WeakContextCallback<AdObject<NotificationVo>>(this) {
            @Override
            public void onDataReceived(AdObject<NotificationVo> data) {
                onData(data);
            }

            public void onData(AdObject<NotificationVo> data) {
                NotificationActivity.this.setData(refresh, data);
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                // On failure the list shows its empty state, even if rows were already loaded.
                NotificationActivity.this.showEmpty();
            }

        });
    }

    /**
     * Creates the adapter on the first call and keeps it in the inherited adapter field, so
     * getAdapter and the click handler share one instance.
     */
    protected NotificationListAdapter getNotificationAdapter() {
        if (adapter == null) {
            adapter = new NotificationListAdapter(this);
        }
        return (NotificationListAdapter) adapter;
    }

}
