/*
 * Drives the filter panel shown in a drawer of the search screen. Its arguments give the starting
 * search key and parameters. Each time the view is built, it fetches filter categories and lists
 * the first category's entries under sticky headers. Every selection change or reset goes out as a
 * filter broadcast that this fragment also receives. The broadcast comes back through
 * onSearchAction and triggers a new fetch with the adapter's current selection. For the brand
 * entry it builds an A to Z letter index over the brand list, shown only while that entry alone
 * fills the list.
 */
package com.talbenex.xianmao.biz.search.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.talbenex.widget.AZLetterView;
import com.talbenex.widget.letter.LetterIndexHandler;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.goods.GoodsGradeActivity;
import com.talbenex.xianmao.biz.search.FilterBroadcaster;
import com.talbenex.xianmao.biz.search.FilterParamGrouper;
import com.talbenex.xianmao.biz.search.SearchActionListener;
import com.talbenex.xianmao.biz.search.letter.LetterScroller;
import com.talbenex.xianmao.biz.search.fragment.adapter.SubFilterAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.FilterSub;
import com.talbenex.xianmao.framework.model.FilterVo;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchFilterFragment extends BaseFragment implements View.OnClickListener, SearchActionListener {

    private StatusViewHelper<View> emptyView = null;
    private SubFilterAdapter adapter = null;
    private RecyclerView recyclerView;
    /**
     * Parameters from the arguments. They are mapped onto the categories once in applyFilterVo and
     * appended unchanged to every filter request.
     */
    private List<FilterParam> searchParams = null;
    private String searchKey;
    private FilterBroadcaster filterBroadcaster;
    private View letterLayout;
    /**
     * Becomes true on the first non-empty response, so the starting selection is applied once.
     * Later responses keep what the user has chosen.
     */
    private boolean filterLoaded = false;
    /**
     * Kept so setupLetterIndex can remove the previous listener before adding a new one, leaving
     * at most one on the list.
     */
    private RecyclerView.OnScrollListener brandScrollListener;

    public static SearchFilterFragment newInstance(String searchKey, ArrayList<FilterParam> searchParams) {
        SearchFilterFragment instance = new SearchFilterFragment();
        Bundle args = new Bundle();
        // An empty key and null params are not stored, so readArguments later gets null for them.
        if (!TextUtils.isEmpty(searchKey)) {
            args.putString("com.talbenex.xianmao.BUNDLE_SEARCH_KEY", searchKey);
        }
        if (searchParams != null) {
            args.putParcelableArrayList("com.talbenex.xianmao.BUNDLE_SEARCH_PARAM", searchParams);
        }
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create supplies the context that onSearchAction requires. Registering here is paired
        // with unregister in onDestroy.
        filterBroadcaster = FilterBroadcaster.create(getContext());
        filterBroadcaster.register(getContext(), this, FilterBroadcaster.FILTER_ACTION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterBroadcaster != null) {
            // Detaches the receiver registered in onCreate; filter broadcasts stop reaching this
            // fragment.
            filterBroadcaster.unregister(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(inflater, container);
        // Must run after inflateView, since requestFilters reads the adapter that initRecycler
        // creates.
        initData();
        return rootView;
    }

    @NonNull
    private View inflateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.search_filter_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        initRecycler(rootView);
        initEmptyView(rootView);
        initButtons(rootView);
        initLetterLayout(rootView);
    }

    private void initRecycler(final View rootView) {
        RecyclerView recycler = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recycler.setAdapter(adapter = new SubFilterAdapter(getActivity()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // use a linear layout manager
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recycler.addItemDecoration(decoration);
        // On any adapter change, the letter index is rebuilt only if one is already shown. The
        // sticky headers are always invalidated so they redraw with the new data.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (hasLetterIndex()) {
                    setupLetterIndex();
                }
                decoration.invalidateHeaders();
            }
        });
        adapter.setCallback(new SubFilterAdapter.CategoryCallback() {

            @Override
            public void onSelectionChanged(List<FilterParam> selectedParams) {
                // Sent as a broadcast that this fragment also receives, which leads to a new
                // filter request.
                filterBroadcaster.onSearchAction(searchKey, selectedParams, FilterBroadcaster.FILTER_ACTION);
            }
        });

        final StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recycler, decoration);
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View view, int position, long headerId) {
                // Toggles first so that isExpanded below reports the new state. Expanding the
                // brand header builds the letter index; collapsing it removes the letters.
                adapter.toggleExpand(view);
                if (adapter.isBrandView(view)) {
                    if (adapter.isExpanded(view)) {
                        setupLetterIndex();
                    } else {
                        clearLetters();
                    }
                }
            }

            public void onHeaderTouch(View view, int touchX, int touchY) {
                //点击左侧
                if (adapter.isGradeView(view) && touchX < getView().getWidth() / 3) {
                    GoodsGradeActivity.start(getActivity());
                }
            }
        });
        recycler.addOnItemTouchListener(touchListener);
        recyclerView = recycler;
    }

    private void initEmptyView(View rootView) {
        emptyView = new StatusViewHelper<View>(getActivity(), rootView.findViewById(R.id.empty_layout_parent));
        emptyView.setBackground(0);
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the request with the current key and selection.
                requestFilters();
            }
        });
    }

    private void initButtons(View rootView) {
        rootView.findViewById(R.id.reset).setOnClickListener(this);
        rootView.findViewById(R.id.complete).setOnClickListener(this);
    }

    private void initLetterLayout(View rootView) {
        letterLayout = rootView.findViewById(R.id.letter_layout);
    }

    private void setupLetterIndex() {
        if (recyclerView == null) {
            return;
        }
        // Removes the old letters first so a rebuild does not stack a second index.
        clearLetters();
        final AZLetterView aZLetterView = (AZLetterView) letterLayout.findViewById(R.id.letter_view);
        final TextView selectIndex = (TextView) letterLayout.findViewById(R.id.select_index);
        int index = 0;
        // index ends at the position of the first brandId entry. With no such entry it ends at the
        // item count, which the scroll check below never matches, so the letters are hidden on the
        // next scroll.
        for (final FilterSub item : adapter.getItems()) {
            if ("brandId".equals(item.getQuery_key())) {
                // Returns a holder only if that position is laid out right now; otherwise no
                // letters are attached until the next rebuild.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(index);
                if (viewHolder != null) {
                    final ViewGroup itemGroup = (ViewGroup) viewHolder.itemView;
                    if (itemGroup != null) {
                        // Waits for the next layout pass so the brand item's children exist. It
                        // removes itself on the first call so it runs once, using the removal
                        // method for the platform level.
                        itemGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    itemGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    itemGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                                // When the entry has fixed items, the brand list is the second
                                // child; otherwise it is the first.
                                int childIndex = (item.getFixed_sfi() != null && item.getFixed_sfi().getItems() != null && item.getFixed_sfi().getItems().size() > 0) ? 1 : 0;
                                View childAt = itemGroup.getChildAt(childIndex);
                                RecyclerView childRecycler = null;
                                if (childAt != null) {
                                    childRecycler = (RecyclerView) childAt.findViewById(R.id.item_recycle_view);
                                }
                                if (childRecycler != null) {
                                    LetterScroller scroller = new LetterScroller();
                                    scroller.setRecyclerView(childRecycler);
                                    // Letter touches go through LetterScroller, which looks up
                                    // positions in the inner brand list and scrolls the outer
                                    // list.
                                    aZLetterView.attach(recyclerView, selectIndex, new LetterIndexHandler(scroller), -1);
                                }
                            }
                        });
                    }
                }
                break;
            }
            ++index;
        }
        final int brandPosition = index;
        if (brandScrollListener != null) {
            recyclerView.removeOnScrollListener(brandScrollListener);
        }
        brandScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstPosition = ((LinearLayoutManager) SearchFilterFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int lastPosition = ((LinearLayoutManager) SearchFilterFragment.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Letters show only while the brand entry is both the first and the last visible
                // item, that is, it alone fills the list.
                if (firstPosition == brandPosition && lastPosition == brandPosition) {
                    letterLayout.setVisibility(View.VISIBLE);
                } else {
                    letterLayout.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.addOnScrollListener(brandScrollListener);
    }

    private void clearLetters() {
        AZLetterView aZLetterView = (AZLetterView) letterLayout.findViewById(R.id.letter_view);
        aZLetterView.removeAllViews();
    }

    private boolean hasLetterIndex(){
        AZLetterView aZLetterView = (AZLetterView) letterLayout.findViewById(R.id.letter_view);
        // A built index has child views, so a non-empty letter view means setupLetterIndex ran and
        // has not been cleared since.
        return aZLetterView.getChildCount() > 0;
    }

    private void initData() {
        readArguments();
        requestFilters();
    }

    private void readArguments() {
        searchKey = getArguments().getString("com.talbenex.xianmao.BUNDLE_SEARCH_KEY");
        searchParams = getArguments().getParcelableArrayList("com.talbenex.xianmao.BUNDLE_SEARCH_PARAM");
    }

    private void requestFilters() {
        showDefaultLoading();
        // Sends the adapter's current selection plus the starting parameters, together with the
        // current key.
        ApiManager.getInstance().getProductApi().getFilters(buildSelectedParams(), searchKey, 0, new WeakContextCallback(getActivity()){

            @Override
            public void onDataReceived(Object data) {
                FilterVo result = (FilterVo) data;
                onFilterReceived(result);
            }

            public void onFilterReceived(FilterVo result) {
                dismissLoading();
                if (emptyView == null) {
                    return;
                }

                if (adapter == null) {
                    return;
                }

                emptyView.showContent();

                // Without a first category that has items, the response is ignored and the list
                // keeps its previous entries, even though content is shown.
                if (result == null || null == result.getFilterCategory() || result.getFilterCategory().size() <= 0 || null == result.getFilterCategory().get(0) || result.getFilterCategory().get(0).getItems() == null || result.getFilterCategory().get(0).getItems().size() <= 0) {
                    return;
                }

                // Applies the starting selection before setItems, so the first refresh already
                // shows it.
                applyFilterVo(result);

                adapter.setItems(result.getFilterCategory().get(0).getItems());
                // Triggers the data observer set up in initRecycler.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                dismissLoading();
                if (emptyView != null){
                    // Shows the failure state, whose retry calls requestFilters again.
                    emptyView.showFail();
                }
            }
        });
    }

    private void applyFilterVo(FilterVo result) {
        if (!filterLoaded) {
            filterLoaded = true;
            Map<String, List<FilterParam>> firstSelectedPrams = FilterParamGrouper.groupByCategory(result, searchParams);
            adapter.setSelectedParams(firstSelectedPrams);
        }
    }

    private List<FilterParam> buildSelectedParams() {
        List<FilterParam> params = new ArrayList<>();
        // The adapter's selection comes first, and the starting parameters are appended as given.
        params.addAll(adapter.getSelectedParams());

        if (searchParams != null && searchParams.size() > 0) {
            params.addAll(searchParams);
        }

        return params;
    }

    @Override
    public void onSearchAction(String searchKey, List<FilterParam> mSearchParams, String action) {
        // Only the key is taken from the broadcast. The parameters and action are not used,
        // because the request rebuilds the selection from the adapter.
        this.searchKey = searchKey;
        requestFilters();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                adapter.clearSelection();
                // Null params leave out the parameter extra. The returning broadcast refetches
                // with the cleared selection plus the starting parameters.
                filterBroadcaster.onSearchAction(searchKey, null, FilterBroadcaster.FILTER_ACTION);
                break;
            case R.id.complete:
                // Only closes the drawer; the selection was already broadcast as it changed.
                filterBroadcaster.sendCloseDrawer();
                break;
            default:
                break;
        }
    }
}
