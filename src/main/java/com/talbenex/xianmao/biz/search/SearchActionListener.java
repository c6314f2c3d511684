/*
 * Callback for a search action, carrying its title, its filter parameters and a string naming
 * where the action came from.
 */
package com.talbenex.xianmao.biz.search;

import com.talbenex.xianmao.framework.model.FilterParam;

import java.util.List;

public interface SearchActionListener {

    void onSearchAction(String title, List<FilterParam> params, String from);
}
