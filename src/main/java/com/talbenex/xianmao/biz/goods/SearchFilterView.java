/*
 * Shows a dimmed panel of tappable filter options and keeps the user's picks in a SelectedFilters
 * model keyed by query key. bindFilter rebuilds the option grids for one FilterSub. For type 0 it
 * builds one grid; for type 1 it builds titled blocks with one grid each. Each grid is recorded in
 * gridViews by block index. Taps go through toggleSelection, which edits the model and repaints
 * backgrounds; single-select filters then submit and hide at once, while multi-select ones wait
 * for the sure button. submitSelections builds a summary from the chosen titles and reports the
 * model to OnFilterClickListener together with parentIndex, and hide notifies OnDismissListener.
 */
package com.talbenex.xianmao.biz.goods;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.FilterCategory;
import com.talbenex.xianmao.framework.model.FilterSub;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchFilterView extends RelativeLayout implements View.OnClickListener {


    /**
     * Passed back unchanged as the first argument of onFilterChanged, so the listener can tell
     * which filter tab produced the change.
     */
    private int parentIndex;
    /**
     * Grid column count: 3 by default, switched to 1 by bindFilter for brand keys; it also drives
     * each cell's row, column and width.
     */
    private int columnCount = 3;

    private static final String BRAND_KEY = "brand";
    private static final String BRAND_ID_KEY = "brandId";

    /**
     * Starts false, so the view counts as showing until the first hide(). show() and hide() act
     * only on a real change, so onDismiss cannot fire twice in a row.
     */
    private boolean hidden; //是否处于隐藏状体

    /**
     * The filter last passed to bindFilter; highlightSelections and the type-0 tap handler read
     * its type, items and multi-select flag.
     */
    private FilterSub currentFilter=null;

    private LinearLayout sureLayout=null;

    /**
     * Maps a block index to its option grid: key 0 for a type-0 filter, the block's position for
     * type 1. setItemHighlighted and clearHighlights paint only the grids stored here.
     */
    private SparseArray<GridLayout> gridViews = new SparseArray<>();
    private OnDismissListener dismissListener=null;

    /**
     * bindFilter stores the object the caller passes, so toggles and resets edit that same
     * instance; toggleSelection creates a new one when it is null.
     */
    private SelectedFilters selections = null; //筛选条件的model

    public OnFilterClickListener filterClickListener = null;

    public interface OnDismissListener
    {
        void onDismiss();
    }

    public SearchFilterView(Context context) {
        super(context);
        init(context);

    }

    public SearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnDismissListener(OnDismissListener listener)
    {
        this.dismissListener = listener;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.search_filter_view_layout, this, true);

        // Translucent black backdrop; with the click listener below, a tap on the backdrop itself
        // hides the view.
        setBackgroundColor(Color.argb(0x88, 0x00, 0x00, 0x00));

        sureLayout=(LinearLayout) findViewById(R.id.filter_sure_layout);

        final Button sureBtn = (Button) findViewById(R.id.btn_sure);
        Button resetBtn = (Button) findViewById(R.id.btn_reset);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // Keeps 100 dp at the bottom free of content, converted to pixels for the screen density.
        setPadding(0, 0, 0, CommonUtils.dpToPx(context, 100.0F));
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.filterClickListener = listener;
    }

    public void setParentIndex(int index) {
        parentIndex = index;
    }

    /**
     * Returns without touching the current views when the filter or its item list is null or
     * empty. Type-0 items are FilterCategory options; type-1 items are FilterSub blocks whose own
     * items are the options. Existing picks are highlighted again at the end.
     */
    public void bindFilter(final FilterSub filter, final  SelectedFilters selections) {
        if(filter == null || filter.getItems() == null || filter.getItems().size() <= 0) {
            return;
        }
        //针对品牌列表展示，由于内容较多，因此一列展示
        if (BRAND_KEY.equals(filter.getQuery_key())
				|| BRAND_ID_KEY.equals(filter.getQuery_key())) {
            columnCount=1;
        }
        else
        {
            columnCount=3;
        }

        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // 初始化绑定选项数据之前，必须情况下之前的数据
        gridViews.clear();

        //保留已选条件
        this.selections = selections;

        //每次切换tab页的时候都要判断下是否需要显示确定按钮
        if(filter.getMulti_selected()==0)
        {
            // A multi_selected value of 0 means taps submit at once, so the confirm bar is hidden;
            // any other value shows it.
            sureLayout.setVisibility(View.GONE);
        }
        else
        {
            sureLayout.setVisibility(View.VISIBLE);
        }

        //保存当前的筛选项
        currentFilter=filter;

        final LinearLayout layout = (LinearLayout) findViewById(R.id.grid_layout);

        // 删除以前的item
        layout.removeAllViews();

        // Full screen width in pixels, shared out between the cells of every grid.
        int width = CommonUtils.getScreenSize(getContext()).x;
        if (filter.getType() == 0) { // 表示单独网格视图
            List<FilterCategory> items = filter.getItems();  //得到具体item
            if (items != null && items.size() > 0) {
                final GridLayout gridLayout = new GridLayout(getContext());
                gridViews.put(0, gridLayout);  //gridViews是一个SparseArray

                gridLayout.setColumnCount(columnCount); // 网格布局

                // 表示网格内容
                int idx = 0;
                for (final FilterCategory category : items) {
                    // Inflated with no parent, so its size and position come only from the
                    // GridLayout.LayoutParams built below.
                    final TextView textView = (TextView) inflater.inflate(R.layout.search_filter_text, null);
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    textView.setText(category.getTitle());
                    // The tag holds the option's position in the grid; the tap handler passes it
                    // to toggleSelection as the child index to repaint.
                    textView.setTag(idx);

                    if(columnCount==1)
                    {
                        textView.setGravity(Gravity.LEFT);
                    }

                    // Cells fill row by row: with 3 columns, index 4 lands in row 4 / 3 = 1,
                    // column 4 % 3 = 1.
                    GridLayout.Spec rowSpec = GridLayout.spec(idx / columnCount);
                    GridLayout.Spec colSpec = GridLayout.spec(idx % columnCount);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);

                    int margin = (int) getResources().getDimension(R.dimen.search_filter_margin);
                    params.rightMargin = margin;
                    params.bottomMargin = margin;
                    // One margin per column plus one is taken off the screen width first: a 1080
                    // px screen with a 10 px margin and 3 columns gives (1080 - 40) / 3 = 346 px
                    // per cell.
                    params.width = (width - margin * (columnCount + 1)) / columnCount;

                    params.setGravity(Gravity.FILL_HORIZONTAL);
                    gridLayout.addView(textView, params);

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Single-select filters submit the new model and close right after the
                            // toggle; multi-select ones wait for the sure button.
                            toggleSelection(filter.getQuery_key(), category, 0, (Integer) textView.getTag(), currentFilter.getMulti_selected() == 1);
                            if (currentFilter.getMulti_selected()!=1)
                            {
                                submitSelections();
                                hide();
                            }
                        }
                    });

                    ++idx;
                }

                layout.addView(gridLayout);
            }
        }
        else if (filter.getType() == 1){
            // Type-1 items are blocks, each with an optional grey title, its own query key, its
            // own multi-select flag and its own grid.
            List<FilterSub> sub = filter.getItems();
            if (sub != null && sub.size() > 0) {
                int segIdx = 0;// 分块的下标
                for (final FilterSub fs : sub) {
                    //分块标题显示
                    if(!TextUtils.isEmpty(fs.getName()))
                    {
                        TextView tv = (TextView) inflater.inflate(R.layout.search_filter_text, null);
                        tv.setTextColor(Color.parseColor("#AAAAAA"));
                        tv.setTextSize(13);
                        tv.setGravity(Gravity.LEFT);

                        int margin = (int) getResources().getDimension(R.dimen.search_filter_margin);
                        tv.setPadding(margin, 0, 0, 0);

                        tv.setText(fs.getName());
                        layout.addView(tv);
                    }

                    if (fs.getItems() != null && fs.getItems().size() > 0) {
                        final GridLayout gridLayout = new GridLayout(getContext());
                        // Keyed by the block's position even when earlier blocks had no items, so
                        // the indices match the block loop in highlightSelections.
                        gridViews.put(segIdx, gridLayout);

                        gridLayout.setColumnCount(columnCount);

                        // 表示网格内容
                        int idx = 0;
                        for (final FilterCategory fc : (List<FilterCategory>) fs.getItems()) {
                            final TextView textView = (TextView) inflater.inflate(R.layout.search_filter_text, null);
                            textView.setSingleLine();
                            textView.setText(fc.getTitle());
                            // The tag holds {block index, option index}, read back in the tap
                            // handler to find the grid and the child to repaint.
                            textView.setTag(new int[]{segIdx, idx});
                            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                            GridLayout.Spec rowSpec = GridLayout.spec(idx / columnCount);
                            GridLayout.Spec colSpec = GridLayout.spec(idx % columnCount);
                            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
                            int margin = (int) getResources().getDimension(R.dimen.search_filter_margin);
                            params.rightMargin = margin;
                            params.bottomMargin = margin;
                            params.width = (width - margin * (columnCount + 1)) / columnCount;
                            params.setGravity(Gravity.FILL_HORIZONTAL);
                            gridLayout.addView(textView, params);

                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int[] pos = (int[]) view.getTag();
                                    // The toggle follows the block's own multi-select flag, while
                                    // submitting and closing follow the outer filter's flag.
                                    toggleSelection(fs.getQuery_key(), fc, pos[0], pos[1], fs.getMulti_selected() == 1);
                                    if(filter.getMulti_selected()!=1)
                                    {
                                        submitSelections();
                                        hide();
                                    }
                                }
                            });

                            ++idx;
                        }

                        layout.addView(gridLayout);
                    }

                    // Adds the divider view after every block except the last.
                    if (segIdx < filter.getItems().size() - 1) {
                        //增加分割线
                        ImageView v = new ImageView(getContext());
                        layout.addView(v);
                    }

                    ++segIdx;
                }
            }
        }

        // Repaints options already chosen in the stored model.
        highlightSelections(selections);
    }
    /**
     * After normal layout, the first two inflated children are stacked. If the first does not
     * start at the top, it is moved there and the second is placed right below it. If the first is
     * shorter than a third of this view's height, it is stretched to exactly that third with a
     * white background and the second starts there: for a height of 1200, the second child starts
     * at y = 400. The layout must inflate at least two children.
     */
    @Override
    //调整大小
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View child1 = getChildAt(0);
        View child2 = getChildAt(1);
        if(child1.getTop() != 0) {
            child2.layout(0, child1.getMeasuredHeight(), right - left, child1.getMeasuredHeight() + child2.getMeasuredHeight());
            child1.layout(0, 0, right - left, child1.getMeasuredHeight());
        }
        int heightThird=getMeasuredHeight()/3;
        if(child1.getMeasuredHeight()<heightThird)
        {
            child2.layout(0, heightThird, right - left, heightThird+child2.getMeasuredHeight());
            child1.layout(0, 0, right - left, heightThird);
            child1.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 显示高亮
    private void highlightSelections(SelectedFilters selections) {
        // Nothing is painted when the model is empty or no filter is bound. The loops read the
        // field selections, which bindFilter sets to this same object before calling here.
        if(selections == null || selections.getSelections() == null || selections.getSelections().size() <= 0) {
            return;
        }

        if (this.currentFilter==null)
        {
            //空
            return;
        }

        // Type 0: for each chosen category under the current filter's key, the first option with
        // an equal query value is highlighted in grid 0; keys of other filters are skipped.
        if(this.currentFilter.getType() == 0) {
            List<FilterCategory> fcs = currentFilter.getItems();

            for (Map.Entry<String, List<FilterCategory>> entry : this.selections.getSelections().entrySet()) {
                final String key = entry.getKey();
                for (FilterCategory cate : entry.getValue()) {
                    if (!TextUtils.isEmpty(key)) {
                        if (key.equals(currentFilter.getQuery_key())) {
                            int idx = 0;
                            for (FilterCategory item : fcs) {
                                if (cate.getQuery_value().equals(item.getQuery_value())) {
                                    final List<Integer> segments = new ArrayList<>();
                                    segments.add(idx);
                                    setItemHighlighted(0, idx, true);
                                    break;
                                }
                                ++idx;
                            }
                        }
                    }
                }
            }
        }
        else if(this.currentFilter.getType() == 1) {
            // Type 1: each chosen category is matched against every block whose query key equals
            // the map key, and the block index doubles as the gridViews key.
            List<FilterSub> fss = currentFilter.getItems();
            for (Map.Entry<String, List<FilterCategory>> entry : this.selections.getSelections().entrySet()) {
                final String key = entry.getKey();
                for (FilterCategory cate : entry.getValue()) {
                    int segIdx = 0;
                    for (FilterSub item : fss) {
                        if (!TextUtils.isEmpty(key)) {
                            if(key.equals(item.getQuery_key())) {
                                int idx = 0;
                                for (FilterCategory fc : (List<FilterCategory>) item.getItems()) {
                                    if(cate.getQuery_value().equals(fc.getQuery_value())) {
                                        setItemHighlighted(segIdx, idx, true);
                                        break;
                                    }
                                    ++idx;
                                }
                            }
                        }
                        ++segIdx;
                    }
                }
            }
        }
    }

    // 切换选中项
    private void toggleSelection(String key, FilterCategory content, int segment, int idx, boolean isMultiSelected) {
        // The model is created on demand with a Hashtable as its map, which rejects null keys, so
        // the query key must not be null.
        if(selections == null) {
            selections = new SelectedFilters();
        }
        if(selections.getSelections() == null) {
            selections.setSelections(new Hashtable<String, List<FilterCategory>>());
        }
        // An existing list means this key already has picks; the two branches below differ on
        // multi-select.
        if(selections.getSelections().get(key) != null) {
            final List<FilterCategory> segmentSelected = selections.getSelections().get(key);
            if (isMultiSelected)
            {
                // Multi-select: a tap on a picked value removes it and whitens its cell, dropping
                // the key once its list is empty; a tap on a new value appends and highlights it.
                boolean isRemoved = false;
                for(FilterCategory fc:segmentSelected)
                {
                    if(fc.getQuery_value().equals(content.getQuery_value()))
                    {
                        segmentSelected.remove(fc); //表示删除已选择项
                        setItemHighlighted(segment, idx, false);
                        if (segmentSelected.isEmpty()) {
                            selections.getSelections().remove(key);
                        }
                        isRemoved = true;
                        break;
                    }
                }
                if(!isRemoved) { // 表示没有删除相同的项,执行添加
                    segmentSelected.add(content);  //表示添加已选项
                    setItemHighlighted(segment, idx, true);
                }
            }
            else
            {
                // Single-select: all highlights are cleared first. Tapping the value already
                // picked removes the whole key, while any other value replaces the list with just
                // this one. highlightSelections then repaints from the model.
                boolean isRemoved = false;
                //取消上一个选项，选中自己
                clearHighlights();
                for(FilterCategory fc:segmentSelected)
                {
                    if(fc.getQuery_value().equals(content.getQuery_value()))
                    {
                        segmentSelected.remove(fc); //表示删除已选择项
                        selections.getSelections().remove(key);
                        isRemoved = true;
                        break;
                    }
                }
                if(!isRemoved) { // 表示没有删除相同的项,执行添加
                    segmentSelected.clear();
                    segmentSelected.add(content);
                }
                highlightSelections(selections);
            }
        } else { //表示这个key一个都没有选
            // First pick under this key, in either mode: a new one-item list is stored and the
            // option highlighted.
            List<FilterCategory> segmentSelected = new ArrayList<>();
            segmentSelected.add(content);
            selections.getSelections().put(key, segmentSelected);
            setItemHighlighted(segment, idx, true);  //表示实现背景按钮转换
        }
        // Once the map is empty the summary is cleared as well, so no summary outlives the last
        // pick.
        if(selections.getSelections() == null || selections.getSelections().size() <= 0) {
            selections.setSummary(null);
        }
    }

    // 设置高亮与非高亮
    private void setItemHighlighted(int segment, int idx, boolean isHighlighted) {
        // Selected options get the selected drawable, others plain white. The segment must be a
        // key that bindFilter put in gridViews, and idx a child of that grid.
        if(isHighlighted) {
            final GridLayout grid = gridViews.get(segment);
            View selectedView = grid.getChildAt(idx);
            selectedView.setBackgroundResource(R.drawable.filter_btn_selected);
        } else {
            final GridLayout grid = gridViews.get(segment);
            View selectedView = grid.getChildAt(idx);
            selectedView.setBackgroundColor(Color.WHITE);
        }
    }

    // 清除所有高亮
    private void clearHighlights() {
        // Paints every option in every bound grid white without touching the model.
        for(int idx = 0; idx < gridViews.size(); ++idx) {
            GridLayout gridLayout = gridViews.valueAt(idx);
            for (int i = 0; i < gridLayout.getChildCount(); ++i) {
                View child = gridLayout.getChildAt(i);
                child.setBackgroundColor(Color.WHITE);
            }
        }
    }

    // 选择确定
    private void submitSelections() {
        // Reports only when a listener and a map exist. The summary is every chosen title joined
        // with no separator, in the map's iteration order: picks titled A and B give "AB".
        if (filterClickListener != null && selections != null
                && selections.getSelections() != null) {

            StringBuilder sb = new StringBuilder();
            Iterator<Map.Entry<String, List<FilterCategory>>> it = selections.getSelections().entrySet().iterator();
            if(it != null) {
                while(it.hasNext()) {
                    Map.Entry<String, List<FilterCategory>> entry = it.next();
                    List<FilterCategory> segs = entry.getValue();
                    if(segs != null) {
                        for(FilterCategory fc : segs) {
                            sb.append(fc.getTitle());
                        }
                    }
                }
            }

            selections.setSummary(sb.toString());

            filterClickListener.onFilterChanged(parentIndex, selections);
        }
    }

    // 选项数据重置
    private void resetSelections() {
        // Empties the map in place, so a caller holding the same SelectedFilters sees it empty;
        // nothing is reported to the listener.
        clearHighlights();
        if(selections != null && selections.getSelections() != null) {
            selections.getSelections().clear();
            selections.setSummary(null);
        }
    }

    // 展示
    public void show() {
        if(hidden) {
            hidden = false;
            setVisibility(VISIBLE);
        }
    }

    // 隐藏
    public void hide() {
        if(!hidden) {
            hidden = true;
            this.setVisibility(GONE);
            // Runs after the view is already gone, and only on a change from showing to hidden.
            if(dismissListener!=null) {
                dismissListener.onDismiss();
            }
        }
    }

    public boolean isShowing() {
        return !hidden;
    }

    //回调接口
    public interface OnFilterClickListener {
        void onFilterChanged(int idx, SelectedFilters selections);
    }

    //按钮点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                resetSelections();
                break;

            case R.id.btn_sure:
                // Confirming needs at least one pick; otherwise a toast is shown and the panel
                // stays open. The view hides first, so onDismiss fires before onFilterChanged.
                if (selections != null && selections.getSelections() != null
                        && selections.getSelections().size() > 0) {
                    hide();
                    submitSelections();
                } else {
                    ToastUtils.show(getContext(), R.string.search_filter_error_0);
                }
                break;
        }
    }

    /*
        选择条件model
    */
    public static class SelectedFilters {
        /**
         * Query key mapped to the categories chosen under it.
         */
        private Map<String, List<FilterCategory>> selections;  //选择的项s
        /**
         * Concatenated titles set by submitSelections; null after a reset or once the map empties.
         */
        private String summary;   //总结

        public Map<String, List<FilterCategory>> getSelections() {
            return selections;
        }

        public void setSelections(Map<String, List<FilterCategory>> selections) {
            this.selections = selections;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }
}
