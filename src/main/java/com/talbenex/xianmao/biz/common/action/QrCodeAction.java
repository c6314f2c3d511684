/*
 * Starts a store payment from a scanned QR code. The optional encoded url is URL-decoded, and
 * param gives the store id. A positive id opens AlonePayActivity after a login check; any other id
 * shows a decode-error toast.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;
import android.text.TextUtils;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.pay.AlonePayActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.NumberUtils;
import com.belnevio.freeza.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 二维码付款
 */
public class QrCodeAction extends BaseAction {

    /**
     * Set through setEncodedUrl before handle runs. A null or empty value skips decoding and
     * leaves the url passed on as an empty string.
     */
    String encodedUrl;

    public QrCodeAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        String qrCodeUrl = "";
        // On an unsupported encoding or a malformed escape such as "%zz", the exception is printed
        // and qrCodeUrl stays empty.
        if (!TextUtils.isEmpty(encodedUrl)) {
            try {
                qrCodeUrl = URLDecoder.decode(getEncodedUrl(), "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        int storeId = 0;
        if (!TextUtils.isEmpty(param) && NumberUtils.startsWithDigit(param)) {
            try {
                storeId = Integer.parseInt(param);
            } catch (NumberFormatException e) {
                storeId = 0;
            }
        }

        // Only ids above 0 reach the pay screen. Param "12" opens store 12 if requireLogin passes;
        // "0" or text that fails to parse shows the toast.
        if (storeId > 0) {
            if (CommonUtils.requireLogin(activity))
                AlonePayActivity.startForStore(activity, qrCodeUrl, storeId);
        } else {
            ToastUtils.show(activity, R.string.qr_code_decode_error);
        }
    }

    public String getEncodedUrl() {
        return encodedUrl;
    }

    public void setEncodedUrl(String encodedUrl) {
        this.encodedUrl = encodedUrl;
    }
}
