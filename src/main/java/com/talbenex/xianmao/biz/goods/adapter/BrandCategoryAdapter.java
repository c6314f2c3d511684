/*
 * Groups a flat brand list into sections by each brand's getFirstCharAZ value and shows one row
 * per section: a letter title above a nested non-scrolling list of that section's brands. Tapping
 * a brand opens the search results for its brand name. Only consecutive brands with the same
 * letter merge, so the input must already be ordered by that letter to get one section per letter.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.Brand;
import com.talbenex.xianmao.framework.model.BrandCategory;
import com.talbenex.xianmao.newversion.search.SearchResultActivity;
import com.talbenex.xianmao.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌类别适配器
 */
public class BrandCategoryAdapter extends BaseListAdapter<Brand> {
    public BrandCategoryAdapter(Context context) {
        super(context);
    }

    /**
     * Stays null until setItems runs, and getCount returns 0 in that state.
     */
    private List<BrandCategory> categories = null;
    /**
     * super.setItems is not called, so the base item list is untouched. getCount, getItem and
     * getView read only categories.
     */
    @Override
    public void setItems(List<Brand> items) {
        if (categories == null) {
            categories = new ArrayList<BrandCategory>();
        } else {
            categories.clear();
        }

        // Index of the last section created. Example: brands starting A, A, B give i=0 a new
        // section A (index 0), i=1 appended to A, i=2 a new section B (index 1).
        int groupIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            // The i > 0 test comes first, so the first brand never reads categories.get(-1).
            if (!(i > 0 && items.get(i).getFirstCharAZ() == categories.get(groupIndex).getFirstCharAZ())) {
                BrandCategory category = new BrandCategory();
                category.setBrand_en_name(String.valueOf(items.get(i).getFirstCharAZ()));
                List<Brand> categoryItems = new ArrayList<Brand>();
                categoryItems.add(items.get(i));
                category.setBrandList(categoryItems);
                categories.add(category);
                ++groupIndex;
            } else {
                categories.get(groupIndex).getBrandList().add(items.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return categories != null ? categories.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_brand_item, parent, false);
        }
        NoScrollListView listView = (NoScrollListView) ViewHolderUtil.findViewCached(convertView, R.id.item_list);
        // The nested adapter is created once per row view and then reused when the view is
        // recycled for another section.
        if (listView.getAdapter() == null) {
            listView.setAdapter(new BrandAdapter(context));
        }
        TextView title = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.title);
        title.setText(categories.get(position).getBrand_en_name());

        title.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);

        BrandAdapter adapter = ((BrandAdapter)listView.getAdapter());
        adapter.setItems(categories.get(position).getBrandList());
        adapter.notifyDataSetChanged();

        // The inner position is the brand's index within this section's nested list, not the
        // section row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Brand brand = (Brand)adapterView.getAdapter().getItem(position);
                SearchResultActivity.start(context, brand.getBrand_name());
            }
        });
        return convertView;
    }
}
