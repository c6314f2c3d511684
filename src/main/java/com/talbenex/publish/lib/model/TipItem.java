/*
 * Holds one tip's text and its list of example picture strings, exposed through getters only.
 */
package com.talbenex.publish.lib.model;

import java.util.List;

/**
 * 拍摄技巧: 一条提示及其示例图
 */
public class TipItem {
    private String tip;
    private List<String> picGuide;

    public String getTip() {
        return tip;
    }

    public List<String> getPicGuide() {
        return picGuide;
    }
}
