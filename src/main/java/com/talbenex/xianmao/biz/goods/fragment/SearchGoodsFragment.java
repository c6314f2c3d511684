/*
 * Shows goods search results in a two-column pull-to-load grid, with a bar of filter cells (four
 * per row) above it and a header that shows the total count. onCreateView builds the views, reads
 * the keyword and key/value pairs from the host activity's intent, then calls reload. reload
 * starts the first goods page and passes the same parameters to a filter request. That filter
 * answer fills the bar, the total count and the adviser header, and stores the timestamp that
 * later page requests send. Choices from the filter panel arrive in onFilterChanged, new keywords
 * in search(), and pulling from the end loads the next page. Async callbacks check the destroyed
 * flag before touching views.
 */
package com.talbenex.xianmao.biz.goods.fragment;

import com.talbenex.xianmao.utils.KeyboardUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.goods.SearchActivity;
import com.talbenex.xianmao.biz.goods.SearchFilterView;
import com.talbenex.xianmao.biz.goods.adapter.GoodsGridAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.FilterCategory;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.FilterSub;
import com.talbenex.xianmao.framework.model.FilterVo;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.widget.RoundedCornersImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.pullToRefresh.LoadMoreGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 搜索商品Fragment
 */

public class SearchGoodsFragment extends AdBaseFragment implements SearchActivity.KeywordSearchListener, SearchFilterView.OnFilterClickListener,PullToRefreshBase.OnRefreshListener2 {

    /**
     * Number of filter cells per row in filterGrid; the goods grid itself is set to two columns on
     * its own.
     */
    private static final int COLUMN_COUNT = 4;
    private PullToRefreshGridView goodsList = null;
    private GridLayout filterGrid = null;
    private ViewGroup filterContainer = null;
    private View emptyView = null;
    private View emptyContainer = null;
    private View progressContainer = null;
    private SearchFilterView filterView = null;
    private GoodsGridAdapter goodsAdapter = null;
    /**
     * Filter cell tapped most recently; its background is reset when another cell is tapped or the
     * panel is dismissed.
     */
    private View selectedFilterView = null;

    private View filterDivider = null;
    /**
     * Keyword sent with both the goods and the filter requests; seller mode sets it to an empty
     * string.
     */
    private String searchTitle = null;
    /**
     * Keyword for which the filter bar was last redrawn; handleFilterResult compares it with
     * searchTitle to decide whether an empty filter answer may clear the bar.
     */
    private String lastSearchTitle = null;
    private TextView totalNumText;
    private RoundedCornersImage adviserAvatar;
    private TextView adviserName;
    private Button chatButton;
    /**
     * Set false when the view is created and true in onDestroyView; every network callback returns
     * early while it is true.
     */
    private boolean destroyed = false;
    /**
     * Current filter choices keyed by section name; each value maps query keys to chosen
     * categories and carries the text shown on the cell; collectFilterParams flattens it into
     * request parameters.
     */
    private HashMap<String, SearchFilterView.SelectedFilters> selectedFilters = new HashMap<String, SearchFilterView.SelectedFilters>();

    /**
     * Read from the arguments under the analytics user id key and passed unchanged to every search
     * and filter request.
     */
    private int type;
    /**
     * Number of pages loaded so far; the first non-empty page sets it to 1, and loadNextPage sends
     * it.
     */
    private int page;
    /**
     * Timestamp from the latest filter answer, sent with next-page requests; the first page always
     * sends 0.
     */
    private long timestamp;
    /**
     * Key/value pairs from the intent; pairs that match a filter option are moved into
     * selectedFilters by applyExtraParams, and the rest are appended to every request.
     */
    private List<FilterParam> extraParams = null;
    /**
     * Becomes true once applyExtraParams has matched against a filter answer, so intent pairs are
     * folded into the filter choices only one time.
     */
    private boolean paramsApplied;
    /**
     * Last non-empty filter answer rendered; onFilterChanged maps a panel index to a section name
     * through it.
     */
    private FilterVo filterVo = null;
    /**
     * When true, tapping a goods item returns it to the calling activity instead of opening its
     * detail page.
     */
    private boolean selectMode;
    /**
     * Seller mode allows a search with no keyword and no parameters.
     */
    private boolean sellerMode;

