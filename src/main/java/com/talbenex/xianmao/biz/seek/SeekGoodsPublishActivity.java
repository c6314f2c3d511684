/*
 * Hosts the seek-goods publish form. start and startForResult put the fromSearch flag, and in the
 * second case the search key, into the intent. onCreate reads them back in initData and hands them
 * to a SeekGoodsPublishFragment placed in fragment_container. The activity owns a
 * PermissionHelper, which the fragment's picture layout fetches through getPermissionHelper.
 * Activity and permission results go to the helper; grant, decline and no-permission-needed
 * callbacks go on to the fragment's picture layout, while explanation and real-decline cases show
 * one camera and storage dialog.
 */
package com.talbenex.xianmao.biz.seek;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.seek.fragment.SeekGoodsPublishFragment;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.fastaccess.permission.base.PermissionHelper;

/**
 * 描述：发布寻求
 *
 */
public class SeekGoodsPublishActivity extends BaseAppCompatActivity implements OnPermissionCallback {


    private PermissionHelper permissionHelper = null;


    private boolean fromSearch = false;

    private String searchKey;

    private SeekGoodsPublishFragment fragment = null;

    /**
     * Sends no search key, so the fragment's searchKey is null and its banner is shown instead of
     * a search title.
     */
    public static final void start(final Activity activity, boolean fromSearch) {
        Intent intent = new Intent(activity, SeekGoodsPublishActivity.class);
        // Both starters use the extra keys that initData reads; a missing flag reads as false.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", fromSearch);
        activity.startActivity(intent);
    }

    /**
     * The caller picks the request code; the fragment's back button sets RESULT_OK only when
     * fromSearch is true.
     */
    public static final void startForResult(final Activity activity, boolean fromSearch, String searchKey, int code) {
        Intent intent = new Intent(activity, SeekGoodsPublishActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", fromSearch);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY", searchKey);
        activity.startActivityForResult(intent, code);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_goods_publish_activity);
        // initData must run before addPublishFragment. The fragment is built from fromSearch and
        // searchKey, and when fromSearch is false its bindViews reads permissionHelper through
        // getPermissionHelper.
        initData();
        addPublishFragment();
    }

    private void addPublishFragment() {
        // The fragment is kept in a field so later result and permission callbacks can reach it.
        fragment = SeekGoodsPublishFragment.newInstanceWithSearch(fromSearch, searchKey);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace puts a fresh fragment into the container on each onCreate.
        transaction.replace(R.id.fragment_container, fragment);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the risk of that commit not being restored.
        transaction.commitAllowingStateLoss();
    }

    private void initData() {
        fromSearch = getIntent().getBooleanExtra("com.talbenex.xianmao.BUNDLE_DATA", false);
        searchKey = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY");
        permissionHelper = PermissionHelper.getInstance(this);
    }


    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }


    /* ------------------------ 权限相关 ------------------------------ */


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper sees the request code first, then the fragment passes the result on to its
        // picture layout.
        permissionHelper.onActivityForResult(requestCode);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onPermissionGranted(@NonNull String[] permissions) {
        // fragment stays null until addPublishFragment runs in onCreate.
        if (fragment != null)
            fragment.getPictureLayout().onPermissionGranted(permissions);
    }

    @Override
    public void onPermissionDeclined(@NonNull final String[] permissions) {
        if (fragment != null) {
            fragment.getPictureLayout().onPermissionDenied(permissions);
        }
    }

    /**
     * An already-granted permission needs no action here.
     */
    @Override
    public void onPermissionPreGranted(@NonNull String permission) {
    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permission) {
        // Shows the same camera and storage text as onPermissionReallyDeclined().
        CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permission) {
        // Shows the same text as onPermissionNeedExplanation().
        CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onNoPermissionNeeded() {
        // With no permission needed, the picture layout resumes its picker directly.
        if (fragment != null)
            fragment.getPictureLayout().resumePicker();
    }
}
