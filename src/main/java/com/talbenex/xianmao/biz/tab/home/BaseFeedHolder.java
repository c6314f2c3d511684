/*
 * Base for home feed row holders that bind a RecommendVo. It inflates the row layout, sizes images
 * to the full screen width from a source aspect ratio, and wires views to open a RedirectVo.
 * Subclasses call loadScaledImage or loadRedirectImage while binding. They call bindRedirect to
 * attach or clear the shared click listener, which reads its target back from the view's tag.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

public abstract class BaseFeedHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<RecommendVo> {

    /**
     * One listener is shared by every view passed to bindRedirect. The target comes from the
     * clicked view's tag, so the listener keeps no per-row state, and a tag that is not a
     * RedirectVo is ignored.
     */
    protected View.OnClickListener redirectClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof RedirectVo) {
                RedirectVo vo = (RedirectVo) tag;
                CommonUtils.openRedirect(getContext(), vo);
            }
        }
    };

    public BaseFeedHolder(ViewGroup parent, @LayoutRes int resId) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the layout's root params are resolved against it.
        super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
    }

    // 图片自适应
    protected void loadScaledImage(MagicImageView imageView, float originalWidth, float originalHeight, String url) {
        // A zero width becomes 320 so the division below never divides by zero. With the (0, 320)
        // arguments callers pass, the ratio is 1, which gives a square image.
        if (originalWidth == 0)
            originalWidth = 320;
        float ratio = originalHeight / originalWidth;
        // Capping at 1 keeps the image no taller than the screen is wide. A 400x800 source gives
        // ratio 2, cut to 1, so on a 1080-pixel screen the view is 1080x1080; a 640x480 source
        // gives 0.75 and 1080x810.
        if (ratio > 1)
            ratio = 1;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = (int) (screenWidth * ratio);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
        imageView.setLayoutParams(params);
        imageView.loadImageWithPlaceholder(CommonUtils.buildResizedImageUrl(url, screenWidth, height), 0);
    }

    protected void loadRedirectImage(MagicImageView imageView, RedirectVo vo) {
        // 图片自适应
        float originalWidth = vo.getWidth();
        if (originalWidth == 0)
            originalWidth = 320;
        // Here the ratio is used uncapped, so a source taller than wide produces a view taller
        // than the screen width.
        float ratio = vo.getHeight() / originalWidth;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = (int) (screenWidth * ratio);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
        imageView.setLayoutParams(params);
        imageView.loadImage(CommonUtils.buildResizedImageUrl(vo.getImage_url(), screenWidth, height));
    }

    protected void bindRedirect(View v, RedirectVo vo) {
        // Clearing both the tag and the listener matters for recycled rows. Otherwise a view would
        // still open the redirect of the item it showed before.
        if (vo == null || TextUtils.isEmpty(vo.getRedirect_uri())) {
            v.setTag(null);
            v.setOnClickListener(null);
        } else {
            v.setTag(vo);
            v.setOnClickListener(redirectClickListener);
        }
    }

}
