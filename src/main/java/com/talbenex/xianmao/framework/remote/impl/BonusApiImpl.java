/*
 * Redeems a code for a user: convertBonus sends cdKey and userId in a BonusRequest on the shared
 * RequestManager. The parsed Bonus, or an error message, arrives later through the DataCallback,
 * which may be null.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.api2.BonusApi;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.request.bonus.BonusRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

public class BonusApiImpl implements BonusApi {

    /**
     * cdKey is handed on untouched, so any blank or null code is dealt with by BonusRequest. The
     * method returns before any result exists.
     */
    @Override
    public void convertBonus(String cdKey, int userId, final DataCallback<Bonus> dataCallback) {

        RequestManager.getInstance().add(new BonusRequest(
                cdKey,
                userId,
                new Response.Listener<Bonus>() {
                    @Override
                    public void onResponse(Bonus response) {
                        handleResponse(response);
                    }

                    public void handleResponse(Bonus response) {
                        if (dataCallback != null) {
                            dataCallback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (dataCallback != null) {
                            dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }

                    }
                }
        ));

    }
}
