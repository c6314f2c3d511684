/*
 * A picker launched for a result that returns one address of a given kind; it can also be reached
 * through the "/address/select" route. fetchAddresses loads the list, marks the entry whose id
 * matches the "id" extra, and hides add_view when there is anything to show. Tapping a row returns
 * the address fields with RESULT_OK and closes the screen. The add and manage buttons open the
 * other address screens. AddressVo events reload the list from repository.listAddresses(null).
 */
package com.talbenex.xianmao.biz.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.mine.address.SelectAddressAdapter;
import com.talbenex.xianmao.framework.api2.AddressApi;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.AddressVo;
import com.alibaba.android.arouter.facade.annotation.Route;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/address/select")
public class AddressSelectActivity extends AdBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * 启动收货地址选择
     */
    public static void start(Activity activity, int selId, int addressType, int reqCode) {
        // A null activity makes this do nothing.
        if (activity != null) {
            Intent intent = new Intent(activity, AddressSelectActivity.class);
            intent.putExtra("id", selId);
            intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", addressType);
            activity.startActivityForResult(intent, reqCode);
        }
    }

    private View addView;
    private View manageView;
    private ListView listView;
    private SelectAddressAdapter adapter;
    private List<AddressVo> addresses = new ArrayList<AddressVo>();
    private AddressApi repository;
    private int selectedId;
    private int addressType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_select);

        repository = ApiManager.getInstance().getAddressApi();
        // A missing id gives -1, so no row is preselected unless some address has that id.
        selectedId = this.getIntent().getIntExtra("id", -1);
        addressType = this.getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
        initBackButton();
        initViews();
        loadData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(AddressVo address) {
        addresses.clear();
        // Unlike fetchAddresses, this path does not filter by addressType, redo the selection
        // marking or update add_view.
        addresses.addAll(repository.listAddresses(null));
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        addView = findViewById(R.id.add_view);
        addView.setOnClickListener(this);
        manageView = findViewById(R.id.address_manager);
        manageView.setOnClickListener(this);
        listView = (ListView) findViewById(android.R.id.list);
        adapter = new SelectAddressAdapter(this, addresses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.address_title);
        // Type 0 uses the shipping title; any other value uses the return title.
        if (addressType == 0) {
            titleView.setText(R.string.address_select);
        } else {
            titleView.setText(R.string.address_return_select);
        }
    }

    private void loadData() {
        fetchAddresses();
    }

    /**
     * 重新获取地址
     */
    private void fetchAddresses() {
        repository.listAddressesByUser(addressType, new WeakContextCallback<List<AddressVo>>(this) {
            @Override
            public void onDataReceived(List<AddressVo> result) {
                showAddresses(result);
            }
        });
    }

    private void showAddresses(List<AddressVo> addressVos) {
        if (addressVos != null && addressVos.size() > 0) {
            addView.setVisibility(View.GONE);
            // If several addresses match, the last one wins. For example, selectedId 42 at index 2
            // gives setSelectedPosition(2). With no match, the adapter's earlier selection is left
            // as it was.
            int defId = -1;
            for (int i = 0; i < addressVos.size(); i++) {
                if (addressVos.get(i).getAddress_id() == selectedId) {
                    defId = i;
                }
            }
            addresses.clear();
            addresses.addAll(addressVos);
            if (defId != -1) {
                adapter.setSelectedPosition(defId);
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty or null result only reveals add_view; the current list is left unchanged.
            addView.setVisibility(View.VISIBLE);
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
            // 管理收货地址
            case R.id.address_manager:
                AddressManagerActivity.start(this, addressType);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选择收货地址
        AddressVo address = addresses.get(position);
        Intent intent = new Intent();
        intent.putExtra("id", address.getAddress_id());
        intent.putExtra("receiver", address.getReceiver());
        intent.putExtra("phone", address.getPhone());
        // The area text and the street address are joined with no separator.
        intent.putExtra("address", address.getArea_detail()
                + address.getAddress());
        // The same id is sent under both "id" and "address_id".
        intent.putExtra("address_id", address.getAddress_id());// 地址id
        setResult(RESULT_OK, intent);
        finish();
    }
}
