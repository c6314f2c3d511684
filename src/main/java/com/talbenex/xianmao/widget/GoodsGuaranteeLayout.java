/*
 * Shows a product's guarantee entries as a non-scrolling list with one text row each. The
 * constructors attach an inner GuaranteeAdapter, and setItems passes entries to it through
 * appendItems and then refreshes the list. Rows whose entry has a URL get a link colour and open
 * that URL in CommonWebViewActivity when tapped. Rows without a URL are grey and have any earlier
 * click listener removed.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.framework.model.GoodsGuaranteeVo;

import java.util.ArrayList;
import java.util.List;

public class GoodsGuaranteeLayout extends NoScrollListView {

    private GuaranteeAdapter adapter;
    public GoodsGuaranteeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public GoodsGuaranteeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GoodsGuaranteeLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context){
        adapter = new GuaranteeAdapter(context);
        setAdapter(adapter);
    }

    /**
     * Entries go through the adapter's appendItems, followed by notifyDataSetChanged so the list
     * redraws with them.
     */
    public void setItems(List<GoodsGuaranteeVo> items){
        adapter.appendItems(items);
        adapter.notifyDataSetChanged();
    }

    public class GuaranteeAdapter extends BaseListAdapter<GoodsGuaranteeVo>{

        public GuaranteeAdapter(Context context) {
            super(context);
            // items starts as a new empty list, so the adapter has a list to read before the first
            // setItems call.
            items = new ArrayList<>();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; the inflated row's root must be a TextView
            // because of the cast below.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.goods_guarantee_item, parent, false);
            }

            TextView textView = (TextView) convertView;
            textView.setText(items.get(position).getName());
            // Both branches set a colour and a listener because a recycled row may come from an
            // entry of the other kind; without the reset, a plain row could keep an earlier link's
            // colour and click action.
            if(!TextUtils.isEmpty(items.get(position).getUrl())){
                textView.setTextColor(Color.rgb(69, 127, 185));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position this row was bound with; the listener is replaced each
                        // time the row is rebound.
                        CommonWebViewActivity.start(context, items.get(position).getUrl());
                    }
                });
            }
            else{
                textView.setTextColor(Color.rgb(178, 178, 178));
                textView.setOnClickListener(null);
            }
            return convertView;
        }
    }
}
