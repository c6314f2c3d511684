/*
 * Lists recovery goods in a tabbed pager, one tab per sort order, under a collapsible header that
 * holds a grid of given sellers. onCreate loads the title strings, sets up views, requests the
 * sellers and then the user's saved filters, and finally builds the tab pages. A logged-in user
 * gets the pages rebuilt when the filter request returns. Each tab's parameter list is its sort,
 * followed by the saved filters only when the stored preference index is not 0. The title popup
 * and the preference screen's result change that index and the filters, then rebuild the per-tab
 * lists and refresh the pager.
 */
package com.talbenex.xianmao.biz.recovery;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.publish.PublishRecoveryActivity;
import com.talbenex.xianmao.biz.recovery.adapter.RecoveryListPagerAdapter;
import com.talbenex.xianmao.biz.recovery.adapter.RecoverySellerAdapter;
import com.talbenex.xianmao.biz.user.goods.UserRecoveryBidListActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.cache.RecoveryPrefs;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.framework.model.GivenSellerVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.ForumListPopup;
import com.talbenex.xianmao.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 回炉搜索页
 */
public class RecoveryListActivity extends AdBaseFragmentActivity implements View.OnClickListener {

    private static final int PAGE_SIZE = 10;
    /**
     * Parallel to sortOrders: index i gives tab i's sort field and direction, so tab 2 sorts
     * downTimeSlot ASC. buildFilterParams reads both arrays with the same index, so their lengths
     * must match.
     */
    private static final String[] sortFields = {"createTime", "offerCount", "downTimeSlot",};
    private static final String[] sortOrders = {"DESC", "DESC", "ASC",};
    /**
     * The user's saved filters. It stays null for a guest or until the filter request returns, and
     * an empty list means none are saved.
     */
    private ArrayList<FilterParam> filters;

    /**
     * Read by the outer layout's scroll delegate in setupPager. Being static, it outlives the
     * activity, which is why onDestroy resets it.
     */
    public static boolean canScrollVertically = false;
    private ImageButton addButton;
    private ScrollableLayout scrollableLayout;
    private LinearLayout recoveryView;
    private GridView givenSellerGrid;
    private RecoverySellerAdapter givenSellerAdapter;

    public static void launch(Context context) {
        ActivityNavigator.startActivity(context, RecoveryListActivity.class);
    }

    private RecoveryListPagerAdapter pagerAdapter = null;
    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;

    private String[] titles = null;
    /**
     * Maps tab index to that tab's parameter list. Rebuilt in place by buildFilterParams and
     * handed to the pager adapter.
     */
    private SparseArray<ArrayList<FilterParam>> filterParamsByTab = new SparseArray<ArrayList<FilterParam>>(
            sortFields.length);

