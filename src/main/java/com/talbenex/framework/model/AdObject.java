/*
 * Generic page of results: a list of any element type T plus a timestamp and int hasNextPage and
 * reload flags.
 */
package com.talbenex.framework.model;

import java.util.List;

public class AdObject<T> {
	
	private long timestamp;
	private int hasNextPage;
	private int reload;

	/**
	 * Package-private and null until setList is called; getList returns this same reference.
	 */
	List<T> list;

	public int getHasNextPage() {
		return hasNextPage;
	}

	public List<T> getList() {
		return list;
	}
	
	public int getReload() {
		return reload;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setHasNextPage(int hasNextPage) {
		this.hasNextPage = hasNextPage;
	}



	public void setList(List<T> list) {
		this.list = list;
	}
	
	public void setReload(int reload) {
		this.reload = reload;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
