/*
 * Shows grade choices in a RecyclerView, one row per Grade with a title, a detail line and a check
 * icon. The icon marks the row whose value description equals the selected grade passed to the
 * constructor; with no selection every icon stays hidden. Each row is bound by looking up the item
 * at the bound position and handing it to the holder's setData.
 */
package com.talbenex.publish.lib.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.publish.lib.model.Grade;
import com.merchant.talbenex.publish.lib.R;

public class GradeAdapter extends com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<Grade> {



    /**
     * Looks up its views once in the constructor, so setData only sets the two texts and the icon
     * visibility.
     */
    class GradeViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<Grade> {

        TextView infoView, titleView;
        ImageView selectIcon;

        public GradeViewHolder(ViewGroup parent) {
            super(parent, R.layout.pl_grade_select_layout);
            infoView = (TextView) $ (R.id.info);
            titleView = (TextView) $(R.id.title);
            selectIcon = (ImageView)$(R.id.select);
        }

        @Override
        public void setData(Grade data) {
            titleView.setText(data.getGradeValueDesc());
            infoView.setText(data.getDetailDesc());
            if (!TextUtils.isEmpty(selectedGrade) && selectedGrade.equals(data.getGradeValueDesc())){
                selectIcon.setVisibility(View.VISIBLE);
            } else selectIcon.setVisibility(View.GONE);
        }
    }

    /**
     * This is fixed at construction and has no setter, so showing a different selection needs a
     * new adapter.
     */
    private String selectedGrade;

    public GradeAdapter(Context context)
    {
        super(context);
    }

    public GradeAdapter(Context context, String selectedGrade)
    {
        super(context);
        this.selectedGrade = selectedGrade;
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GradeViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(com.jude.easyrecyclerview.adapter.BaseViewHolder holder, int position) {
        // If getCount() returns 0, the int modulo throws ArithmeticException.
        holder.setData(getItem(position % getCount()));
    }
}
