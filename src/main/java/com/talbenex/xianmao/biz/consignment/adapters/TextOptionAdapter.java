/*
 * Fills a list with plain text options, with optional per-row summaries and icons given as arrays
 * or a list. The row layout is picked when a row is first inflated: style 11 uses the fit-people
 * layout, and otherwise the presence of summaries selects the two-line layout. Summaries and icons
 * are read by row position.
 */
package com.talbenex.xianmao.biz.consignment.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextOptionAdapter extends BaseListAdapter<String> {

    private List<String> summaries = null;
    private List<Integer> icons = null;
    private int style;


    public TextOptionAdapter(Context context) {
        super(context);
    }


    public void setSummaryList(List<String> summaries) {
        this.summaries = summaries;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is chosen only for new rows, so setStyle and the summaries must be set before
        // the list first draws. Recycled rows keep the layout they were inflated with.
        if (convertView == null) {
            // style 11: fit-people list
            if (style == 11) {
                convertView = inflater.inflate(R.layout.fit_people_item_style_layout, null);
            } else if (summaries != null) {
                convertView = inflater.inflate(R.layout.common_list_item_with_summary_layout, null);
            } else
                convertView = inflater.inflate(R.layout.common_list_item_layout, null);
        }

        TextView tvName = ViewHolderUtil.findViewCached(convertView, android.R.id.text1);
        tvName.setText(items.get(position));

        if (style == 11) {
            View divider = ViewHolderUtil.findViewCached(convertView, R.id.divider);
            // In style 11 only the first two rows show a divider.
            if (position == 0 ||position == 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        } else {
            if (summaries != null) {
                TextView tvSummary = ViewHolderUtil.findViewCached(convertView, android.R.id.text2);
                // Summaries are indexed by row, so the list needs at least as many entries as
                // items.
                tvSummary.setText(summaries.get(position));
			}
			if (icons != null) {
				ImageView icon = ViewHolderUtil.findViewCached(convertView,
						android.R.id.icon);
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(icons.get(position));
			}
		}
		return convertView;
	}

    public void setTexts(String[] texts) {
        if (texts != null && texts.length > 0) {
            // Arrays.asList wraps the array in a fixed-size list. Null or empty input is ignored,
            // which leaves any previous items in place.
            super.setItems(Arrays.asList(texts));
        }
    }

    public void setIcons(int[] ids) {
        if (ids != null && ids.length > 0) {
            // Copies the ids into boxed Integers for indexing in getView. Null or empty input
            // keeps the previous icons.
            icons = new ArrayList<Integer>(ids.length);

            for (int i = 0; i < ids.length; ++i) {
                icons.add(ids[i]);
            }
        }
    }

    public void setSummaries(String[] summaries) {
        if (summaries != null && summaries.length > 0) {
            this.summaries = Arrays.asList(summaries);
        }
    }
}
