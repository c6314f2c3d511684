// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview, not served): an array-backed RecyclerView
// adapter with header/footer item views, item click listeners and a load-more footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    private static final int STATE_IDLE = 0, STATE_LOADING = 1, STATE_PAUSED = 2, STATE_STOPPED = 3;

    protected List<T> mObjects;
    private final List<ItemView> headers = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    private ItemView moreView;
    private ItemView noMoreView;
    private OnLoadMoreListener loadMoreListener;
    private int moreState = STATE_IDLE;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private final Context context;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] objects) {
        this(context, new ArrayList<>(Arrays.asList(objects)));
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        this.context = context;
        this.mObjects = objects;
    }

    public Context getContext() {
        return context;
    }

    /** Builds the holder for one data item; subclasses that override onCreateViewHolder need not. */
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The library declares this method abstract, so a subclass must implement it. Here it has
        // a body that throws UnsupportedOperationException instead. A subclass that overrides
        // neither this nor onCreateViewHolder therefore compiles, and only fails when the first
        // data row is created.
        throw new UnsupportedOperationException("OnCreateViewHolder");
    }

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    public int getViewType(int position) {
        return 0;
    }

    // --- data ---

    public void add(T object) {
        mObjects.add(object);
        afterDataChange(1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        afterDataChange(collection == null ? 0 : collection.size());
    }

    public void addAll(T[] items) {
        if (items != null) {
            mObjects.addAll(Arrays.asList(items));
        }
        afterDataChange(items == null ? 0 : items.length);
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        afterDataChange(1);
    }

    public void insertAll(Collection<? extends T> collection, int index) {
        if (collection != null) {
            mObjects.addAll(index, collection);
        }
        afterDataChange(collection == null ? 0 : collection.size());
    }

    public void remove(T object) {
        mObjects.remove(object);
        // The library reports a removal with notifyItemRemoved at the item's position. This stub
        // calls notifyDataSetChanged instead, so every row is rebound and no remove animation
        // runs.
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        if (moreState != STATE_IDLE) {
            moreState = STATE_IDLE;
        }
        notifyDataSetChanged();
    }

    /** Items added bring the load-more row back, also after stopMore() or pauseMore(), as in the library. */
    private void afterDataChange(int added) {
        if (moreState == STATE_LOADING || added > 0) {
            moreState = STATE_IDLE;
        }
        // The library reports added items with notifyItemInserted or notifyItemRangeInserted. This
        // stub calls notifyDataSetChanged after every add, addAll, insert and insertAll, so data
        // observers get onChanged instead of an insert.
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return mObjects;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    public int getCount() {
        return mObjects.size();
    }

    // --- headers, footers, load more ---

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public ItemView getHeader(int index) {
        return headers.get(index);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /** Shows the layout res as the last row and calls the listener when that row is bound. */
    public void setMore(@LayoutRes final int res, OnLoadMoreListener listener) {
        setMore(new ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
            }

            @Override
            public void onBindView(View headerView) {
            }
        }, listener);
    }

    public void setMore(final View view, OnLoadMoreListener listener) {
        setMore(view == null ? null : new ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return view;
            }

            @Override
            public void onBindView(View headerView) {
            }
        }, listener);
    }

    private void setMore(ItemView view, OnLoadMoreListener listener) {
        moreView = view;
        loadMoreListener = listener;
        moreState = STATE_IDLE;
        notifyDataSetChanged();
    }

    /** The layout res is shown as the last row once stopMore() says there are no more pages. */
    public void setNoMore(@LayoutRes final int res) {
        noMoreView = new ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
            }

            @Override
            public void onBindView(View headerView) {
            }
        };
        notifyDataSetChanged();
    }

    /** No more pages: the load-more row goes away (the no-more row, when set, takes its place). */
    public void stopMore() {
        moreState = STATE_STOPPED;
        notifyDataSetChanged();
    }

    /** Loading paused (failed, or no more pages): the load-more row goes and, as no error view is set, none takes its place until resumeMore(). */
    public void pauseMore() {
        moreState = STATE_PAUSED;
        notifyDataSetChanged();
    }

    public void resumeMore() {
        moreState = STATE_IDLE;
        notifyDataSetChanged();
    }

    private boolean moreShown() {
        return lastRow() != null && !mObjects.isEmpty();
    }

    private ItemView lastRow() {
        return moreState == STATE_STOPPED ? noMoreView : moreState == STATE_PAUSED ? null : moreView;
    }

    // --- listeners ---

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    // --- RecyclerView.Adapter ---

    private static final int TYPE_EXTRA = 0x7f000000;

    @Override
    public int getItemCount() {
        return headers.size() + mObjects.size() + footers.size() + (moreShown() ? 1 : 0);
    }

    private ItemView extraAt(int position) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        int p = position - headers.size() - mObjects.size();
        if (p < 0) {
            return null;
        }
        return p < footers.size() ? footers.get(p) : moreShown() ? lastRow() : null;
    }

    @Override
    public int getItemViewType(int position) {
        ItemView extra = extraAt(position);
        if (extra != null) {
            return TYPE_EXTRA + position;
        }
        return getViewType(position - headers.size());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_EXTRA) {
            ItemView extra = extraAt(viewType - TYPE_EXTRA);
            View view = extra.onCreateView(parent);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new BaseViewHolder(view);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - headers.size();
                if (itemClickListener != null && position >= 0) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition() - headers.size();
                return itemLongClickListener != null && position >= 0
                        && itemLongClickListener.onItemLongClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ItemView extra = extraAt(position);
        if (extra == null) {
            OnBindViewHolder(holder, position - headers.size());
            return;
        }
        extra.onBindView(holder.itemView);
        if (extra == moreView && moreState == STATE_IDLE && loadMoreListener != null) {
            moreState = STATE_LOADING;
            loadMoreListener.onLoadMore();
        }
    }
}
