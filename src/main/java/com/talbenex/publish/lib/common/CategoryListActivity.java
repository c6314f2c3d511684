/*
 * Lets the user pick a category from a PickerList. The list is fed either with categories passed
 * in the intent or with the category tree fetched from the server. A title extra, when present,
 * replaces the default toolbar title. A failed fetch shows the list's failure state, and the
 * list's click listener fetches again.
 */
package com.talbenex.publish.lib.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.api.CategoryRepository;
import com.talbenex.publish.lib.common.adapter.CategoryAdapter;
import com.talbenex.publish.lib.model.Category;
import com.merchant.talbenex.publish.lib.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 选择分类界面: 传入的分类列表, 或为空时从服务器加载的分类树; 选中的分类以 "com.talbenex.xianmao.BUNDLE_DATA" 返回
 */
public class CategoryListActivity extends BaseWidgetActivity {

    private PickerList<Category> list;

    /**
     * cates may be null: the list is then loaded from the server. A null title keeps the default one.
     */
    public static void launch(Activity activity, List<Category> cates, String title, int requestCode) {
        Intent intent = new Intent(activity, CategoryListActivity.class);
        if (cates != null) {
            // Copied into an ArrayList<Parcelable> because putParcelableArrayListExtra takes that
            // type; onCreate reads it back with getParcelableArrayListExtra.
            intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_LIST", new ArrayList<Parcelable>(cates));
        }
        // Put even when null; onCreate then finds no title string and uses the default resource.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TITLE", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_common_list_activity);
        setupToolbar();
        String title = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_TITLE");
        // Example: launch(activity, null, null, code) shows the default title and loads from the
        // server, while passing a list and a title shows both without any request.
        if (title == null) {
            setToolbarTitle(R.string.pl_category_title);
        } else {
            setTitle(title);
        }

        list = new PickerList<>(this, new CategoryAdapter(this), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });

        List<Category> cates = getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_LIST");
        // A passed list, even an empty one, is shown as it is and no request is made.
        if (cates != null) {
            list.show(cates);
        } else {
            loadCategories();
        }
    }

    private void loadCategories() {
        list.showLoading();
        // Each retry adds another subscription; all of them are cancelled together in onDestroy.
        addSubscription(InstanceCache.getInstance().get(CategoryRepository.class)
                .fetchCategoryTree()
                .subscribe(new Subscriber<List<Category>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        list.showLoadFailed();
                    }

                    @Override
                    public void onNext(List<Category> categories) {
                        list.show(categories);
                    }
                }));
    }
}