    /**
     * Arguments are attached only when non-null; without them readArguments keeps type 0 and both
     * modes false.
     */
    public static SearchGoodsFragment newInstance(Bundle args) {
        SearchGoodsFragment fragment = new SearchGoodsFragment();

        if (args != null) {
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must exist before reload shows loading, and readArguments must
        // fill the keyword and params before reload builds the request.
        View rootView = inflater.inflate(R.layout.search_goods_fragment_layout, container, false);
        // Reset because the same instance can create a new view after onDestroyView set the flag.
        destroyed = false;
        initViews(rootView);
        readArguments();
        reload();
        return rootView;
    }

    private void initViews(View view) {
        // Header row added to the grid below as a non-selectable item; its adviser block starts
        // hidden, and only the total count and adviser widgets are kept.
        View totalNumLayout = LayoutInflater.from(getActivity()).inflate(R.layout.search_total_num_layout, null);
        totalNumLayout.findViewById(R.id.search_adviser_layout).setVisibility(View.GONE);
        adviserAvatar = (RoundedCornersImage) totalNumLayout.findViewById(R.id.img);
        adviserName = (TextView) totalNumLayout.findViewById(R.id.name);
        chatButton = (Button) totalNumLayout.findViewById(R.id.chat);
        totalNumText = (TextView) totalNumLayout.findViewById(R.id.total_num);
       filterContainer = (ViewGroup) view.findViewById(R.id.frame_layout);
        filterGrid = (GridLayout) view.findViewById(R.id.filter_grid);
        goodsList = (PullToRefreshGridView) view.findViewById(R.id.goods_search_list);
        ((LoadMoreGridView) goodsList.getRefreshableView()).addHeaderView(totalNumLayout, null, false);
        // Only pulling from the end is enabled, so onPullDownToRefresh never does work and
        // onPullUpToRefresh pages forward.
        goodsList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ((LoadMoreGridView) goodsList.getRefreshableView()).setNumColumns(2);
        goodsList.setOnRefreshListener(this);
        goodsAdapter = new GoodsGridAdapter(getActivity());
        goodsList.setAdapter(goodsAdapter);
        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In select mode the item's id, name, price and thumbnail are copied into a
                // ChatGoodsVo and returned with RESULT_OK, and the activity closes; a null item
                // does nothing in either mode.
                if (selectMode) {
                    GoodsInfoVo goodsInfoVo = goodsAdapter.getItemAt(position);
                    if (goodsInfoVo != null) {
                        ChatGoodsVo chatGoodsVo = new ChatGoodsVo();
                        chatGoodsVo.setGoods_id(goodsInfoVo.getGoods_id());
                        chatGoodsVo.setGoods_name(goodsInfoVo.getGoods_name());
                        chatGoodsVo.setShop_price(goodsInfoVo.getShop_price());
                        chatGoodsVo.setThumb_url(goodsInfoVo.getThumb_url());
                        Intent intent = new Intent();
                        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", chatGoodsVo);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                } else {
                    MobclickAgent.onEvent(getActivity(), "click_item_from_seach_list");
                    GoodsInfoVo goodsInfoVo = goodsAdapter.getItemAt(position);
                    if (goodsInfoVo != null) {
                        GoodsDetailActivity.openDetail(getActivity(), goodsInfoVo.getGoods_id());
                    }
                }
            }
        });
        ((LoadMoreGridView) goodsList.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the grid hides the soft keyboard; returning false lets the grid
                // still scroll and handle clicks.
                KeyboardUtils.hideSoftInput(getActivity());
                return false;
            }
        });

        filterDivider = view.findViewById(R.id.filter_divider);
        initEmptyViews(view);
    }

    private void initEmptyViews(View view) {
        emptyContainer = view.findViewById(R.id.empty_container);
        progressContainer = view.findViewById(R.id.progress_container);
        emptyView = view.findViewById(R.id.empty);
        // The same view held as emptyView gets a white background so the overlay covers the grid.
        view.findViewById(R.id.empty).setBackgroundColor(Color.WHITE);
    }

    /**
     * Loading, empty and hidden states all toggle the one emptyView overlay; the loading state
     * shows the spinner container and hides the message container.
     */
    private void showLoading() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the message container with the search_empty text and hides the spinner.
     */
    private void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            ((TextView) emptyView.findViewById(android.R.id.empty)).setText(getString(R.string.search_empty));
        }
    }

    private void hideEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls back to the top only when items exist, starts the first goods page and the filter
     * request, then closes an open filter panel.
     */
    private void reload() {
        if (goodsList != null && goodsAdapter != null && goodsAdapter.getCount() > 0) {
            goodsList.setSelection(0);
        }
        // When loadFirstPage returns null because there is nothing to search, loadSearchResult
        // collects the params again, hits the same guard and sends no filter request.
        loadSearchResult(loadFirstPage());
        if (filterView != null && filterView.isShowing()) {
            filterView.hide();
        }
    }

    /**
     * Clears the bar first; a null or empty answer hides the bar and leaves filterVo at its
     * previous value.
     */
    private void renderFilters(final FilterVo vo) {
        filterGrid.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (vo == null || vo.getFilterCategory() == null || vo.getFilterCategory().size() <= 0) {
            filterGrid.setVisibility(View.GONE);
            return;
        }

        filterVo = vo;
        filterGrid.setVisibility(View.VISIBLE);
        // Row count rounds up: 6 sections give 6/4 = 1 plus 1 for the remainder, so 2 rows; 8
        // sections give exactly 2.
        filterGrid.setRowCount(vo.getFilterCategory().size()/ COLUMN_COUNT + (vo.getFilterCategory().size() % COLUMN_COUNT == 0 ? 0 : 1));
        final int screenWidth = CommonUtils.getScreenSize(getActivity()).x;
        int index = 0;
        for (final FilterSub sub : vo.getFilterCategory()) {
            TextView textView = (TextView) inflater.inflate(R.layout.search_filter_text_2, null);
            textView.setBackgroundResource(R.drawable.search_filter_btn_selector);
            // The click handler reads its section index from the tag.
            textView.setTag(index);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = (Integer) v.getTag();
                    if (selectedFilterView != null) {
                        selectedFilterView.setBackgroundResource(R.drawable.search_filter_btn_selector);
                    }

                    // The panel is created on the first tap and added to filterContainer once; its
                    // dismiss listener restores the cell background and removes the divider
                    // margin.
                    if (filterView == null) {
                        filterView = new SearchFilterView(getActivity());
                        filterView.setOnFilterClickListener(SearchGoodsFragment.this);
                        filterContainer.addView(filterView);
                        filterView.setOnDismissListener(new SearchFilterView.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (selectedFilterView != null) {
                                    selectedFilterView.setBackgroundResource(R.drawable.search_filter_btn_selector);
                                }
                                setDividerMargin(false);
                            }
                        });
                    }

                    // A tap on a section that already has choices clears them and reloads instead
                    // of opening the panel.
                    if (selectedFilters.get(sub.getName()) != null
                            && selectedFilters.get(sub.getName()).getSelections() != null
                            && selectedFilters.get(sub.getName()).getSelections().size() > 0) {
                        resetFilterItem(position);
                    } else {
                        showFilterPanel(v, position, sub.getName());
                    }

                    // Remembered in both branches so the next tap or dismiss can reset this cell's
                    // background.
                    selectedFilterView = v;
                }

                // Binds the section's options and its current choices, which may be null, then
                // marks the cell as chosen and adds the divider margin.
                private void showFilterPanel(View v, int position, String name) {
                    filterView.setParentIndex(position);
                    filterView.show();
                    filterView.bindFilter(vo.getFilterCategory().get(position), selectedFilters.get(name));
                    v.setBackgroundResource(R.drawable.filter_btn_chosen);
                    setDividerMargin(true);
                }

                // Relies on grid child order matching the section index, which holds because cells
                // are added in loop order.
                private void resetFilterItem(int position) {
                    TextView filterText = (TextView) filterGrid.getChildAt(position);
                    filterText.setText(sub.getName());
                    filterText.setBackgroundResource(R.drawable.search_filter_btn_selector);
                    selectedFilters.remove(sub.getName());
                    reload();
                }
            });

            textView.setGravity(Gravity.CENTER);

            // A cell shows the stored summary only when that summary is non-empty and at least one
            // query key is selected; otherwise it shows the section name.
            if (selectedFilters.get(sub.getName()) != null && !TextUtils.isEmpty(selectedFilters.get(sub.getName()).getSummary())
                    && selectedFilters.get(sub.getName()).getSelections() != null
                    && selectedFilters.get(sub.getName()).getSelections().size() > 0) {

                textView.setText(selectedFilters.get(sub.getName()).getSummary());
                textView.setBackgroundResource(R.drawable.filter_btn_selected_2);
            } else {

                textView.setText(sub.getName());
                textView.setBackgroundResource(R.drawable.search_filter_btn_selector);
            }

            textView.setSingleLine();
            // valueOf("END") resolves to TruncateAt.END, so long summaries end in an ellipsis.
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

            // Index 5 lands in row 5/4 = 1, column 5%4 = 1.
            GridLayout.Spec row = GridLayout.spec(index / COLUMN_COUNT);
            GridLayout.Spec column = GridLayout.spec(index % COLUMN_COUNT);
            GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams(row, column);

            // Each cell gets a quarter of the screen width minus two side margins, e.g. (1080 -
            // 2*24)/4 = 258 px.
            gridLayoutParams.width = (screenWidth - (int) getResources().getDimension(R.dimen.search_filter_margin) * 2) / COLUMN_COUNT;
            gridLayoutParams.setGravity(Gravity.FILL_HORIZONTAL);
            filterGrid.addView(textView, gridLayoutParams);
            index++;
        }
    }

    /**
     * Adds a 1 dp bottom margin under the divider while the panel is open and removes it
     * otherwise; setting the params again applies the change.
     */
    private void setDividerMargin(boolean show) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) filterDivider.getLayoutParams();
        if (show) {
            params.bottomMargin = CommonUtils.dpToPx(getActivity(), 1.0F);
        } else {
            params.bottomMargin = 0;
        }
        filterDivider.setLayoutParams(params);
    }

    /**
     * Keyword and parameters come from the host activity's intent, while type and modes come from
     * the fragment arguments.
     */
    private void readArguments() {
        searchTitle = getActivity().getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_TITLE");
        String searchValue = getActivity().getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_VALUE");
        String searchKey = getActivity().getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY");
        List<FilterParam> searchParams = getActivity().getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_SEARCH_PARAM");
        // The single key/value pair is added only when both are non-empty; list entries then
        // follow in order.
        addExtraParam(searchValue, searchKey);
        if (searchParams != null && searchParams.size() > 0) {
            for (FilterParam param : searchParams) {
                addExtraParam(param.getQv(), param.getQk());
            }
        }

        if (getArguments() != null) {
            type = getArguments().getInt(AppConstants.ANALYTICS_USER_ID_KEY);
            selectMode = getArguments().getBoolean("com.talbenex.xianmao.BUNDLE_SELECTED");
            sellerMode = getArguments().getBoolean("com.talbenex.xianmao.SELLER_MODE");
            if (sellerMode) {
                // Seller mode replaces any intent keyword with an empty string.
                searchTitle = "";
            }
        }
    }

    /**
     * Creates the list on first use; duplicate pairs are not checked, so each call adds one more
     * entry.
     */
    private void addExtraParam(String searchValue, String searchKey) {
        if (!TextUtils.isEmpty(searchValue) && !TextUtils.isEmpty(searchKey)) {
            if (extraParams == null) {
                extraParams = new ArrayList<FilterParam>();
            }

            FilterParam param = new FilterParam();
            param.setQk(searchKey);
            param.setQv(searchValue);
            extraParams.add(param);
        }
    }

    /**
     * Fetches the filter sections for the same criteria as the goods request; null criteria are
     * collected again.
     */
    private void loadSearchResult(List<FilterParam> config) {
        if (config == null) {
            config = collectFilterParams();
        }

        // Same guard as loadFirstPage: outside seller mode, no keyword and no parameters means no
        // request.
        if (!sellerMode && TextUtils.isEmpty(searchTitle) && (config == null || config.size() <= 0)) {
            return;
        }

        ApiManager.getInstance().getProductApi().getFilters(config, searchTitle, type, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleFilterResult((FilterVo) data);
            }

            @Override
            public void onException(String message) {
                // Only the base handling runs, so the filter bar keeps its previous contents.
                super.onException(message);
            }

            public void handleFilterResult(final FilterVo result) {
                if (!destroyed) {
                    // The answer holds its sections in one group, as the filter drawer
                    // (SearchFilterFragment) reads it: each section is a cell of the row.
                    if (result != null && result.getFilterCategory().size() > 0) {
                        List<FilterSub> sections = result.getFilterCategory().get(0).getItems();
                        // A null item list becomes an empty list, so later size checks see zero
                        // sections.
                        result.setFilterCategory(sections != null ? sections : new ArrayList<FilterSub>());
                    }
                    // Must run before renderFilters so cells already show the summaries of values
                    // that came from the intent.
                    applyExtraParams(result);

                    // The total from the answer is formatted into the search_total string shown in
                    // the grid header.
                    if (totalNumText != null && result != null) {
                        totalNumText.setText(String.format(getString(R.string.search_total), result.getTotal_num()));
                    }

                    // A new or null keyword always redraws the bar, even with no sections, which
                    // hides it; the same keyword redraws only when sections exist, so an empty
                    // answer keeps the old bar.
                    if (searchTitle == null || !searchTitle.equals(lastSearchTitle)) {
                        loadAdviser();
                        renderFilters(result);
                        lastSearchTitle = searchTitle;
                    } else if (result != null && result.getFilterCategory() != null && result.getFilterCategory().size() > 0) {
                        loadAdviser();
                        renderFilters(result);
                    }
                    if (result != null) {
                        // Stored for loadNextPage; the first page request does not use it.
                        timestamp = result.getTimestamp();
                    }
                }
            }
        });
    }

    /**
     * Uses the base class context field for the callback and for the chat flow, not getActivity.
     */
    private void loadAdviser() {
        ApiManager.getInstance().getOrderApi().getAdviser(new WeakContextCallback(context) {
            @Override
            public void onDataReceived(Object data) {
                handleAdviser((AdviserListVo) data);
            }

            @Override
            public void onException(String message) {
                super.onException(message);
            }

            public void handleAdviser(final AdviserListVo adviser) {
                if (adviser != null) {
                    adviserAvatar.loadImageWithPlaceholder(adviser.getAvatar(), R.drawable.default_mine_avatar);
                    adviserName.setText(adviser.getUsername());
                    chatButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Chat starts only when requireLogin returns true; the loading dialog
                            // shows before the chat check and closes before the chat screen opens
                            // with the adviser's greeting and extra id.
                            if (CommonUtils.requireLogin(SearchGoodsFragment.this.context)) {
                                HxManager.getInstance().checkChatLogin(SearchGoodsFragment.this.context, adviser.getUserId(), new HxManager.OnChatListener() {
                                    @Override
                                    public void onPre() {
                                        showLoadingDefault();
                                    }

                                    @Override
                                    public void onPost(EmUserVo emUserVo) {
                                        dismissLoading();
                                        ChatActivity.startAdviserChat(SearchGoodsFragment.this.context, emUserVo, adviser.getGreetings(), adviser.getWeixinId());
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Folds intent pairs into filter choices: type 0 sections list options under their own query
     * key, and type 1 sections hold sub-groups that each have a key and options; other types are
     * ignored. A pair with key k and value v that matches an option is stored under the section
     * name, with the first matched title as summary.
     */
    private void applyExtraParams(FilterVo result) {
        if (paramsApplied || result == null || extraParams == null || extraParams.size() <= 0) {
            return;
        }

        for (FilterSub sub : result.getFilterCategory()) {
            if (sub.getType() == 0) {//add params into filter
                for (Iterator<FilterParam> iterator = extraParams.iterator(); iterator.hasNext(); ) {
                    FilterParam param = iterator.next();
                    if (sub.getQuery_key().equals(param.getQk())) {
                        for (FilterCategory category : (List<FilterCategory>) sub.getItems()) {
                            if (category.getQuery_value().equals(param.getQv())) {
                                if (selectedFilters.get(sub.getName()) == null) {
                                    SearchFilterView.SelectedFilters selectedFilter = new SearchFilterView.SelectedFilters();
                                    Map<String, List<FilterCategory>> selections = new HashMap<String, List<FilterCategory>>();
                                    List<FilterCategory> filterCategories = new ArrayList<FilterCategory>();
                                    filterCategories.add(category);
                                    selections.put(sub.getQuery_key(), filterCategories);
                                    selectedFilter.setSelections(selections);
                                    selectedFilter.setSummary(category.getTitle());
                                    selectedFilters.put(sub.getName(), selectedFilter);
                                } else {
                                    // A later match in the same section is appended to that key's
                                    // list; the summary keeps the first title.
                                    selectedFilters.get(sub.getName()).getSelections().get(sub.getQuery_key()).add(category);
                                }
                                // Matched pairs leave extraParams because collectFilterParams now
                                // produces them from selectedFilters, so each is sent only once.
                                iterator.remove();
                            }
                        }
                    }
                }
            } else if (sub.getType() == 1) {//add params into filter
                for (FilterSub pair : (List<FilterSub>) sub.getItems()) {
                    for (Iterator<FilterParam> iterator = extraParams.iterator(); iterator.hasNext(); ) {
                        FilterParam param = iterator.next();
                        if (pair.getQuery_key().equals(param.getQk())) {
                            for (FilterCategory category : (List<FilterCategory>) pair.getItems()) {
                                if (category.getQuery_value().equals(param.getQv())) {
                                    if (selectedFilters.get(sub.getName()) == null) {
                                        SearchFilterView.SelectedFilters selectedFilter = new SearchFilterView.SelectedFilters();
                                        Map<String, List<FilterCategory>> selections = new HashMap<String, List<FilterCategory>>();
                                        List<FilterCategory> filterCategories = new ArrayList<FilterCategory>();
                                        filterCategories.add(category);
                                        selections.put(pair.getQuery_key(), filterCategories);
                                        selectedFilter.setSelections(selections);
                                        selectedFilter.setSummary(category.getTitle());
                                        selectedFilters.put(sub.getName(), selectedFilter);
                                    } else {
                                        Map<String, List<FilterCategory>> existing = selectedFilters.get(sub.getName()).getSelections();
                                        // A type 1 section can hold several keys, so each key's
                                        // list is created on its first match.
                                        if (existing.get(pair.getQuery_key()) == null) {
                                            existing.put(pair.getQuery_key(), new ArrayList<FilterCategory>());
                                        }
                                        existing.get(pair.getQuery_key()).add(category);
                                    }
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
            }
        }
        paramsApplied = true;
    }

    /**
     * Each chosen category becomes one key/value param, e.g. {price:[a,b]} plus extra k=v gives
     * price=a, price=b, k=v; the order across sections follows HashMap iteration.
     */
    private List<FilterParam> collectFilterParams() {
        List<FilterParam> result = new ArrayList<FilterParam>();
        Iterator<Map.Entry<String, SearchFilterView.SelectedFilters>> it = selectedFilters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, SearchFilterView.SelectedFilters> entry = it.next();
            SearchFilterView.SelectedFilters itemSelected = entry.getValue();
            if (itemSelected != null && itemSelected.getSelections() != null) {
                Iterator<Map.Entry<String, List<FilterCategory>>> entryIterator = itemSelected.getSelections().entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, List<FilterCategory>> categoryEntry = entryIterator.next();
                    String filterKey = categoryEntry.getKey();
                    for (FilterCategory category : categoryEntry.getValue()) {
                        FilterParam param = new FilterParam();
                        param.setQv(category.getQuery_value());
                        param.setQk(filterKey);
                        result.add(param);
                    }
                }
            }
        }

        if (extraParams != null && extraParams.size() > 0) {
            result.addAll(extraParams);
        }

        return result;
    }

    /**
     * With no keyword, no parameters and not seller mode, shows the empty message and returns
     * null; otherwise shows loading and requests page flag 0, page 0 and timestamp 0, returning
     * the params for the filter request.
     */
    private List<FilterParam> loadFirstPage() {
        List<FilterParam> config = collectFilterParams();

        if (!sellerMode && TextUtils.isEmpty(searchTitle) && (config == null || config.size() <= 0)) {
            showEmpty();
            return null;
        }

        showLoading();
        ApiManager.getInstance().getProductApi().searchGoods(config, 0, searchTitle, type, 0, 0L, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleGoodsPage((AdObject<GoodsInfoVo>) data);
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                // On error the refresh indicator is closed and the empty message replaces the
                // spinner.
                if (!destroyed) {
                    if (goodsList != null) {
                        goodsList.onRefreshComplete();
                    }
                    showEmpty();
                }
            }

            public void handleGoodsPage(final AdObject<GoodsInfoVo> result) {
                if (!destroyed) {
                    if (goodsList != null) {
                        goodsList.onRefreshComplete();
                    }
                    // true marks a fresh first page, so the adapter is cleared before items are
                    // appended.
                    handleGoodsResult(true, result);
                }
            }
        });

        return config;
    }

    /**
     * Parameters are collected again at call time, so the current filter choices apply to the new
     * page together with the saved page and timestamp.
     */
    private void loadNextPage() {

        List<FilterParam> config = collectFilterParams();
        ApiManager.getInstance().getProductApi().searchGoods(config, 1, searchTitle, type, page, timestamp, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleGoodsPage((AdObject<GoodsInfoVo>) data);
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                if (!destroyed && goodsList != null) {
                    // On error only the load-more indicator is closed; loaded items stay.
                    goodsList.onLoadMoreComplete();
                }
            }

            public void handleGoodsPage(final AdObject<GoodsInfoVo> result) {
                if (!destroyed) {
                    handleGoodsResult(false, result);
                    goodsList.onLoadMoreComplete();
                }
            }
        });
    }

    /**
     * A non-empty first page resets page to 0 and then increments it to 1; each non-empty next
     * page adds 1 more. An empty next page leaves page unchanged.
     */
    private void handleGoodsResult(boolean refresh, final AdObject<GoodsInfoVo> result) {
        if (result != null && result.getList() != null && result.getList().size() > 0) {
            if (goodsAdapter != null) {
                if (refresh) {
                    goodsAdapter.clear();
                    page = 0;
                }
                goodsAdapter.appendItems(result.getList());
                goodsAdapter.notifyDataSetChanged();
            }
            page++;
        } else {
            if (refresh && goodsAdapter != null) {
                goodsAdapter.clear();
                goodsAdapter.notifyDataSetChanged();
            }

            // An empty first page clears the grid, asks SearchActivity to refresh its advisers and
            // returns before the load-more and overlay updates below.
            if (refresh) {
                ((SearchActivity) getActivity()).refreshAdvisers();
                return;
            }
        }

        if (result != null && goodsList != null) {
            // Load-more stays enabled only when hasNextPage equals exactly 1.
            if (result.getHasNextPage() != 1) {
                goodsList.disableLoadMore();
            } else {
                goodsList.enableLoadMore();
            }
        }

        // The overlay depends on what the adapter holds, so an empty next page keeps earlier items
        // visible.
        if (goodsAdapter.getCount() == 0) {
            showEmpty();
        } else {
            hideEmpty();
        }
    }

    /**
     * Returns true when an open panel was hidden and false when no panel was showing.
     */
    public boolean dismissFilterView() {
        if (filterView != null && filterView.isShowing()) {
            filterView.hide();
            return true;
        }

        return false;
    }

    @Override
    public void onFilterChanged(int parentIndex, SearchFilterView.SelectedFilters filters) {
        if (filterGrid != null) {
            String key = filterVo.getFilterCategory().get(parentIndex).getName();
            selectedFilters.put(key, filters);
            TextView filterText = (TextView) filterGrid.getChildAt(parentIndex);
            if (filters != null && filters.getSelections() != null && filters.getSelections().size() > 0 && !TextUtils.isEmpty(filters.getSummary())) {
                filterText.setText(filters.getSummary());
                filterText.setBackgroundResource(R.drawable.filter_btn_selected_2);
            } else {
                filterText.setText(filterVo.getFilterCategory().get(parentIndex).getName());
                filterText.setBackgroundResource(R.drawable.search_filter_btn_selector);
            }
            reload();
        }
    }

    @Override
    public void search(String title) {
        searchTitle = title;
        if (lastSearchTitle == null) {
            lastSearchTitle = title;
        }
        selectedFilters.clear();
        reload();
    }

    @Override
    public void onPullDownToRefresh() {

    }

    @Override
    public void onPullUpToRefresh() {
        loadNextPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set after super so late callbacks skip all view updates.
        destroyed = true;
    }
}
