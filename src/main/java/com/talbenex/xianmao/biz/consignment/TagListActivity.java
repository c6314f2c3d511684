/*
 * A multi-select tag picker with tags grouped by tag group. Groups come from the BUNDLE_LIST
 * extra, and the previous selection is restored into TagGroupAdapter. The adapter reports count
 * changes through onSelectedCountChanged, which rewrites the header. Tapping a row does not finish
 * the screen; only Save returns the selected tags as the result.
 */
package com.talbenex.xianmao.biz.consignment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.consignment.adapters.TagGroupAdapter;
import com.talbenex.framework.model.TagGroupVo;
import com.talbenex.xianmao.framework.model.TagVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准分组标签列表
 * <pre>
 *     启动参数:
 *     1.标签分组数据: "com.talbenex.xianmao.BUNDLE_LIST"
 *     2.已选标签: "com.talbenex.xianmao.BUNDLE_SELECTED"
 * </pre>
 */
public class TagListActivity extends CommonListActivity<TagGroupVo> implements TagGroupAdapter.SelectionListener {

    private TextView titleView;

    public static void startForResult(Activity context,
                                       ArrayList<TagGroupVo> tagGroups,
                                       ArrayList<TagVo> currentTags,
                                       int rId) {

        Intent intent = new Intent(context, TagListActivity.class);
        intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_LIST", tagGroups);
        // The selected list is sent only when it is non-empty, so onCreate reads null when nothing
        // was chosen before.
        if (currentTags != null && currentTags.size() > 0) {
            intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_SELECTED", currentTags);
        }
        context.startActivityForResult(intent, rId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the action bar title directly, so the BUNDLE_TITLE extra is not used here.
        initTitleBar();

        // A fully transparent selector stops rows from showing a pressed highlight.
        listView.setSelector(new ColorDrawable(0));

        titleView = (TextView) findViewById(R.id.list_title);
        titleView.setVisibility(View.VISIBLE);
        // Starts with a selected count of 0; onSelectedCountChanged reformats the same string with
        // only that middle argument changed.
        titleView.setText(getString(R.string.release_tag_list_title,
                5,
                0,
                5));

        // Runs only after titleView is assigned, so any count callback that restoreSelection
        // triggers finds the header ready.
        ArrayList<TagVo> selectedTags = getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_SELECTED");
        ((TagGroupAdapter) adapter).restoreSelection(selectedTags);
    }

    private void initTitleBar() {

        ((TextView) findViewById(R.id.ab_title)).setText(R.string.release_tag_title);
        TextView saveEdit = (TextView) findViewById(R.id.ab_edit);
        saveEdit.setText(R.string.save);
        saveEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // If the adapter returns null, the result is RESULT_OK with no BUNDLE_DATA extra.
                // A non-null list is cast to ArrayList for the extra.
                List<TagVo> tags = ((TagGroupAdapter) adapter).getSelectedTags();
                if (tags != null) {
                    intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", (ArrayList<? extends Parcelable>) tags);
                }
                setResult(Activity.RESULT_OK, intent);
                TagListActivity.this.finish();
            }
        });
    }

    @Override
    protected void createAdapter() {
        // Called from the base class's onCreate, before titleView is assigned in this class's
        // onCreate.
        adapter = new TagGroupAdapter(this);
        ((TagGroupAdapter) adapter).setSelectionListener(this);
    }

    @Override
    public void onSelectedCountChanged(int count) {
        titleView.setText(getString(R.string.release_tag_list_title, 5, count, 5));
    }
}
