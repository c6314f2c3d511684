/*
 * Feeds a list of icon-and-label choices for the chat pop-up, reusing row views through a
 * SelectItemHolder kept in the view tag. At most one row, highlightPosition, shows a red dot, and
 * only while the "NEW_RED_DOT" shared preference reads 0. setHighlightPosition moves the dot and
 * redraws.
 */
package com.talbenex.xianmao.biz.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.utils.SharedPrefs;

/**
 * 聊天弹出框Adapter  
 *
 */
public class ChatSelectAdapter extends BaseAdapter {
	
	private int[] icons;
	private Context context;
	private int highlightPosition;
	private String[] labels;
	
	public ChatSelectAdapter(Context context, int[] icons, String[] labels, int highlightPosition ) {
		this.context = context;
		this.icons = icons;
		this.highlightPosition = highlightPosition;
		this.labels = labels;
	}
	
	/**
	 * 设置显示小红点的位置
	 * @param position 显示小红点的位置
	 */
	public void setHighlightPosition(int position){
		this.highlightPosition = position;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The row count comes from icons alone, so labels must have at least as many entries.
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position] ;
		
	}

	@Override
	public long getItemId(int position) {
		// The icon resource id serves as both the row id and the item.
		return icons[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectItemHolder holder = null;
		if (null == convertView) {
			holder = new SelectItemHolder();
			convertView = View.inflate(context, R.layout.chat_select_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.chat_select_image);
			holder.labelView = (TextView) convertView.findViewById(R.id.chat_select_text);
			holder.redDot = convertView.findViewById(R.id.red_dot);
			convertView.setTag(holder);
		} else {
			holder = (SelectItemHolder) convertView.getTag();
		}
		holder.iconView.setImageResource(icons[position]);
		holder.labelView.setText(labels[position]);
		
		// Every other row sets the dot to GONE because a converted view keeps the visibility from
		// its previous row. A position outside the list, such as -1, hides every dot.
		if(position == highlightPosition && SharedPrefs.getInt("NEW_RED_DOT") == 0){
			//设置显示小红点
			holder.redDot.setVisibility(View.VISIBLE);
		}else{
			holder.redDot.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class SelectItemHolder {
		ImageView iconView;
		TextView labelView;
		View redDot;
	}

}
