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
import com.talbenex.publish.lib.api.BrandRepository;
import com.talbenex.publish.lib.common.adapter.BrandAdapter;
import com.talbenex.publish.lib.model.BrandItem;
import com.talbenex.widget.units.StateViewHelper;
import com.merchant.talbenex.publish.lib.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 品牌列表界面: 按分类id加载品牌, 选中的品牌以 "com.talbenex.xianmao.BUNDLE_DATA" 返回
 */
public class BrandListActivity extends BaseWidgetActivity {

    private BrandAdapter adapter;
    private StateViewHelper<ListView> stateView;
    private int categoryId;

    public static void launchById(Activity activity, int categoryId, int requestCode) {
        Intent intent = new Intent(activity, BrandListActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", categoryId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_common_list_activity);
        setupToolbar();
        setToolbarTitle(R.string.pl_brand_title);
        categoryId = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_ID", 0);

        ListView listView = findView(android.R.id.list);
        adapter = new BrandAdapter(this);
        adapter.setItems2(new ArrayList<BrandItem>());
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
                loadBrands();
            }
        });
        loadBrands();
    }

    private void loadBrands() {
        stateView.showLoading();
        addSubscription(InstanceCache.getInstance().get(BrandRepository.class)
                .fetchBrandList(String.valueOf(categoryId))
                .subscribe(new Subscriber<List<BrandItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        stateView.showLoadFailed();
                    }

                    @Override
                    public void onNext(List<BrandItem> brands) {
                        if (brands == null || brands.isEmpty()) {
                            stateView.showEmpty();
                            return;
                        }
                        stateView.hideAll();
                        adapter.clearItems();
                        adapter.appendItems(brands);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }
}
