/*
 * Shows the condition grades for one category and returns the tapped grade to the calling
 * activity. launchWithValue packs the category id and the previously chosen description into the
 * intent; onCreate reads them back, builds the adapter with that description so the matching row
 * starts ticked, and calls loadGrades. loadGrades fetches from GoodsRepository, switches the state
 * view between loading, empty, failed and hidden, and refills the adapter, and the retry on the
 * failed state calls it again. A tap sets RESULT_OK with the grade value and its description and
 * closes the screen.
 */
package com.talbenex.publish.lib.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.api.GoodsRepository;
import com.talbenex.publish.lib.common.adapter.GradeListAdapter;
import com.talbenex.publish.lib.model.Grade;
import com.talbenex.publish.lib.model.GradeRoot;
import com.talbenex.widget.units.StateViewHelper;
import com.merchant.talbenex.publish.lib.R;

import rx.Subscriber;

/**
 * 成色选择界面: 按分类id加载成色说明; 选中的成色值以 "com.talbenex.xianmao.BUNDLE_DATA" 返回,
 * 其描述以 "com.talbenex.xianmao.BUNDLE_VALUE" 返回
 */
public class GradeSelectActivity extends BaseWidgetActivity {

    /**
     * Covers the list area with loading, empty and failed views; the failed view's retry reloads.
     */
    private StateViewHelper<ViewGroup> stateView;
    private GradeListAdapter adapter;
    private int categoryId;

    /**
     * Opens the picker with no previous choice, so no row starts ticked.
     */
    public static void launch(Activity activity, int categoryId, int requestCode) {
        launchWithValue(activity, categoryId, null, requestCode);
    }

    /**
     * value is the description of the grade chosen before; its row shows the tick.
     */
    public static void launchWithValue(Activity activity, int categoryId, String value, int requestCode) {
        Intent intent = new Intent(activity, GradeSelectActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", categoryId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_VALUE", value);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_grade_select_activity);
        setupToolbar();
        setToolbarTitle(R.string.pl_grade_title);
        // Defaults to 0 when the caller gave no id; loadGrades sends the id to the server as a
        // string.
        categoryId = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_ID", 0);

        RecyclerView listView = findView(android.R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GradeListAdapter(this, getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_VALUE"));
        adapter.setListener(new GradeListAdapter.OnGradeClickListener() {
            @Override
            public void onGradeClick(Grade grade) {
                Intent data = new Intent();
                // Two extras go back: the grade value under BUNDLE_DATA and its description under
                // BUNDLE_VALUE, the same key launchWithValue uses for the prior choice.
                data.putExtra("com.talbenex.xianmao.BUNDLE_DATA", grade.getGradeValue());
                data.putExtra("com.talbenex.xianmao.BUNDLE_VALUE", grade.getGradeValueDesc());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        listView.setAdapter(adapter);

        stateView = new StateViewHelper<>(this, (ViewGroup) findView(R.id.empty_layout_parent));
        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGrades();
            }
        });
        loadGrades();
    }

    private void loadGrades() {
        stateView.showLoading();
        addSubscription(InstanceCache.getInstance().get(GoodsRepository.class)
                .fetchGradeDesc(String.valueOf(categoryId))
                .subscribe(new Subscriber<GradeRoot>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        stateView.showLoadFailed();
                    }

                    @Override
                    public void onNext(GradeRoot root) {
                        // A null root, a null list or an empty list all show the empty state and
                        // leave the adapter as it was.
                        if (root == null || root.getGradeVoList() == null || root.getGradeVoList().isEmpty()) {
                            stateView.showEmpty();
                            return;
                        }
                        stateView.hideAll();
                        if (!TextUtils.isEmpty(root.getTitle())) {
                            setTitle(root.getTitle());
                        }
                        // Clearing first keeps a reload after a retry from appending to rows
                        // already shown.
                        adapter.clear();
                        adapter.addAll(root.getGradeVoList());
                    }
                }));
    }
}
