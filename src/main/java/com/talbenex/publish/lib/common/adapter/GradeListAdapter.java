/*
 * Shows grade groups as rows, each with a title and its own nested RecyclerView of grades driven
 * by a GradeAdapter. Every group gets the selected grade handed to this adapter, so the matching
 * grade is checked in whichever group holds it. A tap on a nested grade is forwarded, as the Grade
 * itself, to the listener set with setListener.
 */
package com.talbenex.publish.lib.common.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.publish.lib.model.Grade;
import com.talbenex.publish.lib.model.GradeList;
import com.talbenex.widget.units.CommonUtils;
import com.merchant.talbenex.publish.lib.R;

public class GradeListAdapter extends com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<GradeList> {

    class GradeListViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<GradeList> {

        TextView titleView;
        RecyclerView listView;
        GradeAdapter gradeAdapter;

        public GradeListViewHolder(ViewGroup parent) {
            super(parent, R.layout.pl_grade_select_item);
            titleView = (TextView) $(R.id.title);
            listView = (RecyclerView) $(R.id.listview);
            // The inner adapter is created once per holder with the selection as it stands now;
            // later binds only swap its items.
            gradeAdapter = new GradeAdapter(getContext(), selectedGrade);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listView.setLayoutManager(linearLayoutManager);
            // Dividers use the divider tint colour, height 1 and two insets of 20dp converted to
            // pixels. They are drawn neither after the last grade nor around headers or footers.
            com.jude.easyrecyclerview.decoration.DividerDecoration dividerItemDecoration;
            dividerItemDecoration = new com.jude.easyrecyclerview.decoration.DividerDecoration(getContext().getResources().getColor(R.color.color_divider_tint), 1, CommonUtils.dpToPx(getContext(), 20), CommonUtils.dpToPx(getContext(), 20));
            dividerItemDecoration.setDrawLastItem(false);
            dividerItemDecoration.setDrawHeaderFooter(false);
            listView.addItemDecoration(dividerItemDecoration);
            listView.setAdapter(gradeAdapter);
        }

        @Override
        public void setData(final GradeList gradeList) {
            titleView.setText(gradeList.getTitle());
            // A recycled holder drops the previous list's grades; a null or empty list shows none.
            gradeAdapter.clear();
            if (gradeList.getGradeItemList() != null && gradeList.getGradeItemList().size() > 0) {
                gradeAdapter.addAll(gradeList.getGradeItemList());
                // The click handler is replaced on each bind, so the captured gradeList always
                // matches the grades now shown, and position indexes that same list.
                gradeAdapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The listener is read at click time, so setListener also takes effect for
                        // rows bound earlier; with none set, the tap is ignored.
                        if (listener != null) {
                            listener.onGradeClick(gradeList.getGradeItemList().get(position));
                        }
                    }
                });
            }
        }
    }

    private OnGradeClickListener listener = null;
    private String selectedGrade;

    public GradeListAdapter(Context context)
    {
        super(context);
    }

    public GradeListAdapter(Context context, String selectedGrade)
    {
        super(context);
        this.selectedGrade = selectedGrade;
    }

    public void setListener(OnGradeClickListener listener) {
        this.listener = listener;
    }


    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GradeListViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(com.jude.easyrecyclerview.adapter.BaseViewHolder holder, int position) {
        // If getCount() returns 0, the int modulo throws ArithmeticException.
        holder.setData(getItem(position % getCount()));
    }

    /**
     * Receives the Grade tapped in any group.
     */
    public interface OnGradeClickListener {
        public void onGradeClick(Grade grade);
    }
}
