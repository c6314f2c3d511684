/*
 * Wraps the entries in a list of ListBean, each holding a key, a value and a remarks string. The
 * list is null until setList runs. Because it is a List, it keeps order and any duplicate keys
 * exactly as given, so a lookup by key has to choose among matches.
 */
package com.talbenex.xianmao.framework.model.newversion.sys;

import java.util.List;

/**
 * Dictionary entries of one type.
 */
public class SystermDictList {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String key;
        private String value;
        private String remarks;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
