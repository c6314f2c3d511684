/*
 * Builds the body of one filter group in the search filter panel by inflating section views into
 * outer_container. bindFilterSub first clears the container and adds a section for the group's
 * fixed items when there are any. Only when the group is expanded does it also add either one
 * section for a flat group or one titled section per child group. Each section gets its own
 * RecyclerView, laid out either as a 3-column grid with SimpleFilterAdapter or as a vertical list
 * with CategoryAdapter, plus a price range editor when its query key is shopPrice. Selections and
 * typed price ranges reach the FilterAdapter.FilterListener together with the sort value and the
 * parent group's query key.
 */
package com.talbenex.xianmao.biz.search.fragment.filter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.search.fragment.adapter.CategoryAdapter;
import com.talbenex.xianmao.biz.search.fragment.adapter.FilterAdapter;
import com.talbenex.xianmao.biz.search.fragment.adapter.SimpleFilterAdapter;
import com.talbenex.xianmao.biz.search.fragment.decoration.GridSpacingDecoration;
import com.talbenex.xianmao.framework.model.FilterCategory;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.FilterSub;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.KeyboardUtils;

import java.util.List;

/**
 * < 筛选条件分组 \>
 *
 */
public class FilterSubHolder extends BaseViewHolder<FilterSub> {
    private static final int SPAN_COUNT = 3;

    /**
     * Query value of a typed price range; for example, "100" and "*" give "[100 TO *]".
     */
    private static final String RANGE_FORMAT = "[%s TO %s]";
    /**
     * Display name for the same range; for example, "100" and "*" give "¥100-*".
     */
    private static final String PRICE_FORMAT = "¥%s-%s";
    /**
     * Query key whose sections show the price range editor.
     */
    public static final String SHOP_PRICE_KEY = "shopPrice";

    /**
     * Flat groups with this query key use the vertical list instead of the grid.
     */
    private static final String BRAND_ID_KEY = "brandId";

    public FilterSubHolder(ViewGroup vg) {
        super(vg, R.layout.search_filter_item_layout);
    }

    /**
     * categories holds the currently applied params and goes to every section's adapter; sort and
     * listener are also passed unchanged to every section.
     */
    public void bindFilterSub(FilterSub filterSub,
            int sort,
            List<FilterParam> categories,
            boolean expand, FilterAdapter.FilterListener listener) {
        super.setData(filterSub);
        ViewGroup parentContainer = (ViewGroup) findView(R.id.outer_container);
        // Sections from the previous bind are removed, so rebinding the holder, for example after
        // collapsing or expanding, does not stack sections.
        parentContainer.removeAllViews();
        //添加固定显示的view
        if (null != filterSub.getFixed_sfi() && null != filterSub.getFixed_sfi().getItems()
                && filterSub.getFixed_sfi().getItems().size() > 0) {
            // Fixed items are shown even when the group is collapsed, always as an untitled grid.
            // They use the fixed part's query key but the group's multi-select flag.
            View fixedSubView = createSectionView(filterSub.getFixed_sfi().getItems(),
                    filterSub.getFixed_sfi().getQuery_key(),
                    filterSub.getMulti_selected() == 1,
                    categories, filterSub.getQuery_key(), sort, listener,
                    null, true);
            parentContainer.addView(fixedSubView);
        }

        if (expand) {
            // Type 0 marks a flat group whose items are options; any other type is treated as
            // nested.
            if (filterSub.getType() == 0) {
                //单级树结构显示
                View singleView = createSectionView(filterSub.getItems(),
                        filterSub.getQuery_key(),
                        filterSub.getMulti_selected() == 1,
                        categories, filterSub.getQuery_key(), sort, listener,
                        null, !BRAND_ID_KEY.equals(filterSub.getQuery_key()));
                parentContainer.addView(singleView);
            } else {
                //多级树结构，每个子项单独显示标题和筛选项
                List<FilterSub> subItems = (List<FilterSub>) filterSub.getItems();
                int subCount = subItems.size();
                for (int i = 0; i < subCount; i++) {
                    FilterSub tmpSub = subItems.get(i);
                    View subView = createSectionView(tmpSub.getItems(),
                            tmpSub.getQuery_key(),
                            tmpSub.getMulti_selected() == 1,
                            categories, filterSub.getQuery_key(),
                            sort, listener, tmpSub.getName(), true);
                    parentContainer.addView(subView);
                }


            }
        }


    }

