/*
 * Fetches a user's wallet with a GET and decodes the whole reply into a Wallet with Gson.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.Wallet;
import com.android.volley.Response;

public class WalletRequest extends BaseRequest {

    public WalletRequest(int userId, Response.Listener<Wallet> listener,
                         Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        // The user id is the only query parameter. For user 42 the URL is the wallet URL followed
        // by "?user_id=42".
        setUrl(ApiEndpoints.getInstance().getWalletUrl() + "?user_id=" + userId);

    }

    @Override
    protected Object parseData(String content) {
        return parseWallet(content);
    }

    /**
     * A reply Gson cannot decode gives null rather than an exception.
     */
    protected Wallet parseWallet(String content) {
        Wallet wallet = null;
        try {
            wallet = new com.google.gson.Gson().fromJson(content, new com.google.gson.reflect.TypeToken<Wallet>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            wallet = null;
        }

        return wallet;
    }

}
