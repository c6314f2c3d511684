/*
 * Queues one RepurchasePermissionRequest on the shared RequestManager and reports its Integer
 * result, or a message built from the VolleyError, through the DataCallback.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.api2.CountApi;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.request.repurchase.RepurchasePermissionRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

public class CountApiImpl implements CountApi {

    /**
     * Returns at once; the boxed Integer is forwarded exactly as the request delivers it, with no
     * unboxing here. A null callback lets the request run but ignores its outcome.
     */
    @Override
    public void fetchBuyAuth(final DataCallback<Integer> dataCallback) {
        RequestManager.getInstance().add(new RepurchasePermissionRequest(
                new Response.Listener<Integer>() {
                    @Override
                    public void onResponse(Integer response) {

                        handleResponse(response);

                    }

                    public void handleResponse(Integer response) {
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