    private View createSectionView(List<FilterCategory> items,
            final String queryKey,
            boolean multiSelect,
            List<FilterParam> categories,
            final String queryName,
            final int sort,
            final FilterAdapter.FilterListener listener,
            String title, boolean useGrid) {
        // Inflated with a null parent, so the root's layout_ attributes from XML are ignored and
        // addView later supplies default layout params.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.search_filter_title_recycler_view, null);
        //是否显示价格编辑框
        View priceEditView = view.findViewById(R.id.price_edit_layout);
        // Only sections keyed shopPrice show the editors. The listener is attached to the right
        // box, so the range is applied when Done is pressed there.
        if (SHOP_PRICE_KEY.equals(queryKey)) {
            priceEditView.setVisibility(View.VISIBLE);
            final EditText leftEditView = (EditText) priceEditView
                    .findViewById(R.id.edit_lp);
            final EditText rightEditView = (EditText) priceEditView
                    .findViewById(R.id.edit_rp);
            rightEditView
                    .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                        @Override
                        public boolean onEditorAction(TextView v, int actionId,
                                KeyEvent event) {
                            // Other editor actions return false, so default handling still runs.
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                KeyboardUtils.hideSoftInput(getContext());
                                String lp = leftEditView.getText().toString();
                                String rp = rightEditView.getText().toString();
                                //左右编辑框同时无数据时提示
                                if (TextUtils.isEmpty(lp)
                                        && TextUtils.isEmpty(rp)) {
                                    ToastUtils.show(getContext(), R.string.search_filter_price_edit_empty);
                                    return true;
                                }

                                // An empty left bound becomes "0" and an empty right bound becomes
                                // "*". For example, left empty and right "50" give the value "[0
                                // TO 50]" and the name "¥0-50".
                                int lpi = 0;
                                if (TextUtils.isEmpty(lp)) {
                                    // 默认就是0 lpi == 0
                                    lp = "0";
                                } else {
                                    try {
                                        lpi = Integer.parseInt(lp);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                int rpi = 0;
                                if (TextUtils.isEmpty(rp)) {
                                    rp = "*";
                                } else {
                                    try {
                                        rpi = Integer.parseInt(rp);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // rpi stays 0 when the right box is empty or typed as 0, so an
                                // open upper bound skips the order check. For example, 200 and 100
                                // show the error toast and set nothing.
                                if (rpi < lpi && rpi != 0) {
                                    //右值小于左值时提示价格区间有误
                                    ToastUtils.show(getContext(), R.string.search_filter_price_edit_error);
                                } else {
                                    FilterParam fp = new FilterParam();
                                    String value = String.format(RANGE_FORMAT, lp,
                                            rp);
                                    fp.setName(String.format(PRICE_FORMAT, lp, rp));
                                    fp.setQk(queryKey);
                                    fp.setQv(value);
                                    //设置标签
                                    listener.onParamSet(sort, queryName, fp);
                                }

                                // Done is consumed whether or not a param was set.
                                return true;
                            }
                            return false;
                        }
                    });

        } else {
            priceEditView.setVisibility(View.GONE);
        }

        RecyclerView itemRecyclerView = (RecyclerView) view
                .findViewById(R.id.item_recycle_view);
        FilterAdapter adapter;

        // 每块的栏目名称
        TextView titleText = (TextView) view
                .findViewById(android.R.id.text1);
        // Only child sections of nested groups pass a title; the other sections hide the header.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);

        }

        // The grid decoration uses 5dp between cells and the search_filter_view_margin dimension
        // at the outer columns.
        if (useGrid) {
            itemRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
            itemRecyclerView.addItemDecoration(new GridSpacingDecoration(
                    CommonUtils.dpToPx(getContext(),
                            5.0F),
                    SPAN_COUNT,
                    (int) getContext().getResources()
                            .getDimension(R.dimen.search_filter_view_margin)));
            adapter = new SimpleFilterAdapter(getContext());
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            itemRecyclerView.setLayoutManager(layoutManager);
            adapter = new CategoryAdapter(getContext());
        }

        // The items and applied params are handed to the adapter before it is attached. The
        // listener, keys, multi-select flag and sort value are set on the same instance
        // afterwards.
        adapter.setItems(items);
        adapter.setFilterParams(categories);
        itemRecyclerView.setAdapter(adapter);

        adapter.setListener(listener);
        adapter.setQueryKey(queryKey);
        adapter.setQueryName(queryName);
        adapter.setMultiSelect(multiSelect);
        adapter.setSortOrder(sort);
        return view;
    }
}
