/*
 * Binds a recommendation block that shows only a title section, handing the whole model to a
 * TitleSectionHelper built on this holder's inflated item view.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;

public class BigTitleHolder extends BaseFeedHolder {

	/**
	 * Created during field initialization, which runs after the superclass constructor, so
	 * itemView is already inflated when the helper looks up its views.
	 */
	private TitleSectionHelper titleHelper = new TitleSectionHelper(itemView);

	public BigTitleHolder(ViewGroup parentView) {
		super(parentView, R.layout.big_title_layout);
	}

	@Override
	public void setData(RecommendVo vo) {
		titleHelper.bind(getContext(), vo);
	}
}
