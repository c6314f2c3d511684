/*
 * Lists consignment goods for one CommissionType and CommissionStatus read from the arguments,
 * loading pages through the commission API into a CommissionGoodsAdapter. On the reject tab, a
 * radio header switches status between two reject sub-statuses and reloads. The chosen radio id
 * and the loaded items are kept in saved state. A long press offers delete, which removes the item
 * on the server and then from the adapter. Login and CommissionGoodsEventChange events trigger a
 * pull-down refresh, and a scan result with REQUEST_CODE_SCAN is handed to the adapter as a
 * tracking number.
 */
package com.talbenex.xianmao.biz.commission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseListFragment;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.commission.adapter.CommissionGoodsAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.CommissionGoodsEventChange;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.CommissionGoods;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;

/**
 * des:寄卖
 */
public class CommissionFragment extends BaseListFragment {

    /**
     * Bundle key for the checked radio id in the reject header.
     */
    private final static String KEY_CHECK_REJECT = "CHECK_REJECT";

    private CommissionType type;
    private CommissionStatus status;

    /**
     * Holds a radio button view id, not an index. 0 means no choice, so status keeps the value
     * from the arguments.
     */
    private int checkRejectChoice = 0;
    /**
     * CommissionActionHandler starts the scanner with this code, and onActivityResult matches on
     * it.
     */
    public static final int REQUEST_CODE_SCAN = 10;

    public CommissionFragment() {
    }


    /**
     * Both enums go into the Bundle as Serializable values, and onCreate reads them back under the
     * same keys.
     */
    public static CommissionFragment newInstance(CommissionType type, CommissionStatus status) {
        CommissionFragment fragment = new CommissionFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.talbenex.xianmao.BUNDLE_STATUS", status);
        args.putSerializable("com.talbenex.xianmao.BUNDLE_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = (CommissionStatus) getArguments().getSerializable("com.talbenex.xianmao.BUNDLE_STATUS");
        type = (CommissionType) getArguments().getSerializable("com.talbenex.xianmao.BUNDLE_TYPE");
        // Registration is what lets the onEvent methods below receive events.
        registerEventBus();
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return getCommissionAdapter();
    }


    /**
     * Only the two reject radio ids change status; 0 and any other id leave it alone. For example,
     * a restored check_reject_1 sets STATUS_CHECK_REJECT_1, code 14.
     */
    private void applyRejectChoice(int choice) {
        switch (choice) {
            case R.id.check_reject_0:
                status = CommissionStatus.STATUS_CHECK_REJECT_0;
                break;
            case R.id.check_reject_1:
                status = CommissionStatus.STATUS_CHECK_REJECT_1;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.commission_fragment, container, false);
        if (savedInstanceState != null) {
            checkRejectChoice = savedInstanceState.getInt(KEY_CHECK_REJECT);
        }
        // initList starts the first load, so the chosen filter is applied to status before it.
        applyRejectChoice(checkRejectChoice);
        initList();

        // 不通过详情
        if (getArguments().getSerializable("com.talbenex.xianmao.BUNDLE_STATUS") == CommissionStatus.STATUS_CHECK_REJECT) {
            ViewStub headStub = (ViewStub) rootView.findViewById(R.id.header_stub);
            if (headStub != null) {
                View inflated = headStub.inflate();
                RadioGroup radioGroup = (RadioGroup) inflated.findViewById(R.id.check_radio_group);
                if (checkRejectChoice != 0) {
                    // The restored choice is checked before the listener is attached, so restoring
                    // it does not trigger a reload.
                    radioGroup.check(checkRejectChoice);
                }
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Picking the same id again is ignored. A new id updates status and
                        // reloads the list through the pull-down refresh path.
                        if (checkRejectChoice != checkedId) {
                            checkRejectChoice = checkedId;

                            applyRejectChoice(checkedId);
                            onPullDownToRefresh();
                        }
                    }
                });
            }
        }

        // Puts back the items saved in onSaveInstanceState.
        listLoader.restoreItems(savedInstanceState);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only the first menu entry (which == 0) acts, and it deletes the goods. Other
                // entries do nothing.
                ListDialogFragment.createBuilder(getActivity(), getChildFragmentManager())
                        .setItemsRes(R.array.order_delete_menu)
                        .show()
                        .setItemListener(new DialogItemListener() {
                    @Override
                    public void onListItemSelected(CharSequence text, int which, int id) {
                        if (which == 0) {
                            showLoadingDefault();
                            ApiManager.getInstance().getCommissionApi().deleteCommissionGoods(
                                    getCommissionAdapter().getItemAt(position).getGoodsSn(), new WeakContextCallback<Void>(getActivity()) {
                                        @Override
                                        public void onDataReceived(Void aVoid) {
                                            dismissLoading();
                                            // The local row is removed only after the server
                                            // confirms. An emptied list shows the empty view.
                                            if (adapter != null) {
                                                adapter.removeItemAt(position);
                                                adapter.notifyDataSetChanged();
                                            }

                                            if (adapter.getCount() == 0 && errorViewHelper != null)
                                                errorViewHelper.showEmpty();
                                        }

                                        @Override
                                        public void onException(String msg) {
                                            // The base handling of the message runs first, and
                                            // then the loading indicator is closed.
                                            super.onException(msg);
                                            dismissLoading();
                                        }
                                    });
                        }
                    }
                });
                return true;
            }
        });
        return rootView;
    }

    @Override
    protected void onListReady() {
        // The first load passes refresh=true; each later page passes false with
        // listLoader.getPage(), and setData uses the same flag.
        loadData(true);
    }

    @Override
    protected void onListLoaded() {
        loadData(false);
    }

    private void loadData(final boolean refresh) {
        ApiManager.getInstance().getCommissionApi().listCommissionGoods(type, status, refresh,
                listLoader.getPage(), new WeakContextCallback<AdObject<CommissionGoods>>(getActivity()) {
                    @Override
                    public void onDataReceived(AdObject<CommissionGoods> entities) {
                        setData(refresh, entities);
                    }

                    @Override
                    public void onException(String error) {
                        super.onException(error);
                        // A failed load shows the empty state.
                        showEmpty();
                    }
                });
    }

    @Override
    public void onEvent(RegisterVo registerVo) {
        super.onEvent(registerVo);
        // After login the list shows its refreshing indicator and reloads from the top.
        listView.setRefreshing(true);
        onPullDownToRefresh();
    }

    public void onEvent(CommissionGoodsEventChange message) {
        listView.setRefreshing(true);
        onPullDownToRefresh();
    }

    protected CommissionGoodsAdapter getCommissionAdapter() {
        // The adapter is created lazily, given this fragment, and given errorViewHelper as its
        // state listener.
        if (adapter == null) {
            adapter = new CommissionGoodsAdapter(getActivity());
            ((CommissionGoodsAdapter) adapter).setFragment(this);
            adapter.setStateListener(errorViewHelper);
        }
        return (CommissionGoodsAdapter) adapter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the paging state together with the current items, for listLoader.restoreItems in
        // onCreateView.
        listLoader.saveState(outState, getCommissionAdapter().getItems());
        outState.putInt(KEY_CHECK_REJECT, checkRejectChoice);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only a successful scan with REQUEST_CODE_SCAN passes its BUNDLE_DATA string to the
        // adapter as the tracking number.
        if (resultCode == Activity.RESULT_OK
                && requestCode == REQUEST_CODE_SCAN) {
            if (adapter != null && data != null) {
                ((CommissionGoodsAdapter) adapter).setTrackingNumber(data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA"));
            }
        }
    }
}
