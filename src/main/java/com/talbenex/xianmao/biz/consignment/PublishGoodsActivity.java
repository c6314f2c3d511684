/*
 * Every launch is forwarded to the publish library's PublishGoodsActivity; this class keeps a
 * request code and the EditMode enum and shows no UI of its own.
 */
package com.talbenex.xianmao.biz.consignment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.talbenex.publish.lib.model.GoodsEditableInfo;
import com.talbenex.xianmao.biz.AdBaseActivity;

/**
 * 品牌寄卖发布商品页面入口, 转由 publish lib 中的同名页面处理
 */

@Deprecated
public class PublishGoodsActivity extends AdBaseActivity {

    public static final int REQUEST_CODE_PUBLISH = 21;

    public static void launch(Context context) {

        com.talbenex.publish.lib.PublishGoodsActivity.start(context);
    }

    /**
     * The editable goods info and request code pass straight to the library page, which returns
     * its result to context.
     */
    public static void launchForResult(Activity context, GoodsEditableInfo data, int rId) {

        com.talbenex.publish.lib.PublishGoodsActivity.startWithInfo(context, data, rId);
    }

    public static void launchFromFragment(Fragment fragment, GoodsEditableInfo data, int rId) {

        com.talbenex.publish.lib.PublishGoodsActivity.startFromFragment(fragment, data, rId);
    }

    public enum EditMode {
        RELEASE,
        EDIT
    }
}
