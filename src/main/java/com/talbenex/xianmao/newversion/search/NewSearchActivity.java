/*
 * Shows a two-column grid of goods from a filtered search, with drop-down panels for category,
 * brand, sort order and a screen of price, people and grade choices. Each filter lives in its own
 * nullable BaseFilterParams field. loadGoods and loadMoreGoods rebuild the shared filterParams
 * list from whichever fields are non-null and request 20 items per page; appendGoods then advances
 * page and decides whether more can be loaded. Picking a category refetches the brand list for
 * that categoryId, and picking a brand refetches categories for that brandId. The toolbar,
 * floating menu and grid items lead to sharing, the cart, messages, sale publishing and detail
 * pages, and send like or reserve requests whose responses update adapter items in place.
 */
package com.talbenex.xianmao.newversion.search;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.api.InstanceCache;
import com.talbenex.config.SdkConfig;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.goods.widget.GoodsShareMenu;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.biz.search.KeywordsMindActivity;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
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
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.newversion.mine.message.MessageActivity;
import com.talbenex.xianmao.newversion.sale.publish.SalePublishActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.ImageUtils;
import com.talbenex.xianmao.utils.KeyboardUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.utils.StringUtils;
import com.talbenex.xianmao.view.BadgeView;
import com.talbenex.xianmao.widget.MultiRadioGroup;
import com.talbenex.xianmao.widget.ShareHelper;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.dropmenu.SimpleDropMenu;
import com.talbenex.xianmao.widget.dropmenu.model.DropMenuTab;
import com.talbenex.xianmao.widget.floating.FloatButton;
import com.talbenex.xianmao.widget.floating.FloatMenu;
import com.talbenex.xianmao.widget.floating.SubButton;
import com.talbenex.xianmao.widget.sidebar.IndexBar.widget.IndexBar;
import com.talbenex.xianmao.widget.sidebar.decoration.TitleItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.belnevio.freeza.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class NewSearchActivity extends BaseAppCompatActivity implements View.OnClickListener {

  /**
   * Read items through goodsAdapter.getData() rather than goodsList, because appendGoods hands
   * each first-page response list to setNewData, which replaces the adapter's backing list.
   */
  private SearchResultAdapter goodsAdapter;
  List<SearchResultBean.ListBean> goodsList = new ArrayList<>();
  /**
   * Rebuilt at the start of every load from the six condition fields, and also read by
   * buildFilterQuery for share links. A share link therefore carries the conditions of the last
   * request sent, not radio choices the user has ticked but not yet applied with the confirm
   * button.
   */
  private ArrayList<BaseFilterParams> filterParams = new ArrayList<>();
  /**
   * A null condition field means no such condition is sent. Each non-null one holds a single key
   * in qk and value in qv, and is reused and overwritten when the user picks again. Only grade,
   * people and price are ever set back to null, by the reset button; sort, brand and category stay
   * once chosen.
   */
  private BaseFilterParams sortParams = null;
  private BaseFilterParams brandParams = null;
  private BaseFilterParams categoryParams = null;
  private BaseFilterParams gradeParams = null;
  private BaseFilterParams priceParams = null;
  private BaseFilterParams peopleParams = null;


  private FrameLayout toolbarContainer;       // Tabbar容器
  private ImageView backButton;               // 返回按钮
  private EditText searchEdit;                // 搜索输入框
  private TextView searchButton;              // 搜索按钮
  private ImageView moreIcon,shareIcon;                  // 更多
  private FrameLayout badgeLayout;            // 购物车
  private ImageView badgeIcon;                // 购物车图标
  private BadgeView badgeCount;               // 购物车Badge
  private ImageView cleanButton;              // 清空搜索框按钮

  private SimpleDropMenu dropMenu;
  private StatusViewHelper<View> emptyLayout = null;
  private SwipeRefreshLayout refreshLayout;
  private RecyclerView goodsRecycler;

  private LinearLayout categoryLayout;
  private FrameLayout brandLayout;
  private LinearLayout sortLayout;
  private LinearLayout screenLayout;

  private RecyclerView categoryRecycler;
  private RecyclerView brandRecycler;
  private IndexBar indexBar;

  private CategoryFilterAdapter categoryAdapter;//类目筛选
  private BrandFilterAdapter brandAdapter;//品牌筛选
  private List<CategoryListBean.GetCategoryBean> categories = new ArrayList<>();//类目
  private List<GetBrandBean> brands = new ArrayList<>();//品牌
  private LinearLayoutManager linearLayoutManager;//品牌筛选
  private TitleItemDecoration brandDecoration;
  private List<DropMenuTab> menuTitles = new ArrayList<>();
  private List<View> menuViews = new ArrayList<>();
  private AlertDialog dialog;

  /**
   * brandId and categoryId are also passed to getCategoryList and getBrandList, so each panel's
   * list is narrowed by the choice made in the other panel.
   */
  private String brandId;
  private String categoryId;
  private String keyword;
  /**
   * Counts the pages appended since the last loadGoods: loadGoods sets it to 0 and each
   * appendGoods adds one. It is therefore both the next page index and the number of pages already
   * shown.
   */
  private int page = 0;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_search);

    // Order matters here: views and intent filters must exist before initData builds
    // the menus and sends the first search.
    registerEventBus();
    initViews();
    initData();
    initFloatingMenu();
  }

  /**
   * Besides binding views, this turns launch ids into starting filters and makes the search field
   * act as a button that leaves this screen.
   */
  private void initViews(){
    // Keys must match those written by start. A non-empty id becomes an active filter, so the
    // first request is already narrowed to that brand or category.
    brandId = getIntent().getStringExtra("com.talbenex.xianmao.BRAND_ID");
    categoryId = getIntent().getStringExtra("com.talbenex.xianmao.CATEGORY_ID");
    if (StringUtils.isNotEmpty(brandId)){
      if (brandParams==null){
        brandParams = new BaseFilterParams();
      }
      brandParams.setQk("brandId");
      brandParams.setQv(brandId);
    }
    if (StringUtils.isNotEmpty(categoryId)){
      if (categoryParams==null){
        categoryParams = new BaseFilterParams();
      }
      categoryParams.setQk("categoryId");
      categoryParams.setQv(categoryId);
    }


    // Always empty here, so initData never fills the search box.
    keyword = "";


    toolbarContainer = (FrameLayout) findViewById(R.id.toolbar_container);
    backButton = (ImageView) findViewById(R.id.toolbar_back);
    searchEdit = (EditText) findViewById(R.id.toolbar_text);
    cleanButton = (ImageView) findViewById(R.id.search_clean);
    searchButton = (TextView) findViewById(R.id.toolbar_search);
    badgeLayout = (FrameLayout) findViewById(R.id.badge_view);
    badgeIcon = (ImageView) findViewById(R.id.badge_icon);
    badgeCount = (BadgeView) findViewById(R.id.badge_count);
    moreIcon = (ImageView) findViewById(R.id.more_icon);
    shareIcon = (ImageView) findViewById(R.id.share_icon);
    dropMenu = (SimpleDropMenu) findViewById(R.id.dropDownMenu);
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_search);
    // Pull-to-refresh goes to onRefresh, which reloads from the first page.
    refreshLayout.setOnRefreshListener(this);
    goodsRecycler = (RecyclerView) findViewById(R.id.recycle_view_search);

    // Only the share icon shows in the toolbar. The search button is hidden because tapping the
    // field leaves for KeywordsMindActivity instead of searching on this screen.
    moreIcon.setVisibility(View.GONE);
    shareIcon.setVisibility(View.VISIBLE);
    searchButton.setVisibility(View.GONE);

    shareIcon.setOnClickListener(this);
    backButton.setOnClickListener(this);
    moreIcon.setOnClickListener(this);
    badgeLayout.setOnClickListener(this);
    // With the soft keyboard disabled, a tap on the field is only a click, handled under
    // toolbar_text in onClick.
    KeyboardUtils.disableSoftInput(searchEdit);
    searchEdit.setOnClickListener(this);

    // The retry action of the fail view repeats the full first-page load.
    emptyLayout = new StatusViewHelper<View>(this, findViewById(R.id.empty_layout_parent));
    emptyLayout.setRetryListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reloadGoods();
      }
    });
  }

  /**
   * Runs after initViews, so the grid, the four filter panels and the drop menu can be wired
   * before the first request is sent.
   */
  private void initData(){

    if (!TextUtils.isEmpty(this.keyword)) {

      searchEdit.setText(this.keyword);
      searchEdit.setSelection(this.keyword.length());
    }

    //初始化商品列表和筛选项
    initGoodsList();
    initFilters();

    // Panel order must match the titles below and the fixed indices used elsewhere: setTabText(0)
    // for category, setTabText(1) for brand, and the 0 to 3 cases in onMenuToggled.
    menuViews.add(categoryLayout);
    menuViews.add(brandLayout);
    menuViews.add(sortLayout);
    menuViews.add(screenLayout);
    menuTitles.add(new DropMenuTab("类目", true));
    menuTitles.add(new DropMenuTab("品牌", true));
    menuTitles.add(new DropMenuTab("排序", true));
    menuTitles.add(new DropMenuTab("筛选", true));
    dropMenu.setMenus(menuTitles, menuViews, null);
    dropMenu.setOnDropDownMenuCallBack(new SimpleDropMenu.OnDropDownMenuCallBack() {
      @Override
      public void onTitleSelected(int postion, String menuTitle) {

      }

      @Override
      public void onMenuToggled(int postion, boolean show) {
        if(show){
          switch (postion){
            case 0:
              MobclickAgent.onEvent(NewSearchActivity.this, "click_category_from_goods_list");
              break;
            case 1:
              MobclickAgent.onEvent(NewSearchActivity.this, "click_brand_from_goods_list");
              break;
            case 2:
              MobclickAgent.onEvent(NewSearchActivity.this, "click_sort_from_goods_list");
              break;
            case 3:
              MobclickAgent.onEvent(NewSearchActivity.this, "click_filter_from_goods_list");
              break;
          }

        }
      }
    });

    //拉取数据
    reloadGoods();
  }

  /**
   * 悬浮导航
   */
  private void initFloatingMenu() {

    // Builds a floating action button whose four sub-buttons lead to sale publishing, messages,
    // sharing and home; its icon rotates and swaps as the menu opens and closes.
    final ImageView iconFAB = new ImageView(this);
    iconFAB.setImageDrawable(getResources().getDrawable(R.drawable.ic_floating_menu_out));
    final FloatButton
        actionButton
        = new FloatButton.Builder(this)
        .setContent(iconFAB)
        .build();
    // One builder is reused for all four sub-buttons; each build takes the content set just before
    // it.
    SubButton.Builder
        iconBuilder
        = new SubButton.Builder(this);
    ImageView iconSale = new ImageView(this);
    ImageView iconMsg = new ImageView(this);
    ImageView iconShare = new ImageView(this);
    ImageView iconHome = new ImageView(this);
    iconSale.setImageDrawable(getResources().getDrawable(R.drawable.ic_floating_sale));
    iconMsg.setImageDrawable(getResources().getDrawable(R.drawable.ic_floating_msg));
    iconShare.setImageDrawable(getResources().getDrawable(R.drawable.ic_floating_share));
    iconHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_floating_home));

    // Sub-buttons appear in the order they are added: sale, message, share, home.
    final FloatMenu
        actionMenu = new FloatMenu.Builder(this)
        .addSubButton(iconBuilder.setContent(iconSale).build())
        .addSubButton(iconBuilder.setContent(iconMsg).build())
        .addSubButton(iconBuilder.setContent(iconShare).build())
        .addSubButton(iconBuilder.setContent(iconHome).build())
        .attachTo(actionButton)
        .build();

    iconSale.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // requireLogin returns false when the user is not logged in, and the tap then does nothing
        // more here.
        if (!(CommonUtils.requireLogin(NewSearchActivity.this))) {
          return;
        }
        SalePublishActivity.start(NewSearchActivity.this);
        MobclickAgent.onEvent(NewSearchActivity.this,"click_consignment_from_goods_list_plus");
      }
    });
    iconMsg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!(CommonUtils.requireLogin(NewSearchActivity.this))) {
          return;
        }
        MessageActivity.start(NewSearchActivity.this);
        MobclickAgent.onEvent(NewSearchActivity.this,"click_message_from_goods_list_plus");
      }
    });
    iconShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

          // Same link as the toolbar share, except that "&share=" is appended here instead of
          // "share=". buildFilterQuery already ends with "&" whenever at least one condition was
          // sent.
          ShareHelper
                  .createBuilder(NewSearchActivity.this)
                  .setTitle(SharedPrefs.getString("SHARE_GOODS_LIST_REAL_TITLE"))
                  .setDescription(SharedPrefs.getString("SHARE_GOODS_LIST_REAL_CONTENT"))
                  .setIconRes(R.drawable.app_icon)
                  .setUrl(
                          new StringBuilder()
                                  .append(SharedPrefs.getString("HTML_BASE_URL"))
                                  .append("good/list?")
                                  .append(buildFilterQuery())
                                  .append("&share=")
                                  .append(SdkConfig.getInstance().getUserId() > 0 ? "" + SdkConfig.getInstance().getUserId() : "")
                                  .toString())
                  .show();

          MobclickAgent.onEvent(NewSearchActivity.this,"click_share_from_goods_list_plus");
      }
    });
    iconHome.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainTabNewActivity and finishes the
        // activities above it, instead of stacking a new home screen.
        Intent intent = new Intent(NewSearchActivity.this, MainTabNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        MobclickAgent.onEvent(NewSearchActivity.this,"click_home_from_goods_list_plus");
      }
    });

    actionMenu.setStateListener(new FloatMenu.StateListener() {
      @Override
      public void onOpened(FloatMenu actionMenu) {

        // The start angle is set before animating, so opening always turns the icon from 0 to 180
        // degrees and closing from 180 back to 0, even if an earlier animation was cut short.
        iconFAB.setRotation(0f);
        PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 180);
        ObjectAnimator.ofPropertyValuesHolder(iconFAB, pvhR).start();

        iconFAB.setImageDrawable(getResources().getDrawable(R.drawable.ic_floating_menu_in));

        MobclickAgent.onEvent(NewSearchActivity.this,"click_plus_from_goods_list");
      }

      @Override
      public void onClosed(FloatMenu actionMenu) {

        iconFAB.setRotation(180f);
        PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0);
        ObjectAnimator.ofPropertyValuesHolder(iconFAB, pvhR).start();

        iconFAB.setImageDrawable(getResources().getDrawable(R.drawable.ic_floating_menu_out));
      }
    });
  }

  /**
   * A tap on a card opens its detail page and reports a GOODS_CLICK statistic for its goods id.
   * The like and reserve buttons inside a card are routed by view id.
   */
  private void initGoodsList() {
    goodsAdapter = new SearchResultAdapter(goodsList);
    goodsRecycler.setAdapter(goodsAdapter);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
    goodsRecycler.setLayoutManager(gridLayoutManager);
    goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        /** 商品详情页 */
        GoodsDetailActivity.openDetail(NewSearchActivity.this, goodsAdapter.getItem(position).getGoods_id());

        MobclickAgent.onEvent(NewSearchActivity.this, "click_goods_from_goods_list");
        recordStatistics(goodsAdapter.getItem(position).getGoods_id(),"GOODS_CLICK");
      }
    });
    goodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Liking and reserving both call the server first; the card changes only when the response
        // arrives.
        switch (view.getId()) {
          case R.id.iv_like_status:
            if (CommonUtils.requireLogin(NewSearchActivity.this)){
              likeGoods(position);
            }
            break;
          case R.id.tv_add_order:
            // Reserving needs a login, as liking does.
            if (CommonUtils.requireLogin(NewSearchActivity.this)){
              reserveGoods(position);
            }
            break;
        }
      }
    });
    // The adapter calls this when the user scrolls to the end of the list while load-more is
    // enabled.
    goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // Passes the page index, as every searchGoods caller does: after the first page arrives,
        // page is 1 and the next request asks for page 1.
        loadMoreGoods(page);
      }
    }, goodsRecycler);
    // Keeps the load-more footer from showing while the first page does not fill the screen.
    goodsAdapter.disableLoadMoreIfNotFullPage();
  }

  /**
   * 预定操作
   * */
  private void reserveGoods(final int position){

    // The new reserve state is not read from the response. It is the old isReserve flipped, so the
    // card's state and the server's can differ if they were already out of step.
    ReserveParams reserveParams = new ReserveParams();
    // The item is taken when the user taps, and that same item is updated when the response
    // arrives.
    final SearchResultBean.ListBean item = goodsAdapter.getData().get(position);
    reserveParams.setGoods_sn(item.getGoods_id());

    addSubscription(InstanceCache.getInstance().get(NewVersionService.class).reserveGoods(reserveParams)
    .subscribe(new Subscriber<ReserveResultBean>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
          ToastUtils.show(NewSearchActivity.this, "预约失败");
      }

      @Override
      public void onNext(ReserveResultBean reserveResultBean) {
        // Only a change from not reserved to reserved opens the reserve dialog; cancelling just
        // reports to analytics.
        if(item.getIsReserve() == 0){
          item.setIsReserve(1);

          MobclickAgent.onEvent(NewSearchActivity.this, "click_add_will_from_goods_list");

          //弹窗
          showReserveDialog();
        }else{
          item.setIsReserve(0);

          MobclickAgent.onEvent(NewSearchActivity.this, "click_cancel_will_from_goods_list");
        }
        goodsAdapter.notifyDataSetChanged();
      }
    }));
  }

  /**
   * 关注操作
   * */
  private void likeGoods(final int position){

    // The item is found again by position when the response arrives, unlike reserveGoods, which
    // keeps the item itself.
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
            // The like count comes from the response, while isLike is flipped locally from its old
            // value. Failures are ignored, so the card stays unchanged.
            goodsAdapter.getData().get(position).getGoods_stat().setLike_num(likeNumBean.getLikeNum());
            if(goodsAdapter.getData().get(position).getIsLike() == 0){
              goodsAdapter.getData().get(position).setIsLike(1);

              MobclickAgent.onEvent(NewSearchActivity.this, "click_add_favor_from_goods_list");
            }else{
              goodsAdapter.getData().get(position).setIsLike(0);

              MobclickAgent.onEvent(NewSearchActivity.this, "click_cancel_favor_from_goods_list");
            }
            goodsAdapter.notifyDataSetChanged();
          }
        }));
  }

  /**
   * Inflates the four panel views before initData adds them to the drop menu. Building the brand
   * panel also sends the first category and brand list requests.
   */
  private void initFilters(){
    initCategoryFilter();
    initBrandFilter();
    initSortFilter();
    initScreenFilter();
  }

  //类目筛选
  private void initCategoryFilter(){
    // Inflated with no parent because the drop menu places the panel itself.
    categoryLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_filter_category, null);
    categoryRecycler = (RecyclerView) categoryLayout.findViewById(R.id.list_filter_category);
    // The same linearLayoutManager field is reassigned in initBrandFilter, which runs next, so the
    // field ends up holding the brand list's manager, the one IndexBar scrolls.
    categoryRecycler.setLayoutManager(linearLayoutManager = new LinearLayoutManager(this));
    categoryAdapter = new CategoryFilterAdapter(categories);
    categoryRecycler.setAdapter(categoryAdapter);
    categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Picking a category sets the category condition, shows its name on tab 0, reloads goods
        // from the first page, then refetches brands for the new categoryId.
        if (categoryParams==null){
          categoryParams = new BaseFilterParams();
        }
        categoryId = categoryAdapter.getItem(position).getCategoryId()+"";
        categoryParams.setQk("categoryId");
        categoryParams.setQv(categoryId);
        dropMenu.setTabText(0,categoryAdapter.getData().get(position).getCategoryName());
        dropMenu.closeMenu();

        loadGoods(0);

        loadBrands();
      }
    });
  }

  //品牌筛选
  private void initBrandFilter() {
    // The brand list, index bar and title decoration are all fed the same list by loadBrands, so
    // section headers and index letters line up with the rows.
    brandLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.layout_filter_brand, null);
    brandRecycler = (RecyclerView) brandLayout.findViewById(R.id.rv_brand);
    indexBar = (IndexBar) brandLayout.findViewById(R.id.indexBar);
    brandRecycler.setLayoutManager(linearLayoutManager = new LinearLayoutManager(this));
    brandAdapter = new BrandFilterAdapter(brands);
    brandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Mirrors the category picker: it sets the brand condition, labels tab 1 with the English
        // brand name, reloads goods, then refetches categories for the new brandId.
        if (brandParams==null){
          brandParams = new BaseFilterParams();
        }
        brandId = brandAdapter.getItem(position).getBrand_id()+"";
        brandParams.setQk("brandId");
        brandParams.setQv(brandId);
        dropMenu.setTabText(1,brandAdapter.getData().get(position).getBrand_en_name());
        dropMenu.closeMenu();

        loadGoods(0);

        loadCategories();
      }
    });
    brandRecycler.setAdapter(brandAdapter);
    brandRecycler.addItemDecoration(brandDecoration = new TitleItemDecoration(this, brands));
    brandRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    indexBar.setRealIndexEnabled(true).setLayoutManager(linearLayoutManager);
    // At start both lists are fetched with the ids from the launch intent, which may be null when
    // the screen was started without them.
    loadCategories();
    loadBrands();
  }

  //排序筛选
  private void initSortFilter() {
    // All four rows write the same sortParams object under key "paixu", so only the most recent
    // choice is sent. Each choice reloads at once.
    sortLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_filter_sort, null);
    sortLayout.findViewById(R.id.ll_price_up).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(sortParams == null){
          sortParams = new BaseFilterParams();
        }
        sortParams.setQk("paixu");
        sortParams.setQv("1");//价格升序
        dropMenu.closeMenu();
        loadGoods(0);
      }
    });

    sortLayout.findViewById(R.id.ll_price_down).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(sortParams == null){
          sortParams = new BaseFilterParams();
        }
        sortParams.setQk("paixu");
        sortParams.setQv("2");//价格降序
        dropMenu.closeMenu();
        loadGoods(0);
      }
    });

    sortLayout.findViewById(R.id.ll_date_up).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(sortParams == null){
          sortParams = new BaseFilterParams();
        }
        sortParams.setQk("paixu");
        sortParams.setQv("8");//新品升序
        dropMenu.closeMenu();
        loadGoods(0);
      }
    });

    sortLayout.findViewById(R.id.ll_date_down).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(sortParams == null){
          sortParams = new BaseFilterParams();
        }
        sortParams.setQk("paixu");
        sortParams.setQv("9");//新品降序
        dropMenu.closeMenu();
        loadGoods(0);
      }
    });

  }

  //筛选项
  private void initScreenFilter() {
    // Radio changes here only set or overwrite condition fields. Nothing is requested until the
    // confirm button runs loadGoods, so dismissing the panel another way keeps the choice for the
    // next load.
    screenLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_filter_screen, null);
    final MultiRadioGroup priceRadios = (MultiRadioGroup) screenLayout.findViewById(R.id.radio_group_price);
    priceRadios.setOnCheckedChangeListener(new MultiRadioGroup.CheckedChangeCallback() {
      @Override
      public void onCheckedChanged(MultiRadioGroup mgroup, int checkedId) {

        switch (checkedId){
          case R.id.rb_price_one:
            if(priceParams == null){
              priceParams = new BaseFilterParams();
            }
            priceParams.setQk("shopPrice");
            // Ranges are sent as "[low+TO+high]", and the last choice uses * as its upper end.
            // buildFilterQuery escapes the brackets and plus signs when they go into a share link.
            priceParams.setQv("[0+TO+1000]");
            break;
          case R.id.rb_price_two:
            if(priceParams == null){
              priceParams = new BaseFilterParams();
            }
            priceParams.setQk("shopPrice");
            priceParams.setQv("[1001+TO+5000]");
            break;
          case R.id.rb_price_three:
            if(priceParams == null){
              priceParams = new BaseFilterParams();
            }
            priceParams.setQk("shopPrice");
            priceParams.setQv("[5001+TO+10000]");
            break;
          case R.id.rb_price_four:
            if(priceParams == null){
              priceParams = new BaseFilterParams();
            }
            priceParams.setQk("shopPrice");
            priceParams.setQv("[10001+TO+100000]");
            break;
          case R.id.rb_price_five:
            if(priceParams == null){
              priceParams = new BaseFilterParams();
            }
            priceParams.setQk("shopPrice");
            priceParams.setQv("[100001+TO+*]");
            break;

        }
      }
    });

    final RadioGroup peopleRadios = (RadioGroup) screenLayout.findViewById(R.id.radio_group_people);
    peopleRadios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // clearCheck on a RadioGroup reports a checked id of -1, which matches no case, so the
        // reset handler is the one that nulls peopleParams.
        switch (checkedId){
          case R.id.rb_people_all:
            if(peopleParams == null){
              peopleParams = new BaseFilterParams();
            }
            peopleParams.setQk("fitPeople");
            peopleParams.setQv("0");
            break;
          case R.id.rb_people_male:
            if(peopleParams == null){
              peopleParams = new BaseFilterParams();
            }
            peopleParams.setQk("fitPeople");
            peopleParams.setQv("1");
            break;
          case R.id.rb_people_female:
            if(peopleParams == null){
              peopleParams = new BaseFilterParams();
            }
            peopleParams.setQk("fitPeople");
            peopleParams.setQv("2");
            break;
        }
      }
    });

    final MultiRadioGroup gradeRadios = (MultiRadioGroup) screenLayout.findViewById(R.id.radio_group_grade);
    gradeRadios.setOnCheckedChangeListener(new MultiRadioGroup.CheckedChangeCallback() {
      @Override
      public void onCheckedChanged(MultiRadioGroup mgroup, int checkedId) {
        // Grade values are sent as written; they do not follow the order of the buttons.
        switch (checkedId){
          case R.id.rb_grade_one:
            if(gradeParams == null){
              gradeParams = new BaseFilterParams();
            }
            gradeParams.setQk("grade");
            gradeParams.setQv("1");
            break;
          case R.id.rb_grade_two:
            if(gradeParams == null){
              gradeParams = new BaseFilterParams();
            }
            gradeParams.setQk("grade");
            gradeParams.setQv("5");
            break;
          case R.id.rb_grade_three:
            if(gradeParams == null){
              gradeParams = new BaseFilterParams();
            }
            gradeParams.setQk("grade");
            gradeParams.setQv("7");
            break;
          case R.id.rb_grade_four:
            if(gradeParams == null){
              gradeParams = new BaseFilterParams();
            }
            gradeParams.setQk("grade");
            gradeParams.setQv("3");
            break;
          case R.id.rb_grade_five:
            if(gradeParams == null){
              gradeParams = new BaseFilterParams();
            }
            gradeParams.setQk("grade");
            gradeParams.setQv("6");
            break;
          case R.id.rb_grade_six:
            if(gradeParams == null){
              gradeParams = new BaseFilterParams();
            }
            gradeParams.setQk("grade");
            gradeParams.setQv("4");
            break;
        }
      }
    });


    screenLayout.findViewById(R.id.tv_notice).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showNoticeDialog();
      }
    });

    // Reset clears only the three screen conditions and their buttons, without reloading. Sort,
    // brand and category are untouched, and the cleared state takes effect on the next load.
    screenLayout.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        priceRadios.clearCheck();
        gradeRadios.clearCheck();
        peopleRadios.clearCheck();
        gradeParams= null;
        peopleParams = null;
        priceParams = null;
      }
    });

    // Applies every current condition field, including ones set in other panels.
    screenLayout.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dropMenu.closeMenu();
        loadGoods(0);
      }
    });
  }

  /**
   * Stores the dialog in the shared dialog field, which the close view's listener reads when
   * tapped. It can also be cancelled with back or an outside touch.
   */
  private void showNoticeDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AdmDialog);
    View view = View.inflate(this, R.layout.dialog_sale_flow, null);
    View closer = view.findViewById(R.id.view_close);
    ImageView notice = (ImageView) view.findViewById(R.id.iv_alert);
    ImageUtils.loadResourceImage(notice, R.drawable.ic_quality_dialog);

    closer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });

    builder.setView(view);
    builder.setCancelable(true);
    dialog = builder.create();
    dialog.show();

    // The width is set after show() so that the dialog's window attributes exist. On a
    // 1080-pixel-wide screen, 1080 × 0.85 gives 918 pixels.
    Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
    android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
    p.width = (int) (d.getWidth() * 0.85);    //宽度为屏幕宽的85%
    dialog.getWindow().setAttributes(p);     //设置生效
  }

  /**
   * Entry point. initViews turns each id that passes StringUtils.isNotEmpty into a starting
   * filter; other values leave that filter unset.
   */
  public static void start(Context context, String brandId, String categoryId) {
    Intent intent = new Intent(context, NewSearchActivity.class);
    intent.putExtra("com.talbenex.xianmao.BRAND_ID", brandId);
    intent.putExtra("com.talbenex.xianmao.CATEGORY_ID", categoryId);
    context.startActivity(intent);
  }

  /**
   * Load-more is switched off so a scroll-triggered page request cannot run during the refresh.
   * The callbacks in loadGoods switch it back on and stop the spinner, whether the request
   * succeeds or fails.
   */
  @Override
  public void onRefresh() {
    super.onRefresh();
    // 刷新期间关闭加载更多
    goodsAdapter.setEnableLoadMore(false);
    loadGoods(0);
  }

  /**
   * Used for the first load and for the fail view's retry.
   */
  private void reloadGoods(){
    emptyLayout.showLoading();
    loadGoods(0);
  }

  /**
   * Always requests page 0 with 20 items and an empty keyword. page is reset to 0 before the
   * request, so a non-empty reply makes appendGoods replace the grid and set page to 1. Conditions
   * are added in a fixed order: sort, brand, category, people, grade, price. For example, brand 12
   * plus the first price choice sends [brandId=12, shopPrice=[0+TO+1000]].
   */
  private void loadGoods(int offset){
    emptyLayout.showLoading();
    page = 0;

    //每次调用时需要将已有参数清空
    filterParams.clear();

    //存在排序筛选条件则传入
    if (sortParams!=null){
      filterParams.add(sortParams);
    }
    //存在品牌筛选条件则传入
    if (brandParams!=null){
      filterParams.add(brandParams);
    }
    //存在类目筛选条件则传入
    if (categoryParams!=null){
      filterParams.add(categoryParams);
    }
    //存在性别筛选条件则传入
    if (peopleParams!=null){
      filterParams.add(peopleParams);
    }
    //存在成色筛选条件则传入
    if (gradeParams!=null){
      filterParams.add(gradeParams);
    }
    //存在价格筛选条件则传入
    if (priceParams!=null){
      filterParams.add(priceParams);
    }
    addSubscription(InstanceCache.getInstance().get(NewVersionService.class)
        .searchGoods(0, 20, "", filterParams)
        .subscribe(new Subscriber<SearchResultBean>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            goodsAdapter.setEnableLoadMore(true);
            refreshLayout.setRefreshing(false);
            if (emptyLayout != null) {
              emptyLayout.showFail();
            }
          }

          @Override
          public void onNext(SearchResultBean searchResultBean) {
            goodsAdapter.setEnableLoadMore(true);
            refreshLayout.setRefreshing(false);
            // A non-empty reply replaces the grid. An empty one clears it and shows the empty
            // view, so old results never stay visible under new filters.
            if(searchResultBean.getList() != null && searchResultBean.getList().size() > 0){
              emptyLayout.showContent();
              appendGoods(true, searchResultBean.getList());
            } else {
              emptyLayout.showEmpty();
              goodsAdapter.getData().clear();
              goodsAdapter.notifyDataSetChanged();
            }
          }
        }));
  }

  /**
   * Same condition rebuild as loadGoods, but without the loading view, so the grid stays visible.
   * A failure marks the footer as failed and shows the fail view only if the grid holds nothing.
   */
  private void loadMoreGoods(int pageIndex){

    //每次调用时需要将已有参数清空
    filterParams.clear();

    //存在排序筛选条件则传入
    if (sortParams!=null){
      filterParams.add(sortParams);
    }
    //存在品牌筛选条件则传入
    if (brandParams!=null){
      filterParams.add(brandParams);
    }
    //存在类目筛选条件则传入
    if (categoryParams!=null){
      filterParams.add(categoryParams);
    }
    //存在性别筛选条件则传入
    if (peopleParams!=null){
      filterParams.add(peopleParams);
    }
    //存在成色筛选条件则传入
    if (gradeParams!=null){
      filterParams.add(gradeParams);
    }
    //存在价格筛选条件则传入
    if (priceParams!=null){
      filterParams.add(priceParams);
    }
    addSubscription(InstanceCache.getInstance().get(NewVersionService.class)
        .searchGoods(pageIndex, 20, "", filterParams)
        .subscribe(new Subscriber<SearchResultBean>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            goodsAdapter.loadMoreFail();
            if (emptyLayout != null && goodsAdapter.getData().isEmpty()) {
              emptyLayout.showFail();
            }
          }

          @Override
          public void onNext(SearchResultBean searchResultBean) {
            if(searchResultBean.getList() != null && searchResultBean.getList().size() > 0){
              emptyLayout.showContent();
              // page is still 0 only if no page has been appended since the last loadGoods, and
              // only then does this reply replace the grid instead of adding to it.
              appendGoods(page == 0, searchResultBean.getList());
            } else {
              // An empty later page turns load-more off until the next loadGoods or failure
              // re-enables it.
              goodsAdapter.setEnableLoadMore(false);
            }
          }
        }));
  }

  /**
   * A reply shorter than 20 items is taken as the last page. With 13 items on a first load, page
   * becomes 1, the grid is replaced and loadMoreEnd(true) runs. With 20 items, loadMoreComplete
   * keeps loading open, and the next scroll to the end asks for page 1.
   */
  private void appendGoods(boolean clear, List<SearchResultBean.ListBean> list) {
    page ++;
    int listSize = (list == null ? 0 : list.size());
    if (clear) {
      goodsAdapter.setNewData(list);
    } else if (listSize > 0){
      goodsAdapter.addData(list);
    }

    if (listSize < 20) {
      // 获取的商品数量已经是最后一页
      goodsAdapter.loadMoreEnd(clear);
    } else {
      goodsAdapter.loadMoreComplete();
    }
  }

  /**
   * brandId may be null or a brand the user picked. Failures are ignored, so the previous category
   * list stays.
   */
  private void loadCategories(){
    addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getCategoryList(brandId).subscribe(new Subscriber<CategoryListBean>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onNext(CategoryListBean bean) {
        categoryAdapter.setNewData(bean.getGet_category());
        categoryAdapter.loadMoreComplete();
      }
    }));
  }

  /**
   * Failures are ignored here too. On success the one list is handed to the adapter, the index bar
   * and the section decoration, so all three stay in step.
   */
  private void loadBrands(){
    addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getBrandList(categoryId).subscribe(new Subscriber<BrandListBean>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onNext(BrandListBean bean) {
        brandAdapter.setNewData(bean.getGet_brand());
        brandAdapter.loadMoreComplete();
        indexBar.setSourceData(bean.getGet_brand()).invalidate();
        brandDecoration.setData(bean.getGet_brand());
      }
    }));
  }

  /**
   * Dispatches the toolbar clicks registered in initViews.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        finish();
        break;
      case R.id.more_icon:
        GoodsShareMenu.showForUser(this, moreIcon, SessionManager.getInstance().getUserInfo(), 4);
        MobclickAgent.onEvent(this, "click_more_from_goods_list");
        break;
      // The link is HTML_BASE_URL + "good/list?" + the last sent conditions + "share=" + the user
      // id, or nothing after "share=" when the id is 0 or less. With conditions brandId=12 and
      // user 57 it ends in "good/list?brandId=12&share=57".
      case R.id.share_icon:
        ShareHelper
            .createBuilder(this)
            .setTitle(SharedPrefs.getString("SHARE_GOODS_LIST_REAL_TITLE"))
            .setDescription(SharedPrefs.getString("SHARE_GOODS_LIST_REAL_CONTENT"))
            .setIconRes(R.drawable.app_icon)
            .setUrl(
                    new StringBuilder()
                            .append(SharedPrefs.getString("HTML_BASE_URL"))
                            .append("good/list?")
                            .append(buildFilterQuery())
                            .append("share=")
                            .append(SdkConfig.getInstance().getUserId() > 0 ? "" + SdkConfig.getInstance().getUserId() : "")
                            .toString())
            .show();

        MobclickAgent.onEvent(this, "click_share_from_goods_list");
        break;
      case R.id.badge_view:
        ActivityNavigator.startActivity(this, ShopCartActivity.class);
        MobclickAgent.onEvent(this,"click_shopping_cart_from_goods_list");
        break;
      // Finishes this screen before opening the keyword screen, so that screen opens a fresh list
      // afterwards rather than returning here.
      case R.id.toolbar_text:
        finish();
        KeywordsMindActivity.start((Context) this);
        MobclickAgent.onEvent(this, "click_search_from_goods_list");
        break;
      default:
        break;
    }
  }
  /**
   * Joins every sent condition as key=value followed by "&". Brackets become %5b and %5d, and "+"
   * becomes %252B, which decodes first to %2B and then to "+". For example, shopPrice=[0+TO+1000]
   * becomes "shopPrice=%5b0%252BTO%252B1000%5d&". An empty list gives "".
   */
  private String buildFilterQuery(){
    StringBuffer mapParams = new StringBuffer();
    for (BaseFilterParams params : filterParams){
      mapParams.append(params.getQk());
      mapParams.append("=");
      mapParams.append(params.getQv());
      mapParams.append("&");
    }
    return mapParams.toString().replace("[", "%5b").replace("+", "%252B").replace("]", "%5d");
  }

  /**
   * Runs on every return to this screen, so changes made in the cart show up in the badge.
   */
  @Override
  public void onResume() {
    super.onResume();
    updateBadge();
    MobclickAgent.onEvent(this, "view_goods_list");
  }

  /**
   * Counts the goods held in the goods API cache. Zero hides the badge, and anything above 99
   * shows as "99": a count of 150 shows "99", and a count of 7 shows "7".
   */
  private void updateBadge() {
    int count = ApiManager.getInstance().getGoodsApi().getCachedGoods().size();
    if (count == 0) {
      badgeCount.setVisibility(View.GONE);
    } else {
      badgeCount.setVisibility(View.VISIBLE);
      if (count > 99){
        badgeCount.setText("99");
      }else {
        badgeCount.setText(String.valueOf(count));
      }

    }
  }

  /**
   * Unlike the notice dialog, this one cannot be cancelled with back or an outside touch; only its
   * close view dismisses it.
   */
  private void showReserveDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AdmDialog);
    View view = View.inflate(this, R.layout.dialog_sale_flow, null);
    View closer = view.findViewById(R.id.view_close);
    ImageView notice = (ImageView) view.findViewById(R.id.iv_alert);
    ImageUtils.loadResourceImage(notice, R.drawable.ic_reserve_bg);

    closer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });

    builder.setView(view);
    builder.setCancelable(false);
    dialog = builder.create();
    dialog.show();

    Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
    android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
    p.width = (int) (d.getWidth() * 0.85);    //宽度为屏幕宽的85%
    dialog.getWindow().setAttributes(p);     //设置生效
  }
  /**
   * Fire-and-forget report. Every callback is empty, so a failed report has no visible effect.
   */
  private void recordStatistics(String refId,String type){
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
