package com.talbenex.xianmao.biz.common.jsbridge;

/**
 * What a bridge action hands back to the page's callback: a string, often JSON.
 */
public class ActionResult {
    private final String result;

    public ActionResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    /** The text BaseController hands to the page's callback. */
    @Override
    public String toString() {
        return result;
    }
}
