/*
 * ActionResult whose toString returns the error message unchanged; BaseController uses it for
 * failed or unconvertible action calls.
 */
package com.talbenex.xianmao.biz.common.jsbridge;

public class ErrorActionResult extends ActionResult {
    private String errorMsg;

    public ErrorActionResult(String errorMsg) {
        super(errorMsg);
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return errorMsg;
    }
}
