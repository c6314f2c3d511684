/*
 * Wraps the goods detail tab RadioGroup inflated from goods_detail_tab_layout. It keeps the
 * listener passed to setOnCheckedChangeListener so that checkTab can select a tab from code
 * without triggering that listener.
 */
package com.talbenex.xianmao.biz.goods.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.talbenex.xianmao.R;

public class GoodsDetailTabLayout extends LinearLayout {

    private RadioGroup.OnCheckedChangeListener checkedChangeListener;

    public GoodsDetailTabLayout(Context context) {
        super(context);
        init(context);

    }

    public GoodsDetailTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodsDetailTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoodsDetailTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.goods_detail_tab_layout,this);
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.radio_group);
        tabGroup.setOnCheckedChangeListener(listener);
        this.checkedChangeListener = listener;
    }

    /**
     * RadioGroup.check takes the id of a child button, so index must be such an id. The listener
     * is detached for the call and then restored, so no callback fires; if no listener was ever
     * set, null is restored.
     */
    public void checkTab(int index) {
        RadioGroup group = (RadioGroup) findViewById(R.id.radio_group);
        group.setOnCheckedChangeListener(null);
        group.check(index);
        group.setOnCheckedChangeListener(checkedChangeListener);
    }
}
