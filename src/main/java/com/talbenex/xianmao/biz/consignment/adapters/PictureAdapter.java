/*
 * Backs a grid of up to maxCount picture cells. Placeholder entries, marked by an empty url, sit
 * after the real pictures and render as add buttons. Real pictures are inserted ahead of the
 * placeholders, can be reordered by dragging through movePicture, and are read back with
 * getValidPictures, which filters the placeholders out. Each cell is a square a third of the
 * screen wide. Each delete button carries its position as a tag for the shared click listener.
 */
package com.talbenex.xianmao.biz.consignment.adapters;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.DragGridView;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The adapter for picture grid
 */
public class PictureAdapter extends BaseListAdapter<PictureVo> implements DragGridView.DraggableAdapter {

	private int itemWidth;
	private OnClickListener itemClickListener = null;
	private static final String HTTP_PREFIX = "http";
	public static final int TYPE_ADD = 1;
	private static final String EMPTY_URL = "";
	/**
	 * Number of placeholders in items; addItem uses it to find the insertion point in front of
	 * them.
	 */
	private int addedCount;
	private int maxCount = DEFAULT_MAX_COUNT;
	private static final int DEFAULT_MAX_COUNT = 9;
	/**
	 * Position that shows the main flag; -1 matches no cell.
	 */
	private int mainIndex = -1;

	public PictureAdapter(Context context) {
		super(context);
		// The constructor starts with a single placeholder, so a new grid shows just one add cell.
		items = new LinkedList<PictureVo>();
		addEmptyPicture();
		initItemWidth();
	}

	private PictureVo addEmptyPicture() {
		PictureVo item = new PictureVo();
		item.setPic_url(EMPTY_URL);
		items.add(item);
		++addedCount;
		return item;
	}

	public void setMaxCount(int max) {
		maxCount = max;
	}

    public void setItemClickListener(OnClickListener l) {
        itemClickListener = l;
    }

	public void setMainIndex(int index) {
		mainIndex = index;
	}

    /**
     * Add one empty {@link com.talbenex.xianmao.framework.model.PictureVo} object that shows the given drawable
     */
	public void addPictureWithDrawable(final int res) {
		PictureVo item = addEmptyPicture();
		item.setDrawable(res);
    }

	private void initItemWidth() {
		int padding = CommonUtils.dpToPx(context, 25);
		// Example: on a 1080 px wide screen where 25 dp is 75 px, each cell is (1080 - 75) / 3 =
		// 335 px.
		itemWidth = (CommonUtils.getScreenSize(context).x - padding) / 3;
	}

	@Override
	public void addItem(final PictureVo vo) {
		if (vo != null) {
			// Example: with items [A, placeholder], getCount() 2 minus addedCount 1 inserts at 1,
			// giving [A, B, placeholder].
			items.add(getCount() - addedCount, vo);
		}
	}

	public List<PictureVo> getValidPictures() {
		List<PictureVo> valid = new ArrayList<PictureVo>(items.size());

		for (PictureVo vo : items) {
			if (!isEmptyPicture(vo)) {
				valid.add(vo);
			}
		}
		return valid;
	}

	public static boolean isEmptyPicture(PictureVo item) {
        return item == null || item.getPic_url().equals(EMPTY_URL);
    }

	/**
	 * Check if the picture item is an add-button
	 */
    public static boolean isAddType(PictureVo item) {
        return item != null && item.getType() == PictureAdapter.TYPE_ADD;
    }

	public static boolean isRemotePicture(PictureVo item) {
		// Any url starting with http, including https, counts as remote.
		return item != null && !item.getPic_url().equals(EMPTY_URL)
				&& item.getPic_url().startsWith(HTTP_PREFIX);
	}

	public int getDisplayCount() {
		int count = getCount();
		// Drops the last counted cell from the count when it is a placeholder, so [A, B,
		// placeholder] reports 2.
		return isEmptyPicture(getItemAt(count - 1)) ? --count : count;
	}

	@Override
	public int getCount() {
        int count = items != null ? items.size() : 0;
        // Caps the count at maxCount, so entries past the cap get no cell.
        return count > maxCount ? maxCount : count;
    }

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.release_pic_item_layout, parent, false);
		}

		MagicImageView picture = ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
		picture.loadImage(items.get(position).getPic_url());

		View frame = ViewHolderUtil.findViewCached(convertView, R.id.image_frame);
		ViewGroup.LayoutParams params = frame.getLayoutParams();
		params.width = itemWidth;
		params.height = itemWidth;
		frame.setLayoutParams(params);

		ImageView delete = ViewHolderUtil.findViewCached(convertView, android.R.id.icon2);
		ImageView addFlag = ViewHolderUtil.findViewCached(convertView, R.id.add_pic_flag);

		if (isEmptyPicture(items.get(position))) {
			delete.setVisibility(View.GONE);
			addFlag.setVisibility(View.VISIBLE);
			picture.setVisibility(View.GONE);

			// A placeholder made by addPictureWithDrawable shows its own drawable. Zero means none
			// was set, and the default add image is used.
			if (0 != (items.get(position)).getDrawable()) {
				addFlag.setImageResource(items.get(position).getDrawable());
			} else {
				addFlag.setImageResource(R.drawable.add_picture);
			}
		} else {
			delete.setVisibility(View.VISIBLE);
			addFlag.setVisibility(View.GONE);
			picture.setVisibility(View.VISIBLE);
		}

		// The position tag lets the single shared listener tell which cell's delete button was
		// pressed.
		delete.setTag(position);
		delete.setOnClickListener(itemClickListener);

		TextView mainFlag = ViewHolderUtil.findViewCached(convertView, R.id.main_flag);
		if (position == mainIndex) {
			mainFlag.setVisibility(View.VISIBLE);
		} else {
			mainFlag.setVisibility(View.GONE);
		}
        return convertView;
    }

    public void movePicture(int startPosition, int endPosition) {
        if (startPosition != endPosition) {
            // Removes, then inserts: moving 0 to 2 in [A, B, C, placeholder] gives [B, C, A,
            // placeholder].
            PictureVo item = items.remove(startPosition);
            items.add(endPosition, item);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isDraggable(int position) {
        // Placeholders and add-type entries stay fixed; only real pictures can be dragged.
        return !(isEmptyPicture(items.get(position)) || isAddType(items.get(position)));
    }
}
