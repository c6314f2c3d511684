/*
 * Posts a Withdraw object as JSON to the withdraw endpoint, with its account value replaced by the
 * output of AesCipher.encrypt, and decodes the reply into a WithDrawResult. The request keeps a
 * reference to the caller's Withdraw and reads it only when encodeBody runs. Changes the caller
 * makes before the body is built therefore appear in what is sent.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.widget.units.AesCipher;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.WithDrawResult;
import com.talbenex.framework.model.Withdraw;
import com.android.volley.Response;

public class WithdrawRequest extends BaseRequest {

    private Withdraw withdraw = null;

    public WithdrawRequest(Withdraw withdraw, Response.Listener<WithDrawResult> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getWithdrawUrl(),
                listener, errorListener);

        this.withdraw = withdraw;
    }

    @Override
    protected Object parseData(String content) {
        return parseResult(content);
    }


    /**
     * Any Gson failure yields null.
     */
    protected WithDrawResult parseResult(String content) {
        WithDrawResult result = null;
        try {
            result = new com.google.gson.Gson().fromJson(content, new com.google.gson.reflect.TypeToken<WithDrawResult>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;

    }


    @Override
    protected byte[] encodeBody(String charset) {
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // The account is encrypted on the caller's Withdraw object only while the body is
            // serialised; the original value is put back afterwards.
            String account = withdraw.getAccount();
            try {
                withdraw.setAccount(AesCipher.encrypt(account));
                String bodyStr = gson.toJson(withdraw);
                return bodyStr.getBytes(charset);
            } finally {
                // Runs even when encryption, serialisation or getBytes throws, so the caller's
                // object never keeps the encrypted account.
                withdraw.setAccount(account);
            }

        } catch (Exception uee) {
            // A null withdraw, or any failure above, falls back to the base class body.
            return super.encodeBody(charset);
        }
    }
}
