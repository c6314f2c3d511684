/*
 * Paging state for list requests. refresh() and next() switch reqType between 0 and 1. While
 * reqType is 0, getPage and getTimestamp report 0 instead of the stored values, so a refresh asks
 * from the start without clearing the stored page or timestamp.
 */
package com.talbenex.xianmao.framework.model;

public class PageVo {
	private static final int DEFAULT_SIZE = 20;
	private int page;
	/**
	 * size starts at 20 and refresh() does not reset it.
	 */
	private int size = DEFAULT_SIZE;
	private long timestamp;
	private int reqType;
	private int has_next_page;
	private int pageFault;

	public void refresh() {
		reqType = 0;
	}

	public void next() {
		reqType = 1;
	}

	/**
	 * Only exactly 0 counts as refresh, and a new PageVo starts there. Setting 1, or any other
	 * value through setReqType, makes the getters return the stored values.
	 */
	private boolean isRefresh() {
		return reqType == 0;
	}

	public int getPage() {
		// Example: with page set to 3, this returns 0 after refresh() and 3 after next().
		// getRealPage returns 3 in both modes.
		return isRefresh() ? 0 : page;
	}

	public int getRealPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getReqType() {
		return reqType;
	}

	public void setReqType(int reqType) {
		this.reqType = reqType;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public long getTimestamp() {
		return isRefresh() ? 0 : timestamp;
	}

	public int getHas_next_page() {
		return has_next_page;
	}

	public void setHas_next_page(int has_next_page) {
		this.has_next_page = has_next_page;
	}

	public int getPageFault() {
		return pageFault;
	}

	public void setPageFault(int pageFault) {
		this.pageFault = pageFault;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
