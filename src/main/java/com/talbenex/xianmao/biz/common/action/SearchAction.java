/*
 * Opens search with a keyword, a sort order and optional filters. The constructor takes the url,
 * keyword and order, and setFilterJson adds the filters as JSON. handle parses those filters
 * before starting SearchActivity.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;
import android.text.TextUtils;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.search.SearchActivity;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchAction extends BaseAction {

    private String keyword;
    private String sortOrder;
    private String filterJson;

    public SearchAction(String url, String key, String order, ActionListener callback) {
        super(url, callback);
        this.keyword = key;
        this.sortOrder = order;
    }

    public void setFilterJson(String filterJson) {
        this.filterJson = filterJson;
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        // This local list shadows the inherited param field. It stays null when filterJson is null
        // or empty, or when Gson fails to parse it.
        ArrayList<FilterParam> param = null;
        if (!TextUtils.isEmpty(filterJson)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<FilterParam>>() {
                }.getType();
                param = gson.fromJson(filterJson, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // this.param is the inherited url string, while the bare param is the parsed filter list,
        // which may be null.
        SearchActivity.startWithKeyValue(activity, this.param, keyword, sortOrder, param);
    }
}
