/*
 * Collects the filter groups for one query together with the query key, a timestamp, a total count
 * and a standard_words string. The group list starts as an empty ArrayList, so addFilterCategory
 * works right after construction. Not Parcelable.
 */
package com.talbenex.framework.model;

import java.util.ArrayList;
import java.util.List;

public class FilterVo {
    /**
     * Raw FilterSub, so groups with any item type can share the list.
     */
    private List<FilterSub> filterCategory=new ArrayList<FilterSub>();
    private String query_key;
    private long timestamp;
    private int total_num;
    private String standard_words;

    public FilterVo(){

    }

    public String getQuery_key() {
        return query_key;
    }

    public void setQuery_key(String query_key) {
        this.query_key = query_key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public String getStandard_words() {
        return standard_words;
    }

    public void setStandard_words(String standard_words) {
        this.standard_words = standard_words;
    }

    /**
     * Returns the live list, so changes made through it show up in this object.
     */
    public List<FilterSub> getFilterCategory() {
        return filterCategory;
    }
    /**
     * Replaces the list outright. Passing null makes a later addFilterCategory throw
     * NullPointerException.
     */
    public void setFilterCategory(List<FilterSub> filterCategory) {
        this.filterCategory = filterCategory;
    }

    public void addFilterCategory(FilterSub category) {
        this.filterCategory.add(category);
    }
}
