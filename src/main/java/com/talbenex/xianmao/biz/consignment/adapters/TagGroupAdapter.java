/*
 * Shows tag groups as rows, each holding a GridView of that group's tags through a TagAdapter, and
 * lets the user pick at most MAX_TAG_COUNT tags across all groups. Clicks arrive in onItemClick,
 * which toggles the tag in a per-group list kept in a SparseArray keyed by group position and
 * updates a shared counter. restoreSelection fills the same structure from a saved list by tag id.
 * After each change the rows are refreshed and the SelectionListener receives the new total.
 */
package com.talbenex.xianmao.biz.consignment.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.framework.model.TagGroupVo;
import com.talbenex.xianmao.framework.model.TagVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagGroupAdapter extends BaseListAdapter<TagGroupVo> implements
		OnItemClickListener {

	private int columnWidth;
	private int columns = 3;
	public static final int MAX_TAG_COUNT = 5;
	/**
	 * Total of selected tags across all groups; every add and remove path updates it together with
	 * selectedTagsByGroup.
	 */
	private volatile int selectedCount;
	private SparseArray<List<TagVo>> selectedTagsByGroup = null;
	private SelectionListener selectionListener = null;

	public void setSelectionListener(SelectionListener listener) {
		selectionListener = listener;
	}

	public TagGroupAdapter(Context context) {
		super(context);
		int padding = CommonUtils.dpToPx(context, 15);
		columnWidth = (CommonUtils.getScreenSize(context).x - padding * 2)
				/ columns;
		selectedTagsByGroup = new SparseArray<List<TagVo>>();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tag_grid_layout, null);
		}

		GridView grid = ViewHolderUtil.findViewCached(convertView, R.id.grid_layout);
		// Stores the group position on the grid so onItemClick can map a click back to its group.
		grid.setTag(R.id.tag_0, position);
		grid.setOnItemClickListener(this);

		TagAdapter adapter;
		if (grid.getTag() == null) {
			adapter = new TagAdapter(context);
			grid.setTag(R.id.tag_1, adapter);
		} else {
			adapter = (TagAdapter) grid.getTag(R.id.tag_1);
		}

		adapter.clear();
		
		if (items.get(position).getTag_list() != null) {
			adapter.setItems(items.get(position).getTag_list());
			adapter.setSelectedTags(selectedTagsByGroup.get(position));
		}
		grid.setAdapter(adapter);
		
		return convertView;
	}

	public List<TagVo> getSelectedTags() {
		List<TagVo> selected = null;
		// Returns null when no group has ever had a selection list. Otherwise it returns a flat
		// list in ascending group order, which is empty if every tag was deselected.
		if (selectedTagsByGroup != null && selectedTagsByGroup.size() > 0) {
			selected = new ArrayList<TagVo>();
			for (int i = 0; i < selectedTagsByGroup.size(); ++i) {
				if (selectedTagsByGroup.valueAt(i) != null
						&& selectedTagsByGroup.valueAt(i).size() > 0) {
					selected.addAll(selectedTagsByGroup.valueAt(i));
				}
			}
		}
		return selected;
	}

	/**
	 * Null or empty data is ignored. Matching is dispatched through a task and runs on the main
	 * thread, and the lists are refreshed afterwards.
	 */
	public void restoreSelection(final List<TagVo> data) {
		if (data != null && data.size() > 0) {
			new RestoreTask().execute(data);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int groupId = (Integer) parent.getTag(R.id.tag_0);
		if (selectedTagsByGroup.get(groupId) == null) {
			selectedTagsByGroup.put(groupId, new ArrayList<TagVo>());
		}

		// Toggles the tag: a selected tag is removed and the count drops; an unselected tag is
		// added only while the count is under the cap.
		if (selectedTagsByGroup.get(groupId).contains(
				items.get(groupId).getTag_list().get(position))) {
			selectedTagsByGroup.get(groupId).remove(
					items.get(groupId).getTag_list().get(position));
			--selectedCount;
		} else {
			if (selectedCount < MAX_TAG_COUNT) {
				selectedTagsByGroup.get(groupId).add(
						items.get(groupId).getTag_list().get(position));
				++selectedCount;
			} else {
				// At the cap, the toast names the limit and the method returns before refreshing
				// or notifying, so the state is unchanged.
				ToastUtils.show(context,
						context.getString(R.string.release_tag_list_error,
								MAX_TAG_COUNT));
				return;
			}
		}

		notifyDataSetChanged();

		if (selectionListener != null) {
			selectionListener.onSelectedCountChanged(selectedCount);
		}
	}

	private class RestoreTask extends AsyncTask<List<TagVo>, Void, Void> {

		private List<TagVo>[] pending;

		@SuppressWarnings("unchecked")
		@Override
		protected Void doInBackground(List<TagVo>... params) {
			// Only captures the input; onPostExecute does the matching.
			pending = params;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			restoreSelected(pending);
			publishResult(result);
		}

		protected Void restoreSelected(final List<TagVo>... params) {
			final List<TagVo> data = params[0];
			// Works on a copy so matched tags can be removed without touching the caller's list.
			List<TagVo> copied = new ArrayList<TagVo>(data.size());
			copied.addAll(data);
			
			for (int index = 0; index < items.size()
					&& selectedCount < MAX_TAG_COUNT; ++index) {
				for (int tagIndex = 0; items.get(index).getTag_list() != null
						&& tagIndex < items.get(index).getTag_list().size()
						&& selectedCount < MAX_TAG_COUNT; ++tagIndex) {
					for (Iterator<TagVo> iter = copied.iterator(); iter.hasNext()
							&& selectedCount < MAX_TAG_COUNT;) {
						TagVo tag = iter.next();
						// Matches by tag id and stores the group's own TagVo, the instance shown
						// in the grid, so later contains checks and removals find it.
						if (tag.getTag_id() == items.get(index).getTag_list()
								.get(tagIndex).getTag_id()) {
							if (selectedTagsByGroup.get(index) == null) {
								selectedTagsByGroup.put(index,
										new ArrayList<TagVo>());
							}

							selectedTagsByGroup.get(index).add(
									items.get(index).getTag_list().get(tagIndex));
							// Each saved tag is used up by its first match, and the break moves on
							// to the next group tag. Example: saved ids [7, 9], with 9 in group 0
							// and 7 in group 1, give group 0 [tag 9], group 1 [tag 7] and a count
							// of 2. Every loop stops once the count reaches MAX_TAG_COUNT.
							iter.remove();
							++selectedCount;
							break;
						}
					}
				}
			}
			return null;
		}
		
		protected void publishResult(Void result) {
			super.onPostExecute(result);
			notifyDataSetChanged();
			if (selectionListener != null) {
				selectionListener.onSelectedCountChanged(selectedCount);
			}
		}
	}
	
	public static interface SelectionListener {
		public void onSelectedCountChanged(int count);
	}
}
