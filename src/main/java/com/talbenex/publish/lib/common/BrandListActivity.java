/*
 * Shows the brands of one category in a PickerList and can reload them. The category id comes from
 * the launch intent. onCreate starts the first fetch, and the click listener handed to the list
 * calls loadBrands again. Each fetch shows the loading state first, then either the brands or the
 * failure state.
 */
package com.talbenex.publish.lib.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.api.BrandRepository;
import com.talbenex.publish.lib.common.adapter.BrandAdapter;
import com.talbenex.publish.lib.model.BrandItem;
import com.merchant.talbenex.publish.lib.R;

import java.util.List;

import rx.Subscriber;

/**
 * 品牌列表界面: 按分类id加载品牌, 选中的品牌以 "com.talbenex.xianmao.BUNDLE_DATA" 返回
 */
public class BrandListActivity extends BaseWidgetActivity {

    private PickerList<BrandItem> list;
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
        // Read before the first loadBrands, which sends it as text; 0 if the extra is missing.
        categoryId = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_ID", 0);

        // The click listener given to the list just repeats the fetch.
        list = new PickerList<>(this, new BrandAdapter(this), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBrands();
            }
        });
        loadBrands();
    }

    private void loadBrands() {
        list.showLoading();
        // Each call adds another subscription; all of them are cancelled together in onDestroy.
        addSubscription(InstanceCache.getInstance().get(BrandRepository.class)
                .fetchSpecifiedBrands(String.valueOf(categoryId))
                .subscribe(new Subscriber<List<BrandItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        list.showLoadFailed();
                    }

                    @Override
                    public void onNext(List<BrandItem> brands) {
                        list.show(brands);
                    }
                }));
    }
}
