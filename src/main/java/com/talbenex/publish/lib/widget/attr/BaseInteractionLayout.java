/*
 * Base for the attribute input widgets. It pads each widget, fills in the shared title views from
 * an AttrInfo, and forwards input changes to a weakly held parent. Subclasses inflate a layout
 * holding the key and optional placeholder views in their constructors and implement bindInfo for
 * their own content. They also override getValue and hasInput, whose defaults here report no value
 * and no input.
 */
package com.talbenex.publish.lib.widget.attr;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.publish.lib.model.AttrInfo;
import com.talbenex.widget.units.CommonUtils;
import com.merchant.talbenex.publish.lib.R;

import java.lang.ref.WeakReference;

/**
 * 提供父交互接口引用以及配置以及添加处理
 */
public abstract class BaseInteractionLayout extends LinearLayout implements UserInteraction<AttrInfo> {
    /**
     * Joins and splits several chosen values within a single attr_value string.
     */
    public static final String SEPARATOR = ",";
    private AttrInfo attrInfo;
    /**
     * Held weakly, so once the parent is collected, change notifications stop without error.
     */
    protected WeakReference<UserInteraction> parentInteraction = null;
    protected boolean multiChoice; // 是否多选

    public AttrInfo getAttrInfo() {
        return attrInfo;
    }

    public BaseInteractionLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseInteractionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseInteractionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public BaseInteractionLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        int padding = CommonUtils.dpToPx(context, 10.0F);
        setPadding(padding, padding, padding, 0);
    }

    @Override
    public AttrInfo getValue() {
        return null;
    }

    @Override
    public void setItem(AttrInfo attrInfo) {
        this.attrInfo = attrInfo;
        if (attrInfo != null) {
            // Only a flag of exactly 1 enables multiple choice.
            multiChoice = attrInfo.getIs_multi_choice() == 1;
            // 标题与提示视图
            TextView keyView = (TextView) findViewById(R.id.key);
            TextView placeholder = (TextView) findViewById(R.id.placeholder);
            if (keyView != null) {
                // A non-empty placeholder replaces the attribute name, and the key view then keeps
                // whatever text its layout gives it.
                if (!TextUtils.isEmpty(attrInfo.getPlaceholder()) && placeholder != null) {
                    // 有提示文字时显示提示
                    placeholder.setText(attrInfo.getPlaceholder());
                    placeholder.setVisibility(View.VISIBLE);
                } else {
                    keyView.setText(attrInfo.getAttr_name());
                }
            }
            // bindInfo runs only for a non-null item and only after multiChoice is set, so
            // subclasses may rely on both.
            bindInfo(attrInfo);
        }
    }

    @Override
    public int hasInput() {
        return 0;
    }

    protected abstract void bindInfo(AttrInfo attrInfo);

    @Override
    public void onInputChanged() {
        if (parentInteraction != null && parentInteraction.get() != null) {
            parentInteraction.get().onInputChanged();
        }
    }

    @Override
    public void setParentUserInteraction(UserInteraction interaction) {
        parentInteraction = new WeakReference<UserInteraction>(interaction);
    }
}
