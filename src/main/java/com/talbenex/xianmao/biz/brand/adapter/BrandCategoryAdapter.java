/*
 * Turns a flat brand list into rows of brands sharing a first letter; each row shows the letter
 * and a nested grid whose BrandLogoAdapter gets that row's brands. setColumns must be called
 * before rows are built, since each grid reads the column count only when its adapter is first
 * created.
 */
package com.talbenex.xianmao.biz.brand.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.Brand;
import com.talbenex.xianmao.framework.model.BrandCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand Category Adapter
 */
public class BrandCategoryAdapter extends BaseListAdapter<Brand> {

    /**
     * Rebuilt on each setItems call; null until the first call.
     */
    private List<BrandCategory> categories = null;

    private int columns;

    public BrandCategoryAdapter(Context context) {
        super(context);
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    public void setItems(List<Brand> data) {

        if (categories == null) {
            categories = new ArrayList<>();
        } else {
            categories.clear();
        }

        // group consecutive brands with the same first letter into one category
        int pos = -1;
        // Only neighbouring brands merge, so the input must already be ordered by letter: A, A, B,
        // A gives three rows, A(2), B(1) and A(1). pos always indexes the last category, so the j
        // > 0 branch can read categories.get(pos).
        for (int j = 0; j < data.size(); j++) {
            if (j > 0) {
                if (data.get(j).getFirstCharAZ() == categories.get(pos).getFirstCharAZ()) {
                    categories.get(pos).getBrandList().add(data.get(j));
                } else {
                    BrandCategory brandCategory = new BrandCategory();
                    // The row title is the brand's first letter turned into a string.
                    brandCategory.setBrand_en_name(String.valueOf(data.get(j).getFirstCharAZ()));
                    List<Brand> tempList = new ArrayList<>();
                    tempList.add(data.get(j));
                    brandCategory.setBrandList(tempList);
                    categories.add(brandCategory);
                    pos++;
                }
            } else {
                BrandCategory brandCategory = new BrandCategory();
                brandCategory.setBrand_en_name(String.valueOf(data.get(j).getFirstCharAZ()));
                List<Brand> tempList = new ArrayList<>();
                tempList.add(data.get(j));
                brandCategory.setBrandList(tempList);
                categories.add(brandCategory);
                pos++;
            }
        }
    }

    @Override
    public int getCount() {
        // Returns zero until setItems has run.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return categories != null ? categories.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.brand_fragment_list_item_layout, container, false);
        }
        GridView gridView = (GridView) ViewHolderUtil.findViewCached(convertView, R.id.grid_view);
        // A recycled row keeps its grid adapter, so later setColumns calls don't reach rows
        // already created; only the items are swapped below.
        if (gridView.getAdapter() == null) {
            BrandLogoAdapter adapter = new BrandLogoAdapter(context);
            adapter.setColumns(columns);
            gridView.setAdapter(adapter);
            gridView.setNumColumns(columns);
        }
        TextView tvCategoryName = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.pinned_text);
        tvCategoryName.setText(categories.get(position).getBrand_en_name());
        tvCategoryName.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.VISIBLE);
        BrandLogoAdapter brandAdapter = (BrandLogoAdapter) gridView.getAdapter();
        // Replaces the nested grid's data with this row's brands on every bind, whether the row is
        // new or recycled.
        brandAdapter.setItems(categories.get(position).getBrandList());
        brandAdapter.notifyDataSetChanged();
        return convertView;
    }


}
