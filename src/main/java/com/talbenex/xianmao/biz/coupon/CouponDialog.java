/*
 * Shows a dialog with a pull-to-refresh list of Bonus coupons, lets the user pick one and reports
 * the pick to a listener. Builder collects the coupons, type, ids, next flag and selected position
 * into an argument Bundle, creates the dialog, attaches the listener and shows it. onCreateView
 * reads the arguments and then builds the views. Pulling down fetches the list again from the
 * start, pulling up appends a page, and applyResult merges each result into the adapter and
 * decides whether pulling up stays allowed. The listener is held only on the instance that
 * Builder.show creates, not in the arguments.
 */
package com.talbenex.xianmao.biz.coupon;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券使用对话框
 */

@Deprecated
public class CouponDialog extends DialogFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Builder.toBundle writes the arguments under these keys and readArguments reads them back, so
     * both sides must use the same keys.
     */
    private static final String KEY_DATA = "coupon_data";
    private static final String KEY_TYPE = "coupon_type";
    private static final String KEY_IDS = "coupon_ids";
    private static final String KEY_NEXT = "coupon_next";
    private static final String KEY_POSITION = "coupon_position";

    private OnCouponSelectedListener listener = null;
    private PullToRefreshListView listView = null;
    private BonusAdapter adapter = null;
    private TextView usedAmountView = null;
    private List<Bonus> coupons = null;
    private int nextFlag;
    /**
     * A value of 0 fetches the goods bonus list. Any other value fetches the order bonus list.
     */
    private int couponType;
    /**
     * These ids are sent unchanged with every fetch in both modes.
     */
    private List<String> couponIds = null;
    /**
     * This is the starting selected index. It must point at an existing coupon, because initViews
     * reads that item's amount as soon as the dialog opens.
     */
    private int position;

    /**
     * The mode is sent to the API as it is and also captured by the callback, so applyResult knows
     * whether to replace the list or append to it.
     */
    public static final int MODE_REFRESH = 0;
    public static final int MODE_LOAD_MORE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title area. A theme of 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.coupon_dialog_layout, container, false);
        // The arguments must be read before initViews, which uses coupons and position.
        readArguments();
        initViews(v);
        return v;
    }

    private void readArguments() {
        // getArguments is non-null only when the dialog is built through newInstance or Builder.
        coupons = getArguments().getParcelableArrayList(KEY_DATA);
        couponType = getArguments().getInt(KEY_TYPE);
        couponIds = getArguments().getStringArrayList(KEY_IDS);
        nextFlag = getArguments().getInt(KEY_NEXT);
        position = getArguments().getInt(KEY_POSITION);
    }

    /**
     * 初始化界面
     *
     * @param v
     */
    private void initViews(View v) {
        listView = (PullToRefreshListView) v.findViewById(android.R.id.list);
        listView.setOnRefreshListener(this);
        adapter = new BonusAdapter(getActivity());
        //选中位置
        adapter.setSelectedPosition(position);
        adapter.setFirstItemPadding(false);
        adapter.appendItems(coupons);
        listView.setAdapter(adapter);
        usedAmountView = (TextView) v.findViewById(android.R.id.text2);
        // The label starts from the amount of the coupon at the selected position,
        // so coupons must hold an item at that position.
        setUsedAmount(String.valueOf(adapter.getItemAt(position).getAmount()));
        Button confirm = (Button) v.findViewById(android.R.id.button2);
        Button cancel = (Button) v.findViewById(android.R.id.button1);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // The selected bonus is read before dismiss. The listener then gets the
                    // adapter's selected index together with that bonus.
                    Bonus bonus = adapter.getItemAt(adapter.getSelectedPosition());
                    dismiss();
                    if (listener != null) {
                        listener.onCouponSelected(adapter.getSelectedPosition(), bonus);
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (nextFlag == 0) {
            //如果没有数据可以加载
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row selects it, updates the highlight and the label, reports it and
                // closes the dialog, so a tap needs no confirm.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                setUsedAmount(String.valueOf(adapter.getItemAt(position).getAmount()));
                Bonus bonusData = adapter.getItemAt(adapter.getSelectedPosition());
                if (listener != null) {
                    listener.onCouponSelected(adapter.getSelectedPosition(), bonusData);
                }
                dismiss();
            }
        });
    }

    /**
     * This setter is private, so Builder.show is the only place that sets the listener.
     */
    private void setListener(OnCouponSelectedListener listener) {
        this.listener = listener;
    }

    private void setUsedAmount(String amount) {
        if (usedAmountView != null) {
            // The color always starts at index 4 and runs to the end, whatever the format string
            // holds. For example, a formatted text of 12 characters colors characters 4 to 11.
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start of the span takes the
            // color and text inserted at the end does not.
            SpannableString spannableString = new SpannableString(String.format(getString(R.string.coupon_dialog_used), amount));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#985f65")), 4, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            usedAmountView.setText(spannableString);
        }
    }

    public static Builder builder(FragmentManager fm) {
        return new Builder(fm);
    }

    public static CouponDialog newInstance(Bundle bundle) {
        CouponDialog couponDialog = new CouponDialog();
        couponDialog.setArguments(bundle);
        return couponDialog;
    }

    private void loadMore() {
        //加载更多非刷新动作
        fetchCoupons(MODE_LOAD_MORE);
    }

    private void refresh() {
        //刷新操作
        fetchCoupons(MODE_REFRESH);
    }

    /**
     * 获得数据
     *
     * @param mode
     */
    private void fetchCoupons(final int mode) {
        // The callback captures mode so that applyResult can tell a refresh from an appended page.
        WeakContextCallback callback = new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                AdObject<Bonus> pages = (AdObject<Bonus>) data;
                handleResult(pages);
            }

            public void handleResult(AdObject<Bonus> pages) {
                applyResult(mode == MODE_REFRESH, pages);
            }
        };
        if (couponType == 0) {
            ApiManager.getInstance().getOrderApi().getGoodsBonusList(mode, SessionManager.getInstance().getUserInfo().getUser_id(), couponIds, 0, callback);
        } else {
            ApiManager.getInstance().getOrderApi().getOrderBonusList(mode, SessionManager.getInstance().getUserInfo().getUser_id(), couponIds, 0, callback);
        }
    }

    /**
     * A refresh with reload 0 replaces the items through setItems, while any other reload clears
     * the list and then appends. A load-more always appends. A null result clears the list on
     * refresh and leaves it unchanged on load-more. Only hasNextPage equal to 1 allows pulling up.
     * For example, a load-more page with hasNextPage 0 is appended and pulling up is then turned
     * off.
     */
    private void applyResult(boolean isRefresh, AdObject<Bonus> pages) {
        if (listView != null) {
            // The refresh indicator ends first, even when the result is null or the adapter is
            // gone.
            listView.onRefreshComplete();
        }
        if (adapter != null) {
            if (pages != null) {
                if (isRefresh) {
                    if (pages.getReload() == 0) {
                        adapter.setItems(pages.getList());
                    } else {
                        adapter.clear();
                        adapter.appendItems(pages.getList());
                    }
                } else {
                    adapter.appendItems(pages.getList());
                }
                adapter.notifyDataSetChanged();
                if (listView != null) {
                    if (pages.getHasNextPage() != 1) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            } else if (isRefresh) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * onPullDownToRefresh runs a refresh and onPullUpToRefresh a load-more.
     */
    @Override
    public void onPullDownToRefresh() {
        refresh();
    }

    @Override
    public void onPullUpToRefresh() {
        loadMore();
    }

    public interface OnCouponSelectedListener {
        void onCouponSelected(int position, Bonus coupon);
    }

    /**
     * Collects the dialog settings. The tag defaults to "CouponDialog" and becomes the fragment
     * tag passed to show.
     */
    public static class Builder {
        private List<Bonus> coupons = null;
        private int type;
        private List<String> couponIds = null;
        private OnCouponSelectedListener listener = null;
        private int next;
        private int position;
        private String tag = "CouponDialog";
        private FragmentManager manager;

        public Builder(FragmentManager manager) {
            this.manager = manager;
        }

        public Builder setListener(OnCouponSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCoupons(List<Bonus> coupons) {
            this.coupons = coupons;
            return this;
        }

        public Builder setCouponIds(List<String> ids) {
            this.couponIds = ids;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setNext(int next) {
            this.next = next;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Bundle toBundle() {
            final Bundle args = new Bundle();
            // Both lists are cast to ArrayList, so callers must pass ArrayList instances or null.
            // Any other List type throws ClassCastException here.
            args.putParcelableArrayList(KEY_DATA, (ArrayList<? extends Parcelable>) this.coupons);
            args.putInt(KEY_TYPE, this.type);
            args.putStringArrayList(KEY_IDS, (ArrayList<String>) this.couponIds);
            args.putInt(KEY_NEXT, this.next);
            args.putInt(KEY_POSITION, position);
            return args;
        }

        /**
         * Each call builds and shows a new dialog instance.
         */
        public CouponDialog show() {
            CouponDialog dialog = CouponDialog.newInstance(this.toBundle());
            dialog.setListener(listener);
            dialog.show(manager, tag);
            return dialog;
        }

    }

}
