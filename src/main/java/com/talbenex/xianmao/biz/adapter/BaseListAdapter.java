/*
 * Shared base for list adapters that keep their data in one List and draw progress, empty and
 * error rows from a single layout. Subclasses render items in getView and use showProgress,
 * showEmpty and showError for status rows. Each of these sizes its container through fitHeight,
 * either from the header view and the bound list or from a fixed placeholder height. The list view
 * and the status helper are held through weak references, so the adapter does not keep them alive.
 * Mutators change items in place, and all of them except setItemAt leave calling
 * notifyDataSetChanged to the caller.
 */
package com.talbenex.xianmao.biz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 列表Adapter基类
 * @param <T> T
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements EmptyStateMarker
{
    /** 默认显示模式 **/
    protected static final int MODE_NORMAL = 0;

    /** 显示进度条 **/
    public static final int MODE_PROGRESS = 1;

    /** 加载错误显示模式 **/
    public static final int MODE_ERROR = MODE_PROGRESS + 1;

    /** 空列表显示模式 **/
    public static final int MODE_EMPTY = MODE_ERROR + 1;

    /** 默认的内容过滤(不包括头部) **/
    public static final int DEFAULT_OFFSET = 2;

    /** 默认显示进度条 **/
    protected static final int DEFAULT_MODE = MODE_PROGRESS;

    /** 默认等待层过滤 **/
    private static final int DEFAULT_CHILD_OFFSET = 2;

    /** context:标示应用场景 **/
    protected Context context = null;

    /** LayoutInflater: 加载资源器 **/
    protected LayoutInflater inflater = null;

    /** 空图标显示id **/
    protected int emptyIconRes ;
    /** items :数据源 **/
    protected List<T> items = null;

    /** listView:外层绑定的视图 **/
    protected WeakReference<AbsListView> listView = null;

    /** childOffset:子视图偏移 **/
    private int childOffset = DEFAULT_CHILD_OFFSET;

    /** itemOffset:内容过滤 **/
    protected int itemOffset = DEFAULT_OFFSET;

    /** emptyText:空数据显示字符串 **/
    protected String emptyText = null;

    /** headerView:列表头部视图 **/
    protected View headerView = null;

    /** 空视图高度加载初始高度 **/
    protected int placeholderHeight = 0;

    /** 空状态监听 **/
    protected WeakReference<StatusViewHelper> stateListener = null;
    /**
     * inflater and context come from the same Context, which the adapter holds strongly for its
     * whole lifetime.
     */
    public BaseListAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * 设置新内容
     */
    public void setItems(List<T> datas)
    {
        // The given list is stored as is, not copied, so later changes to it show in the adapter;
        // a null list makes the append, add, remove and clear methods do nothing.
        this.items = datas;
    }

    /**
     * 添加新内容
     */
    public void appendItems(List<T> datas)
    {
        if (items != null && datas != null && datas.size() > 0)
        {
            items.addAll(datas);
        }
    }

    /**
     * Merges a fresh first page into what is shown: its items go to the top, and equal items
     * already in the list are dropped from their old place.
     */
    public void mergeItems(List<T> datas)
    {
        if (items != null && datas != null)
        {
            // Example: with items [A, B, C] and datas [C, D], removeAll (which uses equals) leaves
            // [A, B], and the insert gives [C, D, A, B]. Without the removal, C would appear
            // twice.
            items.removeAll(datas);
            items.addAll(0, datas);
        }
    }

    /**
     * 添加新内容
     */
    public void addItem(T data)
    {
        if (items != null)
        {
            items.add(data);
        }
    }

    /**
     * 删除内容
     */
    public void removeItems(List<T> datas)
    {
        if (items != null)
        {
            items.removeAll(datas);
        }
    }

    /**
     * 删除item
     * @param index
     */
    public void removeItemAt(int index)
    {
        // Only the upper bound is checked, so index must be zero or more.
        if (items != null && items.size() > index)
        {
            items.remove(index);
        }
        // When the last row is removed and a status helper was set, the helper is told to show its
        // empty state; this is skipped if the helper has been collected.
        if (stateListener != null && getCount() == 0 )
        {
            StatusViewHelper helper = stateListener.get();
            if (helper != null)
            {
                helper.showEmpty();
            }
        }
    }

    /**
     * 清空数据
     */
    public void clear()
    {
        if (items != null && items.size() > 0)
        {
            items.clear();
        }
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * 获取数据源
     */
    public List<T> getItems()
    {
        return items;
    }

    /**
     * 获取某一个位置的内容
     */
    public T getItemAt(int index)
    {
        // A null list, a negative index or an index past the end gives null instead of throwing.
        return items != null && items.size() > index && index >= 0 ? items.get(index) : null;
    }

    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Unlike getItemAt, there is no bounds check, so position must lie within 0 to getCount()
        // - 1.
        return items != null ? items.get(position) : null;
    }

    /**
     * 设置绑定的listView
     */
    public void setListView(AbsListView listView)
    {
        // Held weakly, so the adapter does not keep the list view alive; getChildView and
        // fitHeight treat a collected view as unbound.
        this.listView = new WeakReference<AbsListView>(listView);
    }

    /**
     * 获取listView的子视图
     */
    public View getChildView(int position)
    {
        View result = null;
        if (listView != null && listView.get() != null)
        {
            // Maps a data position to a child of the visible list as position - first visible +
            // childOffset. Example: position 10, first visible 8 and childOffset 2 give child 4.
            // The result is null when no list is bound or when the index falls outside the visible
            // children.
            int firstPosition = listView.get().getFirstVisiblePosition();
            result = listView.get().getChildAt(position - firstPosition + childOffset);
        }
        return result;
    }

    /**
     * 设置子视图偏移
     */
    public void setChildOffset(int offset)
    {
        this.childOffset = offset;
    }

    /**
     * 在头部插入内容
     *
     * @param lst
     */
    public void prependItems(List<T> lst)
    {
        if (items != null && lst != null)
        {
            items.addAll(0, lst);
        }
    }

    /**
     * 在头部插入内容
     *
     * @param item
     */
    public void prependItem(T item)
    {
        if (items != null && item != null)
        {
            items.add(0, item);
        }
    }

    /**
     * 设置内容偏移
     */
    public void setItemOffset(int itemOffset)
    {
        this.itemOffset = itemOffset;
    }

    /**
     * 设置头部视图
     */
    public void setHeaderView(View headerView)
    {
        this.headerView = headerView;
    }

    /**
     * 设置无列表消息时的显示文字
     *
     * @param emptyText 提示的文字
     */
    public void setEmptyText(String emptyText)
    {
        this.emptyText = emptyText;
    }

    public void setEmptyIconRes(int emptyIconRes)
    {
        this.emptyIconRes = emptyIconRes;
    }

    /**
     * 设置默认的初始高度
     */
    public void setPlaceholderHeight(int placeholderHeight)
    {
        this.placeholderHeight = placeholderHeight;
    }

    /**
     * 显示进度条
     *
     * @param convertView
     * @return
     */
    protected View showProgress(View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // All three status rows share empty_layout, so a recycled convertView from any of them
            // can be reused; each method makes exactly one container visible.
            convertView = inflater.inflate(R.layout.empty_layout, parent, false);
        }
        ViewHolderUtil.findViewCached(convertView, R.id.empty_container).setVisibility(
                View.GONE);
        View progressParent = ViewHolderUtil.findViewCached(convertView,
                R.id.progress_container);
        fitHeight(progressParent);
        progressParent.setVisibility(View.VISIBLE);

        ViewHolderUtil.findViewCached(convertView, R.id.error_container).setVisibility(
                View.GONE);
        return convertView;
    }

    /**
     * 显示空视图
     *
     * @param convertView
     * @return
     */
    protected View showEmpty(View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.empty_layout, parent, false);
        }
        View emptyParent = ViewHolderUtil.findViewCached(convertView, R.id.empty_container);
        fitHeight(emptyParent);
        emptyParent.setVisibility(View.VISIBLE);
        ViewHolderUtil.findViewCached(convertView, R.id.progress_container).setVisibility(
                View.GONE);
        ViewHolderUtil.findViewCached(convertView, R.id.error_container).setVisibility(
                View.GONE);

        // An empty emptyText leaves the layout's own text, and an emptyIconRes of 0, its default,
        // leaves the layout's own icon.
        if (!TextUtils.isEmpty(emptyText))
        {
            TextView textView = (TextView) ViewHolderUtil.findViewCached(convertView, android.R.id.empty);
            textView.setText(emptyText);
        }

        if (emptyIconRes > 0)
        {
            ImageView imageView = (ImageView) ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
            imageView.setImageResource(emptyIconRes);
        }

        return convertView;
    }

    /**
     * 显示错误视图
     *
     * @param convertView
     * @return
     */
    protected View showError(View convertView, ViewGroup parent, View.OnClickListener listener)
    {
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.empty_layout, parent, false);
        }
        ViewHolderUtil.findViewCached(convertView, R.id.empty_container).setVisibility(
                View.GONE);
        ViewHolderUtil.findViewCached(convertView, R.id.progress_container).setVisibility(
                View.GONE);

        View errorParent = ViewHolderUtil.findViewCached(convertView, R.id.error_container);
        errorParent.setVisibility(View.VISIBLE);
        fitHeight(errorParent);
        // The retry view gets the listener on every call, replacing any earlier one; a null
        // listener removes it.
        ViewHolderUtil.findViewCached(convertView, R.id.error_load_again)
                .setOnClickListener(listener);

        return convertView;
    }

    /**
     * 调整高度，有头部视图时取listview与头部view的相对距离，否则使用默认高度
     */
    private void fitHeight(View target)
    {
        if (headerView != null && listView != null && listView.get() != null)
        {
            // With a header and a live list, the container fills the space between the header's
            // bottom and the list's bottom; for example, list bottom 1800 and header bottom 600
            // give 1200 pixels. These values come from the last layout pass.
            int headerBottom = headerView.getBottom();
            int listBottom = listView.get().getBottom();
            ViewGroup.LayoutParams params = target.getLayoutParams();
            params.height = listBottom - headerBottom;
            target.setLayoutParams(params);
        }
        else
        {
            // Without a header, the height is placeholderHeight; a value of 0 is replaced once by
            // 300dp in pixels and stored, so later calls reuse it.
            if (placeholderHeight == 0)
            {
                placeholderHeight = CommonUtils.dpToPx(context, 300.0F);
            }
            ViewGroup.LayoutParams params = target.getLayoutParams();
            params.height = placeholderHeight;
            target.setLayoutParams(params);
        }
    }

    /**
     * 更新数据
     *
     * @param position
     * @param to
     */
    public void setItemAt(int position, T to)
    {
        if (items != null && items.size() > position)
        {
            // This is the only mutator that refreshes the list itself; a position at or past the
            // size is ignored.
            items.set(position, to);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置数据监听器
     *
     * @param helper
     */
    public void setStateListener(StatusViewHelper helper)
    {
        // Only the first helper is kept; later calls are ignored even if that helper has since
        // been collected.
        if (stateListener == null)
        {
            stateListener = new WeakReference<StatusViewHelper>(helper);
        }
    }
}
