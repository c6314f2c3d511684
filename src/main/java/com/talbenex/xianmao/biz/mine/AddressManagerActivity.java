/*
 * Lists the user's addresses of one kind and supports adding, editing and deleting them.
 * fetchAddresses loads them through listAddressesByUser and switches StatusViewHelper between
 * content, empty and fail, with retry on fail. Tapping add_view or an item opens
 * AddressAddActivity in add or edit mode, and a long press offers a delete. The activity is
 * registered on EventBus, so each AddressVo event reloads the list. The addresses list is shared
 * with AddressAdapter, so every change is followed by notifyDataSetChanged.
 */
package com.talbenex.xianmao.biz.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.mine.address.AddressAdapter;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.api2.AddressApi;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.AddressVo;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends AdBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * 启动收货地址
     */
    public static void start(Context activity, int type) {
        Intent intent = new Intent(activity, AddressManagerActivity.class);
        // AddressSelectActivity reads the same key, and a missing extra gives 0.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type);
        activity.startActivity(intent);
    }

    private View addView;
    private PullToRefreshListView listView;
    private AddressAdapter adapter;
    /**
     * This list is passed to AddressAdapter as the same object, so the code changes its contents
     * in place.
     */
    private List<AddressVo> addresses = new ArrayList<AddressVo>();
    private AddressApi repository;
    private int addressType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_manager);

        repository = ApiManager.getInstance().getAddressApi();
        addressType = this.getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
        initBackButton();
        initViews();
        loadAddresses();
        // Registration happens after initViews, so onEvent can rely on the views and stateManager;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        logOpenEvent(savedInstanceState);
    }

    /**
     * 来源关系跟踪
     */
    private void logOpenEvent(Bundle savedInstanceState) {
        // This is logged only on first creation, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
            if (addressType == 0) {
                AnalyticsManager2.getInstance().putViewCode(this.getClass(), getResources().getInteger(R.integer.analytics_publish_manager_received_address));
            } else if (addressType == 1) {
                AnalyticsManager2.getInstance().putViewCode(this.getClass(), getResources().getInteger(R.integer.analytics_publish_manager_return_address));
            }
            // The event is sent even when addressType is neither 0 nor 1, just without a view
            // code.
            AnalyticsManager2.getInstance().onEvent(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any posted AddressVo reloads the whole list through fetchAddresses. The event's
     * own value is not used.
     */
    public void onEvent(AddressVo address) {
        fetchAddresses();
    }

    private void initViews() {
        updateTitle();
        addView = findViewById(R.id.add_view);
        addView.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(android.R.id.list);
        listView.setOnItemLongClickListener(this);

        adapter = new AddressAdapter(this, addresses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Pull-to-refresh is turned off, so the list acts as a plain list; reloads come from retry
        // and events.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        stateManager = new StatusViewHelper<>(this, listView);
        stateManager.showLoading();
        stateManager.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows loading again before the new request, replacing the fail state.
                stateManager.showLoading();
                fetchAddresses();
            }
        });
    }

    private void updateTitle() {
        if (addressType == 1) {
            setActionBarTitle(getString(R.string.address_return_manager));
        } else {
            setActionBarTitle(getString(R.string.address_manager));
        }
    }

    private void loadAddresses() {
        fetchAddresses();
    }

    /**
     * This initializer runs at construction, before onCreate, so the assignment in initViews is
     * not overwritten. initViews must run before any fetch because the callbacks use this field.
     */
    private StatusViewHelper<PullToRefreshListView> stateManager = null;

    /**
     * 重新获取地址
     */
    private void fetchAddresses() {
        repository.listAddressesByUser(addressType, new WeakContextCallback<List<AddressVo>>(this){
            @Override
            public void onDataReceived(List<AddressVo> result) {
                // A null or empty result shows the empty state, and the existing list contents are
                // left as they are.
                if (result != null && result.size() > 0) {
                    stateManager.showContent();
                    showAddresses(result);
                } else {
                    stateManager.showEmpty();
                }
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                stateManager.showFail();
            }
        });
    }

    private void showAddresses(List<AddressVo> addressVos) {
        if (addressVos != null && addressVos.size() > 0) {
            // Clearing and refilling the list keeps the adapter's reference valid.
            addresses.clear();
            addresses.addAll(addressVos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // 添加收货地址
            case R.id.add_view:
                AddressAddActivity.start(this, AddressAddActivity.MODE_ADD, addressType, 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 编辑收货地址
        int index = position - listView.getRefreshableView().getHeaderViewsCount();
        if (index < 0 || index >= addresses.size()) {
            return;
        }
        AddressVo address = addresses.get(index);
        if (address != null) {
            AddressAddActivity.start(this, AddressAddActivity.MODE_EDIT, addressType, address.getAddress_id());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 删除地址
        int index = position - listView.getRefreshableView().getHeaderViewsCount();
        if (index >= 0 && index < addresses.size()) {
            confirmDelete(index);
        }
        // Returning true consumes the long press, so an item click does not also fire.
        return true;
    }

    /**
     * 删除地址确认
     */
    private void confirmDelete(final int position) {
        CharSequence[] actions = new CharSequence[]{getString(R.string.delete)};
        new AlertDialog.Builder(this, R.style.BDAlertDialog)
                .setTitle("请选择").setItems(actions, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position is the index checked when the long press happened. It is used here at
                // tap time and removed again on success.
                AddressVo address = addresses.get(position);
                List<Integer> deleteAddress = new ArrayList<Integer>();
                // The API takes a list of ids; here it holds one.
                deleteAddress.add(address.getAddress_id());

                showLoadingMessage("正在删除...");
                repository.deleteAddresses(deleteAddress, new WeakContextCallback<Void>(AddressManagerActivity.this) {
                    @Override
                    public void onDataReceived(Void result) {
                        dismissLoading();
                        // 删除数据
                        addresses.remove(position);
                        // The empty state is chosen from the adapter's count right after the
                        // removal.
                        if (adapter.getCount() == 0) {
                            stateManager.showEmpty();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        dismissLoading();
                    }
                });
            }
        }).show();
    }

}
