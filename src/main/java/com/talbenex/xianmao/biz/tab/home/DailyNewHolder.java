/*
 * Shows a single daily-new entry taken from the first element of a recommendation's list: a
 * background image, a count from the subtitle, and text around it split out of the title. The
 * first item's redirect URI is opened when the root view is tapped. An empty or null list
 * collapses the whole block.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class DailyNewHolder extends BaseFeedHolder {

	private MagicImageView newBg;
	private TextView suffix;
	private TextView prefix;
	private TextView num;
	private View rootView;
	
	public DailyNewHolder(ViewGroup parentView) {
		super(parentView, R.layout.daily_new_layout);
		
		newBg= (MagicImageView) $(R.id.new_bg);
		suffix = (TextView)$(R.id.suffix);
		prefix = (TextView)$(R.id.prefix);
		num = (TextView)$(R.id.num);
        rootView = $(R.id.root_view);
	}
	

	@Override
	public void setData(RecommendVo vo) {
		List<RedirectVo> list = vo.getList();
		// Only the first entry is shown; later entries in the list are ignored.
		if(list!=null&&list.size()>0){
            final RedirectVo item = list.get(0);
            loadRedirectImage(newBg, item);
            // Restores visibility, because a holder recycled from an empty bind may have been set
            // to GONE.
            rootView.setVisibility(View.VISIBLE);
            try{
                //测试转换
                Integer.valueOf(item.getSubtitle());

            }catch (Exception e){
                e.printStackTrace();
            }
            // A null title becomes an empty string so the indexOf and substring calls below cannot
            // throw.
            String title = item.getTitle() == null ? "" : item.getTitle();

            // Without "%" the whole title is the prefix; without "/" the suffix is empty.
            // "Today %/items" gives prefix "Today " and suffix "/items".
            int percentIndex = title.indexOf("%");
            int slashIndex = title.indexOf("/");
            String prefixText = percentIndex >= 0 ? title.substring(0,percentIndex) : title;
            String suffixText = slashIndex >= 0 ? title.substring(slashIndex,title.length()) : "";

			suffix.setText(suffixText);
			prefix.setText(prefixText);
			// The numeric part is the subtitle as given, not anything cut from the title.
			num.setText(item.getSubtitle());
            // A new listener is attached on every bind, capturing this bind's item, so a recycled
            // row never opens a stale URI.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.openRedirectUri(getContext(),item.getRedirect_uri());
                }
            });
		}else{
            rootView.setVisibility(View.GONE);
        }
	}
}
