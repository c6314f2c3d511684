/*
 * Shows recommendation titles in a vertically scrolling marquee and opens the redirect of
 * whichever title is showing when it is tapped. setData copies the titles into the marquee and
 * stores the full RedirectVo list in the view's tag. onClick reads that tag back and indexes it
 * with the marquee's current position, so titles and redirects must keep the same order.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.VerticalMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class TopLineHolder extends BaseFeedHolder implements View.OnClickListener {

    private VerticalMarqueeTextView marqueeText = null;

    private List<String> titles = new ArrayList<>();

    public TopLineHolder(ViewGroup parent) {
        super(parent, R.layout.top_line_layout);
        marqueeText = (VerticalMarqueeTextView) $(R.id.top_lines_text);
    }

    @Override
    public void setData(RecommendVo data) {
        if (data == null) return;
        titles.clear();

        List<RedirectVo> banners = data.getList();
        // A null list returns after titles has been cleared but before the marquee is touched, so
        // the marquee keeps its old text and tag.
        if (banners == null) return;

        for (RedirectVo banner : banners) {
            titles.add(banner.getTitle());
        }

        marqueeText.setText("");
        marqueeText.setText(titles);
        marqueeText.setOnClickListener(this);
        marqueeText.setTag(banners);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_lines_text:
                VerticalMarqueeTextView textView = (VerticalMarqueeTextView) v;
                // The cast relies on setData having stored the RedirectVo list as this view's tag.
                List<RedirectVo> banners = (List<RedirectVo>) textView.getTag();

                CommonUtils.openRedirect(getContext(), banners.get(textView.getCurrentPosition()));
                break;
        }
    }
}
