/*
 * Shows the detail page of the user id passed in the intent, choosing a shop fragment by launch
 * type and store type. onCreate registers for the event bus, reads the id, registers a local
 * ACTION_FRONT receiver, shows loading and fetches the detail. A successful reply stores userInfo
 * and swaps in the fragment; an empty or failed reply switches the status helper to its empty or
 * fail view, whose retry reloads. The options menu badges show the cached cart size and the
 * session's unread total, and are updated by onRefresh and by event-bus events. An ACTION_FRONT
 * broadcast of type 0 starts a camera and storage permission request; its outcome is answered with
 * a type 1 ACTION_FRONT broadcast or a permission dialog.
 */
package com.talbenex.xianmao.biz.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talbenex.publish.lib.PictureGridLayout;
import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.goods.widget.GoodsShareMenu;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.biz.user.fragment.ShopDetailFragment;
import com.talbenex.xianmao.biz.user.fragment.ShopMallFragment;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventConversationChange;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.framework.model.MessageCountVo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.UserDetailInfoVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.badge.BadgeView2;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.fastaccess.permission.base.PermissionHelper;

import java.util.List;

public class UserDetailActivity extends BaseAppCompatActivity implements OnPermissionCallback {

    /**
     * Id of the user whose detail is shown, read from the intent in initData; 0 if the extra is
     * missing.
     */
    private int userId;
    /**
     * Created in initData with this activity as its callback; the receiver and
     * onRequestPermissionsResult both use it.
     */
    private PermissionHelper permissionHelper = null;

    /**
     * Switches between the loading, content, empty and failed states; its retry click shows
     * loading and reloads the detail.
     */
    private StatusViewHelper<View> emptyLayout;
    /**
     * Set only after a successful load and null until then, so the more badge ignores taps and the
     * menu keeps its default icons.
     */
    private UserInfoVo userInfo;

