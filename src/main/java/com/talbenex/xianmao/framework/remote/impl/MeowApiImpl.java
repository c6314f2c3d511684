/*
 * Issues two sign requests, one loading sign records and one for userSign, both answered with a
 * MeowRecordVo. Each method pairs a success listener and an error listener that forward to the
 * given DataCallback, then adds the request to the shared RequestManager. The class holds no
 * fields.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.MeowService;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.model.sign.MeowRecordVo;
import com.talbenex.xianmao.framework.request.sign.MeowSignRecordsRequest;
import com.talbenex.xianmao.framework.request.sign.MeowUserSignRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

public class MeowApiImpl implements MeowService {
    @Override
    public void load(final DataCallback<MeowRecordVo> callback) {
        // No arguments reach the request, so what it asks for is fixed by MeowSignRecordsRequest
        // itself.
        MeowSignRecordsRequest request =new MeowSignRecordsRequest(new Response.Listener<MeowRecordVo>() {
            @Override
            public void onResponse(MeowRecordVo response) {
                deliver(response);
            }

            private void deliver(MeowRecordVo response) {
                // A null callback is tolerated: the response is discarded instead of causing a
                // NullPointerException.
                if(callback != null){
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback != null){
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    @Override
    public void userSign(final DataCallback<MeowRecordVo> callback) {
        // Delivers the same MeowRecordVo type as load, so one callback type serves both calls.
        MeowUserSignRequest request= new MeowUserSignRequest(new Response.Listener<MeowRecordVo>() {
            @Override
            public void onResponse(MeowRecordVo response) {
                deliver(response);
            }

            private void deliver(MeowRecordVo response) {
                if(callback !=null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback !=null){
                    // The VolleyError is converted by VolleyErrorMessages before it reaches the
                    // caller.
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }
}
