/*
 * Shows a two-column goods search list narrowed by a brand and/or category from the arguments. A
 * drop-down menu lets the user change the category, brand, sort order, and the price, grade and
 * fit-people filters. Each filter lives in its own BaseFilterParams field, which stays null while
 * unset; loadGoods and loadMoreGoods rebuild filterParamsList from those fields on every request,
 * so a change only takes effect at the next request. onCreateView runs initViews and then
 * initData, which builds the list and the four filter panels, fills the menu by caType and loads
 * the first page. Paging rests on pageIndex, which appendGoods advances, and on goodsQueryId,
 * which lets a stale load-more response be dropped after a fresh search.
 */
package com.talbenex.xianmao.newversion.home.specialtype;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.model.base.BaseBean;
import com.talbenex.xianmao.framework.model.newversion.brand.BrandListBean;
import com.talbenex.xianmao.framework.model.newversion.brand.GetBrandBean;
import com.talbenex.xianmao.framework.model.newversion.category.CategoryListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.BaseGoodsParams;
import com.talbenex.xianmao.framework.model.newversion.goods.LikeNumBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveParams;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveResultBean;
import com.talbenex.xianmao.framework.model.newversion.search.BaseFilterParams;
import com.talbenex.xianmao.framework.model.newversion.search.SearchResultBean;
import com.talbenex.xianmao.framework.model.newversion.statistics.StatisticsParams;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.newversion.search.BrandFilterAdapter;
import com.talbenex.xianmao.newversion.search.CategoryFilterAdapter;
import com.talbenex.xianmao.newversion.search.SearchResultAdapter;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.ImageUtils;
import com.talbenex.xianmao.utils.StringUtils;
import com.talbenex.xianmao.widget.CustomSwipeRefreshLayout;
import com.talbenex.xianmao.widget.MultiRadioGroup;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.dropmenu.SimpleDropMenu;
import com.talbenex.xianmao.widget.dropmenu.model.DropMenuTab;
import com.talbenex.xianmao.widget.sidebar.IndexBar.widget.IndexBar;
import com.talbenex.xianmao.widget.sidebar.decoration.TitleItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.belnevio.freeza.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscriber;

/**
 * addSubscription, showDefaultLoading, dismissLoading and onRefresh come from BaseFragment. This
 * fragment is handed to the swipe layout as its refresh listener, so pull-to-refresh lands in the
 * onRefresh override below.
 */
public class HomeNewTypeFragment extends BaseFragment {
    private View rootView = null;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private SimpleDropMenu dropMenu;
    private RecyclerView goodsRecycler,categoryRecycler,brandRecycler;
    private LinearLayout sortLayout,screenLayout,categoryLayout;
    /**
     * Switches the area under empty_layout_parent between its content, empty and failure states.
     * Its retry button starts a fresh first-page load.
     */
    private StatusViewHelper<View> emptyView = null;

