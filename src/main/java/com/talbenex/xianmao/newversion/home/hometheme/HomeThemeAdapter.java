/*
 * Binds each theme into a grid cell of item_home_theme by loading the theme's small icon URL into
 * iv_theme, scaled to fit, with a default small-theme placeholder.
 */
package com.talbenex.xianmao.newversion.home.hometheme;

import android.widget.ImageView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.home.ThemeConfigListBean;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeThemeAdapter extends BaseQuickAdapter<ThemeConfigListBean, BaseViewHolder> {

    public HomeThemeAdapter(List<ThemeConfigListBean> data) {
        super(R.layout.item_home_theme, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeConfigListBean item) {
        // Null items are left unbound, and any exception thrown while loading the image is printed
        // and swallowed, so binding of the other rows carries on.
        if(item != null){
            try{
                ImageUtils.loadFitXyImageWithPlaceholder(((ImageView) helper.itemView.findViewById(R.id.iv_theme)), item.getMinIconUrl(), R.drawable.ic_small_theme_default);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
