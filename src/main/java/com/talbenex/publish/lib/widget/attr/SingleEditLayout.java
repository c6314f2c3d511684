/*
 * Provides a single free-text attribute input. init inflates a horizontal layout holding one
 * EditText and reports edits to the base class through onInputChanged. bindInfo fills the field
 * from a stored AttrInfo, and hasInput reports 1 for a filled field or 0 for an empty one.
 * getValue builds a new AttrInfo from the typed text and the id from getAttrInfo(). An optional
 * match button, made visible by showMatchLayout, passes the current text to the
 * OnMatchClickListener given to setOnMatchClick.
 */
package com.talbenex.publish.lib.widget.attr;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.talbenex.publish.lib.model.AttrInfo;
import com.belnevio.freeza.util.ToastUtils;
import com.merchant.talbenex.publish.lib.R;

/**
 * @desc 非下拉选项
 */

public class SingleEditLayout extends BaseInteractionLayout {

    /**
     * Assigned in init, which every constructor calls, so the other methods dereference it without
     * a null check.
     */
    private EditText editText = null;

    public SingleEditLayout(Context context) {
        super(context);
        init(context);
    }

    public SingleEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SingleEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // Inflates with this layout as the attached root, so the EditText found next is a child of
        // this view.
        inflate(context, R.layout.pl_attr_single_edit_layout, this);
        editText = (EditText) findViewById(R.id.edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Notifies only when no characters were replaced (before == 0) or the text became
                // empty, so typing or fully clearing triggers it, while a deletion that leaves
                // text behind does not.
                if (before ==0 || s == null || (s != null && s.length() == 0)) {
                    onInputChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int hasInput() {
        return TextUtils.isEmpty(editText.getText()) ? 0 : 1;
    }

    public void showMatchLayout() {
        findViewById(R.id.match_layout).setVisibility(VISIBLE);
    }

    public void setOnMatchClick(final OnMatchClickListener onMatchClickListener) {
        findViewById(R.id.tv_match).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty field and a known attribute, a toast built from the attribute name
                // is shown instead of calling the listener; if getAttrInfo() is null the listener
                // runs even with empty text.
                if (TextUtils.isEmpty(editText.getText()) && getAttrInfo() != null) {
                    ToastUtils.show(getContext(), getContext().getString(R.string.pl_publish_error, getAttrInfo().getAttr_name()));
                } else {
                    onMatchClickListener.onClick(v, editText.getText().toString());
                }
            }
        });
    }


    @Override
    protected void bindInfo(AttrInfo item) {
        if (item != null) {
            // An empty stored value leaves whatever text the field already holds instead of
            // clearing it.
            if (!TextUtils.isEmpty(item.getAttr_value())) {
                editText.setText(item.getAttr_value());
            }
        }
    }

    @Override
    public AttrInfo getValue() {
        // Returns null when nothing is typed, so callers only get values for filled fields; with
        // text present getAttrInfo() is dereferenced and has to be set.
        AttrInfo info = null;
        if (!TextUtils.isEmpty(editText.getText())) {
            info = new AttrInfo();
            info.setAttr_value(editText.getText().toString());
            info.setAttr_id(getAttrInfo().getAttr_id());
        }
        return info;
    }

    public interface OnMatchClickListener {
        void onClick( View v, String code);
    }
}