    private CategoryFilterAdapter categoryAdapter;
    private BrandFilterAdapter brandAdapter;
    private SearchResultAdapter goodsAdapter;
    private IndexBar indexBar;
    private LinearLayoutManager linearLayoutManager;
    private FrameLayout brandLayout;
    private TitleItemDecoration indexDecoration;
    /**
     * Page number that the next load-more asks for. loadGoods resets it to 0 and appendGoods adds
     * 1 for each page shown, so after a first page it is 1 and the next request fetches page 1.
     */
    private int pageIndex = 0;
    /**
     * Raised by every loadGoods. loadMoreGoods copies it when it sends a request and drops the
     * response if it has changed, so a page from the old filters is never appended after a new
     * search.
     */
    private int goodsQueryId = 0;
    /**
     * This list object is handed to brandAdapter and to indexDecoration when they are built. Later
     * brand loads give new data to each of them separately.
     */
    private List<GetBrandBean> brandList = new ArrayList<>();
    private ImageView bannerView;
    /**
     * Only the starting backing list of goodsAdapter. setNewData later swaps the adapter's data,
     * so the code below reads and changes goods through goodsAdapter.getData().
     */
    List<SearchResultBean.ListBean> goodsList = new ArrayList<>();
    /**
     * Request filter list. Before each search it is cleared and refilled from the non-null filter
     * fields, in the order sort, brand, category, fit people, grade, price.
     */
    private ArrayList<BaseFilterParams> filterParamsList = new ArrayList<>();
    private List<DropMenuTab> dropMenuItems = new ArrayList<>();
    private List<View> dropMenuViews = new ArrayList<>();
    /**
     * Each filter field stays null until the user or the arguments set it, and a null field is
     * left out of the request. The objects are reused, so later picks overwrite their key and
     * value in place.
     */
    private BaseFilterParams sortFilter = null;
    private BaseFilterParams brandFilter = null;
    private BaseFilterParams categoryFilter = null;
    private BaseFilterParams gradeFilter = null;
    private BaseFilterParams priceFilter = null;
    private BaseFilterParams fitPeopleFilter = null;
    private List<CategoryListBean.GetCategoryBean> categoryList = new ArrayList<>();
    /**
     * caType picks the menu tabs: "1" adds brand, "2" adds category, "3" adds both, and any other
     * value gives only the sort and filter tabs. brandId and categoryId start from the arguments
     * and are overwritten by picks in the brand and category panels.
     */
    private String caType,brandId,categoryId,iconUrl,fitPeople,triggerUrl,statisticsId;
    /**
     * Holds whichever of the two image dialogs was shown last. Each dialog's close view dismisses
     * whatever this field holds at that moment.
     */
    private AlertDialog dialog;
    /**
     * The bundle keys must match the ones read back in initViews exactly. Any argument may be
     * null; every one that gets used is checked with isNotEmpty or compared as a literal first.
     */
    public static final HomeNewTypeFragment newInstance(String catype, String categoryId,String brandId,String iconUrl,String triggerUrl,String fitPeople,String statisticsId) {
        // The second parameter is the category id and the third is the brand id, which differs
        // from the order in which the keys are written below.
        HomeNewTypeFragment fragment = new HomeNewTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.talbenex.xianmao.CA_TYPE",catype);
        bundle.putString("com.talbenex.xianmao.BRAND_ID",brandId);
        bundle.putString("com.talbenex.xianmao.CATEGORY_ID",categoryId);
        bundle.putString("com.talbenex.xianmao.ICON_URL",iconUrl);
        bundle.putString("com.talbenex.xianmao.TRIGGER_URL",triggerUrl);
        bundle.putString("com.talbenex.xianmao.FITPEOPLE",fitPeople);
        bundle.putString("com.talbenex.xianmao.BUNDLE_STATISCS_ID",statisticsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is not attached to container here; the fragment framework adds the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_new_type, container, false);

        // Must run after rootView is inflated and before initData, which uses the views and
        // fields set here.
        initViews();
        initData();

        return rootView;
    }

