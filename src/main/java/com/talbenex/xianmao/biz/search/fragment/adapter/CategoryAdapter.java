/*
 * Turns a list of filter categories into a flat, letter-grouped list in which each run of
 * categories sharing a first character is preceded by a title entry. setItems builds the entries,
 * getItemViewType picks a holder per entry, and binding fills category rows with the selection
 * state derived by the FilterAdapter base and fills title rows with their letter. Adapter
 * positions therefore count title entries too.
 */
package com.talbenex.xianmao.biz.search.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talbenex.widget.AZLetterView;
import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.biz.search.fragment.filter.BrandTitleHolder;
import com.talbenex.xianmao.biz.search.fragment.filter.FilterCategoryLinearHolder;
import com.talbenex.xianmao.framework.model.FilterCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends FilterAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Flat list of title and category entries. It is null until setItems receives a non-empty
     * list, and getItemCount reports 0 in that case.
     */
    private List<CategoryItem> entries = null;

    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void setItems(List<FilterCategory> list) {
        super.setItems(list);
        entries = null;
        // A null or empty list clears the previous entries. The input is expected to be
        // grouped by first character: A,A,B gives header A, A, A, header B, B, which is 5 entries.
        if (null != list && list.size() > 0) {
            entries = new ArrayList<>(list.size());
            CharSequence title = null;
            for (FilterCategory category : list) {
                CharSequence firstChar = category.getFirstCharSequence();
                // A new title starts whenever the first character differs from the previous one,
                // so unsorted input such as A,B,A produces three titles.
                if (!firstChar.equals(title)) {
                    CategoryItem item = new CategoryItem();
                    item.setHeader(true);
                    item.setTitle(firstChar);
                    entries.add(item);
                }
                CategoryItem categoryItem = new CategoryItem();
                categoryItem.setHeader(false);
                categoryItem.setCategory(category);
                entries.add(categoryItem);
                title = firstChar;
            }
        }
    }

    @Override
    public FilterCategory getItemAt(int position) {
        return getCategory(position);
    }

    /**
     * Returns null for a title entry, because titles carry no category.
     */
    public FilterCategory getCategory(int position) {
        return entries.get(position).getCategory();
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int type) {
        // Title entries report view type 1 and get a BrandTitleHolder; category entries report 0
        // and get a FilterCategoryLinearHolder. getItemViewType and onBindViewHolder both depend
        // on this pairing.
        if (type == TYPE_HEADER) {
            return new FilterCategoryLinearHolder(parent);
        } else if (type == TYPE_ITEM) {
            return new BrandTitleHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The bind call is chosen by holder class, matching the holder that createItemHolder made
        // for the entry.
        if(holder instanceof FilterCategoryLinearHolder) {
            ((FilterCategoryLinearHolder)holder).bindBrand(entries.get(position).getCategory(), isSelected(position));
        } else {
            ((BrandTitleHolder)holder).setData(entries.get(position).getTitle());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return entries.get(position).isHeader() ? TYPE_ITEM : TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        return entries == null ? 0 : entries.size();
    }

    /**
     * One row of the flattened list, either a title carrying a letter or a category; header tells
     * the two apart.
     */
    private static class CategoryItem implements AZLetterView.LetterItem {

        FilterCategory category;

        boolean header;

        private CharSequence title;

        public FilterCategory getCategory() {
            return category;
        }

        public void setCategory(FilterCategory category) {
            this.category = category;
        }

        public boolean isHeader() {
            return header;
        }

        public void setHeader(boolean header) {
            this.header = header;
        }

        public CharSequence getTitle() {
            return title;
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }

        @Override
        public char getFirstChar() {
            // Reads the title's first character; only title entries have a title set.
            return title.charAt(0);
        }

        @Override
        public String getString() {
            return title.toString();
        }
    }
}
