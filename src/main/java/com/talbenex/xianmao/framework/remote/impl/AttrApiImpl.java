/*
 * Wraps four attribute-related requests in one shared pattern: each method builds a Volley request
 * with a success listener and an error listener, queues it on the shared RequestManager, and
 * returns at once. Results come back later through the DataCallback. Success goes to
 * onDataReceived with the parsed value, and failure goes to onException with a message that
 * VolleyErrorMessages builds from the VolleyError. A null callback is allowed; the request is
 * still sent and its outcome is dropped. The class holds no state, so its methods may be called in
 * any order.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.model.AttrInfo;
import com.talbenex.xianmao.framework.model.PublishInfo;
import com.talbenex.xianmao.framework.api2.AttrApi;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.request.publish.AttrInfoRequest;
import com.talbenex.xianmao.framework.request.publish.PublishInfoRequest;
import com.talbenex.xianmao.framework.request.publish.PurchaseAreaRequest;
import com.talbenex.xianmao.framework.request.publish.RecoveryInfoRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

import java.util.List;

public class AttrApiImpl implements AttrApi {

    /**
     * Sends an AttrInfoRequest for categoryId and passes the parsed list through untouched, so an
     * empty or null list reaches the caller as it came.
     */
    @Override
    public void listAttrs(int categoryId, final DataCallback<List<AttrInfo> > dataCallback) {
        RequestManager.getInstance().add(new AttrInfoRequest(
                categoryId,
                new Response.Listener<List<AttrInfo> >() {
                    @Override
                    public void onResponse(List<AttrInfo> response) {
                        handleResponse(response);
                    }

                    // Only onResponse calls this helper, because the listener's anonymous type
                    // cannot be named outside this expression.
                    public void handleResponse(List<AttrInfo> response) {
                        if(dataCallback != null){
                            dataCallback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The null check lets a caller fire the request without a callback and
                        // still have failures handled quietly.
                        if(dataCallback != null){
                            dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));

                        }

                    }
                }

        ));
    }

    /**
     * Follows the listAttrs pattern, but uses PublishInfoRequest and delivers one PublishInfo
     * object instead of a list.
     */
    @Override
    public void getPublishInfo(int cateId, final DataCallback<PublishInfo> dataCallback) {
        RequestManager.getInstance().add(new PublishInfoRequest(
                cateId,
                new Response.Listener<PublishInfo>() {
                    @Override
                    public void onResponse(PublishInfo response) {
                        handleResponse(response);
                    }

                    public void handleResponse(PublishInfo response) {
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

    /**
     * Has the same result type as listAttrs; the two differ only in which request class builds the
     * call for the id, here RecoveryInfoRequest.
     */
    @Override
    public void loadAttrList(int cateId,final DataCallback<List<AttrInfo>> dataCallback) {

        RequestManager.getInstance().add(new RecoveryInfoRequest(
                cateId,
                new Response.Listener<List<AttrInfo>>() {
                    @Override
                    public void onResponse(List<AttrInfo> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(List<AttrInfo> response) {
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

    /**
     * Sends no id from here, because PurchaseAreaRequest is built from the two listeners alone.
     */
    @Override
    public void listAllAttrs(final DataCallback<List<AttrInfo>> dataCallback) {

        RequestManager.getInstance().add(new PurchaseAreaRequest(
                new Response.Listener<List<AttrInfo>>() {
                    @Override
                    public void onResponse(List<AttrInfo> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(List<AttrInfo> response) {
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
