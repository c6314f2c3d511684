/*
 * Requests adviser data through RequestManager and hands each result or VolleyErrorMessages text
 * to the optional DataCallback.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.xianmao.framework.api2.AdviserApi;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.request.adviser.AdviserDetailRequest;
import com.talbenex.xianmao.framework.request.adviser.AdviserListRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

/**
 * Wraps the adviser requests. Only getAdviser writes to SessionManager.
 */
public class AdviserServiceImpl implements AdviserApi {

    @Override
    public void getAdviser(final DataCallback<AdviserListVo> callback) {
        // A null response skips storage but still reaches the callback as null. Otherwise the
        // adviser id, labour id and whole list object are stored before the callback runs, so the
        // callback can read them back from SessionManager.
        AdviserDetailRequest request = new AdviserDetailRequest(new Response.Listener<AdviserListVo>() {
            @Override
            public void onResponse(AdviserListVo listVo) {
                if (listVo != null) {
                    // 存储数据
                    SessionManager.getInstance().setAdviserId(listVo.getUserId());
                    SessionManager.getInstance().setLabourId(listVo.getLabourId());
                    SessionManager.getInstance().setAdviserList(listVo);
                }
                if (callback != null) {
                    callback.onDataReceived(listVo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        RequestManager.getInstance().addRequest(request);
    }

    /**
     * 获取客服列表
     */
    @Override
    public void getAdviserList(final DataCallback<AdviserListVo> callback) {
        // The result goes straight to the caller. Unlike getAdviser, nothing is stored in
        // SessionManager.
        final AdviserListRequest request = new AdviserListRequest(new Response.Listener<AdviserListVo>() {
            @Override
            public void onResponse(AdviserListVo listVo) {
                if (callback != null) {
                    callback.onDataReceived(listVo);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves the previously stored adviser data in SessionManager
                // unchanged.
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        RequestManager.getInstance().addRequest(request);
    }
}
