/*
 * A plain Serializable holder for one entry in the items list of SearchSortVo, with a title, logo
 * URL, query value and integer sort position; it has no logic beyond getters and setters.
 */
package com.talbenex.framework.model.search;

import java.io.Serializable;

public class SearchSortItemVo implements Serializable {


    private String logo_url;
    private String query_value;
    /**
     * Stored only as given; nothing in this class orders items by it.
     */
    private int sortIndex;
    private String title;


    public String getLogo_url() {
        return logo_url;
    }

    public String getQuery_value() {
        return query_value;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setQuery_value(String query_value) {
        this.query_value = query_value;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
