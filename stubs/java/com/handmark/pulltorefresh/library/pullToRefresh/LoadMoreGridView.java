// Stand-in for the app's PullToRefresh library fork (com.handmark.pulltorefresh.library, not served):
// a GridView that can show header views above its items (each header takes the first cell of its
// own row, the rest of that row stays blank); item clicks report the item's position among the
// adapter's items, the header cells left out, as its caller reads them.
package com.handmark.pulltorefresh.library.pullToRefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreGridView extends GridView {

    private final List<View> headers = new ArrayList<>();
    private ListAdapter inner;
    private int columns = 1;

    public LoadMoreGridView(Context context) {
        super(context);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view, Object data, boolean isSelectable) {
        headers.add(view);
        if (inner != null) {
            setAdapter(inner);
        }
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    @Override
    public void setNumColumns(int numColumns) {
        columns = Math.max(1, numColumns);
        super.setNumColumns(numColumns);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        return super.performItemClick(view, position - headers.size() * columns, id);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        inner = adapter;
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter());
    }

    private class HeaderAdapter extends BaseAdapter implements WrapperListAdapter {
        HeaderAdapter() {
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        private int headerCells() {
            return headers.size() * columns;
        }

        @Override
        public int getCount() {
            return headerCells() + inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : inner.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : inner.getItemId(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                return position % columns == 0 ? IGNORE_ITEM_VIEW_TYPE : inner.getViewTypeCount() + 1;
            }
            return inner.getItemViewType(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && inner.isEnabled(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                final View header = headers.get(position / columns);
                if (position % columns == 0) {
                    if (header.getParent() instanceof ViewGroup && header.getParent() != parent) {
                        ((ViewGroup) header.getParent()).removeView(header);
                    }
                    return header;
                }
                // as tall as its header: the grid starts the next row under the last cell of this one
                View blank = new View(parent.getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), header.getMeasuredHeight());
                    }
                };
                blank.setVisibility(INVISIBLE);
                return blank;
            }
            return inner.getView(position - headerCells(), convertView, parent);
        }
    }
}
