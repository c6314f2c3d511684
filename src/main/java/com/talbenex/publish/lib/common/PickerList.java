package com.talbenex.publish.lib.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbenex.widget.recycler.BaseListAdapter;
import com.talbenex.widget.units.StateViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a picker screen (android.R.id.list): its rows come from the adapter, a tapped row is
 * handed back to the caller under "com.talbenex.xianmao.BUNDLE_DATA", and the loading, empty and
 * failed states show over it, the failed one with a retry.
 */
class PickerList<T extends Parcelable> {

    private final BaseListAdapter<T> adapter;
    private final StateViewHelper<ListView> stateView;

    PickerList(final Activity activity, final BaseListAdapter<T> adapter, View.OnClickListener retry) {
        this.adapter = adapter;
        ListView listView = (ListView) activity.findViewById(android.R.id.list);
        adapter.setItems(new ArrayList<T>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("com.talbenex.xianmao.BUNDLE_DATA", adapter.getItemAt(position));
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
        stateView = new StateViewHelper<>(activity, listView);
        stateView.setRetryListener(retry);
    }

    void showLoading() {
        stateView.showLoading();
    }

    void showLoadFailed() {
        stateView.showLoadFailed();
    }

    /** The rows, or the empty state when there are none. */
    void show(List<T> items) {
        if (items == null || items.isEmpty()) {
            stateView.showEmpty();
            return;
        }
        stateView.hideAll();
        adapter.clearItems();
        adapter.appendItems(items);
        adapter.notifyDataSetChanged();
    }
}
