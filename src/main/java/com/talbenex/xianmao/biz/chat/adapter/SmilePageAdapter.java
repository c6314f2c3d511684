/*
 * Pages the emoticon keyboard in a ViewPager, building each page on demand as a GridView of rows
 * by columns cells. Each page holds rows times columns minus one emoticons from EmoticonUtils, in
 * order, and its last cell is a delete key. Taps go to SmileSelectListener, either as the
 * emoticon's name from EmoticonUtils.smileNames or as onDeleteClick. Pages are tagged "page#" plus
 * their index, so instantiateItem reuses a page still attached to the pager instead of adding a
 * duplicate.
 */
package com.talbenex.xianmao.biz.chat.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.EmoticonUtils;
import com.talbenex.xianmao.utils.KeyboardUtils;

public class SmilePageAdapter extends PagerAdapter {

	private Context context;
	/**
	 * columns must be above zero because createPage divides the screen width by it, and rows must
	 * be above zero for the per-row height.
	 */
	private int columns = 0;
	private int rows = 0;
	private int screenWidth;
	private SmileSelectListener listener;

	public SmilePageAdapter(Context context, int rows, int columns, SmileSelectListener listener) {
		this.context = context;
		this.rows = rows;
		this.columns = columns;
		this.listener = listener;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int getCount() {
		// columns*rows must be greater than one or this throws ArithmeticException. Example: 40
		// emoticons with 3 rows of 7 (20 per page) gives (40 + 19) / 20 = 2 pages.
		int pageCount = columns * rows - 1;
		return (EmoticonUtils.smileResIds.length + pageCount - 1) / pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return object instanceof View && view == (View) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String tag = "page#" + position;
		GridView grid = (GridView) container.findViewWithTag(tag);
		if (grid == null) {
			grid = createPage(position);
			grid.setTag(tag);
			ViewPager vp = (ViewPager) container;
			ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
			lp.gravity = Gravity.CENTER;
			lp.height = ViewPager.LayoutParams.MATCH_PARENT;
			lp.width = ViewPager.LayoutParams.MATCH_PARENT;
			// The layout params make the page fill the pager in both directions.
			vp.addView(grid, 0, lp);
		}
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only View objects are handled, which matches what instantiateItem returns; clearing the
		// cache and the children is best effort and any error is ignored.
		if (object instanceof View) {
			View view = (View) object;
			ViewPager vp = (ViewPager) container;
			vp.removeView(view);
			try {
				view.destroyDrawingCache();
				if (view instanceof ViewGroup) {
					ViewGroup vg = (ViewGroup) view;
					vg.removeAllViews();
				}
			} catch (Throwable e) {
			}
		}
	}

	protected GridView createPage(int pageIndex) {
		int stepWidth = screenWidth / columns;
		// This is the height for all rows together: the keyboard height converted from dp to
		// pixels, minus three times the dot indicator height.
		int stepHeight = CommonUtils.dpToPx(context, KeyboardUtils.getKeyboardHeight(context)) - (int) context.getResources().getDimension(R.dimen.image_dot_height) * 3;
		// Falls back to the smile_height dimension when that result is zero or negative.
		int horizontalStep = stepHeight > 0 ? stepHeight : context.getResources().getDimensionPixelSize(R.dimen.smile_height);
		// For example, 600 px across 3 rows gives cells 200 px high, and each cell is screenWidth
		// / columns wide, such as 1080 / 7 = 154 px.
		int step = horizontalStep / rows;

		GridView grid = new GridView(context);
		grid.setVerticalScrollBarEnabled(false);
		grid.setGravity(Gravity.CENTER);
		grid.setColumnWidth(stepWidth);
		grid.setNumColumns(columns);
		grid.setSelected(false);
		grid.setClickable(true);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setScrollContainer(false);
		grid.setSelector(android.R.color.transparent);
		SmileGridAdapter adapter = new SmileGridAdapter(stepWidth, step);
		// pageIndex is set after construction; the grid adapter reads it only while binding views.
		adapter.pageIndex = pageIndex;
		grid.setAdapter(adapter);
		grid.setNumColumns(columns);
		return grid;

	}

	protected class SmileGridAdapter extends BaseAdapter implements android.view.View.OnClickListener {
		private int itemWidth;
		private int itemHeight;
		private int pageIndex;

		public SmileGridAdapter(int itemWidth, int itemHeight) {
			this.itemWidth = itemWidth;
			this.itemHeight = itemHeight;
		}

		@Override
		public int getCount() {
			return columns * rows;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = new ImageView(context);
			}
			view.setClickable(false);
			view.setFocusable(false);
			view.setFocusableInTouchMode(false);
			view.setScaleType(ImageView.ScaleType.CENTER);

			// The last cell of every page is the delete key, whatever the page.
			if (position == rows * columns - 1) {
				view.setImageResource(R.drawable.smile_delete);
			} else {
				// This equals pageIndex * (rows * columns - 1) + position, because each earlier
				// page gave one cell to the delete key. With 3 rows of 7, cell 0 of page 1 maps to
				// emoticon 20.
				int realPos = rows * columns * pageIndex + position - pageIndex;
				// On the last page, cells past the end of the list get no image and no name.
				if (realPos < EmoticonUtils.smileResIds.length) {
					view.setImageResource(EmoticonUtils.smileResIds[realPos]);
					// The name is stored under a keyed tag so that the plain tag can hold the cell
					// position for onClick.
					view.setTag(R.id.ab_title, EmoticonUtils.smileNames[realPos]);
				}
			}
			view.setTag(position);
			view.setOnClickListener(this);
			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
			return view;
		}

		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();

			if (pos == rows * columns - 1) {
				listener.onDeleteClick();
			} else {
				String value = (String) v.getTag(R.id.ab_title);
				// A cell with no name tag, or with an empty one, does nothing when tapped.
				if (!TextUtils.isEmpty(value)) {
					listener.onSmileSelected(value);
				}
			}
		}

	}

	public interface SmileSelectListener {
		void onSmileSelected(String value);

		void onDeleteClick();
	}

}
