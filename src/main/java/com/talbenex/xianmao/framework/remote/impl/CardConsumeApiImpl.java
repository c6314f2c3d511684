/*
 * Fetches a list of card-consume records for a PayParam. The request's success listener passes the
 * list to the DataCallback and its error listener passes on a converted error. The request is then
 * handed to the shared RequestManager.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api2.CardConsumeApi;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.model.CardConsumeVo;
import com.talbenex.xianmao.framework.model.PayParam;
import com.talbenex.xianmao.framework.request.card.CardConsumeListRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

import java.util.List;

public class CardConsumeApiImpl implements CardConsumeApi {


    @Override
    public void getCardConsumes(final PayParam payParam, final DataCallback<List<CardConsumeVo>> callback) {
        // payParam goes to the request as given. The method returns nothing, so the list reaches
        // the caller only through the listener.
        CardConsumeListRequest request = new CardConsumeListRequest(payParam, new Response.Listener<List<CardConsumeVo>>() {
            @Override
            public void onResponse(List<CardConsumeVo> response) {
                deliver(response);
            }

            private void deliver(List<CardConsumeVo> response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null callback drops the outcome, but the request is still queued.
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        RequestManager.getInstance().add(request);
    }
}
