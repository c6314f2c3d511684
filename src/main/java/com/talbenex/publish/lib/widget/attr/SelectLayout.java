/*
 * Attribute widget showing the options of an AttrInfo as tappable tags in a flow layout, plus a
 * free-text field. Each tag's selection is kept as a Boolean tag on its TextView and shown by its
 * colors. toggleItem enforces single choice unless multiChoice is set, and every tap notifies the
 * parent. getValue joins the selected names and, depending on the mode, the free text into one
 * comma-separated value.
 */
package com.talbenex.publish.lib.widget.attr;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.publish.lib.model.AttrInfo;
import com.talbenex.publish.lib.model.AttrInfoTree;
import com.talbenex.widget.units.CommonUtils;
import com.ismaeltoe.FlowLayout;
import com.merchant.talbenex.publish.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 各种标签选择,多选单选
 */
public class SelectLayout extends BaseInteractionLayout {
    EditText otherEdit;
    FlowLayout flowLayout;

    public SelectLayout(Context context) {
        super(context);
        init(context);
    }

    public SelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public SelectLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.pl_attr_select_layout, this);
        flowLayout = (FlowLayout) findViewById(R.id.grid);
        otherEdit = (EditText) findViewById(R.id.other);
    }

    @Override
    public int hasInput() {
        // Counts only selected tags; text in the free-text field does not count as input here.
        return getSelectItemList().size();
    }

    @Override
    protected void bindInfo(AttrInfo attrInfo) {
        if (attrInfo.getList() != null && attrInfo.getList().size() > 0) {
            // The preset attr_value is split on commas, so "Red,Blue" preselects the tags named
            // Red and Blue.
            List<String> values = CommonUtils.split(attrInfo.getAttr_value(), SEPARATOR);
            int i = 0;
            for (AttrInfoTree att : attrInfo.getList()) {
                final TextView textView = createTextView();
                textView.setText(att.getValueName());
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleItem(textView);
                        onInputChanged();
                    }
                });
                // Every tag starts deselected so that its Boolean tag exists, which
                // getSelectItemList casts without a null check.
                deselect(textView);
                // 初始化选择
                if (values != null && values.size() > 0) {
                    for (String value : values) {
                        if (!TextUtils.isEmpty(value) && value.equals(att.getValueName())) {
                            // Child i of the flow layout is the tag just created for this option,
                            // because createTextView appends one child per option in order.
                            toggleItem(findTextView(flowLayout.getChildAt(i)));
                        }
                    }
                }
                i++;
            }
        }
    }

    private TextView findTextView(View view) {
        return (TextView) view.findViewById(android.R.id.text1);
    }

    private TextView createTextView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.pl_select_flow_item_layout, flowLayout, false);
        // The item view is added to the flow layout here, before its text is set.
        flowLayout.addView(v);
        return findTextView(v);
    }

    private void toggleItem(TextView v) {
        boolean isSelect = false;
        // The old state is read before the single-choice clearing. So in single mode, tapping the
        // selected tag leaves nothing selected, while tapping another moves the selection.
        if (v.getTag() != null) {
            isSelect = (boolean) v.getTag();
        }
        if (!multiChoice) {
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                // 单选，需要清除其他选中
                TextView text = findTextView(flowLayout.getChildAt(i));
                deselect(text);
            }
        }
        if (!isSelect) {
            select(v);
        } else {
            deselect(v);
        }
    }

    private void select(TextView v) {
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(getResources().getColor(R.color.color_select));
        // The Boolean tag is the only record of selection state.
        v.setTag(true);
    }

    private void deselect(TextView v) {
        v.setTextColor(getResources().getColor(R.color.color_select_text));
        v.setBackgroundColor(getResources().getColor(R.color.color_select_normal));
        v.setTag(false);
    }

    private List<String> getSelectItemList() {
        List<String> selectItem = new ArrayList<String>();
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            TextView text = findTextView(flowLayout.getChildAt(i));
            if ((boolean) text.getTag()) {
                selectItem.add(text.getText().toString());
            }
        }
        return selectItem;
    }

    @Override
    public AttrInfo getValue() {
        AttrInfo attrInfo = null;
        List<String> selectItem = new ArrayList<String>();
        List<String> selected = getSelectItemList();
        if (selected != null && selected.size() > 0) {
            selectItem.addAll(selected);
        }
        // In multi-choice mode, the free text is always added after the tags, so tags A and B with
        // text C give "A,B,C". In single mode, the text is used only when no tag is selected.
        if (multiChoice) {
            if (!TextUtils.isEmpty(otherEdit.getText())) {
                selectItem.add(otherEdit.getText().toString());
            }
        } else if (selectItem.size() == 0 && !TextUtils.isEmpty(otherEdit.getText())) {
            selectItem.add(otherEdit.getText().toString());
        }
        // When nothing is selected or typed, null is returned, and PublishAttrLayout.getValue
        // leaves it out.
        if (selectItem.size() > 0) {
            attrInfo = new AttrInfo();
            attrInfo.setAttr_value(CommonUtils.join(selectItem, SEPARATOR));
            attrInfo.setAttr_id(getAttrInfo().getAttr_id());
        }
        return attrInfo;
    }
}
