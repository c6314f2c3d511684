/*
 * Tracks paging state for list requests: the last page number and timestamp, the page size, and
 * whether the next request is a refresh or a next-page load. refresh() and next() only switch
 * reqType. getPage and getTimestamp then report 0 in refresh mode and the stored values otherwise.
 * A new instance starts in refresh mode because reqType defaults to 0.
 */
package com.talbenex.framework.model;

public class PageVo {
    /**
     * 分页的时候，刷新
     */
    public static final int REQ_TYPE_REFRESH = 0;

    /**
     * 分页的时候，获取下一页
     */
    public static final int REQ_TYPE_NEXT = 1;

    /**
     * 默认的每页显示数
     */
    private static final int DEFAULT_SIZE = 20;

    private int has_next_page;
    private int page;
    private int pageFault;
    private int reqType;
    /**
     * Starts at DEFAULT_SIZE (20); setSize accepts any int unchecked.
     */
    private int size = DEFAULT_SIZE;//每一页加载20条数据
    private long timestamp;

    private boolean isRefresh() {
        return reqType == REQ_TYPE_REFRESH;
    }

    public int getHas_next_page() {
        return has_next_page;
    }

    /**
     * Example: with page set to 3, this returns 0 after refresh() and 3 after next(); getRealPage
     * returns 3 in both cases.
     */
    public int getPage() {
        return isRefresh() ? 0 : page;
    }

    public int getPageFault() {
        return pageFault;
    }

    public int getRealPage() {
        return page;
    }

    public int getReqType() {
        return reqType;
    }

    public int getSize() {
        return size;
    }

    public long getTimestamp() {
        return isRefresh() ? 0 : timestamp;
    }

    public void next() {
        reqType = REQ_TYPE_NEXT;
    }

    public void refresh() {
        reqType = REQ_TYPE_REFRESH;
    }

    public void setHas_next_page(int has_next_page) {
        this.has_next_page = has_next_page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageFault(int pageFault) {
        this.pageFault = pageFault;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
