package com.talbenex.xianmao.newversion.home.hometheme;

import android.widget.ImageView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.home.ThemeConfigListBean;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.d_2;

import java.util.List;

/**
 * Binds each grid theme's small icon into item_home_theme.
 */
public class HomeThemeAdapter extends BaseQuickAdapter<ThemeConfigListBean, d_2> {

    public HomeThemeAdapter(List<ThemeConfigListBean> data) {
        super(R.layout.item_home_theme, data);
    }

    @Override
    protected void a(d_2 helper, ThemeConfigListBean item) {
        // Null items are left unbound.
        if(item != null){
            // A failure while loading the icon is printed instead of propagating out of the bind.
            try{
                ImageUtils.loadFitXyImageWithPlaceholder(((ImageView) helper.a.findViewById(R.id.iv_theme)), item.getMinIconUrl(), R.drawable.ic_small_theme_default);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
