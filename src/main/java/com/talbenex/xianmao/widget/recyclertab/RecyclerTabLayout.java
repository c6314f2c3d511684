/*
 * A RecyclerView with a horizontal LinearLayoutManager whose inner adapter reads the titles and
 * count from the pager's adapter on each bind. setUpWithViewPager records the pager and its
 * current page, installs the adapter and registers a page-change listener. That listener updates
 * the shared selected index and rebinds every tab so markSelected repaints them. markSelected is
 * the hook subclasses override to change how tabs look.
 */
package com.talbenex.xianmao.widget.recyclertab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Horizontal, scrolling row of a ViewPager's page titles; tapping a title shows its page and the
 * shown page's title is marked selected. In auto-selection mode the row scrolls to keep the
 * selected title in view.
 */
public class RecyclerTabLayout extends RecyclerView {

    private ViewPager viewPager;
    /**
     * Index of the page whose tab is marked. onBindViewHolder compares each position against it.
     */
    private int selected;
    private boolean autoSelection;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setAutoSelectionMode(boolean autoSelection) {
        this.autoSelection = autoSelection;
    }

    public void setUpWithViewPager(ViewPager pager) {
        viewPager = pager;
        // Read before the adapter is set, so the first bind already marks the right tab.
        selected = pager.getCurrentItem();
        setAdapter(new TabAdapter());
        scrollToPosition(selected);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                // Rebinds every tab, not just the old and new ones, so each tab's mark is
                // recomputed from the new index.
                getAdapter().notifyDataSetChanged();
                if (autoSelection) {
                    // Only in auto mode. Otherwise the row keeps its scroll position, and the
                    // selected tab may be off screen.
                    smoothScrollToPosition(position);
                }
            }
        });
    }

    /** Marks the shown page's tab. */
    protected void markSelected(TextView tab, boolean selected) {
        // Sets both the selected state and the color: black for the shown page, gray for the rest.
        tab.setSelected(selected);
        tab.setTextColor(selected ? Color.BLACK : Color.GRAY);
    }

    private class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            // 12dp of side padding, e.g. 36 px at density 3.0.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            text.setPadding(padding, 0, padding, 0);
            text.setGravity(Gravity.CENTER);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView text = (TextView) holder.itemView;
            // Binds only happen when getItemCount found an adapter with items, so the adapter is
            // present here.
            text.setText(viewPager.getAdapter().getPageTitle(position));
            markSelected(text, position == selected);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at click time rather than capturing the bound
                    // position.
                    viewPager.setCurrentItem(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until setUpWithViewPager runs, and zero while the pager has no adapter.
            return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        }
    }
}
