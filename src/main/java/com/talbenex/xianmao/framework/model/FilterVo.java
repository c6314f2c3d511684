/*
 * Holds one filter result: the standard_words text, a total count, a query key, a timestamp and
 * the list of FilterSub groups built up through addFilterCategory.
 */
package com.talbenex.xianmao.framework.model;

import java.util.ArrayList;
import java.util.List;

public class FilterVo {
	private String standard_words;
	private int total_num;
	private String query_key;
	private long timestamp;
	/**
	 * Starts as an empty list so addFilterCategory works at once. setFilterCategory replaces it by
	 * reference, and after a null is set any later addFilterCategory throws NullPointerException.
	 */
	private List<FilterSub> filterCategory = new ArrayList<FilterSub>();
	
	public String getStandard_words() {
		return standard_words;
	}
	public void setStandard_words(String standard_words) {
		this.standard_words = standard_words;
	}
    
	public int getTotal_num() {
		return total_num;
	}
	public void setTotal_num(int total_num) {
		this.total_num = total_num;
	}
	public String getQuery_key() {
		return query_key;
	}
	public void setQuery_key(String query_key) {
		this.query_key = query_key;
	}
	public void addFilterCategory(FilterSub filterCategory) {
		this.filterCategory.add(filterCategory);
	}
	public List<FilterSub> getFilterCategory() {
		return filterCategory;
	}
	public void setFilterCategory(List<FilterSub> filterCategory) {
		this.filterCategory = filterCategory;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	
}
