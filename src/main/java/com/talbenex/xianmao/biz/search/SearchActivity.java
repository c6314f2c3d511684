/*
 * Hosts the goods search screen. It reads the title, type, selection flag and filter extras from
 * the launching intent, shows a goods result fragment (or a seek-publish fragment in seek mode),
 * and puts a filter fragment into a right-side drawer that is locked closed. Tag and sort choices
 * become FilterParam lists passed to a FilterBroadcaster with an origin string. Banner, sort, tag
 * and adviser data arrive through ApiManager callbacks wrapped in WeakContextCallback. Activity
 * results and permission callbacks are relayed to the seek-publish fragment once seek mode has
 * created it.
 */
package com.talbenex.xianmao.biz.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.widget.floating.FloatingAdviserView;
import com.talbenex.widget.floating.FloatingBackTopView;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.goods.widget.GoodsShareMenu;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.biz.search.fragment.SearchFilterFragment;
import com.talbenex.xianmao.biz.search.fragment.SearchGoodsFragment;
import com.talbenex.xianmao.biz.seek.fragment.SeekGoodsPublishFragment;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.framework.model.search.SearchSortVo;
import com.talbenex.framework.model.search.SearchTagVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.KeyboardUtils;
import com.talbenex.xianmao.view.BadgeView;
import com.talbenex.xianmao.widget.SearchSortLabel;
import com.talbenex.xianmao.widget.SearchTagLayout;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchActivity.
 * 搜索商品、发单界面.
 */
