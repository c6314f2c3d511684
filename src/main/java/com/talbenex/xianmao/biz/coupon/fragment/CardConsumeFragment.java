/*
 * Shows the user's consume cards in a list and, in the goods and order selection modes, lets the
 * user pick one and hands it back to the host activity as its result. onCreate reads the mode from
 * the arguments. Selection modes take their rows and current card from the arguments, while other
 * modes fetch the rows through the order API in onRefresh. setupSelection adds a footer row that
 * stands for no card, and both footer and item clicks end in returnSelection, which sets RESULT_OK
 * and finishes the activity. EventBus registration in onCreateView, undone in onDestroyView, lets
 * a RechargeEvent reload the fetched list.
 */
package com.talbenex.xianmao.biz.coupon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.coupon.CouponSelectType;
import com.talbenex.xianmao.biz.coupon.recharge.CardConsumeAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.RechargeEvent;
import com.talbenex.xianmao.framework.model.CardConsumeVo;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CardConsumeFragment extends BaseFragment {

    private EasyRecyclerView recyclerView = null;
    private CardConsumeAdapter adapter = null;

    /**
     * Holds a CouponSelectType value read in onCreate; every later branch compares it against
     * SELECT_GOODS and SELECT_ORDER.
     */
    private int type;
    /**
     * Card passed in as already chosen; null means none, which makes the footer's delayed check
     * mark the footer as the chosen option.
     */
    private CardConsumeVo consumeData = null;
    /**
     * Set only when the footer view is inflated; item clicks and footer clicks both change its
     * image.
     */
    private ImageView bottomSelectIcon = null;
    /**
     * Once true, handleConsumeList skips setupSelection, so later reloads don't add a second
     * footer and click listener; it is set even when the first load comes back empty.
     */
    private boolean selectionReady = false;

    /**
     * Variant without rows, for modes that fetch their own list; onCreateView calls onRefresh for
     * any type other than goods or order.
     */
    public static final CardConsumeFragment newInstance(CouponSelectType couponSelectType) {
        CardConsumeFragment fragment = new CardConsumeFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("com.talbenex.xianmao.BUNDLE_TYPE", couponSelectType.getValue());
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Selection variant: list becomes the rows and data the preselected card, both read back only
     * in the goods and order branch of onCreateView.
     */
    public static final CardConsumeFragment newInstance(CouponSelectType couponSelectType, ArrayList<CardConsumeVo> list, CardConsumeVo data) {
        CardConsumeFragment fragment = new CardConsumeFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("com.talbenex.xianmao.BUNDLE_TYPE", couponSelectType.getValue());
        arguments.putParcelableArrayList("com.talbenex.xianmao.BUNDLE_DATA", list);
        arguments.putParcelable("com.talbenex.xianmao.BUNDLE_CONSUME_DATA",data);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("com.talbenex.xianmao.BUNDLE_TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.easy_recycler_view, container, false);
        recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.easy_recycler_view);

        adapter = new CardConsumeAdapter(getContext());
        recyclerView.setAdapter(adapter);
        setupRecyclerView(recyclerView);

        adapter.setMore(null, null);
        // The empty icon and text are set up front so a later showEmpty from handleConsumeList
        // uses them.
        listHelper.getListener().showContent();
        listHelper.getListener().setEmptyIcon(R.drawable.empty_coupon_icon);
        listHelper.getListener().setEmptyText(R.string.empty_consume_card);

        // Registration lets a RechargeEvent reach onEvent and reload the list. It is undone in
        // onDestroyView.
        EventBus.getDefault().register(this);

        // Selection modes show the rows they were given and make no request on creation; every
        // other type fetches through onRefresh.
        if (type == CouponSelectType.SELECT_GOODS.getValue() ||
                type == CouponSelectType.SELECT_ORDER.getValue()) {
            ArrayList<CardConsumeVo> cardConsumeVos = getArguments().getParcelableArrayList("com.talbenex.xianmao.BUNDLE_DATA");
            consumeData = getArguments().getParcelable("com.talbenex.xianmao.BUNDLE_CONSUME_DATA");
            adapter.addAll(cardConsumeVos);
            // The preselected card is marked before setupSelection adds the footer, whose delayed
            // check reads consumeData.
            adapter.setSelectedCard(consumeData);
            setupSelection();
        } else {
            onRefresh();
        }
        return rootView;
    }

    /**
     * Adds the no-card footer and wires item clicks in the goods and order modes only; for other
     * types it just sets selectionReady.
     */
    private void setupSelection() {
        if (type == CouponSelectType.SELECT_GOODS.getValue() ||
                type == CouponSelectType.SELECT_ORDER.getValue()) {
            adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    LayoutInflater li = LayoutInflater.from(getActivity());
                    View convert = li.inflate(R.layout.consume_footer_layout, parent, false);
                    bottomSelectIcon = (ImageView) convert.findViewById(R.id.bootom_select_icon);
                    convert.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Position -1 clears the item selection, so the footer becomes the
                            // chosen option before the result is returned.
                            adapter.setSelectedPosition(-1);
                            bottomSelectIcon.setImageResource(R.drawable.coupon_check_checked);
                            returnSelection();
                        }
                    });
                    // The Handler is bound to the thread that inflates the footer, the main
                    // thread; after 200 ms it checks the footer when no card was preselected.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (consumeData==null) {
                                adapter.setSelectedPosition(-1);
                                bottomSelectIcon.setImageResource(R.drawable.coupon_check_checked);
                            }
                        }
                    },200);

                    return convert;
                }

                @Override
                public void onBindView(View headerView) {
                }
            });


            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    adapter.setSelectedPosition(position);
                    // An item pick unchecks the footer icon before returning the card.
                    bottomSelectIcon.setImageResource(R.drawable.coupon_check_normal);
                    returnSelection();
                }
            });
        }
        selectionReady=true;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadConsumeCards();
    }

    /**
     * Fetches the cards through the order API; the callback holds the activity through
     * WeakContextCallback and casts the received object to a list of CardConsumeVo.
     */
    private void loadConsumeCards() {
        ApiManager.getInstance().getOrderApi().getConsumeCards(new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleConsumeList((List<CardConsumeVo>) data);
            }

            public void handleConsumeList(List<CardConsumeVo> data) {
                CardConsumeFragment.this.listHelper.getListener().showContent();
                // A non-empty list replaces all rows; a null or empty one shows the empty view and
                // leaves the old rows in the adapter.
                if (data != null && data.size() > 0) {
                    adapter.clear();
                    adapter.addAll(data);

                    if (!selectionReady) {
                        setupSelection();
                    }
                } else {
                    CardConsumeFragment.this.listHelper.getListener().showEmpty();
                }
                // The refresh and load-more indicators are stopped in both branches.
                CardConsumeFragment.this.listHelper.stopRefreshing();
                CardConsumeFragment.this.listHelper.finishLoadMore();

                selectionReady = true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered by EventBus 2 by method name when a RechargeEvent is posted; selection modes
     * ignore it because their rows came from the arguments, not from the server.
     */
    public void onEvent(RechargeEvent event) {
        if (type == CouponSelectType.SELECT_GOODS.getValue() ||
                type == CouponSelectType.SELECT_ORDER.getValue()) {
            return;
        }
        onRefresh();
    }

    /**
     * Sends back whatever the adapter now reports as selected, which after a footer click reflects
     * position -1, as the BUNDLE_DATA extra, then closes the host activity.
     */
    private void returnSelection() {
        CardConsumeVo cardConsumeVo = adapter.getSelectedCard();
        Intent intent = new Intent();
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", cardConsumeVo);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
