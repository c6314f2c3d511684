/*
 * Runs a keyword search screen: a search box, a goods/shop type popup, hot-word and history chips,
 * one of three search fragments in frame_container, and a pull-to-refresh adviser list. The static
 * starters encode the mode as an intent action plus extras. onCreate reads them, and
 * initSearchMode picks the type, which switchType turns into a fragment replacement and a fresh
 * render of history and hot words. The button, the IME Go action and chip taps all search through
 * doSearch, which passes the trimmed keyword to the current fragment through KeywordSearchListener
 * and saves it in the keyword store. updateVisibility reads the shared historyVisible flag,
 * searchType and the cached word lists to decide which labels, chips and divider show.
 */
package com.talbenex.xianmao.biz.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.goods.adapter.AdviserListAdapter;
import com.talbenex.xianmao.biz.goods.fragment.SearchGoodsFragment;
import com.talbenex.xianmao.biz.goods.fragment.SearchSellerFragment;
import com.talbenex.xianmao.biz.goods.fragment.SearchUserGoodsFragment;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.analytics.AnalyticsHelper;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.HotWords;
import com.talbenex.xianmao.framework.model.Word;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.FlowLayout;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.belnevio.freeza.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Search entry activity, in this Activity user select search type, and host search fragment.
 * Keep search keyword history
 */
public class SearchActivity extends AdBaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2 {

    /** Intent action to search sellers */
    private static final String ACTION_SEARCH_SELLER = "search_seller";

    /** Intent action to search goods on sale */
    private static final String ACTION_SEARCH_ON_SALE = "search_on_sale";

    /**
     * Action set by every seller-goods starter. initSearchMode only checks ACTION_SEARCH_ON_SALE,
     * so this action ends in TYPE_GOODS, whose fragment receives the starter's extras.
     */
    private static final String ACTION_SEARCH_USER_ALL_GOODS = "search_user_all_goods";

    /** Intent action to search goods */
    private static final String ACTION_SEARCH_GOODS = "search_goods";

    /** Intent action to search goods with a pre-entered keyword and filter */
    private static final String ACTION_SEARCH_GOODS_INTENT = "search_goods_intent";

    /** Fragment search, search goods */
    private static final int TYPE_GOODS = 0;

    /** Fragment search, search seller */
    private static final int TYPE_SELLER = 1;

    /** Fragment search, user on sale */
    private static final int TYPE_USER_GOODS = 2;

    /** Current search keyword */
    private String keyword = null;

    /** Current search fragment */
    private KeywordSearchListener fragment = null;

    /** Current display search type */
    private int searchType = -1;

    /** Current pop up window */
    private PopupWindow typePopup = null;

    /** Search button */
    private View searchButton;

    /** Input search bar to entry keyword */
    private EditText searchText;

    /** Hot words flow layout */
    private FlowLayout hotLayout = null;

    /** Search history flow layout */
    private FlowLayout historyLayout = null;

    /**
     * Label above the hot-word chips. It is shown only while historyVisible is true and the
     * current type has at least one hot word.
     */
    private TextView hotLabel = null;

    /** Search history label */
    private TextView historyLabel = null;

    /** Search history clear button */
    private ImageView clearHistoryButton = null;

    /** Hot words object from server */
    private HotWords hotWords = null;

    /** Cached seller history list */
    private List<Word> sellerHistory = null;

    /** Cached goods history list */
    private List<Word> goodsHistory = null;

    /** Divider line of the hot words and history area */
    private View divider;

    /** Clear search input text */
    private View clearButton;

    /** To control {@link #historyLayout} and {@link #hotLayout} visibility */
    private boolean historyVisible = true;

    /** Whether the activity was started in seller mode */
    private boolean sellerMode;

    /**
     * Wraps the adviser list. Only showAdvisers makes it VISIBLE; clearing the text, searching and
     * switching type hide it.
     */
    private LinearLayout adviserContainer;

    /**
     * Swaps the adviser list between loading, content, empty and failure views.
     */
    private StatusViewHelper<PullToRefreshListView> adviserStatus;

    /**
     * Holds the loaded advisers across pages. Prepend, append and clear are decided in
     * showAdvisers.
     */
    private AdviserListAdapter adviserAdapter;

