/*
 * Overlays a searchable filter panel that fades in and out. showFilter takes one FilterSub. Type 0
 * lists its categories directly as selectable chips. Any other type lists sub-sections, each with
 * its own chip grid. Selection is stored in each RecoveryFilterCategory's is_selected flag, so
 * taps and resets change the model objects themselves, and FilterListener.onSureClick can read the
 * choice from them. Typing in the search header starts a background task that builds a filtered
 * FilterSub holding the same item objects and swaps it into the current adapter. Closing the
 * search puts the full item list back. The animating flag and the stored animator track the
 * current fade, so hide can end one already running.
 */
package com.talbenex.xianmao.biz.recovery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.anim.BaseViewAnimator;
import com.talbenex.xianmao.anim.FadeIn;
import com.talbenex.xianmao.anim.FadeOut;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.FilterCategory;
import com.talbenex.xianmao.framework.model.FilterSub;
import com.talbenex.xianmao.framework.model.RecoveryFilterCategory;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends LinearLayout implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
    public static final int ANIMATION_DURATION = 400;

    /**
     * Receives sure, shown and hidden events; it may stay null, and every call site checks for
     * that.
     */
    private FilterListener listener = null;
    /**
     * True from the start of a fade until it ends or is cancelled.
     */
    private boolean animating;
    /**
     * Adapter currently on the list, either FilterCategoryAdapter or FilterSubAdapter; search,
     * close and reset all update this one.
     */
    private BaseListAdapter adapter;
    /**
     * Most recent fade animator, kept so hide can end it before starting a new one.
     */
    private BaseViewAnimator animator;
    private SearchView searchView;
    /**
     * Full, unfiltered filter last passed to showFilter; search results are built from it and
     * onClose restores it.
     */
    private FilterSub filterSub;

    public FilterView(Context context) {
        super(context);
        initView(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void setOnSureClickListener(FilterListener listener) {
        this.listener = listener;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void hide() {
        // Ends the earlier fade before the flag is set and the fade-out starts.
        if (animator != null) {
            animator.end();
        }
        animating = true;
        animator = new FadeOut();
        animator.setDuration(ANIMATION_DURATION);
        animator.animate(this);
        animator.playAnimatorSet();
        animator.addListener(new AnimatorListenerAdapter() {
            // The end and cancel handlers do the same work, so a cancelled fade-out still leaves
            // the view GONE, reports onHidden and clears the flag.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FilterView.this.setVisibility(GONE);
                if (listener != null) {
                    listener.onHidden(FilterView.this);
                }

                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                FilterView.this.setVisibility(GONE);
                if (listener != null) {
                    listener.onHidden(FilterView.this);
                }
                animating = false;
            }
        });
    }

    private void initView(Context context) {
        inflate(context, R.layout.filter_view, this);
    }

    /**
     * A null filter is ignored, leaving the panel and its animation state unchanged.
     */
    public void showFilter(final FilterSub filter) {
        if (filter == null) {
            return;
        }
        filterSub = filter;
        ListView listView = (ListView) findViewById(android.R.id.list);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.filter_search_header,null);
        searchView = (SearchView) header.findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Passing false makes the search header not selectable, so list positions still map to
        // items only for the adapter.
        listView.addHeaderView(header,null,false);
        // Type 0 means the filter's items are categories, which go into a single chip list with
        // its preselected value; any other type is treated as a list of sub-sections.
        if (filter.getType() == 0) {
            FilterCategoryAdapter adapter = new FilterCategoryAdapter(getContext());
            adapter.setMultiSelect(filter.getMulti_selected() == 1);
            adapter.setItems(filter.getItems());
            adapter.selectByValue(filter.getQuery_key());
            listView.setAdapter(adapter);
            this.adapter = adapter;
        } else {
            FilterSubAdapter adapter = new FilterSubAdapter(getContext());
            adapter.setItems(filter.getItems());
            listView.setAdapter(adapter);
            this.adapter = adapter;
        }
        Button sureButton = (Button) findViewById(R.id.btn_sure);
        Button resetButton = (Button) findViewById(R.id.btn_reset);
        // The listener sees the current selection before the fade-out starts.
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSureClick(FilterView.this);
                }
                FilterView.this.hide();
            }
        });
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the is_selected flags in the model; it does not touch
                // selectedIndex, and it refreshes whichever adapter is current.
                if (filter.getType() == 0) {
                    resetSelection(filter);
                } else {
                    List<FilterSub> items = filter.getItems();
                    if (items != null && items.size() > 0) {
                        for (FilterSub temp : items) {
                            resetSelection(temp);
                        }
                    }
                }
                if (FilterView.this.adapter != null) {
                    FilterView.this.adapter.notifyDataSetChanged();
                }
            }
        });
        animating = true;
        animator = new FadeIn();
        animator.animate(this);
        animator.setDuration(ANIMATION_DURATION);
        animator.playAnimatorSet();
        // onShown fires only when the fade-in ends normally; a cancelled fade-in only clears the
        // flag.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                if (listener != null) {
                    listener.onShown(FilterView.this);
                }
            }
        });
    }

    /**
     * A null or empty category list is skipped without error.
     */
    private void resetSelection(FilterSub temp) {
        List<RecoveryFilterCategory> items = temp.getItems();
        if (items != null && items.size() > 0) {
            for (RecoveryFilterCategory item : items) {
                item.setIs_selected(0);
            }
        }
    }

    /**
     * One row per sub-section: a title over a grid of category chips.
     */
    class FilterSubAdapter extends BaseListAdapter<FilterSub> {
        public FilterSubAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.filter_category_item_layout, parent, false);
            }
            GridView gridView = (GridView) ViewHolderUtil.findViewCached(convertView, R.id.grid_view);
            TextView title = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.title);
            title.setText(items.get(position).getName());

            // A recycled row keeps its grid adapter, so the same FilterCategoryAdapter is pointed
            // at the new section's items on each bind instead of being recreated.
            ListAdapter categoryAdapter = gridView.getAdapter();
            if (categoryAdapter == null) {
                categoryAdapter = new FilterCategoryAdapter(context);
                gridView.setAdapter(categoryAdapter);
            }
            ((FilterCategoryAdapter) categoryAdapter).setMultiSelect(items.get(position).getMulti_selected() == 1);
            ((FilterCategoryAdapter) categoryAdapter).setItems(items.get(position).getItems());
            ((FilterCategoryAdapter) categoryAdapter).selectByValue(items.get(position).getQuery_key());
            ((FilterCategoryAdapter) categoryAdapter).notifyDataSetChanged();
            return convertView;
        }
    }

    /**
     * Renders chips whose highlight comes only from each item's is_selected flag; selectedIndex
     * records which item matched the query key and is used only by the click logic.
     */
    class FilterCategoryAdapter extends BaseListAdapter<RecoveryFilterCategory> {
        /**
         * Index of the item whose query_value matched the query key, or -1 when none did.
         */
        private int selectedIndex = -1;
        private boolean multiSelect;

        public FilterCategoryAdapter(Context context) {
            super(context);
        }

        public void setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
        }

        /**
         * An empty value, or no match, sets selectedIndex to -1. The first matching
         * query_value wins.
         */
        public void selectByValue(String value) {
            // Cleared first so an index left over from an earlier item list never survives a
            // lookup.
            this.selectedIndex = -1;
            if (TextUtils.isEmpty(value)) {
                return;
            }
            int index = 0;
            for (FilterCategory item : getItems()) {
                if (value.equals(item.getQuery_value())) {
                    this.selectedIndex = index;
                    return;
                }
                index++;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.filter_single_layout_item, parent, false);
            }
            TextView title = (TextView) ViewHolderUtil.findViewCached(convertView, android.R.id.text1);
            title.setText(items.get(position).getTitle());
            if (items.get(position).getIs_selected() == 1) {
                title.setBackgroundResource(R.drawable.primary_flat_button_normal_shape);
            } else {
                title.setBackgroundColor(Color.TRANSPARENT);
            }
            // The tag carries this row's position into the shared click logic, so a recycled view
            // acts on its current item.
            title.setTag(position);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // selectedIndex never changes on click. For example, in single-select with A,
                    // B, C and B matched, tapping C clears B, then clears all and sets C; tapping
                    // C again clears all and flips C back to 0, so tapping a selected chip
                    // deselects it.
                    if (index == selectedIndex) {
                        toggleSingle(index);
                    } else {
                        // In multi-select the item that matched the query is cleared on every tap
                        // of another chip. For example, with A matched, tapping B then C leaves B
                        // and C selected, while tapping A runs toggleSingle and leaves only A.
                        if (selectedIndex >= 0) {
                            items.get(selectedIndex).setIs_selected(0);
                        }
                        if (multiSelect) {
                            items.get(index).setIs_selected(items.get(index).getIs_selected() ^ 1);
                        } else {
                            toggleSingle(index);
                        }
                    }
                    notifyDataSetChanged();
                }

                private void toggleSingle(int index) {
                    // Reads the old flag before clearing all items, so the flip toggles the tapped
                    // item from its own earlier state.
                    int value = items.get(index).getIs_selected();
                    for (RecoveryFilterCategory category : getItems()) {
                        category.setIs_selected(0);
                    }
                    items.get(index).setIs_selected(value ^ 1);
                }
            });
            return convertView;
        }
    }

    /**
     * onSureClick fires on the sure button before the fade-out, onHidden after the fade-out ends
     * or is cancelled, and onShown only after the fade-in ends.
     */
    public interface FilterListener {
        void onSureClick(FilterView view);

        void onHidden(FilterView view);

        void onShown(FilterView view);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (!TextUtils.isEmpty(newText)) {
            new FilterSearchTask().execute(newText);
        }
        return false;
    }

    private class FilterSearchTask extends AsyncTask<String, Void, FilterSub> {
        @Override
        protected FilterSub doInBackground(String... params) {
            return filterItems(params);
        }

        @Override
        protected void onPostExecute(FilterSub filterSub) {
            applyResult(filterSub);
        }

        /**
         * Returns null when cancelled or given an empty keyword. Matching is a case-insensitive
         * substring test; for example the keyword "ip" matches the title "iPhone" because both are
         * lowercased.
         */
        protected FilterSub filterItems(String... params){
            String keyword = params[0];
            FilterSub out = null;
            if (!isCancelled() && !TextUtils.isEmpty(keyword)) {
                out = new FilterSub();
                out.setMulti_selected(filterSub.getMulti_selected());
                out.setName(filterSub.getName());
                out.setQuery_key(filterSub.getQuery_key());
                out.setType(filterSub.getType());
                // The filtered copy keeps name, type, query key and multi-select, but its lists
                // hold the same item objects, so selections made while searching change the
                // original model.
                if (filterSub.getType() == 0) {
                    List<RecoveryFilterCategory> result = new ArrayList<RecoveryFilterCategory>();
                    List<RecoveryFilterCategory> items = filterSub.getItems();
                    if (items != null && items.size() > 0) {
                        for (RecoveryFilterCategory category : items) {
                            if (!TextUtils.isEmpty(category.getTitle()) && category.getTitle().toLowerCase().contains(keyword.toLowerCase())) {
                                result.add(category);
                            }
                        }
                        // When the source list is null or empty, no items are set on the result.
                        out.setItems(result);
                    }
                } else if (filterSub.getType() == 1) {
                    List<FilterSub> items = filterSub.getItems();
                    if (items != null && items.size() > 0) {
                        List<FilterSub> filterSubs = new ArrayList<FilterSub>();
                        for (FilterSub subItem : items) {
                            // A sub-section is kept when its name matches or when any of its
                            // category titles match; the break keeps it from being added twice.
                            if (!TextUtils.isEmpty(subItem.getName()) && subItem.getName().toLowerCase().contains(keyword.toLowerCase())) {
                                filterSubs.add(subItem);
                            } else {
                                if (subItem.getType() == 0) {
                                    List<RecoveryFilterCategory> categories = subItem.getItems();
                                    if (categories != null && categories.size() > 0) {
                                        for (RecoveryFilterCategory cateChild : categories) {
                                            if (!TextUtils.isEmpty(cateChild.getTitle()) && cateChild.getTitle().toLowerCase().contains(keyword.toLowerCase())) {
                                                filterSubs.add(subItem);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        out.setItems(filterSubs);
                    }
                }
            }
            return out;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void applyResult(FilterSub filterSub){
            super.onPostExecute(filterSub);
            // A cancelled task or a null result leaves the list as it is. The query key is applied
            // again because selectByValue indexes the new, shorter item list.
            if (!isCancelled() && filterSub != null) {
                if (adapter != null) {
                    adapter.setItems(filterSub.getItems());
                    if (adapter instanceof FilterCategoryAdapter) {
                        ((FilterCategoryAdapter) adapter).selectByValue(filterSub.getQuery_key());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returning true tells the SearchView the close was handled here, after the full item list and
     * its preselection are restored.
     */
    @Override
    public boolean onClose() {
        if (adapter != null && filterSub != null) {
            adapter.setItems(filterSub.getItems());
            if (adapter instanceof FilterCategoryAdapter) {
                ((FilterCategoryAdapter) adapter).selectByValue(filterSub.getQuery_key());
            }
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Only a VISIBLE panel starts a fade-out and reports true; an INVISIBLE or GONE one returns
     * false without animating.
     */
    public boolean hideIfVisible() {
        boolean result = false;
        if (getVisibility() == VISIBLE) {
            hide();
            result = true;
        }
        return result;
    }
}
