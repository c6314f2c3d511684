/*
 * Fetches one MeowCatVo record through a MeowCatRecordRequest on the shared RequestManager. It
 * forwards the record, or a message built from the VolleyError, to the DataCallback.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.model.MeowCatVo;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.MeowCatApi;
import com.talbenex.xianmao.framework.request.meow.MeowCatRecordRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

public class MeowCatApiImpl  implements MeowCatApi{
    /**
     * Takes nothing but the callback, so the request carries no value chosen here. The call
     * returns before the record arrives, and a null callback drops both the record and any error.
     */
    @Override
    public void load(final DataCallback<MeowCatVo> dataCallback) {

        RequestManager.getInstance().add(new MeowCatRecordRequest(
                new Response.Listener<MeowCatVo>() {
                    @Override
                    public void onResponse(MeowCatVo response) {
                        handleResponse( response);
                    }

                    public void handleResponse(MeowCatVo response) {
                        if(dataCallback != null){
                            dataCallback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(dataCallback != null){
                            dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));

                        }
                    }
                }

        ));
    }
}
