/*
 * Lists the user's coupons, either to browse them or to pick one for goods, an order or a store
 * payment, depending on the CouponSelectType in the arguments. readArguments runs in onCreate and
 * fills couponType, selectedBonus and couponParams, which onCreateView and loadCoupons then read.
 * onRefresh calls loadCoupons, which picks the source by type: the plain bonus list for DEFAULT, a
 * server query with couponParams for goods or order, or the list passed in the arguments for
 * SELECT_STORE. In selection modes an item click returns the Bonus to the host activity with
 * RESULT_OK. In DEFAULT mode a code entry lets the user convert a code into a coupon and reload.
 */
package com.talbenex.xianmao.biz.coupon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.coupon.CouponSelectType;
import com.talbenex.xianmao.biz.coupon.recharge.CouponAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CardCouponFragment extends BaseFragment {

    /**
     * Decides the data source, the click behaviour, the footer and the code entry; DEFAULT means
     * browse only.
     */
    private CouponSelectType couponType;
    /**
     * Bonus chosen earlier; its bonus_id picks the preselected row when goods or order results
     * arrive.
     */
    private Bonus selectedBonus;
    /**
     * Strings passed unchanged to the goods and order bonus queries; null when newInstance got
     * none.
     */
    private List<String> couponParams;
    private CouponAdapter adapter;

    public static final CardCouponFragment newInstance(CouponSelectType selectType) {
        // Browse or plain-select variant with no preselection, params or preset list.
        return newInstance(selectType, null, null, null);
    }

    /**
     * Null optional arguments, and an empty bonuses list, are left out of the bundle, so the
     * getters in readArguments return null for them. bonuses is read only for SELECT_STORE, and
     * params only for the goods and order queries.
     */
    public static final CardCouponFragment newInstance(CouponSelectType selectType,
                                                       Bonus defaultBonus,
                                                       ArrayList<String> params,
                                                       ArrayList<Bonus> bonuses) {
        CardCouponFragment fragment = new CardCouponFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("com.talbenex.xianmao.BUNDLE_TYPE", selectType.getValue());
        if (params != null) {
            arguments.putStringArrayList("com.talbenex.xianmao.BUNDLE_PARAM", params);
        }
        if (defaultBonus != null) {
            arguments.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", defaultBonus);
        }
        if (bonuses!=null && bonuses.size()>0) {
            arguments.putParcelableArrayList("com.talbenex.xianmao.BUNDLE_LIST", bonuses);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads couponType to set up the adapter and layout.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.coupon_fragment, container, false);
        rootView.setBackgroundColor(getResources().getColor(R.color.color_divider_wide));

        EasyRecyclerView recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.easy_recycler_view);
        // color(0) is a fully transparent ARGB value, so the divider only adds wide_divider_height
        // of blank space between rows.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(0)
                .sizeResId(R.dimen.wide_divider_height).build());
        adapter = new CouponAdapter(getContext());
        // The footer row is shown in every selection mode and hidden when browsing.
        adapter.setShowFooter(couponType != CouponSelectType.DEFAULT);
        adapter.setSelectType(couponType);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks do nothing in DEFAULT mode.
                if (couponType != CouponSelectType.DEFAULT) {
                    // Not every row carries a coupon.
                    CouponAdapter.CouponItem couponItem = adapter.getItem(position);
                    Bonus bonus = couponItem.getBonus();
                    // A bonus-less row of item type 1 is ignored; a bonus-less row of any other
                    // type goes on and returns a null extra.
                    if (bonus == null && couponItem.getItemType() == 1) {
                        return;
                    }
                    if (bonus!=null) {
                        // Only SELECT_STORE rejects a bonus whose can_use isn't 1, with a toast;
                        // goods and order modes still return it.
                        if (bonus.getCan_use() != 1) {
                            if (couponType == CouponSelectType.SELECT_STORE) {
                                ToastUtils.show(getActivity(), R.string.alone_pay_coupon_unuse);
                                return;
                            }
                        }
                    }

                    // The row is marked and redrawn before finish, so it shows as checked while
                    // the activity closes.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();

                    Intent intent = new Intent();
                    intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", bonus);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        setupRecyclerView(recyclerView);
        listHelper.getListener().showContent();
        // The first load starts right away, so every mode fetches or shows its data on creation.
        onRefresh();

        View couponActiveLayout = rootView.findViewById(R.id.coupon_active_layout);
        // The code entry appears only in DEFAULT mode, where exchangeCoupon reads coupon_code_edt
        // from this root view.
        if (couponType == CouponSelectType.DEFAULT) {
            couponActiveLayout.setVisibility(View.VISIBLE);
            View convert_active = rootView.findViewById(R.id.coupon_active);
            convert_active.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exchangeCoupon();
                }
            });
        } else {
            couponActiveLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    private void readArguments() {
        // fromValue maps the stored int back to the enum that newInstance wrote with getValue;
        // absent optional keys read back as null.
        couponType = CouponSelectType.fromValue(getArguments().getInt("com.talbenex.xianmao.BUNDLE_TYPE"));
        selectedBonus = getArguments().getParcelable("com.talbenex.xianmao.BUNDLE_DATA");
        couponParams = getArguments().getStringArrayList("com.talbenex.xianmao.BUNDLE_PARAM");
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadCoupons();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    /**
     * Routes by couponType: DEFAULT uses its own callback, and the other modes share one callback
     * that also handles preselection.
     */
    private void loadCoupons() {
        if (couponType == CouponSelectType.DEFAULT) {
            ApiManager.getInstance().getOrderApi().getBonusList(
                    new WeakContextCallback(getContext()) {
                        @Override
                        public void onDataReceived(Object data) {
                            handleCouponList((List<Bonus>) data);
                        }

                        public void handleCouponList(List<Bonus> bonuses) {
                            // A null or empty list sets the empty icon and text before showEmpty;
                            // the rows from the previous load stay in the adapter.
                            if (bonuses != null && bonuses.size() > 0) {
                                listHelper.getListener().showContent();
                                adapter.setBonuses(bonuses);
                                adapter.notifyDataSetChanged();
                            } else {
                                listHelper.getListener().setEmptyIcon(R.drawable.empty_coupon_icon);
                                listHelper.getListener().setEmptyText(R.string.empty_coupon);
                                listHelper.getListener().showEmpty();
                            }
                            listHelper.stopRefreshing();
                            listHelper.finishLoadMore();
                        }

                        @Override
                        public void onException(String exception) {
                            super.onException(exception);
                            // After the base handling, a failed load hands control to
                            // listHelper.retryLoad.
                            listHelper.retryLoad();
                        }
                    });
        } else {
            WeakContextCallback callback = new WeakContextCallback(getActivity()) {
                @Override
                public void onDataReceived(Object data) {
                    handleAdObject((AdObject<Bonus>) data);
                }

                public void handleAdObject(AdObject<Bonus> data) {
                    // Preselection runs before setBonuses. The index of the first bonus whose
                    // bonus_id equals the default one becomes the selected position: with ids A,
                    // B, C and default id B, position 1 is selected. An empty default id or no
                    // match leaves the selection as it was.
                    if (selectedBonus != null && data !=null && data.getList()!=null && data.getList().size()>0) {
                        int i = 0;
                        for (Bonus bonus : data.getList()) {
                            if (!TextUtils.isEmpty(selectedBonus.getBonus_id()) && selectedBonus.getBonus_id().equals(bonus.getBonus_id())) {
                                adapter.setSelectedPosition(i);
                                break;
                            }
                            i++;
                        }
                    }
                    if (data != null && data.getList() != null && data.getList().size() > 0) {
                        listHelper.getListener().showContent();
                        adapter.setBonuses(data.getList());
                    } else {
                        listHelper.getListener().showEmpty();
                    }
                    // The adapter is notified in both branches, so an empty result still redraws.
                    adapter.notifyDataSetChanged();
                    listHelper.stopRefreshing();
                    listHelper.finishLoadMore();
                }

                @Override
                public void onException(String exception) {
                    super.onException(exception);
                    listHelper.retryLoad();
                }
            };
            // DEFAULT never reaches this switch; a value with no case here loads nothing.
            switch (couponType) {
                case SELECT_GOODS:
                    // Goods and order queries both send the current user's id from SessionManager
                    // together with couponParams, and both use the callback above.
                    ApiManager.getInstance().getOrderApi().getGoodsBonusList(0,
                            SessionManager.getInstance().getUserInfo().getUser_id(), couponParams, 0, callback);
                    break;
                case SELECT_ORDER:
                    ApiManager.getInstance().getOrderApi().getOrderBonusList(0,
                            SessionManager.getInstance().getUserInfo().getUser_id(), couponParams, 0, callback);
                    break;
                case SELECT_STORE:
                    // Store mode makes no request and shows the list from the arguments.
                    loadSelectedStoreCoupons();
                    break;
            }
        }

    }

    /**
     * Converts the code typed in coupon_code_edt into a coupon for the current user, and only
     * proceeds when CommonUtils.requireLogin returns true. A blank field shows a toast and sends
     * nothing; otherwise a loading dialog covers the request.
     */
    private void exchangeCoupon() {
        if (CommonUtils.requireLogin(getContext())) {
            EditText editText = (EditText) getView().findViewById(R.id.coupon_code_edt);
            if (!TextUtils.isEmpty(editText.getText())) {
                showDefaultLoading();
                int userId = SessionManager.getInstance().getUserInfo().getUser_id();
                ApiManager.getInstance().getBonusApi().convertBonus(editText.getText().toString(), userId,
                        new WeakContextCallback(getContext()) {
                            @Override
                            public void onDataReceived(Object data) {
                                handleExchangeResult((Bonus) data);
                            }

                            public void handleExchangeResult(Bonus data) {
                                // The response arrives asynchronously, so the UI steps run only
                                // when isFragmentUnavailable reports the fragment still usable.
                                if (!CommonUtils.isFragmentUnavailable(CardCouponFragment.this)) {
                                    CardCouponFragment.this.dismissLoading();
                                    ToastUtils.show(CardCouponFragment.this.getContext(), R.string.coupon_convert_success);
                                    // Shows the refresh indicator for the reload that follows,
                                    // since that reload is started from code rather than by a
                                    // pull.
                                    listHelper.getView().setRefreshing(true);
                                    CardCouponFragment.this.onRefresh();
                                }
                            }

                            @Override
                            public void onException(String exception) {
                                super.onException(exception);
                                // Dismissing here keeps the loading dialog from staying up after a
                                // failed conversion.
                                CardCouponFragment.this.dismissLoading();
                            }
                        });
            } else {
                ToastUtils.show(getContext(), R.string.coupon_active_empty);
            }
        }
    }

    /**
     * Reads the list from the arguments again on every refresh, so reloading in store mode always
     * shows the same coupons. The copy in cbs holds the same Bonus objects in a new list.
     */
    private void loadSelectedStoreCoupons() {
        ArrayList<Bonus> bonuses = getArguments().getParcelableArrayList("com.talbenex.xianmao.BUNDLE_LIST");
        if (bonuses != null && bonuses.size() > 0) {
            List<Bonus> cbs = new ArrayList<>();
            for (Bonus bs : bonuses) {
                cbs.add(bs);
            }

            if (cbs.size() > 0) {
                listHelper.getListener().showContent();
                adapter.setBonuses(cbs);
                adapter.notifyDataSetChanged();
                listHelper.stopRefreshing();
                listHelper.finishLoadMore();
            }
        } else {
            // A list that is missing or empty shows the empty view, and newInstance leaves an
            // empty list out of the bundle.
            listHelper.getListener().showEmpty();
            listHelper.stopRefreshing();
            listHelper.finishLoadMore();
        }
    }
}
