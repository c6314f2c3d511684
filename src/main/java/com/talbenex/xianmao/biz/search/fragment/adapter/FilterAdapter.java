/*
 * Base for filter option lists that works out which option is selected and reports taps to a
 * listener. Selection is derived rather than stored: an option counts as selected when some param
 * in filterParams has the adapter's queryKey and the option's query value. On a tap the keyboard
 * is hidden and the listener receives either the matching existing param or a new one built from
 * the option, along with the queryName, multiSelect and sortOrder settings. Subclasses supply the
 * holders and the binding.
 */
package com.talbenex.xianmao.biz.search.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.widget.recycler.BaseRecyclerAdapter;
import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.biz.search.fragment.filter.BrandTitleHolder;
import com.talbenex.xianmao.framework.model.FilterCategory;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.utils.KeyboardUtils;

import java.util.List;

/**
 * 筛选项列表的基类，根据 queryKey 判断选中状态
 */
public abstract class FilterAdapter extends BaseRecyclerAdapter<FilterCategory> {

    /**
     * Current selections to compare against; they are set from outside and only read here.
     */
    private List<FilterParam> filterParams;
    private String queryKey = null;
    private String queryName = null;
    private boolean multiSelect;
    /**
     * Passed unchanged to the listener with each tap.
     */
    private int sortOrder = 0;


    private FilterListener headerAdapter = null;

    public void setFilterParams(List<FilterParam> params) {
        filterParams = params;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public FilterAdapter(Context context) {
        super(context);
    }

    protected boolean isSelected(int position) {
        return isCategorySelected(getItemAt(position));
    }

    protected boolean isCategorySelected(FilterCategory category) {
        return findSelectedParam(category) != null;
    }

    /**
     * Returns the first param whose key equals queryKey and whose value equals the category's
     * query value. Returns null when filterParams is null or empty or when nothing matches. A
     * param with an empty key or value never matches.
     */
    protected FilterParam findSelectedParam(FilterCategory category) {
        if (filterParams != null && filterParams.size() > 0) {
            for (FilterParam param : filterParams) {
                if (matchesParam(category, param)) {
                    return param;
                }
            }
        }
        return null;
    }

    private boolean matchesParam(FilterCategory category, FilterParam param) {
        return matchesKey(param) && matchesValue(param, category.getQuery_value());
    }

    protected boolean matchesKey(FilterParam param) {
        return !TextUtils.isEmpty(param.getQk()) && param.getQk().equals(queryKey);
    }

    protected boolean matchesValue(FilterParam param, String value) {
        return !TextUtils.isEmpty(param.getQv()) && param.getQv().equals(value);
    }

    // header adapter listener

    public void setListener(FilterListener adapter) {
        headerAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final com.jude.easyrecyclerview.adapter.BaseViewHolder holder = createItemHolder(parent, viewType);
        // 如果当前headerAdapter不为空，并且实际的Holder可点击的话，绑定item的点击事件，否则不绑定
        if (headerAdapter != null && !(holder instanceof BrandTitleHolder)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideSoftInput(context); // hide keyboard
                    // The position is read at click time so that it stays correct after the list
                    // changes.
                    int position = holder.getAdapterPosition();
                    FilterParam param = findSelectedParam(getItemAt(position));
                    // For an option that is already selected, its existing param is passed with
                    // selected true; otherwise a new param from buildParam is passed with selected
                    // false.
                    FilterParam target = param == null ? buildParam(getItemAt(position)) : param;
                    headerAdapter.onParamToggled(queryName, target, param != null, multiSelect, sortOrder);
                }
            });
        }
        return holder;
    }

    /**
     * Builds the param from queryKey and the category's query value, with the category title as
     * its name.
     */
    private FilterParam buildParam(FilterCategory category) {
        FilterParam param = new FilterParam();
        param.setQk(queryKey);
        param.setQv(category.getQuery_value());
        param.setName(category.getTitle());
        return param;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public abstract BaseViewHolder createItemHolder(ViewGroup parent, int type);

    public interface FilterListener {
        void onParamToggled(String name, FilterParam param, boolean selected, boolean multiSelect, int sortOrder);

        /**
         * Sets one param directly for a position and key, bypassing the toggle logic.
         */
        void onParamSet(int position, String queryKey, FilterParam param);
    }
}
