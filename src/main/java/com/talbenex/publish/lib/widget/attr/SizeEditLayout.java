/*
 * Edits a multi-part size attribute as a row of EditText fields, one field per AttrInfoTree entry,
 * with text items between the fields. bindInfo builds the row. It falls back to a single field
 * hinted "mm" when the item has no list, splits the stored value on "X" and fills the fields by
 * position. getValue walks the same row and joins every field's text with "X", and hasInput checks
 * those fields. Both therefore depend on bindInfo having added the fields to the info_view
 * container inflated in init. Each field reports typing to the base class through onInputChanged.
 */
package com.talbenex.publish.lib.widget.attr;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.publish.lib.model.AttrInfo;
import com.talbenex.publish.lib.model.AttrInfoTree;
import com.talbenex.widget.units.CommonUtils;
import com.merchant.talbenex.publish.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 录入规格属性
 */

public class SizeEditLayout extends BaseInteractionLayout {

    /**
     * Used both to split the stored value in bindInfo and to join field texts in getValue, so a
     * value written here reads back into the same fields; e.g. fields 10, 20, 30 give "10X20X30".
     */
    private static final String SEPARATOR2 = "X";

    private View container = null;

    public SizeEditLayout(Context context) {
        super(context);
        init(context);
    }

    public SizeEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SizeEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SizeEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);

    }

    private void init(Context context) {
        // Inflated with attachToRoot false and then added explicitly, so container holds the
        // inflated root itself rather than this layout.
        container = LayoutInflater.from(context).inflate(R.layout.pl_attr_size_edit_layout, this, false);
        addView(container);
    }

    /**
     * Looks up the field row inside container on each call; hasInput, getValue and bindInfo all
     * work on this same view.
     */
    private LinearLayout getFieldsView() {
        return container != null ? (LinearLayout) container.findViewById(R.id.info_view) : null;
    }

    @Override
    public int hasInput() {
        // All or nothing: one empty EditText among the size fields makes this 0. If there is no
        // size field, the result is 1.
        boolean hasInput = true;
        LinearLayout fields = getFieldsView();
        for (int i = 0; fields != null && i < fields.getChildCount(); i++) {
            View view = fields.getChildAt(i);
            if (view instanceof EditText) {
                if (TextUtils.isEmpty(((EditText) view).getText())) {
                    hasInput = false;
                    break;
                }
            }
        }
        return hasInput ? 1 : 0;
    }

    /**
     * 获取各规格值
     *
     * @return
     */
    @Override
    public AttrInfo getValue() {
        // Field texts are collected in row order; the text items between fields fail the
        // instanceof check and are skipped.
        List<String> list = new ArrayList<>();
        LinearLayout fields = getFieldsView();
        for (int i = 0; fields != null && i < fields.getChildCount(); i++) {
            View view = fields.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                if (TextUtils.isEmpty(editText.getText())) {
                    // Clearing rather than skipping means a partly filled row, e.g. 10 and an
                    // empty second field, produces no value instead of "10".
                    list.clear();
                    break;
                } else {
                    list.add(editText.getText().toString());
                }
            }
        }
        // Stays null when a field is empty or there is no size field.
        AttrInfo info = null;
        if (list.size() > 0) {
            info = new AttrInfo();
            // The id comes from getAttrInfo(), so the attribute has to be set before a value is
            // read.
            info.setAttr_id(getAttrInfo().getAttr_id());
            info.setAttr_value(CommonUtils.join(list, SEPARATOR2));
        }
        return info;
    }

    /**
     * 将规格值绑定到视图上
     *
     * @param item
     */
    @Override
    protected void bindInfo(final AttrInfo item) {
        LinearLayout childView = null;
        if (container != null) {
            childView = (LinearLayout) container.findViewById(R.id.info_view);
        }
        // A missing or empty list is replaced on the passed item itself with one entry named "mm",
        // so the caller's AttrInfo changes and one field with that hint is shown.
        if (item.getList() == null || item.getList().size() <= 0) {
            List<AttrInfoTree> tmpList = new ArrayList<>(1);
            AttrInfoTree attrInfoTree = new AttrInfoTree();
            attrInfoTree.setValueName("mm");
            tmpList.add(attrInfoTree);
            item.setList(tmpList);
        }
        int countSize = item.getList().size();
        // Parts used to prefill the fields, e.g. "10X20" gives 10 for the first field and 20 for
        // the second.
        List<String> listSize = CommonUtils.split(item.getAttr_value(), SEPARATOR2);
        int i = 0;
        for (AttrInfoTree infoTree : item.getList()) {
            // The item layout is inflated without a parent and cast to EditText, so its root view
            // has to be an EditText.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.pl_attr_size_edit_item_layout, null);
            TextView tvSize = (EditText) view;
            if (!TextUtils.isEmpty(infoTree.getValueName())) {
                tvSize.setHint(infoTree.getValueName());
            }
            tvSize.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (before ==0 || s == null || (s != null && s.length() == 0)) {
                        onInputChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            if (childView != null) {
                childView.addView(view);
            }
            tvSize.setFocusable(true);
            tvSize.setFocusableInTouchMode(true);
            // A text item follows every field except the last: with three entries the row is
            // field, text, field, text, field.
            if (i != countSize - 1) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.pl_attr_size_text_item_layout, null);
                if (childView != null) {
                    childView.addView(textView);
                }
            }

            // Parts are matched to fields by index; parts beyond the field count are ignored and
            // fields without a part stay empty.
            if (listSize != null && listSize.size() > 0) {
                if (i < listSize.size()) {
                    tvSize.setText(listSize.get(i));
                }
            }
            i++;
        }
    }
}
