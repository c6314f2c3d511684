/*
 * Shows a full-screen list of photo tips loaded from GoodsRepository.fetchPhotoTip into a
 * ShotSkillAdapter. A StateViewHelper over the list shows the loading, empty and load-failed
 * states. Its retry button starts a new load, and a non-empty title from the response replaces the
 * header text.
 */
package com.talbenex.publish.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.api.GoodsRepository;
import com.talbenex.publish.lib.model.CategoryTip;
import com.talbenex.publish.lib.skill.ShotSkillAdapter;
import com.talbenex.widget.units.StateViewHelper;
import com.merchant.talbenex.publish.lib.R;

import rx.Subscriber;

/**
 * 拍摄技巧界面
 */
public class ShotSkillActivity extends BaseWidgetActivity {

    private StateViewHelper<ViewGroup> emptyView = null;
    private ShotSkillAdapter adapter = null;

    public static final void start(Context context) {
        context.startActivity(new Intent(context, ShotSkillActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and fullscreen flags are set before setContentView;
        // requestWindowFeature only takes effect when called before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.pl_shot_skill_activity);
        findView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RecyclerView listView = (RecyclerView) findView(android.R.id.list);

        adapter = new ShotSkillAdapter(this);
        listView.setAdapter(adapter);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(lm);

        // The helper wraps empty_layout_parent and starts in the loading state until the first
        // load reports back.
        emptyView = new StateViewHelper<>(this, (ViewGroup) findViewById(R.id.empty_layout_parent));
        emptyView.showLoading();
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts a new request and puts the helper back in the loading state until
                // one of the callbacks changes it.
                loadTips();
                emptyView.showLoading();
            }
        });
        loadTips();

    }

    /**
     * 修改页头标题
     *
     * @param text 标题内容
     */
    private void setTitleText(String text) {
        // An empty or null title keeps the header text from the layout.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ((TextView) findView(R.id.title)).setText(text);
    }

    private void loadTips() {
        addSubscription(InstanceCache.getInstance().get(GoodsRepository.class)
                .fetchPhotoTip()
                .subscribe(new Subscriber<CategoryTip>() {
                    @Override
                    public void onCompleted() {
                        // The final state depends on what the adapter holds: it is hidden when any
                        // items exist, including items left from an earlier load, and shows empty
                        // otherwise.
                        if (adapter.getItemCount() > 0) {
                            emptyView.hideAll();
                        } else {
                            emptyView.showEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        emptyView.showLoadFailed();
                    }

                    @Override
                    public void onNext(CategoryTip categoryTip) {
                        // Only a non-empty tip list replaces the adapter items; otherwise the
                        // previous items stay and the empty state is shown.
                        if (categoryTip != null &&
                                categoryTip.getCategoryPhotoTipList() != null &&
                                categoryTip.getCategoryPhotoTipList().size() > 0) {
                            emptyView.hideAll();
                            adapter.setItems(categoryTip.getCategoryPhotoTipList());
                            adapter.notifyDataSetChanged();
                            setTitleText(categoryTip.getTitle());
                        } else {
                            emptyView.showEmpty();
                        }
                    }
                }));
    }
}
