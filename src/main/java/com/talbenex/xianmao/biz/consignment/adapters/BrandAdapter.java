/*
 * Lists brands in single-line rows, labelling each with its English name, its other name, or both
 * joined by a slash. Rows reuse the shared common list item layout and write the label into its
 * text1 view.
 */
package com.talbenex.xianmao.biz.consignment.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.BrandItem;

/**
 * The adapter of all brands
 */
public class BrandAdapter extends BaseListAdapter<BrandItem> {

    public BrandAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_list_item_layout, null);
        }
        StringBuilder sb;
        TextView tvName = ViewHolderUtil.findViewCached(convertView, android.R.id.text1);
        // Starts from the English name, or from nothing when it is empty, so the checks below can
        // tell which names exist.
        sb=new StringBuilder(TextUtils.isEmpty(items.get(position).getBrand_en_name())?"":items.get(position).getBrand_en_name());
        // Examples: English "Abc" with name "Xyz" gives "Abc/Xyz"; an empty English name with
        // "Xyz" gives "Xyz"; "Abc" for both gives just "Abc", since equal names are not repeated.
        if(TextUtils.isEmpty(sb)){
            sb.append(items.get(position).getBrand_name());
        }else if(!TextUtils.isEmpty(items.get(position).getBrand_name())&&!items.get(position).getBrand_en_name().equals(items.get(position).getBrand_name())){
            sb.append("/");
            sb.append(items.get(position).getBrand_name());
        }
        tvName.setText(sb.toString());
        return convertView;
    }
}
