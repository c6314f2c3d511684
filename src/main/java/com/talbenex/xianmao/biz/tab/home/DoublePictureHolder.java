/*
 * Shows a recommendation's redirect items as a two-column image grid. The adapter is created once
 * in the constructor, and setData refills it. A tapped cell opens the redirect of the adapter item
 * at that position.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.adapter.ImageGridAdapter;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.utils.CommonUtils;

public class DoublePictureHolder extends BaseFeedHolder {
	
	/**
	 * Assigned inline at setAdapter in the constructor; the click listener reads it later, so it
	 * is set before any tap can arrive.
	 */
	private ImageGridAdapter adapter = null;

	public DoublePictureHolder(ViewGroup parentView) {
		super(parentView, R.layout.home_double_picture_layout);
		GridView gridView = (GridView)$(R.id.double_grid_view);
		gridView.setAdapter(adapter = new ImageGridAdapter(getContext()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every grid item is a RedirectVo.
				CommonUtils.openRedirect(getContext(),adapter.getItemAt(position));
			}
		});
	}

	@Override
	public void setData(RecommendVo vo) {
		// A null model leaves the grid showing its previous items rather than clearing it.
		if(vo!=null){
			adapter.setItems(vo.getList());
			// Set on every bind, before notifying, so the grid lays out with two columns.
			adapter.setColumnCount(2);
			adapter.notifyDataSetChanged();
		}
		
	}
}
