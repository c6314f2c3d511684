/*
 * Binds a section header of title, subtitle and a "more" marker from a recommendation's more
 * entry, and is shared by holders that include these views. The constructor looks up the views
 * from the given item view, so it must be built after that view is inflated. bind shows the header
 * only when the more entry has a non-empty title and hides it otherwise.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.utils.CommonUtils;

public class TitleSectionHelper {

	TextView title,subTitle,more;

	private View titleLayout;
	public TitleSectionHelper(View itemView) {
		title = (TextView) itemView.findViewById(R.id.title);
		subTitle = (TextView) itemView.findViewById(R.id.sub_title);
		more = (TextView) itemView.findViewById(R.id.more);
		titleLayout = itemView.findViewById(R.id.title_layout);
	}

	public void bind(final Context context, final RecommendVo vo) {
		// A null model, a null more entry, or an empty title all hide the header.
		if (vo != null&&vo.getMore()!=null&&!TextUtils.isEmpty(vo.getMore().getTitle())) {
			titleLayout.setVisibility(View.VISIBLE);
			title.setText(vo.getMore().getTitle());
			subTitle.setText(vo.getMore().getSubtitle());
			// Without a redirect URI the "more" marker is hidden, but the header click listener is
			// still attached.
			if(!TextUtils.isEmpty(vo.getMore().getRedirect_uri())) {
				more.setVisibility(View.VISIBLE);
			} else {
				more.setVisibility(View.GONE);
			}
			// The listener captures this bind's context and model and is replaced on each bind, so
			// a recycled view opens the current section's URI.
			titleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击事件
					CommonUtils.openRedirectUri(context,vo.getMore().getRedirect_uri());
				}
			});
		} else {
			titleLayout.setVisibility(View.GONE);
		}
	}
}
