/*
 * Shared base for the list pickers. onCreate sets the shared layout, reads the list and title
 * extras, gets the adapter from the subclass through createAdapter, and attaches it to the list
 * view; subclasses then finish their own setup after calling super.onCreate. initSearch adds an
 * optional search bar. The back key first closes that bar and restores the full list, and only
 * then reaches the default handling.
 */
package com.talbenex.xianmao.biz.consignment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.utils.KeyboardUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表
 * <p/>
 * 在继承时, 需要提供一个adapter {@link #createAdapter()}
 * <p/>
 * 用于接收列表数据的字段: "com.talbenex.xianmao.BUNDLE_LIST"
 * 数据类型: {@link java.util.List} 目前只支持{@link android.os.Parcelable} 和 {@link String}
 */
public abstract class CommonListActivity<T> extends AdBaseActivity implements View.OnFocusChangeListener {

    /**
     * Set only by subclasses that load data over the network; stays null otherwise.
     */
    protected StatusViewHelper<ListView> loadingView;

    /**
     * Stays null when no list extra was sent; subclasses test for null to decide whether to fetch.
     */
    protected List<T> items = null;

    /**
     * Null until initSearch creates it. onKeyDown touches it only while the search bar is visible,
     * and that requires initSearch.
     */
    protected List<T> filteredItems = null;

    /** 列表适配器 */
    protected BaseListAdapter<T> adapter = null;

    /** 列表视图 */
    protected ListView listView = null;

    protected String title = null;

    protected ImageButton searchButton = null;
    protected SearchView searchView = null;
    private View searchContainer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_list_layout);

        loadIntentData();
        initViews();
    }

    private void loadIntentData() {

        // A Parcelable list is tried first, then a String list under the same key; the cast does
        // not check the element type.
        items = (List<T>) getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_LIST");
        if (items == null) {
            items = (List<T>) getIntent().getStringArrayListExtra("com.talbenex.xianmao.BUNDLE_LIST");
        }
        title = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_TITLE");
    }

    private void initViews() {

        bindBackButton();

        // Runs before listView is assigned below, so createAdapter implementations must not use
        // listView.
        createAdapter();
        if (adapter == null) {
            // Enforces the createAdapter contract: a subclass that leaves adapter null fails here
            // at startup.
            throw new IllegalArgumentException("adapter can't be null");
        }
        adapter.setItems(items);

        listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(adapter);
    }

    /**
     * 绑定返回按钮
     */
    private void bindBackButton() {
        // Back clicks go to the activity's own click listener implementation.
        findViewById(R.id.back).setOnClickListener(this);
    }

    /**
     * 初始化搜索视图
     */
    protected void initSearch() {
        // Looks up views in the content layout, so it must be called after super.onCreate. The
        // search bar stays hidden until the search button is tapped.
        searchButton = (ImageButton) findViewById(R.id.search_button);
        searchButton.setVisibility(View.VISIBLE);
        searchContainer = findViewById(R.id.search_container);
        searchView = (SearchView) searchContainer.findViewById(R.id.search_view);
        searchContainer.setVisibility(View.GONE);

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchContainer.setVisibility(View.VISIBLE);
                searchView.requestFocus();
            }
        });
        searchView.setOnQueryTextFocusChangeListener(this);

        filteredItems = new ArrayList<T>();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus){
            // Opens the soft keyboard whenever the search field gains focus.
            KeyboardUtils.showSoftInputUnchecked(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;
        // While the search bar is visible, back hides it, restores the full list and clears the
        // matches, then returns true so the activity stays open. Otherwise the key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchContainer != null && searchContainer.getVisibility() == View.VISIBLE) {
            searchContainer.setVisibility(View.GONE);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            filteredItems.clear();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    @Override
    protected void setActionBarTitle(String title) {
        ((TextView) findViewById(R.id.ab_title)).setText(title);
    }

    /**
     * 创建适配器
     */
    protected abstract void createAdapter();
}