    /**
     * Sent with the seller request and not changed anywhere in this class.
     */
    private int sortIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_list_activity);

        // Titles must load before initViews, because initTitleBar indexes titles with the stored
        // preference.
        loadTitles();

        initViews();

        loadGivenSellers();

        // For a guest this builds the pages at once. For a logged-in user it builds them again
        // when the saved filters arrive.
        loadUserFilters();

        // Runs after loadUserFilters starts. A logged-in user's filters are normally still null
        // here, so the first pages carry only the sort parameters.
        initFilterPages();
    }

    private void loadGivenSellers() {

        // Requests the given sellers, passing 0 and sortIndex. Only a non-empty result changes the
        // grid.
        ApiManager.getInstance().getFavoriteApi().getGivenSellers(0, sortIndex, new WeakContextCallback(
                RecoveryListActivity.this) {
            @Override
            public void onDataReceived(Object data) {
                handleSellers((List<GivenSellerVo>) data);
            }

            public void handleSellers(List<GivenSellerVo> data) {
                if (data != null && data.size() > 0) {
                    showGivenSellers(data);
                }
            }

            @Override
            public void onException(String message) {
                super.onException(message);
            }
        });
    }

    private void showGivenSellers(List<GivenSellerVo> data) {
        givenSellerAdapter = new RecoverySellerAdapter(this);
        givenSellerAdapter.setItems(data);
        // The column count equals the seller count, capped at 4. Three sellers give 3 columns;
        // seven give 4 columns over two rows.
        if (data.size() <= 4) {
            givenSellerGrid.setNumColumns(data.size());

        } else {
            givenSellerGrid.setNumColumns(4);
        }

        givenSellerGrid.setAdapter(givenSellerAdapter);
        // The grid changes the header height, so the maximum scroll is measured again.
        updateMaxScroll();

        givenSellerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //go to im
                if (CommonUtils.requireLogin(RecoveryListActivity.this)) {
                    // The grid has no header, so the click position is the adapter index.
                    GivenSellerVo seller = givenSellerAdapter.getItemAt(position);
                    // Opens a chat with the seller's user id. The loading dialog shows in onPre
                    // and closes in onPost.
                    HxManager.getInstance().chat(RecoveryListActivity.this, seller.getUserId(),
                            new HxManager.OnChatListener() {
                        @Override
                        public void onPre() {
                            showLoadingDefault();
                        }

                        @Override
                        public void onPost(EmUserVo emUserVo) {
                            dismissLoading();
                        }
                    });
                }
            }
        });
    }

    private void updateMaxScroll() {

        // The 10 ms delay lets layout measure the header first. The maximum scroll is set to the
        // header height, so scrolling can fully hide it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final int height = recoveryView.getMeasuredHeight();
                scrollableLayout.setMaxScrollY(height);
            }
        }, 10);
    }

    private void initViews() {
        initTitleBar();

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        addButton = (ImageButton) findViewById(R.id.ab_button);
        addButton.setImageResource(R.drawable.titbar_icon_add);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);

        recoveryView = (LinearLayout) findViewById(R.id.recovery_view);

        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_layout);
        // The tab strip is set as the layout's draggable view.
        scrollableLayout.setDraggableView(tabLayout);

        givenSellerGrid = (GridView) findViewById(R.id.given_seller_grid);
        // Sets a first maximum scroll before the sellers arrive; showGivenSellers sets it again.
        updateMaxScroll();
    }

    private void initTitleBar() {
        initBackButton();

        showDivider();

        // A guest always gets title 0. The stored preference is read only for a logged-in user.
        final int userId = SessionManager.getInstance().getUserId();
        int recoveryPreference = 0;
        if (userId != 0) {
            recoveryPreference = RecoveryPrefs.getRecoveryPreference();
        }
        // Indexes titles with the stored preference, so that value must be within the title array.
        setActionBarTitle(titles[recoveryPreference]);

        final View titleLayout = findViewById(R.id.title_layout);

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Turns the arrow while the popup is open; the dismiss listener turns it back.
                rotateArrow(true);

                showFilterPopup();
            }

            private void showFilterPopup() {
                // The popup is placed below the title bar, offset by the title height plus the
                // status bar height. Row 1 carries the dot when no filters exist; otherwise no row
                // does, the same rule as the dot icon.
                ForumListPopup.builder(RecoveryListActivity.this).setStyle(ForumListPopup.PopupStyle.LIGHT).setItems(titles)
                        .setSelectedIndex(RecoveryPrefs.getRecoveryPreference()).setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Row 1 needs a login. If requireLogin returns false, the tap is ignored.
                        if (position == 1 && CommonUtils.requireLogin(RecoveryListActivity.this) == false) {
                            return;
                        }
                        // Tapping the row already selected does nothing.
                        if (position != RecoveryPrefs.getRecoveryPreference()) {
                            //用户切换类型时，先更新类型
                            if (position == 1 && (filters == null || filters.size() <= 0)) {
                                // Choosing row 1 with no saved filters does not switch. The dialog
                                // offers the preference screen with request code 10, and the
                                // preference stays as it is until that screen returns a result.
                                new AlertDialog.Builder(RecoveryListActivity.this).setTitle(
                                        getString(R.string.recovery_preference_set)).setMessage(
                                        R.string.recovery_preference_dialog_message).setPositiveButton(R.string
                                        .menu_sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (CommonUtils.requireLogin(RecoveryListActivity.this)) {
                                            RecoveryPreferenceActivity.startForResult(RecoveryListActivity.this,
                                                    filters, 10);
                                        }
                                    }
                                }).setNegativeButton(R.string.menu_delete_cancel, null).show();
                                return;
                            }

                            // The new index is stored before the title and the tab parameters are
                            // updated.
                            RecoveryPrefs.setRecoveryPreference(position);

                            setTitleByIndex(position);

                            // Row 0 drops the saved filters from every tab; any other row applies
                            // them.
                            updateFilters(position == 0 ? null : filters);
                        }
                    }
                }).setPositiveText(getString(R.string.recovery_preference_set)).setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (CommonUtils.requireLogin(RecoveryListActivity.this)) {
                            // Uses the same request code 10 as the dialog, which onActivityResult
                            // checks.
                            RecoveryPreferenceActivity.startForResult(RecoveryListActivity.this, filters,
                                    10);
                        }
                    }
                }).setDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        rotateArrow(false);
                    }
                }).setDotIndex((filters == null || filters.size() == 0) ? 1 : -1).build().showAtLocation(titleLayout,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                        (int) getResources().getDimension(R.dimen.title_height) + CommonUtils.getStatusBarHeight(
                                RecoveryListActivity.this));
            }
        });
    }

    private void loadTitles() {
        // Array positions double as preference indexes: 0 shows no saved filters, 1 applies them.
        titles = getResources().getStringArray(R.array.recovery_list_title_array);
    }

    private void initFilterPages() {

        // Preference 0 builds pages with only the sort parameter, even if filters exist.
        final List<FilterParam> preferenceFilters = RecoveryPrefs.getRecoveryPreference() == 0 ? null : filters;

        buildFilterParams(preferenceFilters);

        setupPager();
    }

    private void updateFilters(List<FilterParam> list) {
        // Rebuilds the shared per-tab map, then asks an existing adapter to refresh its pages.
        buildFilterParams(list);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void buildFilterParams(List<FilterParam> preferenceFilters) {

        // Cleared first so that a rebuild replaces the old lists. Keys are then appended in
        // ascending order, 0 to 2.
        filterParamsByTab.clear();
        for (int i = 0; i < sortFields.length; i++) {

            final ArrayList<FilterParam> list = new ArrayList<FilterParam>(sortFields.length);
            final FilterParam sortField = new FilterParam();
            sortField.setQk(sortFields[i]);
            sortField.setQv(sortOrders[i]);

            // The sort parameter always comes first and the filters follow. Tab 1 with two filters
            // gives [offerCount DESC, f1, f2].
            list.add(sortField);

            if (preferenceFilters != null && preferenceFilters.size() > 0) {
                list.addAll(preferenceFilters);
            }

            filterParamsByTab.append(i, list);
        }
    }

    private void loadUserFilters() {

        // A guest has user id 0, has no saved filters and skips the request.
        if (SessionManager.getInstance().getUserId() == 0) {
            initFilterPages();
        } else {

            ApiManager.getInstance().getFavoriteApi().getFilterParams(new WeakContextCallback(
                    RecoveryListActivity.this) {
                @Override
                public void onDataReceived(Object data) {
                    handleFilters((List<FilterParam>) data);
                }

                public void handleFilters(List<FilterParam> data) {
                    if (data == null || data.size() <= 0) {
                        // With nothing saved, filters become an empty list and the preference
                        // resets to 0, so a stored index of 1 is not kept with no filters behind
                        // it.
                        filters = new ArrayList<FilterParam>(1);
                        RecoveryPrefs.setRecoveryPreference(0);
                    } else {
                        // The cast expects the response list to be an ArrayList.
                        filters = (ArrayList<FilterParam>) data;
                    }

                    // The dot is updated before the pages are rebuilt.
                    updateDotIcon();

                    // Builds a new pager adapter with the loaded filters, replacing the one made
                    // in onCreate.
                    initFilterPages();
                }

                @Override
                public void onException(String message) {
                    // On failure, filters stay null and the pages already built with only the sort
                    // parameters remain.
                    super.onException(message);
                }
            });
        }
    }

    private void updateDotIcon() {

        final View dotIcon = findViewById(R.id.dot_icon);
        if (dotIcon != null) {
            // The dot shows when filters are null or empty, matching the popup's dot rule.
            if (filters != null && filters.size() > 0) {
                dotIcon.setVisibility(View.GONE);
            } else {
                dotIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void rotateArrow(boolean isOpen) {

        // Opening turns the arrow from 0 to 180 degrees, and closing turns it back, in 200 ms.
        int fromDegrees = isOpen ? 0 : 180;
        int toDegrees = isOpen ? 180 : 0;

        final View arrowIcon = findViewById(R.id.arrow_icon);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(arrowIcon, "rotation", fromDegrees, toDegrees);
        animator.setDuration(200);
        animator.start();
    }

    private void setupPager() {

        if (tabLayout == null || viewPager == null) {
            return;
        }

        // Each call makes a new adapter and sets it on the pager, replacing any earlier one.
        pagerAdapter = new RecoveryListPagerAdapter(this, getSupportFragmentManager());
        pagerAdapter.setFilterParams(filterParamsByTab);
        viewPager.setAdapter(pagerAdapter);

        //设置tab

        if (pagerAdapter.getCount() > 3) {
            // More than three pages use tab mode 0; three or fewer use tab mode 1.
            tabLayout.setTabMode(0);
        } else {
            tabLayout.setTabMode(1);
        }
        // The old tabs are removed first, so calling setupPager again does not add a second set.
        tabLayout.removeAllTabs();
        tabLayout.setupWithViewPager(viewPager);

        // set Scrollable Layout helper
        //让子list view的滚动和外层layout的滚动互斥
        scrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // The outer layout asks the static flag whether it can scroll vertically.
                return canScrollVertically;
            }
        });
        scrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float tabsTranslationY = 0F;
                // Below maxY the tabs scroll with the layout. At or past it, the offset y - maxY
                // holds them at the top: y 250 with maxY 200 gives 50.
                if (y < maxY) {
                    tabsTranslationY = 0F;
                } else {
                    //滚动超过maxY时平移tab，使其悬浮在头部
                    tabsTranslationY = (float) (y - maxY);
                }
                tabLayout.setTranslationY(tabsTranslationY);

                // The header moves at half the scroll speed. Integer division truncates, so y 5
                // gives 2.
                recoveryView.setTranslationY((float) (y / 2));
            }
        });

        //set view pager bottom margin to the tab height
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // After the 10 ms delay the tab strip has a measured height, which becomes the
                // pager's bottom margin.
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, tabLayout.getMeasuredHeight());
                viewPager.setLayoutParams(params);
            }
        }, 10);
    }

    @Override
    protected void setActionBarTitle(String title) {
        // Writes the title into the recovery_title view; if that view is missing, nothing happens.
        final TextView recoveryTitle = (TextView) findViewById(R.id.recovery_title);
        if (recoveryTitle != null) {
            recoveryTitle.setText(title);
        }
    }

    private void setTitleByIndex(int index) {
        // Ignores an index beyond the title array.
        if (titles != null && titles.length > index) {
            setActionBarTitle(titles[index]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only a successful result with request code 10, the code both preference-screen
        // launches use.
        if (resultCode == Activity.RESULT_OK && requestCode == 10 && data
                != null) {
            final ArrayList<FilterParam> params = data.getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA");
            if (params != null) {
                //更新偏好设置
                filters = params;
                // An empty list sets preference 0 and title 0; a non-empty list sets preference 1
                // and title 1.
                if (filters.size() == 0) {
                    RecoveryPrefs.setRecoveryPreference(0);
                    setTitleByIndex(0);
                } else {
                    RecoveryPrefs.setRecoveryPreference(1);
                    setTitleByIndex(1);
                }
                // The stored preference was just set from the list size, so this passes null for
                // an empty list and the filters otherwise.
                updateFilters(RecoveryPrefs.getRecoveryPreference() == 0 ? null : filters);

                updateDotIcon();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id selects the action.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ab_button:
                if (CommonUtils.requireLogin(RecoveryListActivity.this)) {
                    PublishRecoveryActivity.start(this);
                }
                break;
            case R.id.mine_bid:
                if (CommonUtils.requireLogin(this)) {
                    UserRecoveryBidListActivity.start(this);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static flag so a later screen does not start with scrolling turned on.
        canScrollVertically = false;
    }
}
