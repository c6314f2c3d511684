/*
 * Renders tag names as text cells. Tags found in the supplied selection list get the pressed
 * background, and all others get plain white.
 */
package com.talbenex.xianmao.biz.consignment.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.framework.model.TagVo;

import java.util.List;

/**
 * The adapter of all tags
 */
public class TagAdapter extends BaseListAdapter<TagVo> {

	private List<TagVo> selectedTags;
	
	public TagAdapter(Context context) {
		super(context);
	}

	public void setSelectedTags(List<TagVo> selected) {
		selectedTags = selected;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.tag_item_style, parent, false);
		}
		
		// The inflated tag_item_style root is itself the TextView, so the row view is cast
		// directly.
		TextView tv = (TextView) convertView;

		// Selection is a List.contains check, so a tag counts as selected only if it equals an
		// entry of selectedTags.
		if (selectedTags != null && selectedTags.contains(items.get(position))) {
			tv.setBackgroundResource(R.drawable.tag_pressed);
		} else {
			tv.setBackgroundColor(0xffffffff);
		}
		
		tv.setText(items.get(position).getTag_name());
		return convertView;
	}
}
