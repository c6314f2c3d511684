/*
 * Base for home sections that share a header made of an icon, a name and an optional "more" link.
 * Subclasses inflate a layout containing the header ids, call initViews(), and then call this
 * setData before binding their own content.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;
import com.belnevio.freeza.image.MagicImageView;

public abstract class HomeItemHolder extends BaseFeedHolder {

	public HomeItemHolder(ViewGroup parentView, int resId) {
		super(parentView, resId);
	}

    /**
     * These stay null until initViews() runs, and setData dereferences them.
     */
    MagicImageView image;
    TextView name;
    TextView more;

    /**
     * Not called by the constructor; each subclass calls it after its own super constructor.
     */
    protected void initViews() {
        image = (MagicImageView) itemView.findViewById(R.id.home_item_image);
        name = (TextView) itemView.findViewById(R.id.home_item_name);
        more = (TextView) itemView.findViewById(R.id.home_item_more);
    }

	@Override
	public void setData(RecommendVo vo) {
        image.loadImage(vo.getIcon_url());
        name.setText(vo.getTitle());
        // getMore() is dereferenced with no null check, so every model bound here needs a more
        // entry.
        String moreText = vo.getMore().getTitle();
        if(!TextUtils.isEmpty(moreText)) {
            more.setVisibility(View.VISIBLE);
            // The link text gets a trailing ">", so "All" is shown as "All>".
            more.setText(moreText + ">");
            bindRedirect(more, vo.getMore());
        } else {
            more.setVisibility(View.GONE);
        }
        // The image load is still requested for an empty URL, but the image view is hidden in that
        // case.
        if(TextUtils.isEmpty(vo.getIcon_url())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
        }
	}
}
