/*
 * Implements InvitationApi with three calls: load the invitation details, activate a code, and
 * fetch one page of the invitation list. Each call builds its request with an anonymous success
 * listener and error listener and queues it on the shared RequestManager. Success passes the
 * parsed value to the DataCallback, and failure passes a message from VolleyErrorMessages; both
 * steps are skipped when the callback is null. The list call queues whatever fetchPage returns for
 * the given PageVo, not the request it built.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.InvitationApi;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.invitation.InvitationDetailRequest;
import com.talbenex.xianmao.framework.invitation.InvitationListRequest;
import com.talbenex.xianmao.framework.invitation.InviteCodeRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.PageVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.framework.model.invitation.InvitationInfo;
import com.talbenex.xianmao.framework.model.invitation.InvitationItem;
import com.belnevio.freeza.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class InvitationRepositoryImpl implements InvitationApi {


    @Override
    public void getInvitationInfo(DataCallback<InvitationInfo> callback) {
        // The detail request takes no arguments besides its listeners, so the value returned
        // depends only on what the request class itself sends.
        InvitationDetailRequest request = new InvitationDetailRequest(new Response.Listener<InvitationInfo>() {
            @Override
            public void onResponse(InvitationInfo response) {
                deliver(response);
            }

            public void deliver(InvitationInfo vo) {
                // With a null callback the result is dropped without any error.
                if (null != callback) {
                    callback.onDataReceived(vo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        // Nothing is sent until the request is added here.
        RequestManager.getInstance().add(request);
    }

    @Override
    public void activateCode(String code, DataCallback<RedirectVo> callback) {
        // code is passed to the request without any null or format check in this method.
        InviteCodeRequest request = new InviteCodeRequest(code, new Response.Listener<RedirectVo>() {
            @Override
            public void onResponse(RedirectVo response) {
                deliver(response);
            }

            public void deliver(RedirectVo vo) {
                if (null != callback) {
                    callback.onDataReceived(vo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        // Nothing is sent until the request is added here.
        RequestManager.getInstance().add(request);
    }

    @Override
    public void getInvitationList(PageVo page, DataCallback<AdObject<InvitationItem>> callback) {
        // The page is not a constructor argument; it is applied afterwards through fetchPage.
        InvitationListRequest request = new InvitationListRequest(new Response.Listener<AdObject<InvitationItem>>() {
            @Override
            public void onResponse(AdObject<InvitationItem> response) {
                deliver(response);
            }

            public void deliver(AdObject<InvitationItem> vo) {
                if (null != callback) {
                    callback.onDataReceived(vo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        // The object returned by fetchPage(page) is what gets queued, so fetchPage must hand back
        // a request set to that page; queuing request without this call would not apply page.
        RequestManager.getInstance().add(request.fetchPage(page));
    }
}