    /**
     * Reads the arguments, seeds the brand and category filters from them, and binds the views
     * that initData needs.
     */
    private void initViews() {

        // getArguments() must be non-null, so the fragment has to be created through newInstance
        // or given the same keys by other means.
        this.caType = getArguments().getString("com.talbenex.xianmao.CA_TYPE");
        this.brandId = getArguments().getString("com.talbenex.xianmao.BRAND_ID");
        this.categoryId = getArguments().getString("com.talbenex.xianmao.CATEGORY_ID");
        this.iconUrl = getArguments().getString("com.talbenex.xianmao.ICON_URL");
        this.triggerUrl = getArguments().getString("com.talbenex.xianmao.TRIGGER_URL");
        this.fitPeople = getArguments().getString("com.talbenex.xianmao.FITPEOPLE");
        this.statisticsId = getArguments().getString("com.talbenex.xianmao.BUNDLE_STATISCS_ID");

        // An id from the arguments becomes the starting filter for every request, because
        // loadGoods rebuilds the request list from brandFilter and categoryFilter. A null or empty
        // id leaves the field null.
        if(StringUtils.isNotEmpty(brandId)) {
            if(null == brandFilter) {
                brandFilter = new BaseFilterParams();
            }
            brandFilter.setQk("brandId");
            brandFilter.setQv(brandId);

        }
        if(StringUtils.isNotEmpty(categoryId)) {
            if(null == categoryFilter) {
                categoryFilter = new BaseFilterParams();
            }
            categoryFilter.setQk("categoryId");
            categoryFilter.setQv(categoryId);
        }
        // loadGoods clears and rebuilds filterParamsList before the first request is sent, so the
        // fields above are what actually carry over.
        if(null != brandFilter) {
            filterParamsList.add(brandFilter);
        }
        if(null != categoryFilter) {
            filterParamsList.add(categoryFilter);
        }

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        dropMenu = (SimpleDropMenu) rootView.findViewById(R.id.dropDownMenu);
        bannerView = (ImageView) rootView.findViewById(R.id.iv_banner);
        // Does nothing when no trigger url was passed. Otherwise the click is reported under
        // statisticsId before the redirect.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(triggerUrl)) {
                    reportStatistics(statisticsId,"RECO_CLICK");
                    CommonRedirectActivity.start(getActivity(), triggerUrl);
                }
            }
        });

        swipeRefreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_home_type);
        swipeRefreshLayout.setOnRefreshListener(this);

        goodsRecycler = (RecyclerView) rootView.findViewById(R.id.recycle_view_search);

        // Retry goes through reloadGoods, so the full-screen loader shows again, unlike a
        // pull-to-refresh.
        emptyView = new StatusViewHelper<>(getActivity(), rootView.findViewById(R.id.empty_layout_parent));
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadGoods();
            }
        });
    }

    private void initData() {
        // Without an icon url the banner keeps whatever the layout gives it.
        if(StringUtils.isNotEmpty(iconUrl)) {
            ImageUtils.loadFitXyImageWithPlaceholder(bannerView, iconUrl, R.drawable.ic_default_home_type);
        }
        // Both setup calls must come first. They create goodsAdapter and the four panel layouts
        // that the menu lists below take, and setupFilterViews also starts the first category and
        // brand loads.
        setupGoodsList();
        setupFilterViews();
        // Tab order matters because the category and brand panels set tab text by index. Category
        // is at 0, and brand is at 0 for "1" or at 1 for "3". Titles and views are added in pairs,
        // so index n of each list belongs to the same tab.
        if("1".equals(caType)) {

            dropMenuItems.add(new DropMenuTab("品牌",true));
            dropMenuViews.add(brandLayout);
        }
        if("2".equals(caType)) {

            dropMenuItems.add(new DropMenuTab("类目",true));
            dropMenuViews.add(categoryLayout);
        }
        if("3".equals(caType)) {

            dropMenuItems.add(new DropMenuTab("类目",true));
            dropMenuItems.add(new DropMenuTab("品牌",true));
            dropMenuViews.add(categoryLayout);
            dropMenuViews.add(brandLayout);
        }
        // Sort and filter are always the last two tabs. Views and titles are appended in the same
        // order, so their positions still line up.
        dropMenuViews.add(sortLayout);
        dropMenuViews.add(screenLayout);
        dropMenuItems.add(new DropMenuTab("排序",true));
        dropMenuItems.add(new DropMenuTab("筛选",true));
        dropMenu.setMenus(dropMenuItems,dropMenuViews,null);
        dropMenu.setOnDropDownMenuCallBack(new SimpleDropMenu.OnDropDownMenuCallBack() {
            @Override
            public void onTitleSelected(int position, String text) {
            }
            @Override
            public void onMenuToggled(int position, boolean status) {
                // Opening a tab collapses the app bar. The event names follow the tab's view,
                // since the tab positions depend on caType.
                if (status) {
                    appBarLayout.setExpanded(false);
                    View tabView = dropMenuViews.get(position);
                    // Any view that is not the category, brand or sort panel is the filter panel.
                    // Example: with caType "1" the views are brand, sort, filter, so position 1 is
                    // sortLayout and gives case 2.
                    int tab = tabView == categoryLayout ? 0 : tabView == brandLayout ? 1
                            : tabView == sortLayout ? 2 : 3;
                    switch (tab) {
                        case 0:
                            MobclickAgent.onEvent(getActivity(), "click_category_from_goods_list");
                            break;
                        case 1:
                            MobclickAgent.onEvent(getActivity(), "click_brand_from_goods_list");
                            break;
                        case 2:
                            MobclickAgent.onEvent(getActivity(), "click_sort_from_goods_list");
                            break;
                        case 3:
                            MobclickAgent.onEvent(getActivity(), "click_filter_from_goods_list");
                            break;

                    }
                }
            }});

        //加载数据
        reloadGoods();
    }

    /**
     * Binds goodsAdapter to a two-column grid and wires item taps, the like and reserve buttons,
     * and load-more paging.
     */
    private void setupGoodsList() {
        goodsAdapter = new SearchResultAdapter(goodsList);
        goodsRecycler.setAdapter(goodsAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        goodsRecycler.setLayoutManager(layoutManager);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail page, then logs the tap to analytics and reports it to the
                // statistics service under the goods id.
                GoodsDetailActivity.openDetail(getActivity(), goodsAdapter.getItem(position).getGoods_id());
                MobclickAgent.onEvent(getActivity(), "click_goods_from_goods_list");

                reportStatistics(goodsAdapter.getItem(position).getGoods_id(),"GOODS_CLICK");

            }
        });
        goodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Fast repeated taps are ignored. Like and reserve run only when requireLogin
                // returns true; otherwise no request is sent.
                if (!ClickGuard.isFastClick()) {
                    switch (view.getId()) {
                        case R.id.iv_like_status:
                            if (CommonUtils.requireLogin(getActivity())) {
                                likeGoods(position);
                            }
                            break;
                        case R.id.tv_add_order:
                            if (CommonUtils.requireLogin(getActivity())) {
                                reserveGoods(position);
                            }
                            break;
                    }
                }
            }
        });
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after those already shown. pageIndex is 1 after the first
                // page, so the second request is for page 1.
                loadMoreGoods(pageIndex);
            }
        }, goodsRecycler);
        goodsAdapter.disableLoadMoreIfNotFullPage();
    }
    /**
     * Order matters. setupBrandFilter starts loadCategories, whose result goes into
     * categoryAdapter, so setupCategoryFilter must create that adapter first.
     */
    private void setupFilterViews() {
        setupCategoryFilter();
        setupBrandFilter();
        setupSortFilter();
        setupScreenFilter();
    }
    /**
     * Builds the category panel. A tap sets categoryFilter to the chosen id, shows the name on the
     * tab, closes the menu, reloads goods from page 0 and reloads brands for that category.
     */
    private void setupCategoryFilter() {
        categoryLayout = (LinearLayout) LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_filter_category, null);

        categoryRecycler = (RecyclerView) categoryLayout.findViewById(R.id.list_filter_category);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        categoryRecycler.setLayoutManager(linearLayoutManager);
        categoryAdapter = new CategoryFilterAdapter(categoryList);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null == categoryFilter) {
                    categoryFilter = new BaseFilterParams();
                }

                // The id is turned into a string by concatenation and is also kept in categoryId,
                // which loadBrands and onResume read.
                categoryId = categoryAdapter.getItem(position).getCategoryId() + "";
                categoryFilter.setQk("categoryId");
                categoryFilter.setQv(categoryId);
                // Tab 0 is the category tab whenever the category panel is in the menu, which
                // happens with caType "2" or "3".
                dropMenu.setTabText(0, categoryAdapter.getData().get(position).getCategoryName());
                dropMenu.closeMenu();

                // The new category is sent together with every other filter field that is still
                // set.
                loadGoods(0);
                loadBrands();
            }
        });
    }
    /**
     * Builds the brand panel with an index bar and section titles, then starts the first category
     * and brand loads using the ids from the arguments.
     */
    private void setupBrandFilter() {
        brandLayout = (FrameLayout) LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_filter_brand, null);

        brandRecycler = (RecyclerView) brandLayout.findViewById(R.id.rv_brand);
        indexBar = (IndexBar) brandLayout.findViewById(R.id.indexBar);
        // Replaces the manager stored for the category list. The field now holds the brand list's
        // manager, which the index bar below scrolls.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        brandRecycler.setLayoutManager(linearLayoutManager);
        brandAdapter = new BrandFilterAdapter(brandList);
        brandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null == brandFilter) {
                    brandFilter = new BaseFilterParams();
                }
                brandId = brandAdapter.getItem(position).getBrand_id() + "";
                brandFilter.setQk("brandId");
                brandFilter.setQv(brandId);
                // The brand tab is 0 with caType "1" and 1 with "3"; with "2" the brand panel is
                // not in the menu.
                if("1".equals(caType)) {
                    dropMenu.setTabText(0, brandAdapter.getData().get(position).getBrand_en_name());
                }
                if("3".equals(caType)) {
                    dropMenu.setTabText(1, brandAdapter.getData().get(position).getBrand_en_name());
                }
                dropMenu.closeMenu();
                loadGoods(0);
                // Reloads categories for the chosen brand, since loadCategories reads brandId.
                loadCategories();
            }
        });
        brandRecycler.setAdapter(brandAdapter);
        // loadBrands feeds the same brand data to this decoration, the adapter and the index bar,
        // so all three follow the list shown.
        indexDecoration = new TitleItemDecoration(getActivity(), brandList);
        brandRecycler.addItemDecoration(indexDecoration);
        brandRecycler.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));
        indexBar.setRealIndexEnabled(true).setLayoutManager(linearLayoutManager);
        // indexBar and indexDecoration must be set before these calls, because a successful
        // loadBrands writes to both.
        loadCategories();
        loadBrands();
    }
    /**
     * Each of the four rows sets sortFilter's key paixu to a fixed value, closes the menu and
     * reloads page 0 at once. The values 1, 2, 8 and 9 are sent as written. Only one sort is
     * active, because the last tap overwrites the value.
     */
    private void setupSortFilter() {
        sortLayout = (LinearLayout) LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_filter_sort, null);

        sortLayout.findViewById(R.id.ll_price_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == sortFilter) {
                    sortFilter = new BaseFilterParams();
                }
                sortFilter.setQk("paixu");
                sortFilter.setQv("1");
                dropMenu.closeMenu();

                loadGoods(0);

            }
        });

        sortLayout.findViewById(R.id.ll_price_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == sortFilter) {
                    sortFilter = new BaseFilterParams();
                }
                sortFilter.setQk("paixu");
                sortFilter.setQv("2");
                dropMenu.closeMenu();

                loadGoods(0);
            }
        });

        sortLayout.findViewById(R.id.ll_date_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == sortFilter) {
                    sortFilter = new BaseFilterParams();
                }
                sortFilter.setQk("paixu");
                sortFilter.setQv("8");
                dropMenu.closeMenu();

                loadGoods(0);
            }
        });

        sortLayout.findViewById(R.id.ll_date_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == sortFilter) {
                    sortFilter = new BaseFilterParams();
                }
                sortFilter.setQk("paixu");
                sortFilter.setQv("9");
                dropMenu.closeMenu();
                loadGoods(0);
            }
        });
    }
    /**
     * Builds the filter panel for price, fit people and grade. Checking an option only changes its
     * filter field; no request is sent until Sure is pressed, and Reset clears the choices without
     * reloading.
     */
    private void setupScreenFilter() {
        screenLayout = (LinearLayout) LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_filter_screen, null);

        final MultiRadioGroup multiRadioGroupPrice = (MultiRadioGroup) screenLayout.findViewById(R.id.radio_group_price);
        multiRadioGroupPrice.setOnCheckedChangeListener(new MultiRadioGroup.CheckedChangeCallback() {
            @Override
            public void onCheckedChanged(MultiRadioGroup group, int checkedId) {
                // Each price option sets shopPrice to a fixed range string, which is sent as
                // written. An id not listed leaves priceFilter as it was.
                switch (checkedId) {
                    case R.id.rb_price_one:
                        if (null == priceFilter) {
                            priceFilter = new BaseFilterParams();
                        }
                        priceFilter.setQk("shopPrice");
                        priceFilter.setQv("[0+TO+1000]");
                        break;
                    case R.id.rb_price_two:
                        if (null == priceFilter) {
                            priceFilter = new BaseFilterParams();
                        }
                        priceFilter.setQk("shopPrice");
                        priceFilter.setQv("[1001+TO+5000]");
                        break;
                    case R.id.rb_price_three:
                        if (null == priceFilter) {
                            priceFilter = new BaseFilterParams();
                        }
                        priceFilter.setQk("shopPrice");
                        priceFilter.setQv("[5001+TO+10000]");
                        break;
                    case R.id.rb_price_four:
                        if (null == priceFilter) {
                            priceFilter = new BaseFilterParams();
                        }
                        priceFilter.setQk("shopPrice");
                        priceFilter.setQv("[10001+TO+100000]");
                        break;
                    case R.id.rb_price_five:
                        if (null == priceFilter) {
                            priceFilter = new BaseFilterParams();
                        }
                        priceFilter.setQk("shopPrice");
                        priceFilter.setQv("[100001+TO+*]");
                        break;
                    default:
                        break;

                }

            }
        });

        final RadioGroup multiRadioGroupPeople1 = (RadioGroup) screenLayout.findViewById(R.id.radio_group_people);
        TextView tvFitPeople = (TextView) screenLayout.findViewById(R.id.tv_fit_people);
        //fitPeople ==1为男，2为女；
        if("1".equals(fitPeople)) {
            // A preset fitPeople hides the choice group and fixes the filter, so the user cannot
            // change it. Any other value shows the group and leaves fitPeopleFilter null until a
            // choice is made.
            tvFitPeople.setVisibility(View.GONE);
            multiRadioGroupPeople1.setVisibility(View.GONE);
            if (null == fitPeopleFilter) {
                fitPeopleFilter = new BaseFilterParams();
            }
            fitPeopleFilter.setQk("fitPeople");
            fitPeopleFilter.setQv("1");
        }else if("2".equals(fitPeople)) {
            tvFitPeople.setVisibility(View.GONE);
            multiRadioGroupPeople1.setVisibility(View.GONE);
            if (null == fitPeopleFilter) {
                fitPeopleFilter = new BaseFilterParams();
            }
            fitPeopleFilter.setQk("fitPeople");
            fitPeopleFilter.setQv("2");
        }else {
            tvFitPeople.setVisibility(View.VISIBLE);
            multiRadioGroupPeople1.setVisibility(View.VISIBLE);
        }
        multiRadioGroupPeople1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_people_all still sends fitPeople, with value 0, instead of dropping the
                // filter.
                switch (checkedId) {
                    case R.id.rb_people_all:
                        if (null == fitPeopleFilter) {
                            fitPeopleFilter = new BaseFilterParams();
                        }
                        fitPeopleFilter.setQk("fitPeople");
                        fitPeopleFilter.setQv("0");
                        break;
                    case R.id.rb_people_male:
                        if (null == fitPeopleFilter) {
                            fitPeopleFilter = new BaseFilterParams();
                        }
                        fitPeopleFilter.setQk("fitPeople");
                        fitPeopleFilter.setQv("1");
                        break;
                    case R.id.rb_people_female:
                        if (null == fitPeopleFilter) {
                            fitPeopleFilter = new BaseFilterParams();
                        }
                        fitPeopleFilter.setQk("fitPeople");
                        fitPeopleFilter.setQv("2");
                        break;
                    default:
                        break;
                }
            }
        });

        final MultiRadioGroup multiRadioGroupGrade = (MultiRadioGroup) screenLayout.findViewById(R.id.radio_group_grade);
        multiRadioGroupGrade.setOnCheckedChangeListener(new MultiRadioGroup.CheckedChangeCallback() {
            @Override
            public void onCheckedChanged(MultiRadioGroup group, int checkedId) {
                // Grade values follow the button ids, not the button order: buttons one to six map
                // to 1, 5, 7, 3, 6 and 4. Keep this table in step with the layout when adding
                // options.
                switch (checkedId) {
                    case R.id.rb_grade_one:
                        if (null == gradeFilter) {
                            gradeFilter = new BaseFilterParams();
                        }
                        gradeFilter.setQk("grade");
                        gradeFilter.setQv("1");
                        break;
                    case R.id.rb_grade_two:
                        if (null == gradeFilter) {
                            gradeFilter = new BaseFilterParams();
                        }
                        gradeFilter.setQk("grade");
                        gradeFilter.setQv("5");
                        break;
                    case R.id.rb_grade_three:
                        if (null == gradeFilter) {
                            gradeFilter = new BaseFilterParams();
                        }
                        gradeFilter.setQk("grade");
                        gradeFilter.setQv("7");
                        break;
                    case R.id.rb_grade_four:
                        if (null == gradeFilter) {
                            gradeFilter = new BaseFilterParams();
                        }
                        gradeFilter.setQk("grade");
                        gradeFilter.setQv("3");
                        break;
                    case R.id.rb_grade_five:
                        if (null == gradeFilter) {
                            gradeFilter = new BaseFilterParams();
                        }
                        gradeFilter.setQk("grade");
                        gradeFilter.setQv("6");
                        break;
                    case R.id.rb_grade_six:
                        if (null == gradeFilter) {
                            gradeFilter = new BaseFilterParams();
                        }
                        gradeFilter.setQk("grade");
                        gradeFilter.setQv("4");
                        break;
                    default:
                        break;

                }

            }
        });

        TextView tvNotice = (TextView) screenLayout.findViewById(R.id.tv_notice);
        tvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaleFlowDialog();
            }
        });

        Button btnReset = (Button) screenLayout.findViewById(R.id.tv_reset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset does not reload the goods. When fitPeople was preset, that filter is
                // kept, since its group stays hidden.
                multiRadioGroupPrice.clearCheck();
                multiRadioGroupGrade.clearCheck();
                multiRadioGroupPeople1.clearCheck();

                // Nulling comes after clearCheck, so whatever the check listeners do while
                // clearing, the filters end up null, except a preset fitPeople filter.
                gradeFilter = null;
                if (!"1".equals(fitPeople) && !"2".equals(fitPeople)) {
                    fitPeopleFilter = null;
                }
                priceFilter = null;
            }
        });
        Button btnSure = (Button) screenLayout.findViewById(R.id.tv_sure);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads page 0 with every filter field, including those set in other panels.
                dropMenu.closeMenu();
                loadGoods(0);
            }
        });

    }
    /**
     * Shows an image dialog whose width is 85% of the display width, e.g. 918 px on a 1080 px
     * display. The width is written to the window attributes after show(), and the cast to int
     * drops any fraction.
     */
    private void showSaleFlowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AdmDialog);
        final View layout = View.inflate(getActivity(), R.layout.dialog_sale_flow, null);
        View viewclose = layout.findViewById(R.id.view_close);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_alert);
        ImageUtils.loadResourceImage(imageView, R.drawable.ic_quality_dialog);
        viewclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses whatever the dialog field holds at that time.
                dialog.dismiss();
            }
        });
        builder.setView(layout);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        Display d = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.85); //宽度设置为屏幕的0.85
        dialog.getWindow().setAttributes(p);     //设置生效
    }
    /**
     * Sends a reserve request for the goods at position. On success it flips the item's isReserve
     * flag locally instead of reloading: 0 becomes 1 and shows a confirmation dialog, and any
     * other value becomes 0.
     */
    private void reserveGoods(final int position) {
        ReserveParams params = new ReserveParams();
        params.setGoods_sn(goodsAdapter.getData().get(position).getGoods_id());
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).reserveGoods(params)
                .subscribe(new Subscriber<ReserveResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast is skipped once the fragment has left its activity.
                        if (getActivity() != null) {
                            ToastUtils.show(getActivity(), "预约失败");
                        }
                    }

                    @Override
                    public void onNext(ReserveResultBean reserveResultBean) {
                        // The flag is read when the response arrives, so it toggles from whatever
                        // the item holds at that moment.
                        if (0 == goodsAdapter.getData().get(position).getIsReserve()) {
                            goodsAdapter.getData().get(position).setIsReserve(1);
                            MobclickAgent.onEvent(getActivity(), "click_add_will_from_goods_list");
                            showReserveDialog();
                        } else {
                            goodsAdapter.getData().get(position).setIsReserve(0);
                            MobclickAgent.onEvent(getActivity(), "click_cancel_will_from_goods_list");
                        }
                        goodsAdapter.notifyDataSetChanged();
                    }
                }));
    }
    /**
     * Fetches categories for the current brandId and replaces the category panel's data. Errors
     * are ignored, so the previous list stays in place.
     */
    private void loadCategories() {
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getCategoryList(brandId)
                .subscribe(new Subscriber<CategoryListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CategoryListBean categoryListBean) {
                        categoryAdapter.setNewData(categoryListBean.getGet_category());
                        categoryAdapter.loadMoreComplete();
                    }
                }));
    }

    /**
     * Fetches brands for the current categoryId. On success the adapter, the index bar and the
     * title decoration all get the same list; errors leave the previous brands shown.
     */
    private void loadBrands() {
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getBrandList(categoryId)
                .subscribe(new Subscriber<BrandListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BrandListBean brandListBean) {
                        brandAdapter.setNewData(brandListBean.getGet_brand());
                        brandAdapter.loadMoreComplete();
                        indexBar.setSourceData(brandListBean.getGet_brand()).invalidate();
                        indexDecoration.setData(brandListBean.getGet_brand());
                    }
                }));
    }
    /**
     * Load-more is turned off while the first page reloads, so a page request cannot start partway
     * through. Both result paths of loadGoods turn it back on and stop the spinner. No full-screen
     * loader is shown here, unlike in reloadGoods.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        goodsAdapter.setEnableLoadMore(false);
        loadGoods(0);
    }
    /**
     * Used at start and by retry. Either callback of loadGoods dismisses the loader.
     */
    private void reloadGoods() {
        showDefaultLoading();
        loadGoods(0);
    }

    /**
     * Starts a fresh search. It resets paging, raises goodsQueryId, rebuilds the filter list from
     * the fields and asks searchGoods for page 0 and 20 items.
     */
    private void loadGoods(final int pageIndex) {
        // Both resets happen before the request. A load-more that answers later then sees a new
        // query id and is dropped, and the first page here takes pageIndex from 0 to 1 through
        // appendGoods.
        this.pageIndex = 0;
        goodsQueryId++;
        filterParamsList.clear();
        if(null != sortFilter) {
            filterParamsList.add(sortFilter);
        }
        if(null != brandFilter) {
            filterParamsList.add(brandFilter);
        }
        if(null != categoryFilter) {
            filterParamsList.add(categoryFilter);
        }
        if(null != fitPeopleFilter) {
            filterParamsList.add(fitPeopleFilter);
        }
        if(null != gradeFilter) {
            filterParamsList.add(gradeFilter);
        }
        if(null != priceFilter) {
            filterParamsList.add(priceFilter);
        }

        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).searchGoods(0, 20,"",filterParamsList)
                .subscribe(new Subscriber<SearchResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // 失败直接可加载
                        goodsAdapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                        // The adapter's goods are not cleared on failure; only the status view
                        // switches to its failure state.
                        if (emptyView != null) {
                            emptyView.showFail();
                        }
                    }

                    @Override
                    public void onNext(SearchResultBean searchResultBean) {
                        // 成功直接可加载
                        goodsAdapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                        dismissLoading();
                        // A null or empty result shows the empty view and clears the goods of the
                        // previous pick. Nothing is passed to appendGoods, so pageIndex stays 0.
                        if(null != searchResultBean.getList() && searchResultBean.getList().size() > 0) {
                            emptyView.showContent();
                            // Passing true replaces the list instead of appending and leaves
                            // pageIndex at 1.
                            appendGoods(true,searchResultBean.getList());
                        }else {
                            emptyView.showEmpty();
                            goodsAdapter.getData().clear();
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    /**
     * Requests page pageIndex with the current filters for the load-more footer. The query id is
     * captured before sending, so a success from an older query can be recognised.
     */
    private void loadMoreGoods(final int pageIndex) {
        filterParamsList.clear();
        if(null != sortFilter) {
            filterParamsList.add(sortFilter);
        }
        if(null != brandFilter) {
            filterParamsList.add(brandFilter);
        }
        if(null != categoryFilter) {
            filterParamsList.add(categoryFilter);
        }
        if(null != fitPeopleFilter) {
            filterParamsList.add(fitPeopleFilter);
        }
        if(null != gradeFilter) {
            filterParamsList.add(gradeFilter);
        }
        if(null != priceFilter) {
            filterParamsList.add(priceFilter);
        }
        final int queryId = goodsQueryId;
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).searchGoods(pageIndex,20,"",filterParamsList)
                .subscribe(new Subscriber<SearchResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page switches the status view to error only when nothing
                        // is shown.
                        goodsAdapter.loadMoreFail();
                        if (emptyView != null && goodsAdapter.getData().isEmpty()) {
                            emptyView.showFail();
                        }
                    }

                    @Override
                    public void onNext(SearchResultBean searchResultBean) {
                        // A loadGoods ran after this request went out. The page belongs to the old
                        // filters and is dropped.
                        if (queryId != goodsQueryId) {
                            return;
                        }
                        if(null != searchResultBean.getList() && searchResultBean.getList().size() > 0) {
                            emptyView.showContent();
                            // A page that is the results' first is shown in place of the list
                            // instead of being appended.
                            appendGoods(HomeNewTypeFragment.this.pageIndex == 0,searchResultBean.getList());
                        }else {
                            // An empty page ends paging for this query. The next loadGoods turns
                            // paging back on.
                            goodsAdapter.setEnableLoadMore(false);
                        }
                    }
                }));
    }

    /**
     * Adds 1 to pageIndex, then either replaces the list or appends to it, and ends paging when
     * fewer than 20 items came back. Example: a first page of 20 gives pageIndex 1 and
     * loadMoreComplete; a next page of 7 gives pageIndex 2, addData and loadMoreEnd(false).
     */
    private void appendGoods(boolean isClearOld,List<SearchResultBean.ListBean> goodsList) {
        pageIndex++;
        int size = 0;
        if(null != goodsList) {
            size = goodsList.size();
        }
        // With isClearOld the list goes straight to setNewData; the append branch skips a null or
        // empty list.
        if(isClearOld) {
            goodsAdapter.setNewData(goodsList);
        }else if(size > 0) {
            goodsAdapter.addData(goodsList);
        }
        // 20 must match the count requested in loadGoods and loadMoreGoods, since a shorter page
        // is taken as the last one.
        if(size < 20) {
            goodsAdapter.loadMoreEnd(isClearOld);
        }else {
            goodsAdapter.loadMoreComplete();
        }
    }

    /**
     * Toggles the like on the goods at position. On success the server's like count is stored
     * first, then isLike flips locally: 0 becomes 1 and any other value becomes 0. Errors are
     * ignored and leave the item unchanged.
     */
    private void likeGoods(final int position) {
        BaseGoodsParams baseGoodsParams = new BaseGoodsParams();
        baseGoodsParams.setGoodsSn(goodsAdapter.getData().get(position).getGoods_id());
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).likeGoods(baseGoodsParams)
                .subscribe(new Subscriber<LikeNumBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LikeNumBean likeNumBean) {
                        goodsAdapter.getData().get(position).getGoods_stat().setLike_num(likeNumBean.getLikeNum());

                        if (0 == goodsAdapter.getData().get(position).getIsLike()) {
                            goodsAdapter.getData().get(position).setIsLike(1);
                            MobclickAgent.onEvent(getActivity(), "click_add_favor_from_goods_list");
                        } else {
                            goodsAdapter.getData().get(position).setIsLike(0);
                            MobclickAgent.onEvent(getActivity(), "click_cancel_favor_from_goods_list");
                        }
                        goodsAdapter.notifyDataSetChanged();
                    }
                }));
    }
    /**
     * Uses the same layout and sizing as showSaleFlowDialog with a different image, and replaces
     * the dialog field.
     */
    private void showReserveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AdmDialog);
        final View layout = View.inflate(getActivity(), R.layout.dialog_sale_flow, null);
        View viewclose = layout.findViewById(R.id.view_close);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_alert);
        ImageUtils.loadResourceImage(imageView, R.drawable.ic_reserve_bg);
        viewclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setView(layout);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        Display d = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.85); //宽度设置为屏幕的0.85
        dialog.getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Logs a view event on each resume. Panel picks overwrite brandId and categoryId, so after a
     * pick these events fire even when no id came in the arguments.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(StringUtils.isNotEmpty(brandId)) {
            MobclickAgent.onEvent(getActivity(),"view_brand_at_home");
        }
        if(StringUtils.isNotEmpty(categoryId)) {
            MobclickAgent.onEvent(getActivity(),"view_category_at_home");
        }
    }
    //点击统计数据上报
    private void reportStatistics(String refId,String type) {

        // The result and any error are ignored. refId is statisticsId for banner clicks and the
        // goods id for item clicks.
        StatisticsParams params = new StatisticsParams();
        params.setRefId(refId);
        params.setType(type);
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).reportStatistics(params)
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {

                    }
                }));
    }
}
