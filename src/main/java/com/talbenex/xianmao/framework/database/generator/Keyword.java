/*
 * Holds one search-history row: the keyword text, an int type and a long timestamp, which
 * KeywordDao binds to the columns KEYWORD, TYPE and TIMEMAP and reads back in that order.
 */
package com.talbenex.xianmao.framework.database.generator;

/**
 * 搜索历史(表 KEYWORD)
 */
public class Keyword {

    private String keyword;
    private int type;
    private long timestamp;

    public Keyword() {
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
