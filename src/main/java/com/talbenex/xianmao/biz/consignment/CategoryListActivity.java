/*
 * Lets the user walk a category tree and returns the chosen leaf category. Tapping a category that
 * has children opens another instance of this screen with those children. Tapping a leaf sets the
 * result and finishes. Each parent instance then copies the child's result in onActivityResult and
 * finishes too, so the pick passes up to the first caller. The top level comes from intent extras
 * or, if none are present, from the network for the current user. Close mode swaps the back icon
 * and uses slide-up/slide-down animations.
 */
package com.talbenex.xianmao.biz.consignment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.consignment.adapters.CategoryAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.Category;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.widget.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分类界面
 * <p/>
 * Intent可接收字段 <br/>
 * 分类列表数据 "com.talbenex.xianmao.BUNDLE_LIST" <br/>
 * 标题 "com.talbenex.xianmao.BUNDLE_TITLE" <br/>
 * 以关闭方式展示 {@link #ACTION_CLOSE}
 */
public class CategoryListActivity extends CommonListActivity<Category> {

    /**
     * Request code for child levels; onActivityResult depends on it to recognise a pick coming
     * back from a deeper level.
     */
    public static final int REQUEST_CODE_SUB = 1;

    /**
     * Used as the key of a boolean extra, not as an intent action; ACTION_RECYCLE is the value set
     * as the action.
     */
    public static final String ACTION_CLOSE = "action_close";
    public static final String ACTION_RECYCLE = "action_recycle";

    /**
     * 关闭模式, 上滑进入、下滑退出, 返回按钮显示为关闭图标
     */
    private boolean closeMode = false;

    /**
     * The list is cast to ArrayList for the bundle, so callers must pass an ArrayList. This is
     * also how child levels are opened, with the parent's name as title.
     */
    public static void launchWithTitle(Context context, List<Category> cates, String title, int rId) {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("com.talbenex.xianmao.BUNDLE_LIST", (ArrayList<? extends Parcelable>) cates);
        bundle.putString("com.talbenex.xianmao.BUNDLE_TITLE", title);
        ActivityNavigator.startActivityForResultWithBundle(context, bundle,
                null,
                CategoryListActivity.class, rId);
    }

    /**
     * Always uses REQUEST_CODE_SUB, so the caller's onActivityResult receives code 1. The
     * animation override must follow startActivityForResult to apply to that transition.
     */
    public static void launchWithClose(Activity activity, List<Category> cates, String title, boolean isClose) {
        Intent intent = new Intent(activity, CategoryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("com.talbenex.xianmao.BUNDLE_LIST", (ArrayList<? extends Parcelable>) cates);
        bundle.putString("com.talbenex.xianmao.BUNDLE_TITLE", title);
        bundle.putBoolean(ACTION_CLOSE, isClose);
        intent.putExtras(bundle);
        intent.setAction(ACTION_RECYCLE);
        activity.startActivityForResult(intent, REQUEST_CODE_SUB);
        if (isClose) {
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.no_change);
        }
    }

    /**
     * Sends no list, so onCreate fetches every category from the network.
     */
    public static void startRecycleForResult(Activity context, int rId) {
        Intent intent = new Intent(context, CategoryListActivity.class);
        intent.setAction(ACTION_RECYCLE);
        context.startActivityForResult(intent, rId);
    }

    /**
     * The transition is overridden after super.finish() so it applies to this exit, sliding the
     * screen down in close mode.
     */
    @Override
    public void finish() {
        super.finish();
        if (closeMode) {
            overridePendingTransition(R.anim.no_change, R.anim.push_down_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        closeMode = getIntent().getBooleanExtra(ACTION_CLOSE, false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is not bounds-checked; it relies on the adapter showing exactly
                // items.
                if (null != items && items.get(position) != null) {
                    // Categories with children open another instance with request code
                    // REQUEST_CODE_SUB, so the final pick travels back up through each level.
                    if (items.get(position).getChildren() != null && items.get(position).getChildren().size() > 0) {
                        // 打开下级分类选择列表
                        launchWithTitle(CategoryListActivity.this, items.get(position).getChildren(), items.get(position).getCate_name(), REQUEST_CODE_SUB);
                    } else {
                        // 关闭当前界面
                        Intent intent = new Intent();
                        // The leaf goes back as a Parcelable under BUNDLE_DATA; onActivityResult
                        // in each parent forwards this same intent unchanged.
                        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", (Parcelable) items.get(position));
                        setResult(Activity.RESULT_OK, intent);
                        CategoryListActivity.this.finish();
                    }
                }
            }
        });
        // title comes from the BUNDLE_TITLE extra read by the base class; child levels receive the
        // parent category's name there.
        if (title == null) {
            setActionBarTitle(getString(R.string.release_category_title));
        } else {
            setActionBarTitle(title);
        }

        // items 为空时, 拉取所有分类
        if (items == null) {
            loadingView = new StatusViewHelper<ListView>(this, listView);
            loadingView.showLoading();
            loadingView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading();
                    loadCategories();
                }
            });

            loadCategories();
        }

        if (closeMode) {
            ((ImageView) findViewById(R.id.back)).setImageResource(R.drawable.titbar_icon_close);
        }
    }


    /**
     * The response replaces items outright, so unlike the brand screen a retry needs no clearing
     * first. A logged-out session sends user id 0.
     */
    private void loadCategories() {

        int uuid = 0;
        if (SessionManager.getInstance().getUserInfo() != null) {
            uuid = SessionManager.getInstance().getUserInfo().getUser_id();
        }
        ApiManager.getInstance().getProductApi().getCategories(uuid, new WeakContextCallback(CategoryListActivity.this) {

            @Override
            public void onDataReceived(Object data) {
                onCategoriesLoaded((List<Category>) data);
            }

            public void onCategoriesLoaded(List<Category> data) {
                if (loadingView != null && adapter != null) {
                    // A null or empty response shows the failure view, whose retry listener calls
                    // this method again.
                    if (data != null && data.size() > 0) {
                        loadingView.showContent();
                        items = data;
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    } else {
                        loadingView.showFail();
                    }
                }
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                if (loadingView != null && adapter != null) {
                    loadingView.showFail();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any non-null data on REQUEST_CODE_SUB is forwarded as
        // RESULT_OK. Backing out of a child returns null data, so this level stays open.
        if (null != data && requestCode == CategoryListActivity.REQUEST_CODE_SUB) {
            setResult(Activity.RESULT_OK, data);
            /** 关闭当前分类列表 */
            CategoryListActivity.this.finish();
        }
    }

    @Override
    protected void createAdapter() {
        adapter = new CategoryAdapter(this);
    }
}
