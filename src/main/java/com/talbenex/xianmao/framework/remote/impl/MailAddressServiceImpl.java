/*
 * getMailAddress returns the mail address cached on disk right away and also refreshes it from the
 * server. It reads the "express" object through CacheDirs, queues a MailAddressRequest, and
 * returns what it read, or null. When the response arrives, a non-null result replaces the cached
 * copy and then goes to the callback, so a later call returns the newer value.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.MailAddressApi;
import com.talbenex.xianmao.framework.request.address.MailAddressRequest;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.model.MailAddressVo;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.util.CacheDirs;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MailAddressServiceImpl implements MailAddressApi {
    @Override
    public MailAddressVo getMailAddress(String orderId, int type, final DataCallback<MailAddressVo> callback) {
        // Stays null if nothing is cached or if the read or the cast fails, because every
        // exception is swallowed. Callers must handle a null return.
        MailAddressVo vo = null;
        try {
            // One cache entry, "express", serves every orderId and type, so the value returned may
            // come from a call with other arguments.
            vo = (MailAddressVo) CacheDirs.readObject(AdApplication.getInstance(), "express");
        } catch (Exception ignored) {
        }
        RequestManager.getInstance().add(new MailAddressRequest(orderId, type,
                new Response.Listener<MailAddressVo>() {
                    @Override
                    public void onResponse(MailAddressVo mailAddressVo) {
                        if (mailAddressVo != null) {
                            // The write happens before the callback, so the cache is already
                            // updated when the callback runs. A null response leaves the old entry
                            // in place but is still passed on.
                            CacheDirs.writeObject(AdApplication.getInstance(), mailAddressVo, "express");
                        }
                        if (callback != null) {
                            callback.onDataReceived(mailAddressVo);

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(volleyError));
                        }
                    }
                }));
        // Returned right after queueing, so this is the cached value read above and not this
        // request's reply.
        return vo;
    }
}