public class SearchActivity extends BaseAppCompatActivity implements View.OnClickListener,
        com.fastaccess.permission.base.callback.OnPermissionCallback {

    /**
     * Only a RESULT_OK for this code sends the user on to KeywordsMindActivity in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 10;
    private FrameLayout badgeContainer;
    private ImageView badgeIcon;
    private BadgeView badgeCount;

    private TextView toolbarSearch;
    private ImageView moreIcon;
    private View toolbarBack;
    private EditText searchEditText;

    private MagicImageView bannerImage;
    private View goneLine;

    private SearchSortLabel sortLabel;
    private SearchTagLayout tagLayout;
    private List<SearchSortVo> sortList;
    /**
     * Receives the tag and sort search actions; created after the views because it registers the
     * drawer.
     */
    private FilterBroadcaster controller;

    private String searchTitle;
    private int searchType;
    /**
     * Comes from BUNDLE_SELECTED, which startForResult sets to true, and is passed to
     * SearchGoodsFragment.
     */
    private boolean selected = false;
    /**
     * Holds the last sort built by applySort. It is kept between calls, so a call made while
     * sortList is empty resends the previous sort.
     */
    private FilterParam sortParam = null;
    private DrawerLayout drawerLayout = null;
    /**
     * -1 means no sort group has been chosen yet; onSortChanged compares each new group against
     * it.
     */
    private int lastSortPosition = -1;
    private int resultType = 0;
    private com.fastaccess.permission.base.PermissionHelper permissionHelper = null;
    /**
     * Stays null until showSeekMode runs, and gates all forwarding of results and permissions to
     * the fragment.
     */
    private SeekGoodsPublishFragment publishFragment = null;
    private boolean enabled = true;

    /**
     * Uses type 0 and no filters.
     */
    public static void startWithTitle(Context context, String title) {
        startWithTitleAndType(context, title, 0);
    }

    public static void startWithType(Context context, int type) {
        startWithTitleAndType(context, null, type);
    }

    public static void startWithTitleAndType(Context context, String title, int type) {
        startWithParams(context, title, null, type);
    }

    /**
     * The type travels under AppConstants.ANALYTICS_USER_ID_KEY, which readIntentExtras reads back
     * as searchType. Params must be an ArrayList at runtime for the cast, and they are attached
     * only when non-empty.
     */
    public static void startWithParams(Context context, String title, List<FilterParam> params, int type) {
        Intent i = new Intent(context, SearchActivity.class);
        i.putExtra("com.talbenex.xianmao.BUNDLE_SEARCH_TITLE", title);
        i.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, type);

        if (params != null && params.size() > 0) {
            i.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_SEARCH_PARAM", (ArrayList<? extends Parcelable>) params);
        }

        context.startActivity(i);
    }

    /**
     * Same as startWithParams, and also stores results under BUNDLE_TYPE, which is read into
     * resultType.
     */
    public static void startWithParamsAndType(Context context, String title, List<FilterParam> params, int type, int results) {
        Intent i = new Intent(context, SearchActivity.class);
        i.putExtra("com.talbenex.xianmao.BUNDLE_SEARCH_TITLE", title);
        i.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, type);

        if (params != null && params.size() > 0) {
            i.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_SEARCH_PARAM", (ArrayList<? extends Parcelable>) params);
        }

        i.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", results);
        context.startActivity(i);
    }

    /**
     * Carries no title and marks the search as a selection via BUNDLE_SELECTED, so the caller gets
     * the result through requestCode.
     */
    public static void startForResult(Activity context, int type, int requestCode) {
        Intent i = new Intent(context, SearchActivity.class);
        i.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, type);
        i.putExtra("com.talbenex.xianmao.BUNDLE_SELECTED", true);
        context.startActivityForResult(i, requestCode);
    }

    /**
     * 以查询键值对和过滤参数启动搜索界面
     *
     * @param title   搜索标题
     * @param key     查询键
     * @param value   查询值
     * @param params  其他过滤参数
     */
    public static void startWithKeyValue(Context context, String title, String key, String value, ArrayList<FilterParam> params) {
        // The key and value become a filter only when both are non-empty (see buildFilterParams).
        // Params are attached even if they are null or empty.
        Intent i = new Intent(context, SearchActivity.class);
        i.putExtra("com.talbenex.xianmao.BUNDLE_SEARCH_TITLE", title);
        i.putExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY", key);
        i.putExtra("com.talbenex.xianmao.BUNDLE_SEARCH_VALUE", value);
        i.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_SEARCH_PARAM", params);
        context.startActivity(i);
    }

    /**
     * With no extras, the search has a null title, type 0 and selected false.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, SearchActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        registerEventBus();
        // Extras must be read before initViews, because the fragments and the banner request use
        // searchTitle and searchType.
        readIntentExtras();
        initViews();
        initController();
    }

    private void initController() {
        // Needs drawerLayout, which initViews creates, so initController must run after it. The
        // broadcaster is unregistered in onDestroy.
        controller = new FilterBroadcaster(this);
        controller.registerDrawer(this, drawerLayout);
        permissionHelper = com.fastaccess.permission.base.PermissionHelper.getInstance(this);
    }

    /**
     * 初始化侧拉栏布局，筛选界面作为独立的fragment放入侧拉栏layout内
     */
    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewByIdTyped(R.id.drawer);
        // Locked closed, so a swipe cannot open the drawer; it opens only through openDrawer from
        // the sort label's filter button, since a programmatic open still works.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        setupFilterFragment();
    }

    private void setupFilterFragment() {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // The filter fragment starts from the same title and combined filters that the search was
        // launched with.
        transaction.replace(R.id.slide_frame, SearchFilterFragment.newInstance(searchTitle, (ArrayList<FilterParam>) buildFilterParams()));
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds a fresh list on each call from the intent: first the single key/value pair, then the
     * passed list. Key "brand", value "x" and list [price=low] give [brand=x, price=low].
     */
    private List<FilterParam> buildFilterParams() {
        List<FilterParam> params = new ArrayList<>();
        String qk = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY");
        String qv = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_VALUE");

        if (!TextUtils.isEmpty(qk) && !TextUtils.isEmpty(qv)) {
            FilterParam single = new FilterParam();
            single.setQk(qk);
            single.setQv(qv);
            params.add(single);
        }

        List<FilterParam> list = getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_SEARCH_PARAM");

        if (list != null && list.size() > 0) {
            params.addAll(list);
        }

        return params;
    }

    private void openDrawer() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    private void initViews() {

        // Runs first so the drawer and filter fragment exist before the rest of the screen is
        // wired.
        initDrawer();

        badgeContainer = (FrameLayout) findViewById(R.id.badge_view);
        badgeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(SearchActivity.this, ShopCartActivity.class);
            }
        });
        badgeIcon = (ImageView) findViewById(R.id.badge_icon);
        badgeCount = (BadgeView) findViewById(R.id.badge_count);

        toolbarSearch = (TextView) findViewById(R.id.toolbar_search);
        toolbarSearch.setVisibility(View.GONE);

        moreIcon = (ImageView) findViewById(R.id.more_icon);
        moreIcon.setVisibility(View.VISIBLE);

        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(this);
        moreIcon.setOnClickListener(this);

        bannerImage = (MagicImageView) findViewById(R.id.banner_img);

        goneLine = findViewById(R.id.gone_line);

        searchEditText = (EditText) findViewById(R.id.toolbar_text);

        // With soft input disabled, tapping the field does not start typing; onClick handles it
        // and moves to KeywordsMindActivity.
        KeyboardUtils.disableSoftInput(searchEditText);

        searchEditText.setOnClickListener(this);

        sortLabel = (SearchSortLabel) findViewById(R.id.search_sort_label);

        tagLayout = (SearchTagLayout) findViewById(R.id.search_tag_label);

        tagLayout.setOnRecyclerViewClickListener(new SearchTagLayout.OnRecyclerViewClickListener() {
            @Override
            public void onParamsChanged(List<FilterParam> params) {
                // Tag changes are sent with the origin "ACTION_TAG".
                controller.onSearchAction(searchTitle, params, "ACTION_TAG");
            }
        });

        sortLabel.setOnFilterClickListener(new SearchSortLabel.OnFilterClickListener() {
            @Override
            public void onFilterClick() {
                openDrawer();
            }

            @Override
            public void onSortChanged(int groupPosition, int itemPosition) {
                // A new group always applies, falling back to its first item when itemPosition is
                // -1. Repeating the same group with -1 does nothing. For example, group 1 item -1
                // after group 0 sends item 0 of group 1; a second group 1 item -1 is ignored;
                // group 1 item 2 is sent.
                if (lastSortPosition != groupPosition) {
                    applySort(groupPosition, itemPosition);
                } else {
                    if (itemPosition != -1) {
                        applySort(groupPosition, itemPosition);
                    }
                }

                // Recorded even when nothing was applied, so the next call compares against this
                // group.
                lastSortPosition = groupPosition;
            }
        });

        // The banner is requested only when there is a title, because the title is the banner
        // query.
        if (!TextUtils.isEmpty(searchTitle)) {
            searchEditText.setText(searchTitle);
            searchEditText.setSelection(searchTitle.length());
            loadBanner();
        }

        loadSortLabels();
        // The tag row starts hidden and shows only if loadSearchTags later receives data.
        setSearchTagVisible(false);
        // Normal mode: the goods result fragment fills R.id.search_fragment.
        showSearchFragment(false);
    }

    /**
     * 配置搜索标签动态位置
     * 标签存在时有留白，标签消失时隐藏
     */
    private void setSearchTagVisible(boolean visible) {
        // When visible, a 12dp top padding on the result container leaves room for the tag row;
        // when hidden, the padding is removed.
        View container = findViewById(R.id.search_fragment);

        // Does nothing if either view is missing.
        if (tagLayout != null && container != null) {

            if (visible) {
                container.setPadding(0, CommonUtils.dpToPx(this, 12.0F), 0, 0);
                tagLayout.setVisibility(View.VISIBLE);
            } else {
                container.setPadding(0, 0, 0, 0);
                tagLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Missing extras fall back to a null title, type 0, false and 0.
     */
    private void readIntentExtras() {
        searchTitle = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_TITLE");
        searchType = getIntent().getIntExtra(AppConstants.ANALYTICS_USER_ID_KEY, 0);
        selected = getIntent().getBooleanExtra("com.talbenex.xianmao.BUNDLE_SELECTED", false);
        resultType = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
    }

    /**
     * 排序参数交给搜索界面处理，未选中子项时使用第一个子项
     */
    private void applySort(int groupPosition, int itemPosition) {
        // groupPosition indexes sortList, which holds only a non-empty server list. itemPosition
        // -1 means no sub-item was picked, so the group's first item is used.
        if (itemPosition != -1) {

            if (sortList != null && sortList.size() > 0) {
                sortParam = new FilterParam();
                sortParam.setQk(sortList.get(groupPosition).getQuery_key());
                sortParam.setQv(sortList.get(groupPosition).getItems().get(itemPosition).getQuery_value());
            }

        } else {

            if (sortList != null && sortList.size() > 0) {
                sortParam = new FilterParam();
                sortParam.setQk(sortList.get(groupPosition).getQuery_key());
                sortParam.setQv(sortList.get(groupPosition).getItems().get(0).getQuery_value());
            }
        }

        // Sends a single-parameter list tagged "ACTION_SORT".
        if (sortParam != null) {
            List<FilterParam> params = new ArrayList<>();
            params.add(sortParam);
            controller.onSearchAction(searchTitle, params, "ACTION_SORT");
        }
    }

    private void loadBanner() {
        ApiManager.getInstance().getFeedbackApi().getSearchBanner(new WeakContextCallback<RedirectVo>(this) {
            @Override
            public void onDataReceived(RedirectVo data) {

                // A null response hides both the banner and its divider line.
                if (bannerImage != null) {
                    if (data != null) {
                        showBanner(data);
                    } else {
                        bannerImage.setVisibility(View.GONE);
                        goneLine.setVisibility(View.GONE);
                    }
                }
            }
        }, searchTitle);
    }

    private void showBanner(final RedirectVo redirect) {
        LinearLayout.LayoutParams params;

        // Keeps the server's aspect ratio across the screen width minus both 12dp margins. On a
        // 1080px screen at 3x density, width is 1080 - 72 = 1008, and a 750x300 banner gets height
        // 1008*300/750 ≈ 403.
        if (redirect.getHeight() != 0 && redirect.getWidth() != 0) {
            int width = CommonUtils.getScreenSize(this).x - CommonUtils.dpToPx(this, 12.0F) * 2;
            int height = (int) ((width * redirect.getHeight()) / redirect.getWidth());
            params = new LinearLayout.LayoutParams(width, height);
        } else {
            // If either dimension is 0, the ratio cannot be used, so a full-width 50dp strip is
            // used instead.
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this, 50.0F));
        }

        // The 12dp side margins match the amount subtracted from the width above, so the scaled
        // image fits the screen.
        params.setMargins(CommonUtils.dpToPx(this, 12.0F), CommonUtils.dpToPx(this, 6.0F), CommonUtils.dpToPx(this, 12.0F), CommonUtils.dpToPx(this, 6.0F));
        bannerImage.setLayoutParams(params);
        bannerImage.setVisibility(View.VISIBLE);
        goneLine.setVisibility(View.VISIBLE);
        bannerImage.loadImageWithDrawable(redirect.getImage_url(), null);

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openRedirect(SearchActivity.this, redirect);
            }
        });
    }

    private void loadSearchTags() {
        ApiManager.getInstance().getFeedbackApi().loadSearchTags(1, new WeakContextCallback<List<SearchTagVo>>(this) {
            @Override
            public void onDataReceived(List<SearchTagVo> data) {

                // The tag row is shown only when data arrives; empty or null data hides it again.
                if (data != null && data.size() > 0) {

                    if (tagLayout != null) {
                        tagLayout.setData(data);
                    }

                    setSearchTagVisible(true);

                } else {
                    setSearchTagVisible(false);
                }
            }
        });
    }

    private void loadSortLabels() {
        ApiManager.getInstance().getFeedbackApi().getSearchSorts(new WeakContextCallback<List<SearchSortVo>>(this) {
            @Override
            public void onDataReceived(List<SearchSortVo> data) {

                // The label is given the data even when it is null or empty, but sortList is
                // replaced only by a non-empty list, so an earlier list survives.
                if (sortLabel != null) {
                    sortLabel.setData(data);
                }

                if (data != null && data.size() > 0) {
                    sortList = data;
                }
            }
        });
    }

    private void showSearchFragment(boolean isSeekMode) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();

        // Only the seek-mode fragment is kept in a field, because results and permission callbacks
        // are forwarded to it.
        if (isSeekMode) {
            publishFragment = SeekGoodsPublishFragment.newInstanceWithSearch(true, searchTitle);
            transaction.replace(R.id.search_fragment, publishFragment);
        } else {
            transaction.replace(R.id.search_fragment, SearchGoodsFragment.newInstance(searchTitle, searchType, selected));
        }

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.more_icon:
                GoodsShareMenu.showForUser(this, moreIcon, SessionManager.getInstance().getUserInfo(), 4);
                break;

            case R.id.toolbar_text:
                // The screen closes and KeywordsMindActivity opens with the current type and
                // launch filters, so keyword entry happens there.
                finish();
                KeywordsMindActivity.startWithFilters(this, searchType, (ArrayList<FilterParam>) buildFilterParams());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate did not reach initController.
        if (controller != null) {
            controller.unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter drawer first, and leaves the screen only when the drawer is
        // closed.
        if (drawerLayout.isDrawerOpen(findViewById(R.id.slide_frame))) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    private void loadAdviser() {
        // The loading dialog is dismissed on data, on an exception, and again in openAdviserChat's
        // onPost. Null data opens nothing.
        showLoadingDefault();
        ApiManager.getInstance().getAdviserApi().getAdviser(new WeakContextCallback<AdviserListVo>(this) {
            @Override
            public void onDataReceived(AdviserListVo data) {
                dismissLoadingDialog();

                if (data != null) {
                    openAdviserChat(data);
                }
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                dismissLoadingDialog();
            }
        });
    }

    private void openAdviserChat(final AdviserListVo adviser) {
        // The chat opens only after checkChatLogin yields a non-null chat user for the adviser's
        // id.
        HxManager.getInstance().checkChatLogin(this, adviser.getUserId(), new HxManager.OnChatListener() {
            @Override
            public void onPre() {
            }

            @Override
            public void onPost(EmUserVo emUser) {
                dismissLoadingDialog();
                if (emUser != null) {
                    ChatActivity.startAdviserChat(SearchActivity.this, emUser, adviser.getGreetings(), adviser.getWeixinId());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume, so cart changes made on other screens show up when returning.
        updateBadgeCount();
    }

    private void updateBadgeCount() {
        List<?> list = ApiManager.getInstance().getGoodsApi().getCachedGoods();
        int count = list.size();

        if (count == 0) {
            badgeCount.setVisibility(View.GONE);
        } else {
            badgeCount.setVisibility(View.VISIBLE);
            // The badge is capped at 99, so 150 cached goods display as "99".
            if (count > 99) {
                badgeCount.setText("99");
            } else {
                badgeCount.setText(String.valueOf(count));
            }
        }
    }

    public void showSeekMode() {
        // Seek mode hides the sort and tag rows and swaps the publish fragment in place of the
        // results.
        sortLabel.setVisibility(View.GONE);
        tagLayout.setVisibility(View.GONE);
        showSearchFragment(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reopens keyword entry with the same type and filters, like a tap on the search field.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            finish();
            KeywordsMindActivity.startWithFilters(this, searchType, (ArrayList<FilterParam>) buildFilterParams());
        }

        // Every result, whatever its code, is also forwarded to the permission helper and, once
        // seek mode has created it, the publish fragment.
        permissionHelper.onActivityForResult(requestCode);
        if (publishFragment != null) {
            publishFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called with the result list, so the back-to-top and adviser buttons follow its scrolling.
     * Tapping the adviser icon starts loadAdviser.
     */
    public void setupFloatingViews(RecyclerView recyclerView) {
        FloatingBackTopView backToTopView = (FloatingBackTopView) findViewById(R.id.floating_back);
        backToTopView.setRecyclerView(recyclerView);

        FloatingAdviserView floatingAdviserView = (FloatingAdviserView) findViewById(R.id.floating_adviset);
        floatingAdviserView.setRecyclerView(recyclerView);
        floatingAdviserView.setOnIconClickListener(new FloatingAdviserView.OnIconClickListener() {
            @Override
            public void onIconClick() {
                loadAdviser();
            }
        });
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on so the helper, created with this activity, can report the outcome through the
        // callback methods below.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(@NonNull String[] permissions) {
        // Grants and denials go to the publish fragment's picture layout; outside seek mode they
        // are dropped.
        if (publishFragment != null) {
            publishFragment.getPictureLayout().onPermissionGranted(permissions);
        }
    }

    @Override
    public void onPermissionDeclined(@NonNull String[] permissions) {
        if (publishFragment != null) {
            publishFragment.getPictureLayout().onPermissionDenied(permissions);
        }
    }

    @Override
    public void onPermissionPreGranted(@NonNull String permission) {

    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permission) {
        // Both explanation-needed and finally-declined show the same camera and storage permission
        // dialog.
        com.talbenex.widget.units.CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permission) {
        com.talbenex.widget.units.CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onNoPermissionNeeded() {
        // When no permission is needed, the fragment's picture picker continues directly.
        if (publishFragment != null) {
            publishFragment.getPictureLayout().resumePicker();
        }
    }

    /**
     * Exposes the helper so fragments hosted here can request permissions through it.
     */
    public com.fastaccess.permission.base.PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }
}
