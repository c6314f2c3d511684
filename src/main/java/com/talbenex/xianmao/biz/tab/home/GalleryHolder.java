/*
 * Shows a recommendation's images in a horizontal scrolling list backed by a GalleryAdapter
 * created once in the constructor. setData pushes new images into the adapter, and a tap opens the
 * redirect of the item at the tapped position.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.adapter.GalleryAdapter;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.HorizontalListView;

import java.util.List;

public class GalleryHolder extends BaseFeedHolder {

	private HorizontalListView gallery = null;
	private GalleryAdapter adapter = null;

	public GalleryHolder(ViewGroup parentView) {
		super(parentView, R.layout.home_gallery_layout);
		gallery = (HorizontalListView) $(R.id.gallery);
		gallery.setAdapter(adapter = new GalleryAdapter(getContext()));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is assigned in the constructor before the listener is registered, so
				// this check only guards against later reassignment.
				if(adapter!=null){
					// Every gallery item is a RedirectVo.
					CommonUtils.openRedirect(getContext(), adapter.getItemAt(position));
				}
			}
		});
	}

	@Override
	public void setData(RecommendVo vo) {
		List<RedirectVo> images = vo.getList();
		// A null or empty list leaves the adapter unchanged, so the gallery keeps showing the
		// previously bound images.
		if (images != null&& images.size()>0) {
			adapter.setItems(images);
			adapter.notifyDataSetChanged();
		}
	}
}