    /**
     * Uses type 2 under BUNDLE_DATA, the value that lets showUserDetail pick the fragment by store
     * type.
     */
    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", 2);
        context.startActivity(intent);
    }

    /**
     * Same extras as the context version, but the activity is launched through the fragment.
     */
    public static void start(Fragment fragment, int userId) {
        Intent intent = new Intent(fragment.getActivity(), UserDetailActivity.class);
        intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", 2);
        fragment.startActivity(intent);
    }

    /**
     * Any type other than 2 makes showUserDetail always show ShopMallFragment, whatever the store
     * type.
     */
    public static void startWithType(Context context, int userId, int type) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", type);
        context.startActivity(intent);
    }

    public static void startFromFragmentWithType(Fragment fragment, int userId, int type) {
        Intent intent = new Intent(fragment.getActivity(), UserDetailActivity.class);
        intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", type);
        fragment.startActivity(intent);
    }

    /**
     * Sets the given action on the intent and otherwise matches start, with type 2.
     */
    public static void startWithAction(Context context, int userId, String action) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.setAction(action);
        intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", 2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event-bus registration comes first so the onEvent handlers below can receive events from
        // the start.
        registerEventBus();
        setContentView(R.layout.user_detail_activity);
        // initData must run before loadUserDetail because the request uses the userId read there.
        initData();

        initEmptyLayout();
        loadUserDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in initData is removed here; LocalBroadcastManager
        // would otherwise keep holding it and, through it, this activity.
        if (frontReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(frontReceiver);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshCartBadge();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.goods_detail_menu, menu);

        MenuItem shopCartMenuItem = menu.findItem(R.id.item_shop_cart);
        final MenuItem moreItem = menu.findItem(R.id.item_more);

        // The badges are created here, so they are null until the menu exists; every later badge
        // update checks for that.
        cartBadge = BadgeView2.attach(shopCartMenuItem.getActionView());
        cartBadge.setIconWithCount(R.drawable.search_bar_shop_cart_icon, getCartCount());
        cartBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(UserDetailActivity.this, ShopCartActivity.class);
            }
        });

        moreBadge = BadgeView2.attach(moreItem.getActionView());
        moreBadge.setIconWithCount(R.drawable.menu_more_icon, SessionManager.getInstance()
                .getUnreadTotal());
        moreBadge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before the detail has loaded there is no user to share, so the tap does nothing.
                if (userInfo != null)
                    GoodsShareMenu.showForUser(UserDetailActivity.this, moreItem.getActionView(), userInfo, 0);
            }
        });

        // If the detail has already loaded and the store type is 1, the icons switch to white;
        // otherwise they keep the defaults set above.
        if (userInfo != null && userInfo.getStoreType() == 1)
            setWhiteMenuIcons();

        return true;
    }

    private void initData() {
        userId = getIntent().getIntExtra(AppConstants.ANALYTICS_USER_ID_KEY, 0);

        permissionHelper = PermissionHelper.getInstance(this);
        // frontReceiver is built when the activity object is constructed, so it is already set
        // when registered here; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(frontReceiver, new
                IntentFilter("ACTION_FRONT"));
    }

    private void initEmptyLayout() {
        emptyLayout = new StatusViewHelper<>(this, findViewById(R.id
                .empty_layout_parent));
        // Loading shows at once; the retry listener shows it again before reloading.
        showLoadingDefault();
        emptyLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDefault();
                loadUserDetail();
            }
        });
    }

    private void loadUserDetail() {
        ApiManager.getInstance().getOrderApi().getUserDetail(userId, new
                WeakContextCallback(this) {

            @Override
            public void onDataReceived(Object data) {
                onLoaded((UserDetailInfoVo) data);
            }

            public void onLoaded(UserDetailInfoVo vo) {
                dismissLoadingDialog();

                // A reply arriving after the activity started finishing is ignored. A reply
                // without user info shows the empty state instead of content.
                if (!isFinishing() && emptyLayout != null) {
                    if (vo != null && vo.getUser_info() != null) {
                        userInfo = vo.getUser_info();
                        emptyLayout.showContent();
                        showUserDetail(vo);
                    } else {
                        emptyLayout.showEmpty();
                    }
                }
            }

            @Override
            public void onException(String error) {
                super.onException(error);
                dismissLoadingDialog();
                // A failed request shows the fail view, whose retry click calls loadUserDetail
                // again.
                if (emptyLayout != null)
                    emptyLayout.showFail();
            }
        });
    }

    private BadgeView2 cartBadge, moreBadge; // 购物车 & 更多菜单

    /**
     * Get current cart goods count.
     * 
     * @return Current cart goods count
     */
    private int getCartCount() {
        List<GoodsBasicInfo> cartList = getCartGoods();
        // A null list counts as 0; a list of 3 goods gives 3.
        return cartList != null ? cartList.size() : 0;
    }

    /**
     * Get current cart goods.
     * 
     * @return Current cart goods
     */
    private List<GoodsBasicInfo> getCartGoods() {
        // Reads the list held by the goods API; the badge count is the size of whatever list this
        // returns.
        return ApiManager.getInstance().getGoodsApi().getCachedGoods();
    }

    private void refreshCartBadge() {
        // Null before onCreateOptionsMenu has run, in which case the refresh is skipped.
        if (cartBadge != null) {
            cartBadge.setBadgeCount(getCartCount());
        }
    }

    /**
     * Both this and the message-count handler set the more badge to the session's total unread
     * count, not to a number carried by the event.
     */
    public void onEvent(EventConversationChange event) {
        if (moreBadge != null) {
            moreBadge.setBadgeCount(SessionManager.getInstance().getUnreadTotal());
        }
    }

    public void onEvent(MessageCountVo vo) {
        if (moreBadge != null) {
            moreBadge.setBadgeCount(SessionManager.getInstance().getUnreadTotal());
        }
    }

    @Override
    public void onEvent(RegisterVo vo) {
        super.onEvent(vo);
        // After the base class handles the event, the detail is fetched again for the same userId.
        loadUserDetail();
    }

    private void showUserDetail(UserDetailInfoVo vo) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Type 2, the default, picks by store type: 1 gives ShopDetailFragment built from the user
        // info, anything else gives ShopMallFragment built from the whole reply.
        if (getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_DATA", 2) == 2) {
            if (vo.getUser_info().getStoreType() == 1)
                ft.replace(R.id.fragment_container, ShopDetailFragment.newInstance
                        (vo.getUser_info()));
            else ft.replace(R.id.fragment_container, ShopMallFragment.newInstance(vo));
        } else {
            ft.replace(R.id.fragment_container, ShopMallFragment.newInstance(vo));
        }
        // The commit runs from a network callback that may arrive after the state was saved. A
        // plain commit would throw there; this one goes ahead, and the change may be lost on
        // restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Puts back the icons set in onCreateOptionsMenu, undoing setWhiteMenuIcons.
     */
    private void resetMenuIcons() {
        if (cartBadge != null)
            cartBadge.setIcon(R.drawable.search_bar_shop_cart_icon);
        if (moreBadge != null)
            moreBadge.setIcon(R.drawable.menu_more_icon);
    }

    private void setWhiteMenuIcons() {
        if (cartBadge != null)
            cartBadge.setIcon(R.drawable.white_shop_cart_icon);
        if (moreBadge != null)
            moreBadge.setIcon(R.drawable.white_more_icon);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // ShopMallFragment can take the back press: when closeFilterDrawer returns true the activity
        // stays open.
        if (fragment != null && fragment instanceof ShopMallFragment) {
            if (!((ShopMallFragment) fragment).closeFilterDrawer())
                super.onBackPressed();
        } else super.onBackPressed();
    }

    private BroadcastReceiver frontReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a type 0 broadcast, or one with no type, requests the permissions. The
            // activity's own replies carry type 1, so when they reach this receiver they start no
            // new request.
            if (intent != null && "ACTION_FRONT".equals(intent.getAction())) {
                if (intent.getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0) == 0) {
                    permissionHelper.request((Object) PictureGridLayout.PERMISSIONS);
                }
            }
        }
    };

    /**
     * Sent once the permission flow has an outcome; type 1 keeps this activity's own receiver from
     * requesting again.
     */
    private void sendFrontBroadcast() {
        Intent intent = new Intent("ACTION_FRONT");
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", 1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to the helper, which then calls one of the OnPermissionCallback
        // methods below.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Every callback except onPermissionNeedExplanation and onPermissionReallyDeclined sends the
     * type 1 ACTION_FRONT broadcast; those two show the camera and storage permission dialog instead.
     */
    @Override
    public void onPermissionGranted(@NonNull String[] permissionName) {
        sendFrontBroadcast();
    }

    @Override
    public void onPermissionDeclined(@NonNull String[] permissionName) {
        sendFrontBroadcast();
    }

    @Override
    public void onPermissionPreGranted(@NonNull String permissionName) {
        sendFrontBroadcast();
    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permissionName) {
        CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permissionName) {
        CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onNoPermissionNeeded() {
        sendFrontBroadcast();
    }
}
