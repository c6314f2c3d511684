/*
 * Feed row with the fixed tab layout; all of the binding is left to the base BaseFeedHolder
 * setData.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;

@SuppressWarnings("all")
public class TabHolder extends BaseFeedHolder {

  public TabHolder(ViewGroup parent) {
    super(parent, R.layout.home_tab_layout);
  }

  @Override
  public void setData(RecommendVo vo) {
    super.setData(vo);
  }

}
