/*
 * Shows a list of strings as numbered rows, one row per entry in the inherited items list. Each
 * row gets a one-based number, its text, and a divider that only rows before the last one show.
 */
package com.talbenex.xianmao.biz.buyback.declaration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;

import java.util.ArrayList;

public class DeclarationItemAdapter extends BaseListAdapter<String> {

    public DeclarationItemAdapter(Context context) {
        super(context);
        // Starts with an empty list so getView never reads a null list before data is set.
        items = new ArrayList<String>();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.declaraction_item_text, parent, false);
        }

        TextView numberTv = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.number);
        TextView tv = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.info);
        View line = ViewHolderUtil.findViewCached(convertView, R.id.line);

        // Position is zero-based, so row 0 reads "1.".
        numberTv.setText((position + 1) + ".");
        tv.setText(items.get(position));

        // With three items, rows 0 and 1 show the divider and row 2 hides it. Visibility is set
        // both ways because recycled rows keep their old state.
        if (position < items.size() - 1) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        return convertView;
    }
}
