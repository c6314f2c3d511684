/*
 * Renders one attribute as a title plus a flow of option chips, each storing its checked state as
 * a Boolean tag. setAttrInfo builds the title as name, or name(explain), inflates one chip per
 * non-empty option and checks chips from attr_value, which is either one value or a
 * comma-separated list. A single-choice tap clears every chip before applying the toggle, while a
 * multi-choice tap toggles only the tapped chip. Each tap reports the option's list index and new
 * state to the registered listener. This view never writes back into AttrInfo.
 */
package com.talbenex.xianmao.biz.publish.view;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.AttrInfo;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.FlowLayout;

/**
 * 关于属性规格部分的布局
 */
public class AttrLayout extends LinearLayout {

    private FlowLayout flowLayout = null;
    private OnAttrItemClickListener itemClickListener = null;
    private int itemWidth;

    public AttrLayout(Context context) {
        super(context);
        initView(context);
    }

    public AttrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AttrLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnAttrItemClickListener(OnAttrItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void initView(Context context) {
        inflate(context, R.layout.publish_recycle_attr_layout, this);
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        //计算出每个item的宽度
        Point screenSize = CommonUtils.getScreenSize(context);
        // getDimension returns a float that is truncated before subtracting; halving lets two
        // chips share the screen width less the spacing, e.g. (1080-30)/2 = 525 px.
        itemWidth = (screenSize.x - (int) context.getResources().getDimension(R.dimen.publish_attr_spacing)) / 2;
        setOrientation(LinearLayout.VERTICAL);
    }


    public void setAttrInfo(final AttrInfo attrInfo) {
        // With a null or empty list, no chips are added, a log line is printed and the title keeps
        // its layout text.
        if (attrInfo != null && attrInfo.getList() != null && attrInfo.getList().size() > 0) {
            TextView titleView = (TextView) findViewById(R.id.attr_title);
            // attr_name must be non-null here, since the StringBuilder constructor throws on null.
            StringBuilder builder = new StringBuilder(attrInfo.getAttr_name());
            if (!TextUtils.isEmpty(attrInfo.getExplain())) {
                builder.append("(");
                builder.append(attrInfo.getExplain());
                builder.append(")");
            }
            titleView.setText(builder.toString());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The index counts skipped empty entries too, so itemIndex is the position in getList,
            // not among the chips; ["", "A"] gives chip "A" index 1.
            int index = 0;
            for (final String model : attrInfo.getList()) {
                if (!TextUtils.isEmpty(model)) {
                    TextView textView = (TextView) inflater.inflate(R.layout.publish_recyle_attr_item_layout, flowLayout, false);
                    textView.setText(model);
                    flowLayout.addView(textView);
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    layoutParams.width = itemWidth;
                    textView.setLayoutParams(layoutParams);
                    // Each branch calls updateItemState, which also sets the Boolean tag that the
                    // click handler unboxes.
                    if (TextUtils.isEmpty(attrInfo.getAttr_value())) {
                        updateItemState(false, textView);
                    } else if (attrInfo.getAttr_value().contains(",")) {
                        String[] strings = attrInfo.getAttr_value().split(",");
                        if (strings != null && strings.length > 0) {
                            updateItemState(false, textView);
                            for (int i = 0; i < strings.length; i++) {
                                if (model.equals(strings[i])) {
                                    updateItemState(true, textView);
                                    break;
                                }
                            }
                        }
                    } else {
                        updateItemState(model.equals(attrInfo.getAttr_value()), textView);
                    }
                    // index keeps changing in the loop, so a final copy is needed for the
                    // anonymous listener to capture this chip's position.
                    final int itemIndex = index;
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The new state is computed before any clearing, so in single-choice
                            // mode tapping an already checked chip leaves no chip checked.
                            boolean checked = !(Boolean) v.getTag();
                            TextView view = (TextView) v;
                            // Any value other than 1 is treated as single choice.
                            if (attrInfo.getIs_multi_choice() != 1) {//单选
                                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                                    TextView child = (TextView) flowLayout.getChildAt(i);
                                    updateItemState(false, child);
                                }
                            }
                            updateItemState(checked, view);
                            if (itemClickListener != null) {
                                // The listener receives the list index, the state just applied and
                                // the tapped view.
                                itemClickListener.onAttrItemClick(itemIndex, checked, v);
                            }
                        }
                    });
                }
                index++;
            }
        } else {
            Logger.printWithoutThrowable("attrInfo error,this is null");
        }
    }

    /**
     * 为标题设置提示图标和点击事件
     *
     * @param listener 标题的点击事件
     */
    public void setPointClickListener(OnClickListener listener) {
        TextView titleView = (TextView) findViewById(R.id.attr_title);
        // The icon goes on the right side; 0 in the other positions means no drawable there.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.publish_recycle_qk_icon, 0);
        titleView.setOnClickListener(listener);
    }

    /**
     * 更新每个属性item的状态
     *
     * @param checked  是否被选中
     * @param textView 被设置的属性item
     */
    private void updateItemState(boolean checked, TextView textView) {
        if (checked) {
            textView.setBackgroundResource(R.drawable.publish_recycle_attr_shape_checked_bg);
            textView.setTextColor(getContext().getResources().getColor(R.color.primary_color));
        } else {
            textView.setBackgroundResource(R.drawable.publish_recycle_attr_shape_normal_bg);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_b4b4b5));
        }
        // The tag is the only record of a chip's state and is read back on the next tap.
        textView.setTag(checked);
    }


    public interface OnAttrItemClickListener {
        void onAttrItemClick(int index, boolean checked, View v);
    }


}
