/*
 * Host screen that shows a DataListFragment for a given URL. It also takes an optional title and
 * passes the seprater number through to the fragment. start packs these into the intent. onCreate
 * reads them back and closes the screen at once when the URL is missing.
 */
package com.talbenex.xianmao.biz.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.tab.fragment.DataListFragment;

public class DataListActivity extends AdBaseFragmentActivity {

    /**
     * The extra keys here must match those read in onCreate.
     */
    public static void start(Context context, String url, String title, int seprater) {
        Intent intent = new Intent(context, DataListActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("seprater", seprater);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // A missing seprater defaults to 0.
        int seprater = getIntent().getIntExtra("seprater", 0);
        // A missing or empty URL closes the screen before any layout is set, so nothing is shown.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        
        setContentView(R.layout.datalist);
        initBackButton();
        TextView titleText = (TextView) findViewById(R.id.datalist_title_text);
        // An empty title keeps the title from the layout.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // The fragment is placed in the common_fragment container of the layout set above.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        DataListFragment listFragment = DataListFragment.newInstance(url, seprater);
        transaction.add(R.id.common_fragment, listFragment);
        transaction.commit();
    }
}
