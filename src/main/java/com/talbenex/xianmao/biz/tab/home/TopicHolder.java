/*
 * Shows a single topic tile, an image with an optional title and divider, built from the first
 * element of a recommendation list.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class TopicHolder extends BaseFeedHolder {
    private int dividerMode;

    MagicImageView image;
    TextView title;
    private View divider;

    /**
     * dividerMode is fixed for each holder. A value of 1 shows the divider on every bind, and any
     * other value hides it.
     */
    public TopicHolder(ViewGroup parent, int dividerMode) {
        super(parent, R.layout.home_topic_layout);
        this.dividerMode = dividerMode;

        image = (MagicImageView) $(R.id.home_topic_image);
        title = (TextView) $(R.id.home_topic_text);
        divider = $(R.id.home_topic_divider);
    }

    @Override
    public void setData(RecommendVo data) {
        List<Object> items = data.getList();
        if (items == null || items.size() <= 0) return;
        // Only the first element is used, and it must be a RedirectVo or the cast throws. A null
        // or empty list leaves the views unchanged.
        RedirectVo redirectVo = (RedirectVo) items.get(0);
        loadRedirectImage(image, redirectVo);
        title.setText(redirectVo.getTitle());
        bindRedirect(image, redirectVo);

        if (dividerMode == 1) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        // An empty title hides the text view with GONE, so it takes no space in the layout.
        if (TextUtils.isEmpty(redirectVo.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }
    }
}