    /**
     * Pull-to-refresh list whose pull-down and pull-up callbacks go to onPullDownToRefresh and
     * onPullUpToRefresh, because initAdviserList registers this activity as the listener.
     */
    private PullToRefreshListView adviserList;

    /**
     * Page number sent on the next load-more request. showAdvisers resets it to 0 on refresh and
     * then increments it, so after a refresh it is 1.
     */
    private int adviserPage;

    /**
     * Start a plain search activity
     */
    public static void startSearch(Context context) {
        // With no action and no extras, initSearchMode picks TYPE_GOODS and the goods fragment
        // gets null arguments. Because no keyword is set, showKeyboardDelayed pops up the
        // keyboard.
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * Start search activity with pre-entered keyword, search key, search value and filter params
     */
    public static void startWithFilter(Context context, String keyword, String searchKey,
                                       String filterTitle, ArrayList<FilterParam> params) {
        Intent intent = new Intent(context, SearchActivity.class);
        // The keyword argument goes under the TITLE key, which readIntentExtras writes into the
        // search box. filterTitle goes under the VALUE key, which readIntentExtras stores in the
        // keyword field.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_SEARCH_TITLE", keyword);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY", searchKey);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_SEARCH_VALUE", filterTitle);
        intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_SEARCH_PARAM", params);
        // This action makes onCreate hide the history panel and stops showKeyboardDelayed from
        // opening the keyboard, even when every extra is null.
        intent.setAction(ACTION_SEARCH_GOODS_INTENT);
        context.startActivity(intent);
    }

    /**
     * Start search activity with a pre-entered keyword
     */
    public static void startWithTitle(Context context, String keyword) {
        // Passing nulls still sets ACTION_SEARCH_GOODS_INTENT, so this entry also starts with
        // history hidden and the keyboard closed.
        startWithFilter(context, keyword, null, null, null);
    }

    /**
     * 进入卖家二手商品页面
     */
    public static void startSellerGoods(Context context, int userId) {

        // SELLER_MODE true makes onCreate hide the history and stops the keyboard popup. The user
        // id reaches SearchGoodsFragment through the extras that switchType passes on.
        Intent intent = new Intent(context, SearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        bundle.putBoolean("com.talbenex.xianmao.SELLER_MODE", true);
        intent.setAction(ACTION_SEARCH_USER_ALL_GOODS);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 进入卖家二手商品页面，可选择返回结果
     */
    public static void startSellerGoodsForResult(Activity activity, int userId, int requestCode) {

        Intent intent = new Intent(activity, SearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        // This flag is set only by the two for-result starters. Like the rest of the bundle, it is
        // handed to SearchGoodsFragment as its arguments.
        bundle.putBoolean("com.talbenex.xianmao.BUNDLE_SELECTED", true);
        bundle.putBoolean("com.talbenex.xianmao.SELLER_MODE", true);
        intent.setAction(ACTION_SEARCH_USER_ALL_GOODS);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as startSellerGoodsForResult. Starting through the support Fragment sends the
     * result to that fragment's onActivityResult instead of the activity's. The activity argument
     * only serves as the Intent's context.
     */
    public static void startSellerGoodsForResultFromFragment(Fragment fragment, Activity activity, int
            userId, int requestCode) {
        Intent intent = new Intent(activity, SearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        bundle.putBoolean("com.talbenex.xianmao.BUNDLE_SELECTED", true);
        bundle.putBoolean("com.talbenex.xianmao.SELLER_MODE", true);
        intent.setAction(ACTION_SEARCH_USER_ALL_GOODS);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 进入卖家未售出商品列表（我在售商品）
     */
    public static void startOnSale(Context context, int userId) {
        // This starter alone sets ACTION_SEARCH_ON_SALE, which initSearchMode maps to
        // TYPE_USER_GOODS. It sets no SELLER_MODE, so the keyboard still pops up.
        Intent intent = new Intent(context, SearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        intent.putExtras(bundle);
        intent.setAction(ACTION_SEARCH_ON_SALE);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.search);
        // initViews runs first because readIntentExtras writes to searchText. It also
        // calls switchType with historyVisible still true, so the history is rendered before
        // sellerMode is read. The check further down then hides it again.
        initViews();
        readIntentExtras();
        // Must follow readIntentExtras, because it reads keyword and sellerMode, which that call
        // sets.
        showKeyboardDelayed();

        // showHotWords has no case for TYPE_USER_GOODS, so the on-sale mode skips the hot-word
        // request.
        if (searchType != TYPE_USER_GOODS) {
            loadHotWords();
        }

        // Filter entries and seller mode open straight into results, so the history and hot-word
        // area that switchType rendered is hidden again.
        if (ACTION_SEARCH_GOODS_INTENT.equals(getIntent().getAction()) || sellerMode) {
            historyVisible = false;
            updateVisibility();
        }

    }

    private void initViews() {

        divider = findViewById(R.id.line);
        searchText = (EditText) findViewById(R.id.search_text);

        searchButton = findViewById(R.id.search_btn);
        clearButton = findViewById(R.id.search_clear);
        // Emptying the text also fires the TextWatcher below, which turns the history back on.
        // This listener additionally hides the adviser list.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adviserContainer is assigned later in initAdviserList, but this listener only
                // runs after initViews has finished.
                searchText.setText("");
                adviserContainer.setVisibility(View.GONE);
            }
        });

        // 搜索按钮可点击
        searchButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doSearch();
                    }
                }
        );

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_GO is consumed. Returning false for other actions leaves them to
                // the EditText's default handling.
                boolean handled = true;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    doSearch();
                } else {
                    handled = false;
                }
                return handled;
            }
        });

        // 监听搜索框内容改变，内容为空时显示记录
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reacts only when the box becomes empty, for example after the clear button.
                // Typing text does not hide anything; only submitSearch does.
                if (TextUtils.isEmpty(s)) {
                    historyVisible = true;
                    updateVisibility();
                    adviserContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 切换搜索类型
        ((TextView) findViewById(R.id.pop_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypePopup(v);
            }

        });

        hotLayout = (FlowLayout) findViewById(R.id.flow_hot_layout);
        historyLayout = (FlowLayout) findViewById(R.id.flow_history_layout);
        hotLabel = (TextView) findViewById(R.id.keyword_hot);
        historyLabel = (TextView) findViewById(R.id.keyword_history);
        clearHistoryButton = (ImageView) findViewById(R.id.clear_history);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes history of both types from the store, not only the type on screen.
                clearHistory();

                // Only goods and seller types are tracked. Clearing from TYPE_USER_GOODS records
                // no event.
                if (searchType == TYPE_GOODS) {
                    AnalyticsManager2.getInstance().trackRegionRes(SearchActivity.this.getClass(),
                            R.integer.analytics_search_clear_history, null);
                } else if (searchType == TYPE_SELLER) {
                    AnalyticsManager2.getInstance().trackRegionRes(SearchActivity.this.getClass(),
                            R.integer.analytics_search_seller_clear_history, null);
                }
            }
        });


        // Runs after the flow layouts, labels and clear-history button are looked up, because
        // switchType renders history into them right away.
        initSearchMode();

        // The adviser list is only wired up here. It loads on pull, retry or refreshAdvisers, not
        // on start.
        initAdviserList();
    }

    private void initAdviserList () {
        adviserList = (PullToRefreshListView) findViewById(R.id.adviser_list);
        adviserAdapter = new AdviserListAdapter(this);
        adviserList.setAdapter(adviserAdapter);
        adviserList.setOnRefreshListener(this);
        adviserContainer = (LinearLayout) findViewById(R.id.adviser_view);
        adviserStatus = new StatusViewHelper<PullToRefreshListView>(this, adviserList);
        adviserStatus.setRetryListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Retry restarts from the first page, so adviserPage is reset by showAdvisers when
                // the response arrives.
                adviserStatus.showLoading();
                loadAdvisers(true);
            }
        });

        adviserAdapter.setListener(new AdviserListAdapter.OnChatListener() {
            @Override
            public void onChatClick(final int position) {
                // Continues only when requireLogin returns true.
                if (CommonUtils.requireLogin(SearchActivity.this)) {
                    // onPre shows a loading dialog and onPost closes it. The adviser's greetings
                    // are read from the adapter at the same position when the chat opens.
                    HxManager.getInstance().checkChatLogin(SearchActivity.this,
                            adviserAdapter.getItemAt(position).getUserId(), new HxManager.OnChatListener() {
                        @Override
                        public void onPre() {
                            showLoadingDefault();
                        }

                        @Override
                        public void onPost(EmUserVo emUser) {
                            dismissLoading();
                            ChatActivity.startAdviserChat(SearchActivity.this, emUser, adviserAdapter
                                    .getItemAt(position).getGreetings(), null);
                        }
                    });
                }
            }
        });
    }

    private void doSearch () {
        // A search hides any adviser list before results load.
        adviserContainer.setVisibility(View.GONE);
        MobclickAgent.onEvent(SearchActivity.this, "click_filter_from_search");
        if (searchType == TYPE_GOODS) {
            // Reports the trimmed text, so "  shoes " is tracked as "shoes". The else branch
            // covers both TYPE_SELLER and TYPE_USER_GOODS under the seller event.
            AnalyticsHelper.trackSearchAlt(SearchActivity.this, R.integer.analytics_search_click,
                    searchText.getText().toString().trim());
        } else {
            AnalyticsHelper.trackSearchAlt(SearchActivity.this, R.integer.analytics_search_seller_click,
                    searchText.getText().toString().trim());
        }
        // submitSearch shows a toast on blank text and stops there. saveKeyword then skips blank
        // text on its own, so nothing is stored in that case.
        submitSearch();
        // Writes to the store only. The cached history lists are reloaded only in switchType, so a
        // new keyword appears in the chips after the next type switch.
        saveKeyword(searchText.getText().toString().trim(), searchType);
    }

    private void initSearchMode() {
        // Only the on-sale action changes the layout. Every other action, including null, falls
        // through to TYPE_GOODS.
        if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_SEARCH_ON_SALE)) {
            // This local holds the type-switch menu, and hiding it makes the on-sale mode fixed to
            // TYPE_USER_GOODS.
            View divider = findViewById(R.id.pop_menu);
            View searchIcon = findViewById(R.id.search_icon_default);
            divider.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            switchType(TYPE_USER_GOODS);
            searchText.setHint(R.string.search_on_sale_hint);
        } else {
            switchType(TYPE_GOODS);
        }
    }

    /**
     * Clear keyword search history, include seller and goods
     */
    private void clearHistory() {
        // Clears the store for every type, then drops both caches, so updateVisibility sees null
        // lists and hides the history label and clear button.
        DatabaseManager.getInstance().getKeywordStore().clear();
        if (sellerHistory != null) {
            sellerHistory.clear();
            sellerHistory = null;
        }

        if (goodsHistory != null) {
            goodsHistory.clear();
            goodsHistory = null;
        }

        historyLayout.removeAllViews();
        updateVisibility();
    }

    /**
     * Show search type select popup window
     */
    private void showTypePopup(final View anchor) {
        // The popup is built once and reused. Its row listeners keep the anchor from the first
        // call.
        if (typePopup == null) {
            View contentView = getLayoutInflater().inflate(R.layout.simple_list_layout, null);

            /* First row of pop up window, goods */
            TextView row1 = (TextView) contentView.findViewById(android.R.id.text1);

            /* Second row of pop up window, seller */
            TextView row2 = (TextView) contentView.findViewById(android.R.id.text2);

            // 搜索宝贝
            row1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // switchType does nothing if the type is already current, so picking the same
                    // row keeps the existing fragment and its results.
                    typePopup.dismiss();
                    switchType(TYPE_GOODS);
                    ((TextView) anchor).setText(getString(R.string.search_type_goods));
                    searchText.setHint(R.string.search_goods_hint);

                    Map<String, Object> extras = new HashMap<>(1);
                    // The analytics code is 2 for goods and 1 for shops, unlike the TYPE_
                    // constants, which are 0 and 1.
                    extras.put("type", 2);
                    AnalyticsManager2.getInstance().trackRegionRes(SearchActivity.this.getClass(), R.integer.analytics_search_toggle, extras);

                    adviserContainer.setVisibility(View.GONE);
                }

            });

            // 搜索店铺
            row2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    typePopup.dismiss();
                    switchType(TYPE_SELLER);
                    ((TextView) anchor).setText(getString(R.string.search_type_shop));
                    searchText.setHint(R.string.search_seller_hint);

                    Map<String, Object> extras = new HashMap<>(1);
                    extras.put("type", 1);
                    AnalyticsManager2.getInstance().trackRegionRes(SearchActivity.this.getClass(), R.integer.analytics_search_toggle, extras);

                    adviserContainer.setVisibility(View.GONE);
                }

            });

            // The true flag makes the popup focusable. Together with the transparent background
            // below, this lets an outside touch dismiss it.
            typePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            typePopup.update();
            typePopup.setBackgroundDrawable(new ColorDrawable(0));
            typePopup.setOutsideTouchable(true);
        }

        // Clicking the anchor again while the popup is open closes it instead of reopening it.
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        } else {
            typePopup.showAsDropDown(anchor);
        }
    }

    /**
     * Switch different fragment pending for search
     *
     * @param type Search type, goods, seller or user goods
     */
    public void switchType(int type) {
        // searchType starts at -1, so the first call always builds a fragment. Later calls with
        // the current type change nothing.
        if (type != searchType) {
            FragmentTransaction contentFragment = getSupportFragmentManager().beginTransaction();

            switch (type) {
                case TYPE_GOODS:
                    // Each new goods fragment gets the launch intent's extras, so switching back
                    // from shops passes the same user id and filter extras again.
                    fragment = SearchGoodsFragment.newInstance(getIntent() != null ? getIntent()
                            .getExtras() : null);
                    // The cast needs every KeywordSearchListener assigned here to also be a
                    // support Fragment.
                    contentFragment.replace(R.id.frame_container, (Fragment) fragment);
                    break;
                case TYPE_SELLER:
                    fragment = SearchSellerFragment.newInstance();
                    contentFragment.replace(R.id.frame_container, (Fragment) fragment);
                    break;
                case TYPE_USER_GOODS:
                    fragment = SearchUserGoodsFragment.newInstance();
                    contentFragment.replace(R.id.frame_container, (Fragment) fragment);
                    break;
                // An unknown type commits an empty transaction but still updates searchType and
                // re-renders below, with the old fragment left in place.
                default:
                    break;
            }

            // Allows the commit even after state has been saved, at the cost of losing it if the
            // activity is then restored.
            contentFragment.commitAllowingStateLoss();

            searchType = type;
            // 默认显示搜索记录
            historyVisible = true;
            // Reloads both caches from the store before rendering, so the chips include keywords
            // saved since the last switch.
            loadHistory();
            showHotWords(type);
            showHistory(type);
        }
    }

    /**
     * Load hot words from server side
     */
    private void loadHotWords() {
        ApiManager.getInstance().getFeedbackApi().getHotWords(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object object) {
                // The hot words of the current type are rendered here. The stored
                // hotWords are reused when the type changes later.
                setHotWords((HotWords) object);
            }

            // The hot words are cached in the field, so later switchType calls can render them
            // without a new request.
            public void setHotWords(HotWords words) {
                hotWords = words;
                showHotWords(searchType);
            }
        });
    }

    /**
     * Save keyword to history
     *
     * @param keyword The keyword to save
     * @param type The keyword type should be saved
     */
    private void saveKeyword(String keyword, int type) {
        if (!TextUtils.isEmpty(keyword)) {
            // On-sale searches are stored as goods keywords. showHistory also reads goodsHistory
            // for TYPE_USER_GOODS, so they show up there.
            type = (type == TYPE_USER_GOODS) ? TYPE_GOODS : type;
            DatabaseManager.getInstance().getKeywordStore().save(keyword, type);
        }
    }

    /**
     * Load search history from local database
     */
    private void loadHistory() {
        // Both types are loaded on each switch, whichever one is current.
        sellerHistory = DatabaseManager.getInstance().getKeywordStore().loadKeywords(TYPE_SELLER);
        goodsHistory = DatabaseManager.getInstance().getKeywordStore().loadKeywords(TYPE_GOODS);
    }

    /**
     * Show cached history list of different type
     *
     * @param type Search type, should be {@link #TYPE_SELLER}, {@link #TYPE_GOODS} or {@link #TYPE_USER_GOODS}
     */
    private void showHistory(int type) {
        if (historyLayout != null) {
            switch (type) {
                case TYPE_GOODS:
                // The on-sale mode shares the goods history list.
                case TYPE_USER_GOODS:
                    renderHistory(goodsHistory);
                    break;
                case TYPE_SELLER:
                    renderHistory(sellerHistory);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Show cached hot words list of different type
     *
     * @param type Search type, should be {@link #TYPE_SELLER} or {@link #TYPE_GOODS}
     */
    private void showHotWords(int type) {
        // Nothing is drawn until the hot-word request has returned. TYPE_USER_GOODS matches no
        // case, so the hot layout keeps whatever it had.
        if (hotLayout != null && hotWords != null) {
            switch (type) {
                case TYPE_GOODS:
                    renderHotWords(hotWords.getGoods_hot_words());
                    break;
                case TYPE_SELLER:
                    renderHotWords(hotWords.getSeller_hot_words());
                    break;
                default:
                    break;
            }
        }
    }

    private void renderHistory(List<Word> history) {
        historyLayout.removeAllViews();

        // The empty branch hides the label, clear button and divider directly without calling
        // updateVisibility. The non-empty branch leaves the decision to updateVisibility, which
        // respects historyVisible.
        if (history == null || history.size() == 0) {
            historyLabel.setVisibility(View.GONE);
            clearHistoryButton.setVisibility(View.GONE);
            // The divider is hidden whenever the history is empty, even if hot words are shown.
            divider.setVisibility(View.GONE);
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            for (Word word : history) {
                addWordView(layoutInflater, word, historyLayout);
            }

            updateVisibility();
        }

    }

    private void renderHotWords(List<Word> hotWords) {
        hotLayout.removeAllViews();

        // Empty hot words hide only the label and divider. The history label is left as it was.
        if (hotWords == null || hotWords.size() == 0) {
            hotLabel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            for (Word word : hotWords) {
                addWordView(layoutInflater, word, hotLayout);
            }

            updateVisibility();
        }
    }

    /**
     * Add word list, both for hot words and history
     *
     * @param inflater   Layout inflater
     * @param word       The word should add to textView
     * @param wordLayout FlowLayout for word adding
     */
    private void addWordView(LayoutInflater inflater, final Word word, FlowLayout wordLayout) {
        // Words that are null or empty get no chip, so the chip count can be lower than the list
        // size.
        if (!TextUtils.isEmpty(word.getWord())) {
            TextView item = (TextView) inflater.inflate(R.layout.search_keywords_item_layout, wordLayout, false);
            item.setText(word.getWord());
            wordLayout.addView(item);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills the box first, because doSearch and submitSearch read the keyword from
                    // searchText, not from the word.
                    searchText.setText(word.getWord());
                    // Puts the cursor after the last character, for example at offset 5 for
                    // "shoes".
                    searchText.setSelection(word.getWord().length());

                    if (searchType == TYPE_GOODS) {
                        // This event comes in addition to the trackSearchAlt event that doSearch
                        // records, so one tap reports the keyword twice.
                        AnalyticsHelper.trackSearch(SearchActivity.this, R.integer
                                .analytics_search_click, word.getWord());
                    } else if (searchType == TYPE_SELLER) {
                        AnalyticsHelper.trackSearch(SearchActivity.this, R.integer
                                .analytics_search_seller_click, word.getWord());
                    }

                    // Tapping a chip runs the same path as the search button, and it also saves
                    // the word to history again.
                    doSearch();
                }
            });
        }
    }

    /**
     * Update hot words and search history visibility according to current searching keyword
     */
    private void updateVisibility() {
        // Returns early if the layouts have not been looked up yet.
        if (hotLayout == null || historyLayout == null) {
            return;
        }

        if (historyVisible) {
            hotLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);

            // For TYPE_USER_GOODS the goods hot-word check still applies. Since onCreate skips
            // loading hot words in that mode, the hot label stays hidden there.
            switch (searchType) {
                case TYPE_GOODS:
                case TYPE_USER_GOODS:
                    if (hotWords != null && hotWords.getGoods_hot_words() != null && hotWords.getGoods_hot_words().size() > 0) {
                        hotLabel.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        hotLabel.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }

                    // Since this check runs after the hot-word check, the divider ends VISIBLE
                    // only if history is non-empty. For TYPE_USER_GOODS it stays as the hot-word
                    // check left it.
                    if (goodsHistory != null && goodsHistory.size() > 0) {
                        historyLabel.setVisibility(View.VISIBLE);
                        clearHistoryButton.setVisibility(View.VISIBLE);
                        if (searchType != TYPE_USER_GOODS) {
                            divider.setVisibility(View.VISIBLE);
                        }
                    } else {
                        historyLabel.setVisibility(View.GONE);
                        clearHistoryButton.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                    break;
                case TYPE_SELLER:
                    if (hotWords != null && hotWords.getSeller_hot_words() != null && hotWords.getSeller_hot_words().size() > 0) {
                        hotLabel.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        hotLabel.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }

                    // Sets the divider last, so empty seller history hides it even when seller hot
                    // words are present.
                    if (sellerHistory != null && sellerHistory.size() > 0) {
                        historyLabel.setVisibility(View.VISIBLE);
                        clearHistoryButton.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        historyLabel.setVisibility(View.GONE);
                        clearHistoryButton.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }

                    break;
                default:
                    break;
            }

        } else {
            // Used after a search runs and for filter or seller-mode entries: every label, chip
            // area and the divider disappear.
            hotLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            hotLabel.setVisibility(View.GONE);
            historyLabel.setVisibility(View.GONE);
            clearHistoryButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

    }

    /**
     * 关闭键盘
     */
    private void hideSearchKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active for some view.
        if (searchText != null && manager.isActive()) {
            manager.hideSoftInputFromWindow(searchText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Call fragment to process keyword search, if search keyword is empty, a {@link android.widget.Toast} will popup
     */
    private void submitSearch() {
        // Trims before the emptiness check, so input of only spaces counts as empty and shows the
        // toast.
        if (!TextUtils.isEmpty(searchText.getText().toString().trim())) {
            hideSearchKeyboard();

            keyword = searchText.getText().toString().trim();
            // fragment stays null only if no fragment was ever built for the current type. The
            // keyword is still stored and the panels hidden.
            if (fragment != null) {
                fragment.search(keyword);
            }

            // Hiding the panels here is what switches the screen from suggestions to the
            // fragment's results. They come back only when the text is emptied or the type
            // changes.
            historyVisible = false;
            updateVisibility();
        } else {
            ToastUtils.show(SearchActivity.this, R.string.search_error_0);
        }
    }

    /**
     * If there is no predefined keyword, just popup the keyboard
     */
    private void showKeyboardDelayed() {
        // Checks the keyword field, which holds the VALUE extra and not the title. The
        // filter-intent check therefore still keeps the keyboard closed when only a title was
        // passed.
        if (TextUtils.isEmpty(keyword) && !sellerMode && !ACTION_SEARCH_GOODS_INTENT
                .equals(getIntent().getAction())) {
            // Delay some time to popup keyboard
            final Timer timer = new Timer();
            // The task runs about 200 ms later on the Timer's background thread. Cancelling inside
            // the task ends that thread after one run.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    // toggleSoftInput shows the keyboard if it is hidden and hides it if it is
                    // already shown.
                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 200);
        }
    }

    /**
     * Read current intent bundle, retrieve pre-defined keyword, title and seller mode
     */
    private void readIntentExtras() {
        // keyword receives the VALUE extra. The TITLE extra is only placed in the search box and
        // does not start a search by itself.
        keyword = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_VALUE");

        String title = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_TITLE");
        if (!TextUtils.isEmpty(title)) {
            // Setting non-empty text leaves historyVisible unchanged, because the TextWatcher only
            // reacts to empty text.
            searchText.setText(title);
            searchText.setSelection(title.length());
        }

        if (getIntent() != null) {
            // Only the seller-goods starters put true here. The default false applies to every
            // other entry.
            sellerMode = getIntent().getBooleanExtra("com.talbenex.xianmao.SELLER_MODE", false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the goods fragment's filter view. The key is consumed only when
        // dismissFilterView reports that it closed something. The cast holds because TYPE_GOODS
        // always goes with a SearchGoodsFragment in switchType.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchType == TYPE_GOODS && ((SearchGoodsFragment) fragment)
                .dismissFilterView()) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super lets FragmentActivity pass results on to fragments that started
        // activities.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPullDownToRefresh() {
        loadAdvisers(true);
    }

    @Override
    public void onPullUpToRefresh() {
        loadAdvisers(false);
    }

    /**
     * Public entry for a full reload, the same as a pull-down.
     */
    public void refreshAdvisers() {
        loadAdvisers(true);
    }

    /**
     * Refresh sends (0, 0). Load-more sends (1, adviserPage): after a refresh adviserPage is 1, so
     * the first pull-up sends (1, 1) and the next (1, 2).
     */
    private void loadAdvisers(final boolean refresh) {
        // 下拉刷新传0 上拉加载传1
        ApiManager.getInstance().getOrderApi().getAdviserList(refresh ? 0 : 1, refresh ? 0 :
                adviserPage, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                // The callback returns Object, so the page is cast to the adviser list type here.
                final AdObject<AdviserListVo> advisers = (AdObject<AdviserListVo>) data;
                handleAdvisers(advisers);
            }

            public void handleAdvisers(final AdObject<AdviserListVo> advisers) {
                showAdvisers(refresh, advisers);
            }

            @Override
            public void onException(String exception) {
                super.onException(exception);
                // On failure neither the adapter nor adviserPage change, so a later pull-up asks
                // for the same page again.
                showLoadError();
            }
        });

    }

    private void showAdvisers(boolean refresh, AdObject<AdviserListVo> advisers) {
        // Returns early if initAdviserList has not run yet.
        if (adviserAdapter == null || adviserStatus == null || adviserList == null) {
            return;
        }

        // adviserList.onRefreshComplete() is also called on failure in showLoadError.
        adviserList.onRefreshComplete();

        if (advisers != null) {
            if (refresh) {
                // A refresh response with reload 0 is prepended to the current items. Any other
                // value replaces the whole list.
                if (advisers.getReload() == 0) {
                    adviserAdapter.prependItems(advisers.getList());
                } else {
                    adviserAdapter.clear();
                    adviserAdapter.appendItems(advisers.getList());
                }
                if (adviserStatus != null) {
                    adviserStatus.showContent();
                }
                // Reset before the increment below, so a refresh always leaves adviserPage at 1.
                adviserPage = 0;
            } else {
                adviserAdapter.appendItems(advisers.getList());
            }

            adviserAdapter.notifyDataSetChanged();
            // Runs for refresh and load-more alike, moving to the next page only after a non-null
            // response.
            adviserPage++;

            if (adviserList != null) {
                // Only a hasNextPage value of exactly 1 takes the enableLoadMore() branch.
                if (advisers.getHasNextPage() != 1) {
                    adviserList.disableLoadMore();
                } else {
                    adviserList.enableLoadMore();
                }
            }
        } else {
            // A null response on refresh empties the list. A null on load-more keeps the items and
            // the page number.
            if (refresh) {
                adviserAdapter.clear();
                adviserAdapter.notifyDataSetChanged();
            }
        }

        // An empty adapter shows the empty view after any response, including a null one.
        if (adviserAdapter.getCount() == 0) {
            adviserStatus.showEmpty();
        }

        // The container appears after every response, even an empty one. showLoadError leaves its
        // visibility unchanged.
        adviserContainer.setVisibility(View.VISIBLE);
    }

    private void showLoadError() {
        if (adviserList != null && adviserStatus != null) {
            adviserList.onRefreshComplete();
            adviserStatus.showFail();
        }
    }

    /**
     * Search keyword listener, should be implemented in search fragments
     */
    public interface KeywordSearchListener {

        /**
         * Called by submitSearch with the trimmed, non-empty keyword. The three search fragments
         * implement it and are stored in the fragment field by switchType.
         */
        void search(String keyword);

    }

}
