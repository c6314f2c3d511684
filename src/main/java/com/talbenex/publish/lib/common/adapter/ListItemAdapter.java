/*
 * Adapts an array or list of strings to list rows in one of several layouts: a fit-people style, a
 * grade selection style with a description and check mark, a two-line item when subtitles are set,
 * or a plain single line. Subtitles and icons are optional lists indexed by the same position as
 * the items, and optional colours override the row's text and background. Configuration belongs
 * before rows are first created, because the layout is chosen only when a row is inflated.
 */
package com.talbenex.publish.lib.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.widget.recycler.BaseListAdapter;
import com.talbenex.widget.recycler.ViewFinder;
import com.merchant.talbenex.publish.lib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListItemAdapter extends BaseListAdapter<String> {
    // 11：适用人群布局，12：等级选择布局，其他：普通列表布局
    private int layoutType;

    private List<String> subtitles;
    private List<Integer> icons;
    /**
     * Colour fields use 0 to mean unset, so getView leaves the layout's own colour in place; fully
     * transparent black cannot be applied this way.
     */
    private int backgroundColor;
    private int summaryBackgroundColor;
    private int textColor;
    /**
     * Compared with each item in the grade layout to decide which row shows the check mark.
     */
    private String selectedValue;

    public ListItemAdapter(Context context) {
        super(context);
        subtitles = null;
        icons = null;
    }

    public void setSubtitles(List<String> subtitles) {
        this.subtitles = subtitles;
    }

    public void setSelectedValue(String value) {
        this.selectedValue = value;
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

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the layout it was inflated with, so changing layoutType or
        // subtitles afterwards does not re-inflate rows already created.
        if (convertView == null) {
            if (layoutType == 11) {
                convertView = inflater.inflate(R.layout.pl_fit_people_item_style_layout, null);
            } else if (layoutType == 12) {
                convertView = inflater.inflate(R.layout.pl_grade_select, null);
            } else if (subtitles != null) {
                convertView = inflater.inflate(R.layout.pl_common_list_item_with_summary_layout, null);
            } else convertView = inflater.inflate(R.layout.pl_common_list_item_layout, null);
        }
        if (layoutType == 12) {
            TextView gradeLabel = ViewFinder.findCachedView(convertView, R.id.title);
            TextView gradeDescription = ViewFinder.findCachedView(convertView, R.id.info);
            ImageView selectIcon = ViewFinder.findCachedView(convertView, R.id.select);
            gradeLabel.setText(items.get(position));
            // The grade layout needs subtitles with an entry for every item position.
            gradeDescription.setText(subtitles.get(position));
            if (TextUtils.isEmpty(selectedValue)) {
                selectIcon.setVisibility(View.GONE);
            } else if (selectedValue.equals(items.get(position))) {
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
            }
        } else {
            TextView textView = ViewFinder.findCachedView(convertView, android.R.id.text1);
            if (backgroundColor != 0) {
                textView.setBackgroundColor(backgroundColor);
            }
            if (textColor != 0) {
                textView.setTextColor(textColor);
            }
            textView.setText(items.get(position));
            if (layoutType == 11) {
                View dividerView = ViewFinder.findCachedView(convertView, R.id.divider);
                // In the fit-people layout, only the first two rows, positions 0 and 1, show the
                // divider.
                if (position == 0 || position == 1) {
                    dividerView.setVisibility(View.VISIBLE);
                } else dividerView.setVisibility(View.GONE);
            } else {
                if (subtitles != null) {
                    TextView subtitleView = ViewFinder.findCachedView(convertView, android.R.id.text2);
                    if (summaryBackgroundColor != 0) {
                        subtitleView.setBackgroundColor(summaryBackgroundColor);
                    }
                    subtitleView.setText(subtitles.get(position));
                }
                if (icons != null) {
                    ImageView imageView = ViewFinder.findCachedView(convertView, android.R.id.icon);
                    imageView.setVisibility(View.VISIBLE);
                    // Icons show only once set, and each position then needs an icon entry;
                    // nothing here hides the icon view again after it is made visible.
                    imageView.setImageResource(icons.get(position));
                }
            }
        }
        return convertView;
    }


    public void setItems(String[] items) {
        if (items != null && items.length > 0) {
            // A null or empty array is ignored and the previous items stay. Arrays.asList wraps
            // the array without copying, so later writes to the array show up in the list.
            super.setItems(Arrays.asList(items));
        }
    }

    public void setIcons(int[] icons) {
        if (icons != null && icons.length > 0) {
            // Boxes each resource id into a list, so {a, b} becomes [a, b]; null or empty input
            // leaves the current icons unchanged.
            this.icons = new ArrayList<Integer>(icons.length);
            for (int i = 0; i < icons.length; ++i) {
                this.icons.add(icons[i]);
            }
        }
    }

    public void setSubtitles(String[] subtitles) {
        if (subtitles != null && subtitles.length > 0) {
            // Unlike setSubtitles(List), which accepts null to clear, this overload ignores null
            // or empty arrays.
            this.subtitles = Arrays.asList(subtitles);
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setSummaryBackgroundColor(int summaryBackgroundColor) {
        this.summaryBackgroundColor = summaryBackgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
