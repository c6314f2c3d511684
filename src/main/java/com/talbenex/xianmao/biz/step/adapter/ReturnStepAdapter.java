/*
 * Feeds the return-step timeline to a ListView using two row layouts, one for each side, chosen by
 * each step's action user. getItemViewType returns the left type when getActionUser() is 1 and the
 * right type otherwise. getViewTypeCount declares both types, so ListView only recycles a row into
 * a position of the same type. getView inflates a new row and tags it with a holder, or reads the
 * holder back from a recycled row, then fills in time, brief, message and an optional remark.
 * setSteps swaps in a new list and notifies the list view.
 */
package com.talbenex.xianmao.biz.step.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.ReturnStepVo;

import java.util.List;

/**
 * 退货流程适配器
 */
public class ReturnStepAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView read it directly, so it must not be
     * null.
     */
    private List<ReturnStepVo> steps;
    private Context context;
    /**
     * Must equal the number of distinct values getItemViewType can return, here 0 and 1.
     */
    private int viewTypeCount = 2;
    private int leftType = 0;
    private int rightType = 1;

    public ReturnStepAdapter(List<ReturnStepVo> steps, Context context) {
        this.steps = steps;
        this.context = context;
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftHolder leftHolder = null;
        RightHolder rightHolder = null;
        // The type is worked out first, because it decides both which layout to inflate and which
        // holder class to read from the tag.
        int type = getItemViewType(position);
        if (convertView == null) {

            if (type == leftType) { //如果是左侧显示
                leftHolder = new LeftHolder();
                // Inflated without a parent, so the list view gives the row default layout params.
                convertView = LayoutInflater.from(context).inflate(R.layout.step_item_left, null);
                leftHolder.nameView = (TextView) convertView.findViewById(R.id.send_name);
                leftHolder.timeView = (TextView) convertView.findViewById(R.id.send_time);
                leftHolder.titleView = (TextView) convertView.findViewById(R.id.send_title);
                leftHolder.infoView = (TextView) convertView.findViewById(R.id.send_info);
                leftHolder.remarkView = (TextView) convertView.findViewById(R.id.send_remark);
                convertView.setTag(leftHolder);
            } else {
                rightHolder = new RightHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.step_item_right, null);
                rightHolder.timeView = (TextView) convertView.findViewById(R.id.send_time);
                rightHolder.titleView = (TextView) convertView.findViewById(R.id.send_title);
                rightHolder.infoView = (TextView) convertView.findViewById(R.id.send_info);
                rightHolder.remarkView = (TextView) convertView.findViewById(R.id.send_remark);
                convertView.setTag(rightHolder);
            }
        } else {
            if (type == leftType) {
                // The cast holds because ListView only hands back a row that was created for the
                // same view type.
                leftHolder = (LeftHolder) convertView.getTag();
            } else {
                rightHolder = (RightHolder) convertView.getTag();
            }
        }

        // A position past the end of the list gets its row back without any binding.
        if (position >= steps.size()) {
            return convertView;
        }

        if (type == leftType) {
            leftHolder.timeView.setText(steps.get(position).getCreatetime()); //创建时间
            leftHolder.titleView.setText(steps.get(position).getBrief()); //简介
            // The left layout's name view is cleared on every bind, so a recycled row never keeps
            // old text.
            leftHolder.nameView.setText("");
            leftHolder.infoView.setText(steps.get(position).getMessage()); //信息详情
            // A null or empty remark hides its view; both branches set visibility because rows are
            // reused between steps.
            if (TextUtils.isEmpty(steps.get(position).getRemark())) {
                leftHolder.remarkView.setVisibility(View.GONE);
            } else {
                leftHolder.remarkView.setVisibility(View.VISIBLE);
                leftHolder.remarkView.setText(steps.get(position).getRemark());

            }
        } else {
            rightHolder.timeView.setText(steps.get(position).getCreatetime()); //创建时间
            rightHolder.titleView.setText(steps.get(position).getBrief());  //简介
            rightHolder.infoView.setText(steps.get(position).getMessage()); //信息详情
            if (TextUtils.isEmpty(steps.get(position).getRemark())) {
                rightHolder.remarkView.setVisibility(View.GONE);
            } else {
                rightHolder.remarkView.setVisibility(View.VISIBLE);
                rightHolder.remarkView.setText(steps.get(position).getRemark());
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a step whose action user is 1 gets type 0 and the left layout, and any
        // other value gets type 1 and the right layout.
        return steps.get(position).getActionUser() == 1 ? leftType : rightType;
    }

    public void setSteps(List<ReturnStepVo> steps) {
        // Replaces the reference and notifies at once, so callers need not notify again.
        this.steps = steps;
        notifyDataSetChanged();
    }

    /**
     * Caches the left row's five text views, including the name view that the right layout lacks.
     */
    class LeftHolder {
        private TextView nameView;
        private TextView timeView;
        private TextView titleView;
        private TextView infoView;
        private TextView remarkView;

    }

    class RightHolder{
        private TextView timeView;
        private TextView titleView;
        private TextView infoView;
        private TextView remarkView;
    }
}
