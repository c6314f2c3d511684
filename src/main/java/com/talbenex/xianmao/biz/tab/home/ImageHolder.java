/*
 * Feed row showing one image. setData takes the first RedirectVo of the recommendation, loads its
 * image through the base class and binds its redirect to clicks. A null or empty list leaves the
 * previous binding in place.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class ImageHolder extends BaseFeedHolder {
  MagicImageView imageView;

  public ImageHolder(ViewGroup parent) {
    super(parent, R.layout.home_imageview_layout);
    imageView = (MagicImageView) $(R.id.home_imageview);
  }
  
  @Override
  public void setData(final RecommendVo vo) {
    List<RedirectVo> list = vo.getList();
    if (list != null && list.size() > 0) {
      RedirectVo redirectVo = list.get(0);      
      loadRedirectImage(imageView, redirectVo);
      bindRedirect(imageView, redirectVo);
    }
  }

}
