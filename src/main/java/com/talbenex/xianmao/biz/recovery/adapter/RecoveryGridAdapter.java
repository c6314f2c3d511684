/*
 * Binds goods to the cells of a two-column grid, each showing a square thumbnail, a shortened
 * title, a grade name and the offer count. The constructor computes the square's side once from
 * the screen width. Grade names come from two parallel resource arrays that bindGradeText matches
 * by index.
 */
package com.talbenex.xianmao.biz.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * Adapter of 分类宝贝列表
 */
public class RecoveryGridAdapter extends BaseListAdapter<RecoveryGoodsVo> {

	private String[] gradeNames = null;
	private int[] gradeValues = null;
	/**
	 * Side of each square thumbnail in pixels: the screen width minus one grid spacing, halved
	 * with integer division. For example, a 1080 px screen with 20 px spacing gives (1080 - 20) /
	 * 2 = 530.
	 */
	private int itemSize;
	public RecoveryGridAdapter(final Context context) {
		super(context);
		this.items = new ArrayList<RecoveryGoodsVo>();
		itemSize = (int)(CommonUtils.getScreenSize(context).x - context.getResources().getDimension(R.dimen.grid_view_spacing)) / 2;
        this.gradeNames = context.getResources().getStringArray(R.array.grade_array);
        this.gradeValues = context.getResources().getIntArray(R.array.grade_integer_array);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.recovery_list_item_layout, parent, false);
		}

		View headerSpaceView = ViewHolderUtil.findViewCached(convertView, R.id.header_space_view);
		final MagicImageView image =  (MagicImageView) ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
		TextView title = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.title);
		TextView grade = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.grade);
		TextView bidNum = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.bid_num);

		// Only positions 0 and 1, the first row of two cells, show the header spacer. Every other
		// position hides it, which also resets recycled cells.
		if (position == 0 || position == 1){
			headerSpaceView.setVisibility(View.VISIBLE);
		}else{
			headerSpaceView.setVisibility(View.GONE);
		}
		// The title shows the goods name after its first space, so "Brand Bag" shows "Bag". A name
		// with no space, or one starting with a space, shows the whole name.
		int position1=items.get(position).getGoodsName().indexOf(" ");
		if(position1>0){
			title.setText(items.get(position).getGoodsName().substring(position1 + 1, items.get(position).getGoodsName().length()));
		}else{
			title.setText(items.get(position).getGoodsName());
		}

		// The grade name is bound by matching the item's grade value against the loaded resource
		// arrays.
		this.bindGradeText(position, grade);
		bidNum.setText(context.getString(R.string.user_recovery_bid_num_2, items.get(position).getOfferCount()));

		// The thumbnail is forced to an itemSize square on every bind, overriding the size set in
		// the layout.
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.width = itemSize;
		params.height = itemSize;
		image.setLayoutParams(params);
		// Here the thumbnail URL is loaded exactly as stored on the item.
		image.loadImage(this.items.get(position).getThumbUrl());


		return convertView;
	}

    /**
     * Sets the text to the name whose index matches the item's grade in gradeValues, stopping at
     * the first match. When no value matches, setText is not called and the view keeps its current
     * text.
     */
    private void bindGradeText(int position, TextView gradeTextView) {
        int gradeValue = this.items.get(position).getGrade();

        for (int i = 0; i < this.gradeValues.length; i++) {
            if (gradeValue == this.gradeValues[i]) {
                gradeTextView.setText(this.gradeNames[i]);
                break;
            }
        }
    }
}
