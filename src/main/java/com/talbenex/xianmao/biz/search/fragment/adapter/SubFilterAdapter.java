/*
 * Lists filter groups, each a FilterSub with its own options, and keeps the user's selections
 * across all of the groups. Selections live in selectedParams keyed by group name or query key.
 * Option taps arrive through onParamToggled and a directly set price through onParamSet; each
 * change refreshes the list and sends the flattened selections to the CategoryCallback. Expanded
 * state per query key is kept separately and seeded from each group's is_spread flag, and every
 * position gets its own sticky title header.
 */
package com.talbenex.xianmao.biz.search.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.widget.recycler.BaseRecyclerAdapter;
import com.talbenex.xianmao.biz.search.fragment.filter.FilterSubHolder;
import com.talbenex.xianmao.biz.search.fragment.filter.FilterTitleHolder;
import com.talbenex.xianmao.framework.model.FilterCategory;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.FilterSub;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 支持展开的筛选列表，每一项是一个 FilterSub
 */
public class SubFilterAdapter extends BaseRecyclerAdapter<FilterSub> implements FilterAdapter.FilterListener, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Selections per group key. Empty lists can remain after removals; getSelectedParams and
     * notifyCallback skip them.
     */
    private Map<String, List<FilterParam>> selectedParams = new HashMap<>();

    private CategoryCallback listener;
    /**
     * Expanded flag per query key; binding treats a missing key as collapsed.
     */
    private Map<String, Boolean> expandedState = new Hashtable<>();
    /**
     * Params set directly through onParamSet, keyed by query key; the shopPrice group's single
     * option is rebuilt from them.
     */
    private Map<String, FilterParam> singleParams = new HashMap<>(1);

    public SubFilterAdapter(Context context) {
        super(context);
    }

    public void setCallback(CategoryCallback listener) {
        this.listener = listener;
    }

    public void setSelectedParams(Map<String, List<FilterParam>> selectedParams) {
        // A null or empty map is ignored, so the current selections are kept.
        if (null != selectedParams && selectedParams.size() > 0)
            this.selectedParams = selectedParams;
    }

    @Override
    public void setItems(List<FilterSub> list) {
        super.setItems(list);
        // Groups with is_spread 1 are marked expanded. Other groups keep any earlier state,
        // because entries are never reset here.
        if (null != list && list.size() > 0) {
            for (FilterSub filterSub : list) {
                if (filterSub.getIs_spread() == 1) { // 判断是否展开
                    expandedState.put(filterSub.getQuery_key(), true);
                }
            }
            applySingleParams(list);
        }
    }

    private void applySingleParams(List<FilterSub> list) {
        // Does nothing until a param has been set through onParamSet.
        if (singleParams.size() > 0) {
             for (FilterSub filterSub : list) {
                 applyShopPrice(filterSub);
             }
        }
    }

    /**
     * 目前只针对商家定价，需要做一些单独的处理
     */
    private void applyShopPrice(FilterSub filterSub) {
        // Only a type 0 group with key shopPrice is changed. Its options are replaced by one
        // option built from the directly set param, or left empty when no param is set for that
        // key. For example, a set param with a qv and a name yields one option with that query
        // value and title.
        if (filterSub.getType() == 0 && "shopPrice".equals(filterSub.getQuery_key())) {
            List<FilterCategory> filterCategories = filterSub.getItems();
            if (filterCategories == null) {
                filterCategories = new ArrayList<>(1);
                filterSub.setItems(filterCategories);
            }
            filterCategories.clear();
            FilterCategory category = new FilterCategory();
            FilterParam filterCompat = singleParams.get(filterSub.getQuery_key());
            if (null != filterCompat) {
                category.setQuery_value(filterCompat.getQv());
                category.setTitle(filterCompat.getName());
                filterCategories.add(category);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterSubHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Boolean value = expandedState.get(items.get(position).getQuery_key());
        boolean isExpanded = value == null ? false : value.booleanValue();
        ((FilterSubHolder)holder).bindFilterSub(items.get(position), position, selectedParams.get(items.get(position).getQuery_key()), isExpanded, this);
    }

    @Override
    public long getHeaderId(int position) {
        // Each position has its own header id, so every group gets its own sticky title.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new FilterTitleHolder(parent);
    }

    public void toggleExpand(View v) {
        // The view's tag carries the group's query key, and the first toggle on an unknown key
        // expands that group.
        String key = (String) v.getTag();
        Boolean value = expandedState.get(key); // 可能为 null
        expandedState.put(key, value == null ? true : !value);
        notifyDataSetChanged();
    }

    public boolean isExpanded(View v) {
        return expandedState.get(v.getTag()).booleanValue();
    }

    public boolean isBrandView(View v) {
        if (null == v) return false;
        // Group views are told apart by their tag, which holds the query key.
        return "brandId".equals(v.getTag());
    }

    public boolean isGradeView(View v) {
        if (null == v) return false;
        return "grade".equals(v.getTag());
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        Boolean value = expandedState.get(items.get(position).getQuery_key());
        boolean isExpanded = value == null ? false : value.booleanValue();
        ((FilterTitleHolder) holder).bindSelectedParams(selectedParams.get(getItemAt(position).getQuery_key()), getItemAt(position).getName(),
                items.get(position).getQuery_key(), isExpanded);
    }

    @Override
    public void onParamToggled(String name, FilterParam param, boolean selected, boolean multiSelect, int sortOrder) {
        //移除或添加
        if (selected) {
            // A selected tap removes that param; any other tap adds it, possibly replacing
            // existing selections.
            removeParam(name, param);
        } else {
            applyMultiSelect(name, param, multiSelect, sortOrder);
        }
        //刷新
        notifyDataSetChanged();
        //执行回调
        notifyCallback();
    }

    /**
     * 价格特殊处理
     */
    @Override
    public void onParamSet(int position, String queryKey, FilterParam param) {
        // The price param is recorded in singleParams and replaces any selection under queryKey.
        // The group at position then has its option rebuilt from that param.
        singleParams.put(queryKey, param);
        if (null != selectedParams.get(queryKey)) {
            selectedParams.get(queryKey).clear();
        }
        addParam(queryKey, param);
        applyShopPrice(getItemAt(position));
        notifyDataSetChanged();
        notifyCallback();
    }

    private void notifyCallback() {
        if (listener != null) {
            List<FilterParam> list = new ArrayList<>();
            // Flattens all non-empty selection lists; because selectedParams is a HashMap, the
            // groups come out in no fixed order.
            Iterator<Map.Entry<String, List<FilterParam>>> it = selectedParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, List<FilterParam>> entry = it.next();
                List<FilterParam> params = entry.getValue();
                if(params != null && params.size() > 0) list.addAll(entry.getValue());
            }
            listener.onSelectionChanged(list);
        }
    }

    private void applyMultiSelect(String name, FilterParam param, boolean selected, int position) {
        // If the group at index position has getMulti_selected 0, its list is cleared so the new
        // param replaces the old one. Otherwise, when selected is false, a param with the same
        // non-empty qv is removed first. The param is then always added. onParamToggled passes its
        // multiSelect as selected and its sortOrder as position.
        if (items.get(position).getMulti_selected() == 0) {
            if (null != selectedParams.get(name)) {
                selectedParams.get(name).clear();
            }
        } else {
            if (!selected && null != selectedParams.get(name)) {
                // 移除相同取值的已选项
                for (FilterParam p : selectedParams.get(name)) {
                    if (!TextUtils.isEmpty(param.getQv()) && param.getQv().equals(p.getQv())) {
                        removeParam(name, p);
                        // The break ends the loop right after the removal, so the list is not
                        // iterated again after it has been modified.
                        break;
                    }
                }
            }
        }
        addParam(name, param);
    }

    private void addParam(String name, FilterParam param){
        // Each group's list is created on its first add.
        if (null == selectedParams.get(name)) {
            selectedParams.put(name, new ArrayList<FilterParam>());
        }
        selectedParams.get(name).add(param);
    }

    private void removeParam(String name, FilterParam param) {
        // If the removed param is the same object as a directly set one, all of singleParams is
        // cleared, so the shopPrice option is no longer rebuilt from it.
        Iterator<Map.Entry<String, FilterParam>> it = singleParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, FilterParam> entry = it.next();
            if (param == entry.getValue()) {
                singleParams.clear();
                break;
            }
        }
        selectedParams.get(name).remove(param);
    }

    public List<FilterParam> getSelectedParams() {
        // Collects all selections into a new list, so callers can change the result without
        // touching the stored selections.
        List<FilterParam> selectedParams = new ArrayList<>();
        Iterator<List<FilterParam>> it = this.selectedParams.values().iterator();
        while (it.hasNext()) {
            List<FilterParam> params = it.next();
            if (params != null && params.size() > 0) {
                selectedParams.addAll(params);
            }
        }
        return selectedParams;
    }

    public void clearSelection() {
        // Clears both selection stores but keeps the expanded state; no callback is sent.
        selectedParams.clear();
        singleParams.clear();
        notifyDataSetChanged();
    }

    public interface CategoryCallback {
        void onSelectionChanged(List<FilterParam> params);
    }
}
