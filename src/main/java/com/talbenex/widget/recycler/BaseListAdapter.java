/*
 * Base for ListView-style adapters that keep a caller-supplied list and offer null-tolerant
 * helpers to set, append, prepend, replace and remove items. Apart from setItemAt, these helpers
 * change the list without notifying, so callers must call notifyDataSetChanged themselves.
 * Subclasses can build loading, empty and error rows from one shared layout, and adjustHeight
 * sizes those rows from the bound list view and header view, or from a minimum height. The list
 * view and the StateViewHelper are held through weak references, so the code that needs them falls
 * back or does nothing once they are gone.
 */
package com.talbenex.widget.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.widget.R;
import com.talbenex.widget.units.CommonUtils;
import com.talbenex.widget.units.StateViewHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Status codes for subclasses; STATE_DEFAULT and STATE_PENDING are footer modes, which this
     * class only stores through setFooterMode.
     */
    public static final int STATE_LOADING = 1;
    /**
     * 空布局状态
     */
    public static final int STATE_EMPTY = 2;
    /**
     * 错误页面
     */
    public static final int STATE_ERROR = 3;
    protected static final int STATE_NORMAL = 0;
    /**
     * 默认模式
     */
    public static final int STATE_DEFAULT = 2;
    /**
     * 等待模式
     */
    protected static final int STATE_PENDING = 1;
    /**
     * Default for listOffset, the number of child views added to the index in getChildViewAt.
     */
    private static final int DEFAULT_OFFSET = 2;
    protected Context context = null;
    protected LayoutInflater inflater = null;
    protected List<T> items = null;
    /**
     * Weak, so the adapter does not keep the list view alive; bindListView sets it.
     */
    protected WeakReference<AbsListView> listViewRef = null;
    /**
     * 0 means no custom icon, since getEmptyView only applies positive ids.
     */
    protected int emptyImageResId;
    private int listOffset = DEFAULT_OFFSET;
    protected int footerMode = STATE_DEFAULT;
    protected String emptyText = null;
    /**
     * 当前列表显示的头布局
     */
    protected View headerView = null;
    /**
     * 0 means unset; adjustHeight replaces it with 300dp on first use.
     */
    protected int minEmptyHeight = 0;
    /**
     * 列表删除至空时回调显示空布局
     */
    protected WeakReference<StateViewHelper> emptyListener = null;

    public BaseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * 重新设置数据集合
     */
    public void setItems(List<T> list) {
        // Keeps the caller's list itself rather than a copy, so later helper calls change that
        // same list; null makes every helper a no-op and getCount return 0.
        this.items = list;
    }

    /**
     * 添加数据集合至adapter尾部
     */
    public void appendItems(List<T> list) {
        // Ignored until a list has been set with setItems.
        if (items != null && list != null && list.size() > 0)
            items.addAll(list);
    }

    /**
     * 添加数据item至adapter尾部
     */
    public void addItem(T item) {
        // Before setItems has been called, the item is dropped.
        if (items != null) {
            items.add(item);
        }
    }

    /**
     * 移除需要删除的items
     */
    public void removeItems(List<T> delItems) {
        if (items != null) {
            // Removes every element that equals one in delItems, repeated copies included.
            items.removeAll(delItems);
        }
    }

    /**
     * 删除指定位置处的数据
     */
    public void removeItemAt(int i) {
        // Only the upper bound is checked, so i must not be negative; an index past the end is
        // ignored.
        if (items != null && items.size() > i) {
            items.remove(i);
        }
        if (emptyListener != null) {
            WeakReference<StateViewHelper> weakReference = emptyListener;
            // This check runs even if nothing was removed: once the count is 0 and the helper is
            // still alive, it is told to show its empty state.
            if (getCount() == 0) {
                StateViewHelper helper = weakReference.get();
                if (helper != null) {
                    helper.showEmpty();
                }
            }
        }
    }

    /**
     * 清除数据
     */
    public void clearItems() {
        if (items != null && items.size() > 0)
            items.clear();
    }

    @Override
    public long getItemId(int paramInt) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return paramInt;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 获取指定索引的数据
     */
    public T getItemAt(int index) {
        // Unlike getItem, this returns null for any index outside the list instead of failing.
        return items != null && items.size() > index && index >= 0 ? items.get(index) : null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    public void bindListView(AbsListView listView) {
        listViewRef = new WeakReference<>(listView);
    }

    /**
     * 获取当前listview指定索引处对应的View，只获取当前已经显示了的View
     */
    public View getChildViewAt(int index) {
        if (listViewRef == null || listViewRef.get() == null) {
            return null;
        }
        // 获取当前第一个可见列表项
        int first = listViewRef.get().getFirstVisiblePosition();
        // The list's child views are only the visible rows, so the data index is made relative to
        // the first visible position and shifted by listOffset: index 7, first 5 and offset 2 give
        // child 4. Rows that are off screen give null.
        return listViewRef.get().getChildAt(index - first + listOffset);
    }

    public void setListOffset(int listOffset) {
        this.listOffset = listOffset;
    }

    /**
     * 添加数据集合至adapter头部
     */
    public void prependItems(List<T> list) {
        if (items != null && list != null)
            items.addAll(0, list);
    }

    /**
     * 添加数据item至adapter头部
     */
    public void prependItem(T item) {
        // Null items are skipped here, although addItem accepts them.
        if (items != null && item != null) {
            items.add(0, item);
        }
    }

    public void setFooterMode(int footerMode) {
        this.footerMode = footerMode;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setEmptyImageResId(int emptyImageResId) {
        this.emptyImageResId = emptyImageResId;
    }

    public void setMinEmptyHeight(int minEmptyHeight) {
        this.minEmptyHeight = minEmptyHeight;
    }

    /**
     * 获取加载中布局
     */
    protected View getLoadingView(View convertView, ViewGroup parent) {
        // A non-null convertView must come from wg_empty_layout, because lookups go through the
        // SparseArray that ViewFinder caches in its tag.
        View emptyView = convertView;
        if (emptyView == null) {
            emptyView = inflater.inflate(R.layout.wg_empty_layout, parent, false);
        }
        /*
        显示加载中
         */
        ViewFinder.findCachedView(emptyView, R.id.empty_container).setVisibility(View.GONE);
        // Each call leaves only one of the three containers visible, so a reused view can switch
        // between loading, empty and error.
        View container = ViewFinder.findCachedView(emptyView, R.id.progress_container);
        adjustHeight(container);
        container.setVisibility(View.VISIBLE);
        ViewFinder.findCachedView(emptyView, R.id.error_container).setVisibility(View.GONE);
        return emptyView;
    }

    protected View getEmptyView(View convertView, ViewGroup parent) {
        View emptyView = convertView;
        if (emptyView == null) {
            emptyView = inflater.inflate(R.layout.wg_empty_layout, parent, false);
        }
        /*
        显示空布局
         */
        View container = ViewFinder.findCachedView(emptyView, R.id.empty_container);
        adjustHeight(container);
        container.setVisibility(View.VISIBLE);
        ViewFinder.findCachedView(emptyView, R.id.progress_container).setVisibility(View.GONE);
        ViewFinder.findCachedView(emptyView, R.id.error_container).setVisibility(View.GONE);
        // The text and icon are only overridden when set; otherwise the layout's defaults show.
        if (!TextUtils.isEmpty(emptyText)) {
            TextView emptyTextView = ViewFinder.findCachedView(emptyView, android.R.id.empty);
            emptyTextView.setText(emptyText);
        }
        if (emptyImageResId > 0) {
            ImageView imageView = ViewFinder.findCachedView(emptyView, android.R.id.icon);
            imageView.setImageResource(emptyImageResId);
        }
        return emptyView;
    }

    /**
     * 获取当前错误布局
     */
    protected View getErrorView(View convertView, ViewGroup parent, View.OnClickListener listener) {
        View emptyView = convertView;
        if (emptyView == null) {
            emptyView = inflater.inflate(R.layout.wg_empty_layout, parent, false);
        }
        /*
        显示错误界面
         */
        ViewFinder.findCachedView(emptyView, R.id.empty_container).setVisibility(View.GONE);
        ViewFinder.findCachedView(emptyView, R.id.progress_container).setVisibility(View.GONE);
        View container = ViewFinder.findCachedView(emptyView, R.id.error_container);
        container.setVisibility(View.VISIBLE);
        adjustHeight(container);
        View errorBtn = ViewFinder.findCachedView(emptyView, R.id.error_load_again);
        // The retry button gets the caller's listener on every call, replacing any listener set on
        // a reused view.
        errorBtn.setOnClickListener(listener);
        return emptyView;
    }

    /**
     * 调整状态布局高度：有头布局时填满头布局以下的列表区域，否则使用最小高度
     */
    private void adjustHeight(View view) {
        // Fill mode needs both a header and a live list view; a list bottom of 1600px and a header
        // bottom of 400px give a 1200px status row.
        if (headerView != null && listViewRef != null && listViewRef.get() != null) {
            int difference = headerView.getBottom();
            int listHeight = listViewRef.get().getBottom();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = listHeight - difference;
            view.setLayoutParams(layoutParams);
        } else {
            // Converted once and stored in the field, so later calls reuse the pixel value.
            if (minEmptyHeight == 0)
                minEmptyHeight = CommonUtils.dpToPx(context, 300);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = minEmptyHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    public void setItemAt(int index, T item) {
        // Out-of-range indexes are ignored; on success this method refreshes the list itself.
        if (items != null && items.size() > index) {
            items.set(index, item);
            notifyDataSetChanged();
        }
    }

    public void setEmptyListener(StateViewHelper listener) {
        // Only the first helper is kept; later calls are ignored even after the first has been
        // collected.
        if (emptyListener == null) {
            emptyListener = new WeakReference<>(listener);
        }
    }
}
