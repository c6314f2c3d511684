/*
 * Thin host that places a NewDiscoverFragment in the common fragment container, passing the tab
 * index given to start through the index extra.
 */
package com.talbenex.xianmao.biz.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.tab.fragment.NewDiscoverFragment;

/**
 * 新版发现
 */
public class ExploreActivity extends AdBaseFragmentActivity {

    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, ExploreActivity.class);
        intent.putExtra("index", tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        // With no index extra, the fragment opens at tab 0.
        int index = getIntent().getIntExtra("index", 0);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NewDiscoverFragment childFragment = NewDiscoverFragment.newInstance(index);
        transaction.add(R.id.common_fragment, childFragment);
        transaction.commit();
    }
}
