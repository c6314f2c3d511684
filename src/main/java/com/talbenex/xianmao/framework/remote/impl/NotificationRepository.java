/*
 * Implements the notification API by queuing Volley requests on the shared RequestManager and
 * passing each outcome to an optional DataCallback. Each method builds a request with two
 * listeners. The success listener hands the parsed value to onDataReceived, and the error listener
 * turns the VolleyError into text through VolleyErrorMessages for onException. The unread-count
 * request also has side effects before its callback runs: it stores the count through
 * SessionManager and posts a MessageCountVo on the default EventBus.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.NotificationApi;
import com.talbenex.xianmao.framework.notification.NotificationCountRequest;
import com.talbenex.xianmao.framework.notification.NotificationListRequest;
import com.talbenex.xianmao.framework.notification.NotificationTypesRequest;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.MessageCountVo;
import com.talbenex.xianmao.framework.model.NotificationTypeVo;
import com.talbenex.xianmao.framework.model.NotificationVo;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * NotificationRepository
 */
public class NotificationRepository implements NotificationApi {
    @Override
    public void listNotificationTypes(final DataCallback<List<NotificationTypeVo>> callback) {
        // The request carries both listeners, and whichever one Volley invokes decides whether the
        // callback sees data or an error message.
        RequestManager.getInstance().add(new NotificationTypesRequest(
                new Response.Listener<List<NotificationTypeVo>>() {
                    @Override
                    public void onResponse(List<NotificationTypeVo> types) {
                        // A null callback is allowed, and the response is then discarded; every
                        // listener in this file makes the same check.
                        if (callback != null) {
                            callback.onDataReceived(types);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            // The raw VolleyError never reaches the callback, only the text built
                            // from it by VolleyErrorMessages.
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    @Override
    public void getNotificationList(int type, int page, int reqType,
                                    final DataCallback<AdObject<NotificationVo>> callback) {
        // type, page and reqType are passed to the request unchanged.
        RequestManager.getInstance().add(new NotificationListRequest(
                type, page, reqType, new Response.Listener<AdObject<NotificationVo>>() {
            @Override
            public void onResponse(AdObject<NotificationVo> ads) {
                if (callback != null) {
                    callback.onDataReceived(ads);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    @Override
    public void getUnreadCount(final DataCallback<Integer> callback) {
        RequestManager.getInstance().add(new NotificationCountRequest(
                new Response.Listener<Integer>() {
                    @Override
                    public void onResponse(Integer integer) {
                        // A null count skips the stored count and the event, but the callback
                        // below still runs and receives null. For example, a response of 5 stores
                        // 5, posts an event with new_notice_count 5, then hands 5 to the callback.
                        if (integer != null) {
                            SessionManager.getInstance().setMessageCount(integer);
                            MessageCountVo countVo = new MessageCountVo();
                            countVo.setNew_notice_count(integer);
                            // The event is posted before the callback check, so EventBus
                            // subscribers get the new count even when no callback was given.
                            EventBus.getDefault().post(countVo);
                        }
                        if (callback != null) {
                            callback.onDataReceived(integer);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    /**
     * The splash passes null: the push token is never kept (AdApplication only logs it) and the
     * server has no bind route in ApiEndpoints, so there is nothing to send.
     */
    @Override
    public void bindRegId(String regId) {
    }
}
