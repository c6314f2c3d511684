/*
 * Shows the grading rules fetched from the feedback API in a list. StatusViewHelper switches the
 * list area between the loading, content, empty, network-error and failure views. onCreate builds
 * the views and then either starts the first load or, when offline, shows the network-error view
 * without sending a request. The retry listener repeats the load. A successful response fills the
 * adapter or shows the empty view, and a failure shows the failure view. Both outcomes dismiss the
 * loading dialog opened by showLoadingDefault.
 */
package com.talbenex.xianmao.biz.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.goods.adapter.GoodsGradeAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.GradeItemVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;

import java.util.List;

/**
 * 评级细则
 */
public class GoodsGradeActivity extends BaseAppCompatActivity {

    private ListView listView;
    private GoodsGradeAdapter gradeAdapter;
    /**
     * Wraps listView and swaps its visible state. It is created after the adapter is set, in
     * onCreate.
     */
    private StatusViewHelper<ListView> loadingHelper;
    private ImageView backButton;
    private TextView titleView;

    public static void start(Context context) {
        Intent intent = new Intent(context, GoodsGradeActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_grade_activity);
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.ab_title);
        titleView.setText(R.string.goods_grade_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.list);
        gradeAdapter = new GoodsGradeAdapter(this);
        listView.setAdapter(gradeAdapter);
        loadingHelper = new StatusViewHelper<>(this, listView);

        loadingHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reopens the loading dialog and reloads. Unlike the first load, it does
                // not check connectivity first.
                showLoadingDefault();
                loadGradeItems();
            }
        });

        // Connectivity is checked only here. When offline, no request is made until the user taps
        // retry.
        if (CommonUtils.isNetworkConnected(this)) {
            showLoadingDefault();
            loadGradeItems();
        } else {
            loadingHelper.showNetError();
        }

    }

    private void loadGradeItems() {
        ApiManager.getInstance().getFeedbackApi().getGradeItems(new WeakContextCallback(GoodsGradeActivity.this) {
            @Override
            public void onDataReceived(Object data) {
                // The raw list is treated as GradeItemVo elements by showGrades.
                showGrades((List) data);
            }

            @Override
            public void onException(String errDesc) {
                super.onException(errDesc);
                // Closes the dialog opened by showLoadingDefault, so it does not stay on screen
                // after a failed request.
                dismissLoadingDialog();
                loadingHelper.showFail();
            }

            public void showGrades(List<GradeItemVo> data) {
                // The content view is shown first. For null or empty data, showEmpty below then
                // replaces it.
                loadingHelper.showContent();
                dismissLoadingDialog();
                if (data != null && data.size() > 0) {
                    if (gradeAdapter != null) {
                        // Clearing before appending makes a retry replace the items instead of
                        // adding duplicates.
                        gradeAdapter.clear();
                    }
                    gradeAdapter.appendItems(data);
                    gradeAdapter.notifyDataSetChanged();
                } else {
                    loadingHelper.showEmpty();
                }
            }
        });
    }
}
