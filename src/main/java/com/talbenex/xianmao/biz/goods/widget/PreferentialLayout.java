/*
 * Vertical layout that shows one guarantee entry from a list as a tappable text. setItems uses
 * only the list's first element: its title and, when a name is present, a newline followed by the
 * name in a smaller, summary-colored style. Tapping the text opens the entry's url through the
 * app's redirect handling. A null or empty list hides the whole layout instead.
 */
package com.talbenex.xianmao.biz.goods.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.GoodsGuaranteeVo;
import com.talbenex.xianmao.utils.CommonUtils;

import java.util.List;

public class PreferentialLayout extends LinearLayout {

    public PreferentialLayout(Context context) {
        super(context);
        init();
    }

    public PreferentialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PreferentialLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PreferentialLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
    /**
     * Each call inflates and adds a new text view and keeps any added before.
     */
    public void setItems(List<GoodsGuaranteeVo> guaranteeList) {
        if (guaranteeList != null && guaranteeList.size() > 0) {
            final GoodsGuaranteeVo guaranteeVo = guaranteeList.get(0);

            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.preferential_item_layout, this, false);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // startPos ends at the title length, so the styled range starts at the newline: title
            // "Free" and name "7 days" give "Free\n7 days", styled from 4 to 11.
            int startPos = 0;
            builder.append(guaranteeVo.getTitle());
            if (!TextUtils.isEmpty(guaranteeVo.getName())) {
                builder.append("\n");
                // A null title leaves startPos at 0, so styling starts at the beginning of the
                // builder.
                if (guaranteeVo.getTitle() != null)
                    startPos += guaranteeVo.getTitle().length();

                builder.append(guaranteeVo.getName());
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_summary_1)), startPos, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan((int) getContext().getResources().getDimension(R.dimen.text_size_small_small)), startPos, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            textView.setText(builder);

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the final first entry, so later taps always open that
                    // entry's url.
                    CommonUtils.openRedirectUri(getContext(), guaranteeVo.getUrl());
                }
            });
            addView(textView);
        } else {
            // GONE rather than INVISIBLE, so the layout takes no space in its parent.
            setVisibility(GONE);
        }
    }
}
