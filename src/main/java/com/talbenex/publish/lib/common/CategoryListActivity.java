package com.talbenex.publish.lib.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.api.CategoryRepository;
import com.talbenex.publish.lib.common.adapter.CategoryAdapter;
import com.talbenex.publish.lib.model.Category;
import com.talbenex.widget.units.StateViewHelper;
import com.merchant.talbenex.publish.lib.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 选择分类界面: 传入的分类列表, 或为空时从服务器加载的分类树; 选中的分类以 "com.talbenex.xianmao.BUNDLE_DATA" 返回
 */
public class CategoryListActivity extends BaseWidgetActivity {

    private CategoryAdapter adapter;
    private StateViewHelper<ListView> stateView;

    /**
     * cates may be null: the list is then loaded from the server. A null title keeps the default one.
     */
    public static void launch(Activity activity, List<Category> cates, String title, int requestCode) {
        Intent intent = new Intent(activity, CategoryListActivity.class);
        if (cates != null) {
            intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_LIST", new ArrayList<Parcelable>(cates));
        }
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TITLE", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_common_list_activity);
        setupToolbar();
        String title = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_TITLE");
        if (title == null) {
            setToolbarTitle(R.string.pl_category_title);
        } else {
            setTitle(title);
        }

        ListView listView = findView(android.R.id.list);
        adapter = new CategoryAdapter(this);
        adapter.setItems2(new ArrayList<Category>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("com.talbenex.xianmao.BUNDLE_DATA", (Parcelable) adapter.getItemAt(position));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        stateView = new StateViewHelper<>(this, listView);
        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });

        List<Category> cates = getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_LIST");
        if (cates != null) {
            showCategories(cates);
        } else {
            loadCategories();
        }
    }

    private void loadCategories() {
        stateView.showLoading();
        addSubscription(InstanceCache.getInstance().get(CategoryRepository.class)
                .fetchCategoryTree()
                .subscribe(new Subscriber<List<Category>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        stateView.showLoadFailed();
                    }

                    @Override
                    public void onNext(List<Category> categories) {
                        showCategories(categories);
                    }
                }));
    }

    private void showCategories(List<Category> categories) {
        if (categories == null || categories.isEmpty()) {
            stateView.showEmpty();
            return;
        }
        stateView.hideAll();
        adapter.clearItems();
        adapter.appendItems(categories);
        adapter.notifyDataSetChanged();
    }
}
