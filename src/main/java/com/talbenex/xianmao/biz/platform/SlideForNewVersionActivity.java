/*
 * Shows a paged help screen after a new version is installed and records the current version as
 * soon as the view is built. It leaves for the main tab screen by three routes: tapping the start
 * button, a page change reporting an index equal to the child count, or the scroll layout
 * reporting that scrolling finished. Each route calls goToMainTab.
 */
package com.talbenex.xianmao.biz.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.belnevio.freeza.util.VersionUtils;
import com.belnevio.freeza.widget.ScrollLayout;

/**
 * 新版本安装后的帮助信息Activity
 */
public class SlideForNewVersionActivity extends AdBaseActivity implements View.OnClickListener, ScrollLayout.OnPageChangeListener {


    private ScrollLayout scrollLayout;
    private View startButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SlideForNewVersionActivity.class));
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_new_version);
        initView();
        return;
    }


    /**
     * 初始化界面的
     */
    private void initView() {
        scrollLayout = (ScrollLayout) findViewById(R.id.scrollLayout);
        scrollLayout.setOnViewChangeListener(this);
        startButton = findViewById(R.id.new_start);
        startButton.setOnClickListener(this);
        scrollLayout.setOnViewChangeListener(this);
        // This runs while the screen is being built, so the version is stored even if the user
        // leaves without pressing start.
        VersionUtils.saveCurrentVersion();
        return;
    }


    @Override
    public void onPageChanged(int viewIndex, boolean isVisibleToUser) {
        // Child indices run from 0 to childCount-1, so this matches only the position one past the
        // last page; with 3 pages, index 3 triggers.
        if (viewIndex == scrollLayout.getChildCount()) {
            goToMainTab();
        }
        return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_start://点击开始使用
                goToMainTab();
                break;
        }
    }

    public void goToMainTab() {
        MainTabNewActivity.start(this);
        // Finishing removes this screen from the back stack, so back from the main tab does not
        // return here.
        finish();
    }

    @Override
    public void onScrollFinished() {
        goToMainTab();
    }

    /**
     * 屏蔽menu键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key; every other key gets the default handling.
        return keyCode == KeyEvent.KEYCODE_MENU ? true : super.onKeyDown(keyCode, event);

    }
}
