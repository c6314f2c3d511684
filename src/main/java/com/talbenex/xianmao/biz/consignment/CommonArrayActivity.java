/*
 * A single-choice picker over plain strings. The strings come through the BUNDLE_LIST extra, which
 * the base class reads. An optional summary list and a style type configure TextOptionAdapter in
 * createAdapter. A tap returns the chosen string together with its index. The launch helpers cast
 * the Context to Activity, so they must be called with an Activity.
 */
package com.talbenex.xianmao.biz.consignment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talbenex.xianmao.biz.consignment.adapters.TextOptionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的择一方案
 * <p/>
 * 数据源: {@link String}
 */
public class CommonArrayActivity extends CommonListActivity<String> {

    /**
     * The only BUNDLE_TYPE value that changes the adapter; other values, and the default 0, keep
     * the default style.
     */
    public static final int TYPE_SUMMARY = 11;

    /**
     * 启动字符串选择器
     * @param data      字符串数据
     * @param title     标题
     * @param rId       requestId
     */
    public static void launchPicker(Context context, List<String> data, String title, int rId) {

        // A Context that is not an Activity, or a List that is not an ArrayList, throws
        // ClassCastException.
        Intent intent = new Intent(context, CommonArrayActivity.class);
        intent.putStringArrayListExtra("com.talbenex.xianmao.BUNDLE_LIST", (ArrayList<String>) data);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TITLE", title);
        ((Activity) context).startActivityForResult(intent, rId);
    }

    /**
     * 启动字符串选择器
     * @param data      字符串数据
     * @param title     标题
     * @param rId       requestId
     * @param type      列表样式
     */
    public static void launchPickerWithType(Context context, List<String> data, String title,
                                            int rId, int type) {

        Intent intent = new Intent(context, CommonArrayActivity.class);
        intent.putStringArrayListExtra("com.talbenex.xianmao.BUNDLE_LIST", (ArrayList<String>) data);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TITLE", title);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type);
        ((Activity) context).startActivityForResult(intent, rId);
    }


    public static void launchPickerWithSummary(Context context, List<String> data,
                                               List<String> summaryData, String title, int rId) {
        // Sends the summary list without a type, so the summaries are applied in createAdapter but
        // the style stays at its default.
        Intent intent = new Intent(context, CommonArrayActivity.class);
        intent.putStringArrayListExtra("com.talbenex.xianmao.BUNDLE_LIST", (ArrayList<String>) data);
        intent.putStringArrayListExtra("com.talbenex.xianmao.BUNDLE_SUMMARY_LIST", (ArrayList<String>) summaryData);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TITLE", title);
        ((Activity) context).startActivityForResult(intent, rId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                // Returns the index as well as the text. Nothing filters this list, so the
                // position indexes items directly.
                intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", items.get(position));
                intent.putExtra("com.talbenex.xianmao.BUNDLE_POS", position);
                CommonArrayActivity.this.setResult(Activity.RESULT_OK, intent);
                CommonArrayActivity.this.finish();
            }
        });

        // title is null when the caller sent none.
        setActionBarTitle(title);

    }

    @Override
    protected void createAdapter() {

        // createAdapter runs inside the base class's onCreate, before this class's onCreate body
        // runs, so it reads the intent directly.
        List<String> summaryList = getIntent().getStringArrayListExtra("com.talbenex.xianmao.BUNDLE_SUMMARY_LIST");
        adapter = new TextOptionAdapter(this);
        if (summaryList != null && summaryList.size() > 0) {
            ((TextOptionAdapter)adapter).setSummaryList(summaryList);
        }

        if (getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0) == TYPE_SUMMARY) {
            ((TextOptionAdapter)adapter).setStyle(TYPE_SUMMARY);
        }
    }
}
