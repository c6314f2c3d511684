package com.talbenex.xianmao.framework.model.newversion.sys;

import java.util.List;

/**
 * Entries {key, value, remarks} of one system dictionary type.
 */
public class SystermDictList {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String key;
        private String value;
        private String remarks;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
