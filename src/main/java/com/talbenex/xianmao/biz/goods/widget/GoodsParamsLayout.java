/*
 * Renders the goods parameter section: a title header followed by key/value rows for brand,
 * suitable group, grade and each extra attribute, some with a description beneath. bindData
 * rebuilds everything from a GoodsDetailVo and reads rootExpand and expandDesc at that moment, so
 * their setters must be called first. Every row, triangle and description it creates is recorded
 * in paramViews. When rootExpand is false, the header's click handler shows or hides all of them
 * together. The whole layout is hidden when no row was added.
 */
package com.talbenex.xianmao.biz.goods.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.eventbus.GradeListEvent;
import com.talbenex.xianmao.framework.model.ApproveTag;
import com.talbenex.xianmao.framework.model.BrandInfoVo;
import com.talbenex.xianmao.framework.model.GoodsDetailVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodsParamsLayout extends LinearLayout {

    /**
     * When false, descriptions start hidden and a tap on their row reveals them.
     */
    private boolean expandDesc;

    /**
     * When false, all rows start hidden behind the header, and the arrow's tag switches between 0
     * for collapsed and 1 for expanded.
     */
    private boolean rootExpand = true;

    private List<View> paramViews;
    private ImageView arrowView;
    private View titleView;

    public GoodsParamsLayout(Context context) {
        super(context);
        init(context);
    }

    public GoodsParamsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodsParamsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoodsParamsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    public void setExpandDesc(boolean expandDesc) {
        this.expandDesc = expandDesc;
    }

    public void setRootExpand(boolean rootExpand) {
        this.rootExpand = rootExpand;
    }

    public void bindData(GoodsDetailVo data) {
        removeAllViews();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.goods_params_layout, this, true);
        arrowView = (ImageView) rootView.findViewById(R.id.right_arrow);
        titleView = rootView.findViewById(R.id.parameter_title_view);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With rootExpand true the header ignores taps; the arrow tag is set only on the
                // rootExpand false path.
                if (!rootExpand) {
                    if (paramViews != null && paramViews.size() > 0) {
                        // Tag 0 means collapsed: the tap shows every recorded view and sets 1. Any
                        // other value hides them all and sets 0.
                        int arrowTag = Integer.parseInt(arrowView.getTag().toString());
                        if (arrowTag == 0) {
                            for (int i = 0;i < paramViews.size();i ++) {
                                View item = paramViews.get(i);
                                item.setVisibility(View.VISIBLE);
                            }
                            arrowView.setImageResource(R.drawable.arrow_up);
                            arrowView.setTag(1);
                        } else {
                            for (int i = 0;i < paramViews.size();i ++) {
                                View item = paramViews.get(i);
                                item.setVisibility(View.GONE);
                            }
                            arrowView.setImageResource(R.drawable.arrow_down);
                            arrowView.setTag(0);
                        }
                    }
                }
            }
        });
        // Reset on each bind so the header toggles only the views of this bind.
        paramViews = new ArrayList<>();
        boolean hasParams = false;
        if (!rootExpand) {
            arrowView.setVisibility(VISIBLE);
            arrowView.setTag(0);
        }
        // The brand, suitable group and grade rows need goods_info; the attribute rows below need
        // only data.
        if (data != null && data.getGoods_info() != null) {
            BrandInfoVo brandInfoVo = data.getBrand_info();
            if (brandInfoVo != null) {
                //品牌
                addParamItem("品牌",brandInfoVo.getBrand_name(),null);
                hasParams = true;
            }
            String[] fitPeopleArray = getResources().getStringArray(R.array.fit_people_array);
            // fit_people indexes fit_people_array and must lie in 1 to length - 1. With a 4-entry
            // array, 2 shows entry 2, while 0 or 4 adds no row.
            if (data.getGoods_info().getFit_people() > 0 && data.getGoods_info().getFit_people() < fitPeopleArray.length) {
                //合适人群
                addParamItem("适用人群", fitPeopleArray[data.getGoods_info().getFit_people()],null);
                hasParams = true;
            }
            ApproveTag gradeTag = data.getGoods_info().getGrade_tag();
            if (gradeTag != null) {
                //成色
                addParamItem("成色",gradeTag.getName(),gradeTag.getDesc());
                hasParams = true;
            }
        }
        List<ApproveTag> paramsList = data != null ? data.getAttrs() : null;
        if (paramsList != null && paramsList.size() > 0) {
            for (ApproveTag item : paramsList) {
                addParamItem(item.getName(),item.getValue(),item.getDesc());
                hasParams = true;
            }
        }
        if (hasParams) {
            //商品参数视有无分支显隐
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Adds one row and, when desc is non-empty, a description view right after it, and appends all
     * of them to paramViews.
     */
    private View addParamItem(String key, String value, String desc) {
        View item = inflate(getContext(), R.layout.goods_parameter_item, null);
        TextView title = (TextView) item.findViewById(R.id.goods_parameter_name);
        final ImageView markIcon = (ImageView) item.findViewById(R.id.mark_icon);
        title.setText(key);
        // Only the grade row shows the mark icon, which posts a GradeListEvent on the default
        // EventBus when tapped.
        if (key.equals("成色")) {
            markIcon.setVisibility(View.VISIBLE);
            markIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new GradeListEvent());
                }
            });
        }
        final TextView content = (TextView) item.findViewById(R.id.goods_parameter_value);
        content.setText(value);
        if (!rootExpand) {
            item.setVisibility(View.GONE);
        }
        addView(item);
        paramViews.add(item);

        if (!TextUtils.isEmpty(desc)) {
            final View triangleView = item.findViewById(R.id.triangle);
            triangleView.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            final TextView descView = (TextView) inflater.inflate(R.layout.goods_detail_param_desc_layout, null);
            descView.setText(desc);
            // A collapsed description shows a down arrow beside the value. Tapping the row removes
            // the arrow and reveals the triangle and text; no tap hides them again.
            if (!expandDesc) {
                //属性描述是否默认展开,默认不展开
                triangleView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_down, 0, 0, 0);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        triangleView.setVisibility(View.VISIBLE);
                        descView.setVisibility(View.VISIBLE);
                    }
                });
            }
            // Under a collapsed root, the description starts hidden with no row tap and no arrow.
            // It appears only when the header toggle shows every recorded view.
            if (!rootExpand) {
                descView.setVisibility(View.GONE);
                item.setOnClickListener(null);
                content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            addView(descView);
            paramViews.add(triangleView);
            paramViews.add(descView);
        }
        return item;
    }
}
