/*
 * Starting this activity, WeChat delivers its response. handle passes the intent to the SDK, which
 * calls onResp. onResp posts the outcome on the default EventBus and finishes.
 */
package com.talbenex.xianmao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat's answer to a pay request: errCode 0 is paid (result 2), anything else unpaid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent returns the latest intent when the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // An intent the SDK does not handle just closes the screen, and no event is posted.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventPayFinish event = new EventPayFinish();
        // Any non-zero code posts the event with its result left unset.
        if (resp.errCode == 0) {
            event.setResult(2);
        }
        EventBus.getDefault().post(event);
        finish();
    }
}
