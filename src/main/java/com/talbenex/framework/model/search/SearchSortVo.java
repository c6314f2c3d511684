/*
 * A Serializable group of SearchSortItemVo options, with a display name, a query key, a type code
 * and a multi-selection flag. It only stores values set by its callers and applies no checks of
 * its own.
 */
package com.talbenex.framework.model.search;

import java.io.Serializable;
import java.util.List;

public class SearchSortVo implements Serializable {

    /**
     * Stays null until setItems is called; getItems returns the same list object that was set.
     */
    private List<SearchSortItemVo> items;
    /**
     * Kept as a raw int; this class does not check which values it holds.
     */
    private int multi_selected;
    private String name;
    private String query_key;
    private int type;

    public List<SearchSortItemVo> getItems() {
        return items;
    }

    public int getMulti_selected() {
        return multi_selected;
    }

    public String getName() {
        return name;
    }

    public String getQuery_key() {
        return query_key;
    }

    public int getType() {
        return type;
    }

    public void setItems(List<SearchSortItemVo> items) {
        this.items = items;
    }

    public void setMulti_selected(int multi_selected) {
        this.multi_selected = multi_selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuery_key(String query_key) {
        this.query_key = query_key;
    }

    public void setType(int type) {
        this.type = type;
    }
}
