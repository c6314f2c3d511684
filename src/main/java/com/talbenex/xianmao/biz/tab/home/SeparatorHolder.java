/*
 * Feed separator row. setData loads the image of the first RedirectVo into separateView through
 * the base loader. Unlike ImageHolder it binds no click, and an empty list leaves the view
 * unchanged.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

/**
 * 分隔条
 */
public class SeparatorHolder extends BaseFeedHolder {
  MagicImageView separateView;

  public SeparatorHolder(ViewGroup parent) {
    super(parent, R.layout.home_gird_spacing_view);
    separateView = (MagicImageView) $(R.id.separate_view);
  }

  @Override
  public void setData(RecommendVo vo) {
    List<RedirectVo> list = vo.getList();
    if (list != null && list.size() > 0) {
      RedirectVo redirectVo = list.get(0);      
      loadRedirectImage(separateView, redirectVo);      
    }
  }

}
