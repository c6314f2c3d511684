package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 跳转图片循环列表
 * @tag RedirectAdapter
 */
public class RedirectAdapter extends RecyclerArrayAdapter<RedirectVo> {

    /**
     * 构造函数
     * @param context
     */
    public RedirectAdapter(Context context) {
        super(context);
    }

    /**
     * create view holder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RedirectViewHolder(parent);
    }

    /**
     * bind view holder
     * @param holder
     * @param position
     */
    @Override
    public void OnBindViewHolder(BaseViewHolder holder, final int position) {
        // The position is taken modulo getCount(), so the very large value from getItemCount() cycles through the
        // same entries; with no entries getItemCount() is 0, so nothing is bound.
        holder.setData(getItem(position % getCount()));
    }

    /**
     * return max item size
     * @return
     */
    @Override
    public int getItemCount() {
        // Returning Integer.MAX_VALUE lets the list scroll practically without end, and the
        // binding step wraps each position with a modulo.
        return getCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    /**
     * view holder
     */
    public class RedirectViewHolder extends BaseViewHolder<RedirectVo> {

        /**
         * Field initializers run after the super constructor returns, so this lookup happens after
         * super(parent, R.layout.home_horizontal_layout).
         */
        private MagicImageView imageView = (MagicImageView) $(R.id.image_view);

        /**
         * construction
         */
        public RedirectViewHolder(ViewGroup parent) {
            super(parent, R.layout.home_horizontal_layout);

        }

        /**
         * bind data to view
         * @param redirect
         */
        @Override
        public void setData(final RedirectVo redirect) {

            RedirectVo data = redirect;
            // The cast truncates, so any width below 1 counts as zero and falls back to the fixed
            // 210 x 150 dp size.
            if ((int) data.getWidth() != 0) {

                // Sizes are scaled against a 320-wide reference: a 1080 px screen gives a ratio of
                // 3.375, so a 100 x 80 item becomes 337 x 270 px.
                float ratio = CommonUtils.getScreenSize(getContext()).x / 320f;
                int width = (int) (data.getWidth() * ratio);
                int height = (int) (data.getHeight() * ratio);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                imageView.setLayoutParams(lp);
                imageView.loadImageWithDefault(CommonUtils.buildResizedImageUrl(data.getImage_url(), width, height), width, height);

            } else {

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dpToPx(getContext(),210f), CommonUtils.dpToPx(getContext(),150f));
                imageView.setLayoutParams(lp);
                imageView.loadImageWithDefault(CommonUtils.buildResizedImageUrl(data.getImage_url(),CommonUtils.dpToPx(getContext(),210f), CommonUtils.dpToPx(getContext(),150f)), CommonUtils.dpToPx(getContext(),210f), CommonUtils.dpToPx(getContext(),150f));
            }

            // The listener is set on every bind, so a click opens the entry this holder currently
            // shows.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.openRedirect(getContext(),redirect);
                }
            });
        }
    }
}
