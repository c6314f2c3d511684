// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served): a list adapter that
// inflates one item layout, hands each item to convert(), reports item / child clicks and asks for
// the next page through a load-more row at the end.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int TYPE_LOAD_MORE = 0x00000222;
    private static final int MORE_IDLE = 0, MORE_LOADING = 1, MORE_FAIL = 2, MORE_END = 3, MORE_END_GONE = 4;

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutResId;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private int moreStatus = MORE_IDLE;
    private RecyclerView recyclerView;

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    // --- data ---

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            loadMoreEnable = true;
        }
        moreStatus = MORE_IDLE;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    // --- load more ---

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.loadMoreEnable = true;
        this.moreStatus = MORE_IDLE;
        this.recyclerView = recyclerView;
        if (recyclerView != null && recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(this);
        }
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        setOnLoadMoreListener(listener, null);
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable && loadMoreListener != null;
        if (enable) {
            moreStatus = MORE_IDLE;
        }
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        moreStatus = MORE_IDLE;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        moreStatus = MORE_FAIL;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages; with gone the load-more row is removed, otherwise it stays as an end mark. */
    public void loadMoreEnd(boolean gone) {
        moreStatus = gone ? MORE_END_GONE : MORE_END;
        notifyDataSetChanged();
    }

    /** Turns load-more off while the first page does not fill the list. */
    public void disableLoadMoreIfNotFullPage() {
        final RecyclerView rv = recyclerView;
        if (rv == null || !(rv.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        setEnableLoadMore(false);
        rv.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                if (lm.findLastCompletelyVisibleItemPosition() + 1 < getItemCount()) {
                    setEnableLoadMore(true);
                }
            }
        });
    }

    private boolean moreRowShown() {
        return loadMoreEnable && loadMoreListener != null && !mData.isEmpty() && moreStatus != MORE_END_GONE;
    }

    // --- listeners ---

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    // --- RecyclerView.Adapter ---

    @Override
    public int getItemCount() {
        return mData.size() + (moreRowShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mData.size() ? TYPE_LOAD_MORE : getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Unlike the library, which uses reflection to create the BaseViewHolder subclass given as
        // K, this stub always makes a plain BaseViewHolder. Adapters built on it therefore work
        // only when K is BaseViewHolder itself.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_LOAD_MORE) {
            // Unlike the library's default load-more view, which shows loading, load-failed and
            // no-more-data messages, this row holds only a progress bar. The bar is visible while
            // idle or loading and invisible on fail or end; the row keeps its height.
            FrameLayout row = new FrameLayout(mContext);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            final K holder = createBaseViewHolder(row);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreStatus == MORE_FAIL) {
                        moreStatus = MORE_IDLE;
                        notifyItemChanged(mData.size());
                    }
                }
            });
            return holder;
        }
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        final K holder = createBaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && onItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == TYPE_LOAD_MORE) {
            ViewGroup row = (ViewGroup) holder.itemView;
            row.getChildAt(0).setVisibility(moreStatus == MORE_IDLE || moreStatus == MORE_LOADING
                    ? View.VISIBLE : View.INVISIBLE);
            if (moreStatus == MORE_IDLE) {
                moreStatus = MORE_LOADING;
                loadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        convert(holder, mData.get(position));
    }
}
