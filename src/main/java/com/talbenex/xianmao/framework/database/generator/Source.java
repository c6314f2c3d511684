/*
 * Holds one recorded source string, which is the only column and the primary key of the SOURCE
 * table that SourceDao manages.
 */
package com.talbenex.xianmao.framework.database.generator;

/**
 * 已记录的来源(表 SOURCE)
 */
public class Source {

    private String source;

    public Source() {
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
