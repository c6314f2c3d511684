/*
 * Opens the brand screen for a brand id and name supplied at construction. checkAvailable always
 * passes.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.brand.BrandActivity;
import com.talbenex.xianmao.biz.common.ActionListener;

public class BrandAction extends BaseAction {

    private String brandId;
    private String brandName;

    /**
     * The base class is given a null target, so this action's data lives only in brandId and
     * brandName.
     */
    public BrandAction(String brandId, String brandName, ActionListener listener) {
        super(null, listener);
        this.brandId = brandId;
        this.brandName = brandName;
    }


    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }


    @Override
    public void handle(Activity activity) {
        // Both values are forwarded as given; a null id or name is not caught here.
        BrandActivity.start(activity, brandId, brandName);
    }
}
