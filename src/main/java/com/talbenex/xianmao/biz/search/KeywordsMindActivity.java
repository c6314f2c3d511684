/*
 * Runs the search entry screen: a text box that fetches keyword suggestions as the user types,
 * plus panels of hot and history words and a shopping cart badge. Static start helpers pack a
 * keyword, a KeywordMapVo, a type and a filter list into the Intent, and initViews and onNewIntent
 * read them back into fields. Typing drives fetchMindKeywords through a TextWatcher throttled by
 * lastTextChangeTime, and the isMindEnabled flag lets a late reply be dropped once the box has
 * been emptied. Every path that commits a word (hot or history tap, suggestion tap, search button,
 * IME search key) ends in SearchResultActivity.start.
 */
package com.talbenex.xianmao.biz.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.biz.search.fragment.adapter.TextAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.framework.model.search.KeywordMapVo;
import com.talbenex.xianmao.newversion.search.SearchResultActivity;
import com.talbenex.xianmao.utils.KeyboardUtils;
import com.talbenex.xianmao.view.BadgeView;
import com.talbenex.xianmao.widget.search.SearchHistoryLayout;
import com.talbenex.xianmao.widget.search.SearchHotLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 关键词联想
 */
public class KeywordsMindActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText searchEdit = null;

    private ImageView backView = null;

    private TextView searchButton = null;

    private ImageView cleanView = null;

    private FrameLayout badgeLayout;

    /**
     * Last suggestion list shown; item clicks index into it, and the positions line up because the
     * adapter is cleared and refilled from this same list.
     */
    private List<String> mindKeywords = null;

    private TextAdapter adapter;

    private EasyRecyclerView recyclerView;

    /**
     * Optional preset whose show word becomes the edit hint and whose map word is searched when
     * the box is left empty.
     */
    private KeywordMapVo keywordMap;

    /**
     * True while the box holds text; a suggestion reply that arrives after the box was emptied
     * sees false and hides the list instead of showing it.
     */
    private boolean isMindEnabled = false;

    /**
     * Time of the last non-empty edit, set in afterTextChanged; it starts at 0, so the very first
     * keystroke always passes the 400 ms check.
     */
    private long lastTextChangeTime;

    /**
     * Filled from the ANALYTICS_USER_ID_KEY extra; it keeps its old value when a later Intent
     * carries 0 or no such extra.
     */
    private int type;

    /**
     * Null unless the launching Intent carried a non-empty filter list, because the start helpers
     * skip the extra for a null or empty list.
     */
    private List<FilterParam> filterParams = null;

    /**
     * Read from BUNDLE_TYPE, which only startWithFiltersAndType sets; every other launch leaves it
     * at 0.
     */
    private int bundleType = 0;

    private SearchHotLayout hotLayout = null;

    private SearchHistoryLayout historyLayout = null;

    private BadgeView badgeView;

    public static void start(Context context) {
        Intent intent = new Intent(context, KeywordsMindActivity.class);
        context.startActivity(intent);
    }

    public static void startWithKeyword(Context context, String keyword) {
        Intent intent = new Intent(context, KeywordsMindActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY", keyword);
        context.startActivity(intent);
    }

    public static void startWithKeywordMap(Context context, KeywordMapVo value) {
        Intent intent = new Intent(context, KeywordsMindActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.talbenex.xianmao.BUNDLE_SEARCH_VALUE", value);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, int type) {
        // Delegates with no filters, so no BUNDLE_SEARCH_PARAM extra is added.
        startWithFilters(context, type, null);
    }

    /**
     * Stores the type under ANALYTICS_USER_ID_KEY, which readType reads, unlike
     * startWithFiltersAndType, which uses BUNDLE_TYPE.
     */
    public static void startWithFilters(Context context, int type, ArrayList<FilterParam> params) {
        Intent intent = new Intent(context, KeywordsMindActivity.class);
        intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, type);
        if (params != null && params.size() > 0) {
            intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_SEARCH_PARAM", params);
        }
        context.startActivity(intent);
    }

    public static void startWithFiltersAndType(Context context, ArrayList<FilterParam> params, int type) {
        Intent intent = new Intent(context, KeywordsMindActivity.class);
        if (params != null && params.size() > 0) {
            intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_SEARCH_PARAM", params);
        }
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type);
        context.startActivity(intent);
    }

    public static void startWithKeywordAndType(Context context, String keyword, int type) {
        Intent intent = new Intent(context, KeywordsMindActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY", keyword);
        intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, type);
        context.startActivity(intent);
    }

    public static void startWithKeywordMapAndType(Context context, KeywordMapVo value, int type) {
        Intent intent = new Intent(context, KeywordsMindActivity.class);

        // The type goes into the same Bundle as the serializable value; getIntExtra still finds it
        // after putExtras merges the Bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.talbenex.xianmao.BUNDLE_SEARCH_VALUE", value);
        bundle.putInt(AppConstants.ANALYTICS_USER_ID_KEY, type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keywords_mind_activity);

        registerEventBus();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showKeyboardDelayed();
        updateCartBadge();
        MobclickAgent.onEvent(this, "view_search");
    }

    /**
     * Reuses this screen for a new launch: the new Intent replaces the old one before its keyword,
     * bundle type, type and filters are read, while keywordMap keeps the value from the first
     * launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String keyword = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY");
        // BUNDLE_TYPE feeds bundleType, which is separate from the type field read in
        // readType.
        bundleType = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
        // setText fires the TextWatcher, so a keyword passed this way also starts a suggestion
        // fetch.
        if (!TextUtils.isEmpty(keyword) && searchEdit != null)
            searchEdit.setText(keyword);
        readType();
        readFilterParams();
    }

    private void initViews() {
        badgeView = (BadgeView) findViewById(R.id.badge_count);
        badgeLayout = (FrameLayout) findViewById(R.id.badge_view);
        badgeLayout.setOnClickListener(this);

        hotLayout = (SearchHotLayout) findViewById(R.id.search_hot_layout);
        hotLayout.setClickListener(new SearchHotLayout.WordClickListener() {

            @Override
            public void onWordClick(String keyword) {
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
                SearchResultActivity.start(KeywordsMindActivity.this, keyword);
            }

        });
        historyLayout = (SearchHistoryLayout) findViewById(R.id.search_history_layout);
        historyLayout.setClickListener(new SearchHistoryLayout.WordClickListener() {
            @Override
            public void onWordClick(String keyword) {
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
                SearchResultActivity.start(KeywordsMindActivity.this, keyword);
            }
        });
        // Intent extras are read before the views below are looked up, so fields like keywordMap
        // are ready when the hint is set at the end.
        keywordMap = (KeywordMapVo) getIntent().getSerializableExtra("com.talbenex.xianmao.BUNDLE_SEARCH_VALUE");
        bundleType = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
        readType();
        readFilterParams();

        searchEdit = (EditText) findViewById(R.id.toolbar_text);
        backView = (ImageView) findViewById(R.id.toolbar_back);
        searchButton = (TextView) findViewById(R.id.toolbar_search);
        cleanView = (ImageView) findViewById(R.id.search_clean);
        cleanView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backView.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int startx, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // only query suggestions when at least 400 ms passed since the last edit
                    long now = System.currentTimeMillis();
                    if (now - lastTextChangeTime >= 400) {
                        fetchMindKeywords(s.toString());
                        isMindEnabled = true;
                        cleanView.setVisibility(View.VISIBLE);
                    }
                } else {
                    cleanView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.clear();
                    }
                    isMindEnabled = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    lastTextChangeTime = System.currentTimeMillis();
                }
            }

        });
        recyclerView = (EasyRecyclerView) findViewById(R.id.easy_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new TextAdapter(this));
        // setupLoadMore comes from the base activity; the list itself is filled only from the
        // suggestion reply.
        recyclerView.setEnabled(false);
        setupLoadMore(recyclerView);
        adapter.setMore(null, null);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mindKeywords != null && mindKeywords.size() > 0) {
                    searchEdit.setText(mindKeywords.get(position));
                    searchEdit.setSelection(mindKeywords.get(position).length());
                    SearchResultActivity.start(KeywordsMindActivity.this, mindKeywords.get(position));

                    MobclickAgent.onEvent(KeywordsMindActivity.this, "click_keyword_from_search_list");
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        if (keywordMap != null) {
            searchEdit.setHint(keywordMap.getShowWord());
        }
    }

    private void readType() {
        // A missing extra reads as 0 and is ignored, so the field keeps the type from an earlier
        // Intent.
        int type = getIntent().getIntExtra(AppConstants.ANALYTICS_USER_ID_KEY, 0);
        if (type != 0) {
            this.type = type;
        }
    }

    private void readFilterParams() {
        filterParams = getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_SEARCH_PARAM");
    }

    private void showKeyboardDelayed() {
        // The task cancels its own Timer on its single run, so the Timer's thread ends after the
        // 200 ms delayed keyboard call.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                KeyboardUtils.showSoftInput(searchEdit);
            }
        }, 200);
    }

    private void saveHistory(String history) {
        // Null or empty keys are not stored, which covers performSearch passing null when both the
        // box and the keywordMap are empty.
        if (!TextUtils.isEmpty(history)) {
            DatabaseManager.getInstance().getKeywordStore().save(history, 0);
        }
    }

    private void fetchMindKeywords(String keyword) {
        // If encoding throws, the request goes out with an empty string.
        String realKeyword = "";
        try {
            realKeyword = URLEncoder.encode(keyword, "UTF-8").toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        // WeakContextCallback is given this activity; the reply is cast unchecked to a list of
        // strings.
        ApiManager.getInstance().getFeedbackApi().getSearchSuggestions(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                handleKeywords((List<String>) data);
            }

            public void handleKeywords(List<String> keywords) {
                if (keywords != null && keywords.size() > 0) {
                    // Every branch clears the adapter first, so the list never mixes words from
                    // two replies; an empty or null reply hides the list.
                    if (!isMindEnabled) {
                        recyclerView.setVisibility(View.GONE);
                        if (adapter != null) {
                            adapter.clear();
                        }
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        if (adapter != null) {
                            adapter.clear();
                        }
                        mindKeywords = keywords;
                        adapter.addAll(keywords);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.clear();
                    }
                }
            }

        }, realKeyword);

    }

    @Override
    public void onRefresh() {
        // Ends the pull-to-refresh spinner at once, since suggestions reload only through typing.
        super.onRefresh();
        recyclerView.setRefreshing(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.toolbar_search:
                performSearch();
                break;
            case R.id.toolbar_back:
                this.finish();
                break;
            case R.id.search_clean:
                // Clearing the text fires the watcher's empty branch, which hides the clear button
                // and the suggestion list.
                searchEdit.setText("");
                break;
            case R.id.badge_view:
                ActivityNavigator.startActivity(this, ShopCartActivity.class);
                break;
        }
    }

    private void performSearch() {
        // Typed text wins; with an empty box the keywordMap's map word is used, and with neither
        // the key stays null and is still passed to SearchResultActivity.
        String searchKey = null;
        if (keywordMap != null) {
            if (!TextUtils.isEmpty(searchEdit.getEditableText())) {
                searchKey = searchEdit.getEditableText().toString();
            } else {
                searchKey = keywordMap.getMapWord();
            }

        } else {
            if (!TextUtils.isEmpty(searchEdit.getEditableText())) {
                searchKey = searchEdit.getEditableText().toString();
            }
        }

        // History is saved before the results screen opens, so the typed or mapped word is in the
        // store when the user comes back.
        saveHistory(searchKey);

        historyLayout.getWord();

        SearchResultActivity.start(this, searchKey);

    }

    private void updateCartBadge() {
        // Example: 0 cached goods hides the badge, 5 shows "5", and 150 is capped to "99".
        int size = ApiManager.getInstance().getGoodsApi().getCachedGoods().size();
        if (size == 0)
            badgeView.setVisibility(View.GONE);
        else {
            badgeView.setVisibility(View.VISIBLE);
            if (size > 99) {
                badgeView.setText("99");
            } else {
                badgeView.setText(String.valueOf(size));
            }
        }
    }
}
