/*
 * Builds a seller's mall page from a UserDetailInfoVo passed in the arguments. The page has a
 * header background or banner carousel, a title logo sized from the data's proportions, promise
 * tags, a cart badge, a QR-code button and an optional customer-service button. The goods list and
 * a right-side filter drawer are hosted as child fragments. Sort options are fetched
 * asynchronously into sortList; picking one in the SearchSortLabel turns its query key and value
 * into a FilterParam and sends it through a FilterBroadcaster, which is also registered with the
 * drawer. The service button requests an adviser and checks the chat login before opening
 * ChatActivity, and the host later hands in the goods RecyclerView so that button slides aside
 * while the list scrolls.
 */
package com.talbenex.xianmao.biz.user.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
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
import com.talbenex.xianmao.biz.search.FilterBroadcaster;
import com.talbenex.xianmao.biz.search.KeywordsMindActivity;
import com.talbenex.xianmao.biz.search.fragment.SearchFilterFragment;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.AutotrophyGoodsItemVo;
import com.talbenex.xianmao.framework.model.AutotrophyGoodsVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.FilterParam;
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

import java.util.ArrayList;
import java.util.List;

public class ShopMallFrag extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreate from the arguments; view setup dereferences it and its getUser_info()
     * directly, so it must be present before onCreateView runs.
     */
    private UserDetailInfoVo userDetailInfo = null;
    private MagicImageView titleImage; // 头部logo
    private View homeSearch;
    private MagicImageView headerBg; // 头部背景图
    private BannerViewPagerLayout headerImgs; // 轮播广告图
    private ImageView dragImage;
    private DrawerLayout drawerLayout;
    private RelativeLayout headerView;
    private View tagsLayoutView;
    private FlowLayout tagsLayout;
    private GoodsServiceDialog goodsServiceDialog;
    /**
     * Recreated each time the view is built and unregistered in onDestroy; it carries sort actions
     * and is bound to the drawer of the current view.
     */
    private FilterBroadcaster filterManager;
    private View toolbarContainer;

    private ImageView qrCode;
    private View statusTopView;
    /**
     * Holds the most recent sort selection built by applySortFilter from sortList.
     */
    private FilterParam filterParam = null;
    /**
     * Stays null until the sort request returns a non-empty list; a null or empty response leaves
     * the previous value in place.
     */
    private List<SearchSortVo> sortList;
    private BadgeView2 badgeView;
    private SearchSortLabel searchSortLabel;
    /**
     * Sort group index last reported by the label; starting at -1 makes the first reported group
     * always count as a change.
     */
    private int selectedSortIndex = -1;
    /**
     * Whether the list was idle at the previous scroll-state callback; comparing against it makes
     * each slide animation run once per transition instead of on every state event.
     */
    private boolean isScrollIdle = true;

    /**
     * Stores the user under the same key onCreate reads back; both strings must stay identical or
     * onCreate gets null.
     */
    public static final ShopMallFrag newInstance(UserDetailInfoVo user_info) {
        ShopMallFrag fragment = new ShopMallFrag();
        Bundle args = new Bundle();
        args.putSerializable("com.talbenex.xianmao.BUNDLE_USER", user_info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null unless the fragment came from newInstance, so creating it any
        // other way fails here.
        userDetailInfo = (UserDetailInfoVo) getArguments().getSerializable(
                "com.talbenex.xianmao.BUNDLE_USER");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_mall_fragment, container, false);

        registerEventBus();
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        // The drawer is set up first so drawerLayout exists when the FilterBroadcaster registers
        // it further down.
        setupDrawer(view);
        // The sort request starts before searchSortLabel is looked up, which is why its callback
        // checks the label for null before filling it.
        loadSortData();
        tagsLayoutView = view.findViewById(R.id.tags_layout_view);
        tagsLayout = (FlowLayout) view.findViewById(R.id.tags_layout);
        headerBg = (MagicImageView) view.findViewById(R.id.header_bg);
        headerView = (RelativeLayout) view.findViewById(R.id.header_view);
        headerImgs = (BannerViewPagerLayout) view.findViewById(R.id.header_imgs);
        dragImage = (ImageView) view.findViewById(R.id.drag_image);
        titleImage = (MagicImageView) view.findViewById(R.id.title_image);
        searchSortLabel = (SearchSortLabel) view.findViewById(R.id.search_sort_label);
        homeSearch = view.findViewById(R.id.home_search);
        tagsLayoutView.setOnClickListener(this);
        homeSearch.setOnClickListener(this);
        statusTopView = view.findViewById(R.id.status_top_view);

        // On SDK 19 and above, the spacer is given the status bar's height so the header starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusTopView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.getStatusBarHeight(getActivity()));
            statusTopView.setLayoutParams(ll);
        }
        qrCode = (ImageView) view.findViewById(R.id.qr_code);
        qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeScanActivity.start(getActivity());
            }
        });
        // Cart badge: white text on the danger color; a tap opens the cart only when requireLogin
        // passes.
        badgeView = BadgeView2.attach(view.findViewById(R.id.badge_view));
        badgeView.setTextColor(getResources().getColor(R.color.white));
        badgeView.setBadgeColor(getResources().getColor(R.color.color_danger));

        badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.requireLogin(getActivity())) {
                    AnalyticsManager2.getInstance().enterFragment(ShopMallFrag.this);
                    ActivityNavigator.startActivity(getActivity(), ShopCartActivity.class);
                }
            }
        });

        // Loads the shop's front image as the default header; setupBanners hides it when banners
        // exist.
        headerBg.loadImageWithDrawable(userDetailInfo.getUser_info().getFront_url(), null);
        setupToolbar(view);
        setupBanners();
        setupPromiseTags();
        loadGoodsFragment(); // 加载商品列表fragment


        // The view can be rebuilt for the same fragment instance, so a broadcaster left from an
        // earlier view is unregistered before a new one is bound to the new drawer.
        if (filterManager != null) {
            filterManager.unregister(getActivity());
        }
        filterManager = new FilterBroadcaster(getActivity());
        filterManager.registerDrawer(getActivity(), drawerLayout);


        // 判断显示在线客服
        if (userDetailInfo.getContactType() == 0) {
            // A contact type of 0 hides the service button; any other value makes it clickable and
            // also lets addScrollAnimation attach its listener.
            dragImage.setVisibility(View.GONE);
        } else {
            dragImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.requireLogin(getActivity())) {
                        contactAdviser();
                    }
                }
            });
        }

        // 自营商品标题图
        if (userDetailInfo.getUser_info().getAutotrophyGoodsVo() != null) {
            AutotrophyGoodsVo autotrophyGoodsVo =
                    userDetailInfo.getUser_info().getAutotrophyGoodsVo();
            String url = autotrophyGoodsVo.getTitle();

            // 非0防止除数0
            if (autotrophyGoodsVo.getWeight().intValue() != 0 && autotrophyGoodsVo.getHeight().intValue() != 0) {
                // Scales the title image to the fixed mail_icon_height while keeping the data's
                // width-to-height ratio, with integer division; e.g. weight 300, height 100 and a
                // 48 px icon height give 300*48/100 = 144 px. The same size goes to
                // buildResizedImageUrl so the requested image matches the view.
                ViewGroup.LayoutParams viewLayoutParams = titleImage.getLayoutParams();
                int height2 = (int) getResources().getDimension(R.dimen.mail_icon_height);
                int width2 = autotrophyGoodsVo.getWeight().intValue() * height2
                        / autotrophyGoodsVo.getHeight().intValue();
                viewLayoutParams.width = width2;
                titleImage.setLayoutParams(viewLayoutParams);
                url = CommonUtils.buildResizedImageUrl(url, width2, height2);
            }
            // When either dimension is 0 the sizing step is skipped and the unmodified title URL
            // loads at the layout's own width.
            titleImage.loadImageWithDrawable(url, null);
        } else {
            // No autotrophy data means no title image.
            titleImage.setVisibility(View.GONE);
        }

        searchSortLabel.setOnFilterClickListener(new SearchSortLabel.OnFilterClickListener() {
            @Override
            public void onFilterClick() {
                openDrawer();
            }

            @Override
            public void onSortChanged(int selSortIndex, int selItemIndex) {
                // A different sort group is always applied, using its first item when no item is
                // chosen; the same group again is applied only when a specific item is chosen, so
                // re-tapping the active group with no item does nothing. The group index is
                // recorded afterwards in every case.
                if (selectedSortIndex != selSortIndex) {
                    applySortFilter(selSortIndex, selItemIndex);
                } else {
                    if (selItemIndex != -1) {
                        applySortFilter(selSortIndex, selItemIndex);
                    }
                }
                selectedSortIndex = selSortIndex;
            }
        });
    }

    /**
     * Builds a one-entry filter from sortList: the group's query key plus the chosen item's query
     * value, or the group's first item when selItemIndex is -1. For group 1, item 2 it sends
     * sortList[1]'s query_key with items[2]'s query_value under "ACTION_SORT". No new FilterParam
     * is built while sortList is null or empty.
     */
    private void applySortFilter(int selSortIndex, int selItemIndex) {
        if (selItemIndex != -1) {
            if (sortList != null && sortList.size() > 0) {
                filterParam = new FilterParam();
                filterParam.setQk(sortList.get(selSortIndex).getQuery_key());
                filterParam.setQv(sortList.get(selSortIndex).getItems().get(selItemIndex).getQuery_value());
            }
        } else {
            if (sortList != null && sortList.size() > 0) {
                filterParam = new FilterParam();
                filterParam.setQk(sortList.get(selSortIndex).getQuery_key());
                filterParam.setQv(sortList.get(selSortIndex).getItems().get(0).getQuery_value());
            }
        }
        if (filterParam != null) {
            List<FilterParam> filterParamList = new ArrayList<>();
            filterParamList.add(filterParam);
            filterManager.onSearchAction(null, filterParamList, "ACTION_SORT");
        }
    }

    private void openDrawer() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }


    private void setupDrawer(View view) {
        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer);

        // Locked closed so the user cannot swipe it open; openDrawer and closeDrawerIfOpen still
        // open and close it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // The filter fragment starts with no preset arguments; commitAllowingStateLoss lets the
        // commit proceed even after state has been saved, accepting that it may be lost on
        // restore.
        ft.replace(R.id.slide_frame, SearchFilterFragment.newInstance((String) null, (ArrayList) null));
        ft.commitAllowingStateLoss();
    }

    /**
     * 联系后台顾问
     */
    private void contactAdviser() {
        // The loader is dismissed either when the adviser arrives or when the request fails.
        showDefaultLoading();
        ApiManager.getInstance()
                .getAdviserApi()
                .getAdviser(new WeakContextCallback(getActivity()) {

                    @Override
                    public void onDataReceived(Object data) {
                        AdviserListVo adviserList = (AdviserListVo) data;
                        onAdviserReceived(adviserList);
                    }

                    public void onAdviserReceived(AdviserListVo adviserList) {
                        ShopMallFrag.this.dismissLoading();
                        // A null adviser ends the flow after hiding the loader, with no chat
                        // opened.
                        if (adviserList != null) {
                            ShopMallFrag.this.startChat(adviserList);
                        }
                    }

                    @Override
                    public void onException(String code) {
                        super.onException(code);
                        ShopMallFrag.this.dismissLoading();
                    }
                });
    }

    /**
     * 跳转到聊天窗口
     */
    private void startChat(final AdviserListVo adviser) {
        // Checks the chat login for the adviser's user id first; onPre does nothing, and onPost
        // opens ChatActivity with the adviser's greeting and getWeixinId value only when a chat
        // user came back.
        HxManager.getInstance().checkChatLogin(getActivity(), adviser.getUserId(),
                new HxManager.OnChatListener() {

                    @Override
                    public void onPre() {
                    }

                    @Override
                    public void onPost(EmUserVo user) {
                        ShopMallFrag.this.dismissLoading();

                        if (user != null) {
                            ChatActivity.start(getActivity(),
                                    user,
                                    adviser.getGreetings(), adviser.getWeixinId());
                        }
                    }
                });
    }

    /**
     * Installs the layout's Toolbar as the activity's support action bar, so the host must be an
     * AppCompatActivity. The container is painted white and the toolbar transparent; the default
     * title is hidden when the layout has its own toolbar_title view, and the navigation button
     * finishes the host activity.
     */
    protected void setupToolbar(View layout) {
        View toolbarView = layout.findViewById(R.id.toolbar);
        toolbarContainer = layout.findViewById(R.id.toolbar_container);
        toolbarContainer.setBackgroundColor(Color.WHITE);
        toolbarView.setBackgroundColor(Color.TRANSPARENT);
        if (toolbarView != null) {
            Toolbar toolBar = ((Toolbar) toolbarView);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolBar);

            TextView title = (TextView) toolbarView.findViewById(R.id.toolbar_title);
            if (title != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar()
                        .setDisplayShowTitleEnabled(false);
            }

            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setHomeButtonEnabled(true);

            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * With at least one banner, the header is resized to full screen width using the first
     * banner's aspect ratio, e.g. a 750x300 banner on a 1080 px screen gives 1080*300/750 = 432
     * px, then the carousel replaces the static background. A null first item or a zero dimension
     * skips only the resize; the carousel still shows.
     */
    private void setupBanners() {
        // 如果有轮播图，显示轮播图
        if (userDetailInfo.getUser_info().getSellerBanners() != null && userDetailInfo
                .getUser_info().getSellerBanners().size() > 0) {

            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            RedirectItemVo redirectItemVo = userDetailInfo.getUser_info().getSellerBanners().get
                    (0);
            if (redirectItemVo != null) {
                if (redirectItemVo.getWidth() != 0 && redirectItemVo.getHeight() != 0) {
                    int width3 = screenWidth;
                    int height3 = (int) (width3 * redirectItemVo.getHeight() / redirectItemVo
                            .getWidth());
                    ViewGroup.LayoutParams viewLayoutParams = headerView.getLayoutParams();
                    viewLayoutParams.width = width3;
                    viewLayoutParams.height = height3;
                    headerView.setLayoutParams(viewLayoutParams);
                }
            }

            headerImgs.setViewPageData(userDetailInfo.getUser_info().getSellerBanners());

            headerImgs.setVisibility(View.VISIBLE);
            headerBg.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one tag view per promise, text from getEntry and icon from getUrl, into the flow
     * layout; with no promises the whole tag row is hidden, which also makes its click handler
     * unreachable.
     */
    private void setupPromiseTags() {
        // 商品承诺列表
        if (userDetailInfo.getUser_info().getAutotrophyGoodsVo() != null
                && userDetailInfo.getUser_info().getAutotrophyGoodsVo().getPromiseList() != null
                && userDetailInfo.getUser_info().getAutotrophyGoodsVo().getPromiseList().size()
                > 0) {
            List<AutotrophyGoodsItemVo> promiseList = userDetailInfo.getUser_info()
                    .getAutotrophyGoodsVo().getPromiseList();

            for (int i = 0; i < promiseList.size(); i++) {
                View tagView = LayoutInflater.from(getActivity()).inflate(R.layout
                        .goods_tag_item, tagsLayout, false);
                TextView tagText = (TextView) tagView.findViewById(R.id.goods_tag_text);
                MagicImageView tagImage = (MagicImageView) tagView.findViewById(R.id
                        .goods_tag_image);
                tagText.setText(promiseList.get(i).getEntry());
                tagImage.loadImageWithDrawable(promiseList.get(i).getUrl(), null);
                tagsLayout.addView(tagView);
            }
        } else {
            tagsLayoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces whatever sits in tab_fragment, so a rebuilt view gets a fresh goods list from the
     * same user info.
     */
    private void loadGoodsFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        ft.replace(R.id.tab_fragment, ShopMallGoodsFragment.newInstance
                (userDetailInfo.getUser_info()));
        ft.commitAllowingStateLoss();
    }


    /**
     * The label is filled with whatever the request returns, even an empty list, while sortList is
     * updated only for a non-empty one.
     */
    private void loadSortData() {
        ApiManager.getInstance().getFeedbackApi().getSearchSorts(new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                onSortListReceived((List<SearchSortVo>) data);
            }

            public void onSortListReceived(List<SearchSortVo> sortVoList) {
                if (searchSortLabel != null) {
            /* 初始化排序控件 */
                    searchSortLabel.setData(sortVoList);
                }
                if (sortVoList != null && sortVoList.size() > 0) {
                    sortList = sortVoList;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered when the fragment itself is destroyed, not when only its view goes away.
        if (filterManager != null) {
            filterManager.unregister(getActivity());
        }
    }

    @Override
    public void onClick(View view) {
        // Search opens keyword suggestions keyed by the seller's user id as a string; the tag row
        // opens a dialog listing the promise list, guarded by the same checks as setupPromiseTags.
        switch (view.getId()) {
            case R.id.home_search:
                if (userDetailInfo.getUser_info() != null) {
                    KeywordsMindActivity.startWithKeyword(getContext(), String.valueOf(userDetailInfo.getUser_info().getUser_id()));
                }
                break;
            case R.id.tags_layout_view:
                if (userDetailInfo.getUser_info().getAutotrophyGoodsVo() != null
                        && userDetailInfo.getUser_info().getAutotrophyGoodsVo().getPromiseList() != null
                        && userDetailInfo.getUser_info().getAutotrophyGoodsVo().getPromiseList().size()
                        > 0) {
                    goodsServiceDialog = new GoodsServiceDialog(getActivity());
                    goodsServiceDialog.show();
                    goodsServiceDialog.showGoodsItems(userDetailInfo.getUser_info()
                            .getAutotrophyGoodsVo().getPromiseList());
                }
                break;
        }
    }

    /**
     * Returns true only when the filter drawer was open and has now been closed; needs the view to
     * exist, since slide_frame is found through getView().
     */
    public boolean closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(getView().findViewById(R.id.slide_frame))) {
            drawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    /**
     * Hands the goods list to the floating back-to-top button; must run after onCreateView because
     * it uses getView().
     */
    public void attachBackTopView(RecyclerView recyclerView) {
        FloatingBackTopView backTopView =
                (FloatingBackTopView) getView().findViewById(R.id.floating_back);
        backTopView.setRecyclerView(recyclerView);
    }

    /**
     * Called with the goods list so the service button can react to its scrolling.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        addScrollAnimation(recyclerView);
    }

    /**
     * 添加滑动动画
     */
    private void addScrollAnimation(RecyclerView rvList) {

        // No listener when contactType is 0, matching the hidden button.
        if (userDetailInfo.getContactType() != 0) {
            rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Scrolling has just stopped after moving: slide the button back from one
                        // width off its edge to its resting place.
                        if (!isScrollIdle) {
                            ObjectAnimator jumpAnimator;
                            // A left edge at or below 0 means the button rests against the left
                            // side, so it moves leftward; otherwise it moves right.
                            if (dragImage.getLeft() <= 0) {
                                // left
                                jumpAnimator = ObjectAnimator.ofFloat(dragImage,
                                        "translationX", -dragImage.getWidth(), 0);
                            } else {
                                // right
                                jumpAnimator = ObjectAnimator.ofFloat(dragImage,
                                        "translationX", dragImage.getWidth(), 0);
                            }
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(jumpAnimator);
                            animatorSet.setDuration(200);
                            animatorSet.setInterpolator(new LinearInterpolator());
                            animatorSet.start();
                        }
                    } else {
                        // Scrolling has just begun from idle: slide the button by its own width
                        // toward its edge.
                        if (isScrollIdle) {
                            ObjectAnimator showAnimator;
                            if (dragImage.getLeft() <= 0) {
                                // left
                                showAnimator = ObjectAnimator.ofFloat(dragImage, "translationX", 0,
                                        -dragImage.getWidth());
                            } else {
                                // right
                                showAnimator = ObjectAnimator.ofFloat(dragImage, "translationX", 0,
                                        dragImage.getWidth());
                            }
                            // Both directions use the same 200 ms linear timing, so hiding and
                            // returning mirror each other.
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(showAnimator);
                            animatorSet.setDuration(200);
                            animatorSet.setInterpolator(new LinearInterpolator());
                            animatorSet.start();
                        }
                    }
                    // Recorded after the checks so the next callback compares against this one;
                    // dragging then settling both count as non-idle, so the hide runs once per
                    // scroll and the return once when it ends.
                    isScrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }
}
