/*
 * Builds a seller's storefront screen from a serialized user record passed in the fragment
 * arguments. The screen has a header image or banner carousel, a sized logo, a row of
 * service-promise tags, a child goods-list fragment and a right-side filter drawer. Sort options
 * are fetched asynchronously and kept, and each sort-label change becomes one FilterParam that
 * FilterBroadcaster sends with the "ACTION_SORT" action. Pull-to-refresh posts a HomeRefreshEvent
 * on the default EventBus, and the spinner stops when a RefreshFinishEvent arrives. The
 * contact-seller image slides off-screen while the attached list scrolls and slides back when it
 * goes idle. Create the fragment through newInstance, because onCreate reads the user from the
 * arguments.
 */
package com.talbenex.xianmao.biz.user.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.widget.floating.FloatingBackTopView;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.biz.search.KeywordsMindActivity;
import com.talbenex.xianmao.biz.search.FilterBroadcaster;
import com.talbenex.xianmao.biz.search.fragment.SearchFilterFragment;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.HomeRefreshEvent;
import com.talbenex.xianmao.framework.eventbus.RefreshFinishEvent;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.AutotrophyGoodsItemVo;
import com.talbenex.xianmao.framework.model.AutotrophyGoodsVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.RedirectItemVo;
import com.talbenex.xianmao.framework.model.UserDetailInfoVo;
import com.talbenex.framework.model.search.SearchSortVo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.BannerViewPagerLayout;
import com.talbenex.xianmao.widget.FlowLayout;
import com.talbenex.xianmao.widget.SearchSortLabel;
import com.talbenex.xianmao.widget.badge.BadgeView2;
import com.talbenex.xianmao.widget.dialog.GoodsServiceDialog;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;
import com.belnevio.freeza.image.MagicImageView;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShopMallFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreate; nearly every setup step and click handler dereferences
     * getUser_info() on it, so it must be set before onCreateView runs.
     */
    private UserDetailInfoVo userDetail = null;

    private AppBarLayout appBarLayout;

    private FlowLayout tagsLayout;
    private View toolbarContainer; //工具栏容器
    private MagicImageView headerBg;

    private View tagsLayoutView;

    private RelativeLayout headerView;

    private BannerViewPagerLayout headerImgs;
    private SearchSortLabel searchSortLabel;
    private MagicImageView titleImage;

    private View statusTopView; //用于@TargetApi(Build.VERSION_CODES.KITKAT)

    private ImageView dragImage;

    private ImageView qrCode;

    /**
     * 以下供搜索操作所需变量
     */
    private DrawerLayout drawer;
    /**
     * Created in initViews after the drawer exists, registered against the activity and drawer
     * there, and unregistered in onDestroy.
     */
    private FilterBroadcaster searchFilterHelper;

    /**
     * Set only when the sort request returns a non-empty list; until then applyFilter cannot build
     * a new parameter.
     */
    private List<SearchSortVo> searchSortList;

    private static final String BUNDLE_USER = "com.talbenex.xianmao.BUNDLE_USER";

    /**
     * Kept between calls: if searchSortList is still empty, applyFilter resends the last parameter
     * it built, and sends nothing if none was ever built.
     */
    private FilterParam filterParam = null;

    private BadgeView2 badgeView;

    private GoodsServiceDialog goodsServiceDialog;

    /**
     * Item position used when the sort label reports no sub-selection (-1).
     */
    private static final int DEFAULT_SORT_BUTTON_INDEX = 0;
    /**
     * Last top-level sort index reported by the label; starting at -1 makes the first change
     * always differ, so it always triggers a filter.
     */
    private int selectedSortIndex = -1;

    private SwipeRefreshLayout mSwipeRefresh;

    /**
     * Stores the user as a Serializable under BUNDLE_USER so onCreate can read it back, including
     * after the system recreates the fragment.
     */
    public static final ShopMallFragment newInstance(UserDetailInfoVo user) {
        ShopMallFragment fragment = new ShopMallFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_USER, user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the fragment was built without newInstance.
        userDetail = (UserDetailInfoVo) getArguments().getSerializable(BUNDLE_USER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_mall_fragment, container, false);
        registerEventBus();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // The drawer must exist before FilterBroadcaster.registerDrawer is called further down;
        // the sort request starts early and its callback tolerates searchSortLabel still being
        // null.
        initDrawer(view);
        loadSortFilters();

        tagsLayoutView = view.findViewById(R.id.tags_layout_view);
        tagsLayout = (FlowLayout) view.findViewById(R.id.tags_layout);
        headerBg = (MagicImageView) view.findViewById(R.id.header_bg);
        headerView = (RelativeLayout) view.findViewById(R.id.header_view);
        headerImgs = (BannerViewPagerLayout)view.findViewById(R.id.header_imgs);
        dragImage = (ImageView) view.findViewById(R.id.drag_image);
        titleImage = (MagicImageView) view.findViewById(R.id.title_image);
        searchSortLabel = (SearchSortLabel) view.findViewById(R.id.search_sort_label);

        // Assigned to the field declared just above onClick.
        homeSearch = view.findViewById(R.id.home_search);

        tagsLayoutView.setOnClickListener(this);
        homeSearch.setOnClickListener(this);

        // 初始化下拉列表
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // Refreshes are handled by the onRefresh override below.
        mSwipeRefresh.setOnRefreshListener(this);

        //滑动状态监听
        appBarLayout = (AppBarLayout)view.findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the app bar is fully expanded and negative once it starts
                // collapsing (for example -40). Pull-to-refresh is allowed only at 0, so the
                // refresh gesture does not compete with collapsing the header.
                if(i < 0) {
                    mSwipeRefresh.setEnabled(false);
                } else {
                    mSwipeRefresh.setEnabled(true);
                }
            }
        });

        statusTopView = view.findViewById(R.id.status_top_view);
        // From KitKat on, a spacer as tall as the status bar is shown above the content; on older
        // versions it keeps its layout state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusTopView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtils.getStatusBarHeight(getActivity()));
            statusTopView.setLayoutParams(params);
        }

        qrCode = (ImageView) view.findViewById(R.id.qr_code);
        qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeScanActivity.start(getActivity());
            }
        });

        //图标
        badgeView = BadgeView2.attach(view.findViewById(R.id.badge_view));
        // The badge count itself is set in updateCartBadge on every resume.
        badgeView.setBadgeColor(getResources().getColor(R.color.colorPrimary));
        badgeView.setTextColor(getResources().getColor(R.color.white));
        badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断登陆状态
                if (CommonUtils.requireLogin(getActivity())) {
                    AnalyticsManager2.getInstance().enterFragment(ShopMallFragment.this);
                    ActivityNavigator.startActivity(getActivity(), ShopCartActivity.class);
                }
            }
        });

        // The plain header image loads first; setupBanners, called next, hides it when seller
        // banners exist.
        headerBg.loadImageWithDrawable(userDetail.getUser_info().getFront_url(), null);
        initToolbar(view);
        setupBanners();
        setupPromiseTags();
        loadGoodsFragment();

        //筛选
        searchFilterHelper = new FilterBroadcaster(getActivity());
        searchFilterHelper.registerDrawer(getActivity(), drawer);

        // Contact type 0 hides the chat image and also makes addScrollListener skip its slide
        // animation.
        if (userDetail.getContactType() == 0) {
            dragImage.setVisibility(View.GONE);
        } else {
            dragImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.requireLogin(getActivity())) {
                        contactSeller();
                    }
                }
            });
        }

        if (userDetail.getUser_info().getAutotrophyGoodsVo() != null) {
            AutotrophyGoodsVo autotrophyGoodsVo = userDetail.getUser_info().getAutotrophyGoodsVo();
            String logoUrl = autotrophyGoodsVo.getTitle();
            // The logo keeps its aspect ratio at a fixed height: width = weight * height /
            // voHeight in integer math. For example, 300 x 100 with a 40px height gives width 120,
            // and the image URL asks for a 120 x 40 resize.
            if (autotrophyGoodsVo.getWeight() != 0 && autotrophyGoodsVo.getHeight() != 0) {
                final ViewGroup.LayoutParams layoutParams = titleImage.getLayoutParams();
                int height = (int) getResources().getDimension(R.dimen.mail_icon_height);
                layoutParams.width = autotrophyGoodsVo.getWeight() * height / autotrophyGoodsVo.getHeight();
                titleImage.setLayoutParams(layoutParams);
                logoUrl = CommonUtils.buildResizedImageUrl(logoUrl,layoutParams.width,height);
            }
           titleImage.loadImageWithDrawable(logoUrl, null);
        } else {
            titleImage.setVisibility(View.GONE);
        }

        //筛选管理器
        searchSortLabel.setOnFilterClickListener(new SearchSortLabel.OnFilterClickListener() {
            @Override
            public void onFilterClick() {
                openDrawer();
            }

            @Override
            public void onSortChanged(int index, int selectedSortIndex) {
                // The filter is applied when the top-level index changes, or when the same index
                // is chosen again with a specific sub-item. Choosing the same index with -1 does
                // nothing.
                if (ShopMallFragment.this.selectedSortIndex != index) {
                    applyFilter(index, selectedSortIndex);
                } else {
                    if (selectedSortIndex != -1) {
                        applyFilter(index, selectedSortIndex);
                    }
                }
                ShopMallFragment.this.selectedSortIndex = index;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartBadge();
    }

    /**
     * Called from onResume so the count follows the cached goods list; a null or empty list shows
     * 0.
     */
    private void updateCartBadge() {
        if (badgeView != null) {
            List<GoodsBasicInfo> list = ApiManager.getInstance().getGoodsApi().getCachedGoods();
            if (list != null && list.size() > 0) {
                badgeView.setBadgeCount(list.size());
            } else {
                badgeView.setBadgeCount(0);
            }
        }
    }

    /**
     * 筛选接口调用
     *
     * @param index
     * @param selectedSortIndex
     */
    private void applyFilter(int index, int selectedSortIndex) {
        // The query key comes from sort entry index and the value from its sub-item at
        // selectedSortIndex, or from item 0 when that is -1. For example, index 1 with
        // selectedSortIndex 2 uses sort 1's key and its third item's value; both indexes must be
        // in range of the fetched list.
        if (selectedSortIndex != -1) {
            if (this.searchSortList != null && this.searchSortList.size() > 0) {
                filterParam = new FilterParam();
                filterParam.setQk(searchSortList.get(index).getQuery_key());
                filterParam.setQv(searchSortList.get(index).getItems().get(selectedSortIndex).getQuery_value());
            }
        } else {
            if (this.searchSortList != null && this.searchSortList.size() > 0) {
                filterParam = new FilterParam();
                filterParam.setQk(searchSortList.get(index).getQuery_key());
                filterParam.setQv(searchSortList.get(index).getItems().get(DEFAULT_SORT_BUTTON_INDEX).getQuery_value());
            }
        }

        if (filterParam != null) {
            List<FilterParam> filterParams = new ArrayList<>();
            filterParams.add(filterParam);
            // Sent with no keyword and a single-element parameter list.
            searchFilterHelper.onSearchAction(null, filterParams, "ACTION_SORT");
        }
    }

    /**
     * 打开筛选菜单栏
     */
    private void openDrawer() {
        drawer.openDrawer(Gravity.RIGHT);
    }

    /**
     * 初始化筛选菜单栏
     *
     * @param v
     */
    private void initDrawer(View v) {
        drawer = (DrawerLayout) v.findViewById(R.id.drawer);
        // Locked closed, so the user cannot swipe the drawer open; openDrawer still opens it from
        // code when the filter button is tapped.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        trans.replace(R.id.slide_frame,
                SearchFilterFragment.newInstance((String) null, (ArrayList) null));
        // Allows state loss so the transaction does not throw if initViews runs after the host has
        // saved its state.
        trans.commitAllowingStateLoss();
    }

    /**
     * 联系卖家
     */
    private void contactSeller() {
        // The loading indicator is dismissed on both the data and the exception paths; a null
        // adviser only dismisses it.
        showDefaultLoading();
        ApiManager.getInstance().getAdviserApi().getAdviserList(new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleAdviser((AdviserListVo) data);
            }

            public void handleAdviser(final AdviserListVo adviser) {
                dismissLoading();
                if (adviser != null)
                    startChat(adviser);
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                dismissLoading();
            }
        });
    }

    private void startChat(final AdviserListVo adviser) {
        // onPost dismisses loading again and opens the chat only when the chat login produced a
        // non-null user; the greeting and WeChat id come from the adviser.
        HxManager.getInstance().checkChatLogin(getActivity(), adviser.getUserId(), new HxManager.OnChatListener() {
            @Override
            public void onPre() {
            }

            @Override
            public void onPost(EmUserVo emUser) {
                dismissLoading();
                if (emUser != null) {
                    ChatActivity.start(getActivity(), emUser, adviser.getGreetings(), adviser.getWeixinId());
                }

            }
        });
    }

    /**
     * 初始化工具栏
     */
    protected void initToolbar(View view) {
        // Requires the host activity to be an AppCompatActivity, because it installs the toolbar
        // as the support action bar.
        View toolbarView = view.findViewById(R.id.toolbar);
        toolbarContainer = view.findViewById(R.id.toolbar_container);
        toolbarContainer.setBackgroundColor(Color.WHITE);
        toolbarView.setBackgroundColor(Color.TRANSPARENT);
        if (null != toolbarView) {
            Toolbar toolbar = (Toolbar) toolbarView;
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            TextView mTitle = (TextView) toolbarView.findViewById(R.id.toolbar_title);
            // When the layout has its own title view, the default action bar title is turned off.
            if (mTitle != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation icon closes the whole host activity, not just this fragment.
                    getActivity().finish();//finishing the activity
                }
            });
        }
    }

    /**
     * 设置轮播
     */
    private void setupBanners(){
        // The header height follows the first banner's aspect ratio in integer math: with a screen
        // width of 1080 and a 750 x 300 banner, height = 1080 * 300 / 750 = 432. A zero dimension
        // or a null first item leaves the layout size unchanged, but the carousel is still shown.
        if (userDetail.getUser_info().getSellerBanners() != null && userDetail.getUser_info().getSellerBanners().size() > 0) {
            //计算总宽度
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            RedirectItemVo redirectItemVo = userDetail.getUser_info().getSellerBanners().get(0);
            if(redirectItemVo != null && redirectItemVo.getWidth() != 0 && redirectItemVo.getHeight() != 0) {
                int height = (int)(width * redirectItemVo.getHeight() / redirectItemVo.getWidth());

                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                headerView.setLayoutParams(layoutParams);
            }

            headerImgs.setViewPageData(userDetail.getUser_info().getSellerBanners());
            headerImgs.setVisibility(View.VISIBLE);
            headerBg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标签
     */
    private void setupPromiseTags() {
        //promiseList标签列表
        if (userDetail.getUser_info().getAutotrophyGoodsVo() != null
                && userDetail.getUser_info().getAutotrophyGoodsVo().getPromiseList() != null
                && userDetail.getUser_info().getAutotrophyGoodsVo().getPromiseList().size() > 0) {
            List<AutotrophyGoodsItemVo> promiseList = userDetail.getUser_info().getAutotrophyGoodsVo().getPromiseList();

            for (int i = 0; i < promiseList.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.goods_tag_item, tagsLayout, false);
                TextView textView = (TextView) view.findViewById(R.id.goods_tag_text);
                MagicImageView magicImageView = (MagicImageView) view.findViewById(R.id.goods_tag_image);
                textView.setText(promiseList.get(i).getEntry());
                magicImageView.loadImageWithDrawable(promiseList.get(i).getUrl(), null);
                tagsLayout.addView(view);
            }
        } else {
            // Hiding the whole row also removes its click target; onClick repeats the same check
            // anyway.
            tagsLayoutView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载列表
     */
    private void loadGoodsFragment() {
        // The goods list lives in a child fragment that receives the same user info.
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        trans.replace(R.id.tab_fragment,
                ShopMallGoodsFragment.newInstance(userDetail.getUser_info()));
        trans.commitAllowingStateLoss();
    }

    /**
     * 加载筛选参数
     */
    private void loadSortFilters() {
        // 加载筛选列表
        ApiManager.getInstance().getFeedbackApi().getSearchSorts(new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleSortList((List<SearchSortVo>) data);
            }

            public void handleSortList(final List<SearchSortVo> data) {
                // The label receives the response even when it is null or empty, but only a
                // non-empty list replaces searchSortList.
                if (searchSortLabel != null) {
                    searchSortLabel.setData(data);
                }
                if (data != null && data.size() > 0) {
                    searchSortList = data;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews.
        if (searchFilterHelper != null) {
            searchFilterHelper.unregister(getActivity());
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Other components listen for this event to reload; the spinner keeps running until a
        // RefreshFinishEvent arrives.
        EventBus.getDefault().post(new HomeRefreshEvent());
    }

    public void onEvent(RefreshFinishEvent event) {
        // The null check covers events that arrive before the view exists.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    private View homeSearch;
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            //搜索
            case R.id.home_search:
                if (userDetail.getUser_info() != null) {
                    // The search is scoped by passing the seller's user id as the keyword
                    // argument.
                    KeywordsMindActivity.startWithKeyword(getContext(), String.valueOf(userDetail.getUser_info().getUser_id()));
                }
                break;

            //服务标签
            case R.id.tags_layout_view:
                // The dialog opens only when there are promise entries to list in it.
                if (userDetail.getUser_info().getAutotrophyGoodsVo() != null
                        && userDetail.getUser_info().getAutotrophyGoodsVo().getPromiseList() != null
                        && userDetail.getUser_info().getAutotrophyGoodsVo().getPromiseList().size() > 0) {
                    goodsServiceDialog = new GoodsServiceDialog(getActivity());
                    goodsServiceDialog.show();
                    goodsServiceDialog.showGoodsItems(userDetail.getUser_info().getAutotrophyGoodsVo().getPromiseList());
                }
                break;
        }
    }

    /**
     * 筛选菜单栏已打开时关闭它并返回true
     */
    public boolean closeFilterDrawer() {
        boolean active = false;
        // Needs the fragment view to exist, because the drawer panel is looked up from it.
        if (drawer.isDrawerOpen(getView().findViewById(R.id.slide_frame))) {
            drawer.closeDrawers();
            active = true;
        }
        return active;
    }

    public void bindBackTopView(RecyclerView recyclerView) {
        ((FloatingBackTopView)getView().findViewById(R.id.floating_back)).setRecyclerView(recyclerView);
    }

    /**
     * Holds the previous scroll state, so each slide animation runs only on a transition between
     * idle and moving.
     */
    private boolean isScrollIdle = true;
    public void setupRecyclerView(RecyclerView recyclerView) {
        addScrollListener(recyclerView);
    }

    private void addScrollListener(RecyclerView recyclerView) {
        // With contact type 0 the chat image is hidden, so there is nothing to animate.
        if (userDetail.getContactType() == 0) {
            return;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When the list stops after moving, the image slides back from one width
                // off-screen to translation 0. When movement starts from idle, it slides out by
                // one width, toward the left if its left edge is at or before 0 and otherwise
                // toward the right. For example, a width of 120 on the right side animates from 0
                // to 120 over 200 ms. A change from settling to dragging does not animate again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isScrollIdle) {
                        ObjectAnimator animator;
                        if (dragImage.getLeft() <= 0) {
                            animator = ObjectAnimator.ofFloat(dragImage, "translationX", -dragImage.getWidth(), 0.0f);
                        } else {
                            animator = ObjectAnimator.ofFloat(dragImage, "translationX", dragImage.getWidth(), 0.0f);
                        }
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animator);
                        animatorSet.setDuration(200);
                        animatorSet.setInterpolator(new LinearInterpolator());
                        animatorSet.start();
                    }
                } else {
                    if (isScrollIdle) {
                        ObjectAnimator animator;
                        if (dragImage.getLeft() <= 0) {
                            animator = ObjectAnimator.ofFloat(dragImage, "translationX", 0.0f, -dragImage.getWidth());
                        } else {
                            animator = ObjectAnimator.ofFloat(dragImage, "translationX", 0.0f, dragImage.getWidth());
                        }
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animator);
                        animatorSet.setDuration(200);
                        animatorSet.setInterpolator(new LinearInterpolator());
                        animatorSet.start();
                    }
                }
                // Updated after the animation choice, because that choice compares the new state
                // with the previous one.
                isScrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
