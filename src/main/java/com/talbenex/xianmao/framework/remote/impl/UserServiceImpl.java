/*
 * Handles MessageApi's chat and notification calls with Volley requests on the shared
 * RequestManager. It also keeps local state through SessionManager, DatabaseManager's notification
 * store, CustomerCache and EventBus. Most methods queue one request, forward success to
 * onDataReceived and failure to onException with VolleyErrorMessages text, and skip both when the
 * callback is null. getNotifications saves fetched pages to the store, getLatestNotifications
 * reads the store off the main thread, and logoutChat empties it. loadMessageCount and
 * getNotifications use the logged-in user from SessionManager and send nothing when there is none.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.MessageApi;
import com.talbenex.xianmao.framework.request.chat.ChatRecordUploadRequest;
import com.talbenex.xianmao.framework.request.chat.EmUserByGoodsRequest;
import com.talbenex.xianmao.framework.request.chat.EmUserRequest;
import com.talbenex.xianmao.framework.request.chat.EmUsersRequest;
import com.talbenex.xianmao.framework.request.chat.MessageCountRequest;
import com.talbenex.xianmao.framework.request.chat.NotificationRequest;
import com.talbenex.xianmao.framework.request.chat.ReportRequest;
import com.talbenex.xianmao.framework.request.chat.UserRelationRequest;
import com.talbenex.xianmao.framework.cache.CustomerCache;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.framework.model.MessageCountVo;
import com.talbenex.xianmao.framework.model.NotificationVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.model.chat.CMessage;
import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.task.BackgroundExecutor;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserServiceImpl implements MessageApi {
    /**
     * Looks up the Em user linked to goodsId. The EmUserVo reaches the callback unchanged.
     */
    @Override
    public void getEmUserByGoodsId(String goodsId, final DataCallback<EmUserVo> callback) {
        RequestManager.getInstance().add(new EmUserByGoodsRequest(goodsId,
                new Response.Listener<EmUserVo>() {
                    @Override
                    public void onResponse(EmUserVo emUserVo) {
                        if (callback != null) {
                            callback.onDataReceived(emUserVo);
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
                }
        ));
    }

    /**
     * Takes no callback: a non-null MessageCountVo is posted on the default EventBus, so
     * subscribers to that type receive it. The error listener is empty, so a failure posts
     * nothing.
     */
    @Override
    public void loadMessageCount() {
        //当前登陆的用户id
        final UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
        // With no logged-in user, no request is sent and no event is posted.
        if (userInfoVo != null) {
            int userId = userInfoVo.getUser_id();
            RequestManager.getInstance().add(new MessageCountRequest(userId,
                    new Response.Listener<MessageCountVo>() {
                        @Override
                        public void onResponse(MessageCountVo messageCountVo) {
                            if (messageCountVo != null) {
                                EventBus.getDefault().post(messageCountVo);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }
                    }));
        }
    }

    /**
     * Fetches Em users for the given ids. Before calling back, it updates the session's Em user
     * from the entry whose user_id matches the logged-in user.
     */
    @Override
    public void getEmUsers(List<Integer> userIds, final DataCallback<List<EmUserVo>> callback) {
        RequestManager.getInstance().add(new EmUsersRequest(userIds,
                new Response.Listener<List<EmUserVo>>() {
                    @Override
                    public void onResponse(List<EmUserVo> emUserVos) {
                        //加载当前登陆的用户
                        if (emUserVos != null) {
                            UserInfoVo vo = SessionManager.getInstance().getUserInfo();
                            // 0 stands in for "nobody logged in", so then only an entry with
                            // user_id 0 would match. If several entries match, each calls
                            // setEmUser, so the last match in list order is the one kept.
                            int userId = vo != null ? vo.getUser_id() : 0;
                            for (EmUserVo value : emUserVos) {
                                if (value.getUser_id() == userId) {
                                    SessionManager.getInstance().setEmUser(value);
                                }
                            }
                        }
                        // The callback gets the whole list as received, including null.
                        if (callback != null) {
                            callback.onDataReceived(emUserVos);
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
    }

    /**
     * Loads a page of notifications for the logged-in user, starting at lastTime. reqType is
     * passed through unchanged.
     */
    @Override
    public void getNotifications(long lastTime, int reqType, final DataCallback<AdObject<NotificationVo>> callback) {
        //获取当前登陆的用户id
        int userId = SessionManager.getInstance().getUserIdOrError(callback);
        // A zero id ends the call: no request is queued, and this method itself does not call the
        // callback.
        if (userId != 0) {
            RequestManager.getInstance().add(new NotificationRequest(userId, lastTime, reqType,
                    new Response.Listener<AdObject<NotificationVo>>() {
                        @Override
                        public void onResponse(AdObject<NotificationVo> notificationVoAdObject) {
                            if (notificationVoAdObject != null && notificationVoAdObject.getList() != null) {
                                // Saved before the callback so that a later getLatestNotifications
                                // read already includes this page. A missing list skips the save,
                                // but the callback still gets the object.
                                DatabaseManager.getInstance()
                                        .getNotificationStore()
                                        .save(notificationVoAdObject.getList());
                            }
                            if (callback != null) {
                                callback.onDataReceived(notificationVoAdObject);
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
        }
    }

    /**
     * Reads every stored notification on BackgroundExecutor, then posts the list to
     * RequestManager's main handler, so the callback runs on that handler's thread. There is no
     * network call here; the list holds what getNotifications has saved since the last logoutChat.
     */
    @Override
    public void getLatestNotifications(final DataCallback<List<NotificationVo>> callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<NotificationVo> list = DatabaseManager.getInstance().getNotificationStore().loadAll();
                RequestManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(list);
                    }
                });
            }
        });
    }

    /**
     * Only empties the local notification store; no request is sent.
     */
    @Override
    public void logoutChat() {
        DatabaseManager.getInstance().getNotificationStore().clear();
    }

    /**
     * Sends a ReportRequest with both ids, the content and the type name. Success delivers null, as
     * the response type is Void.
     */
    @Override
    public void report(int userId, int reportUserId, String content, String typeName, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new ReportRequest(userId, reportUserId, content, typeName,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void aVoid) {
                        if (callback != null) {
                            callback.onDataReceived(aVoid);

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
    }

    /**
     * Sends userId and otherId through UserRelationRequest. Success delivers null, since the
     * response type is Void.
     */
    @Override
    public void addToBlackList(int userId, int otherId, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new UserRelationRequest(userId, otherId,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void aVoid) {
                        if (callback != null) {
                            callback.onDataReceived(aVoid);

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
    }

    /**
     * Fetches the online service's Em user through EmUserRequest, then stores it in CustomerCache.
     */
    @Override
    public void getOnlineService(final DataCallback<EmUserVo> callback) {
        RequestManager.getInstance().add(new EmUserRequest(
                new Response.Listener<EmUserVo>() {
                    @Override
                    public void onResponse(EmUserVo emUserVo) {
                        if (callback != null) {
                            callback.onDataReceived(emUserVo);
                        }
                        // Runs after the callback, and also when the callback is null. If the
                        // callback throws, this save is skipped.
                        CustomerCache.saveCustomer(emUserVo);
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
    }

    /**
     * Uploads cMessages with the given uploadType through ChatRecordUploadRequest. Success
     * delivers null.
     */
    @Override
    public void reportMessages(int uploadType, List<CMessage> cMessages, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new ChatRecordUploadRequest(uploadType, cMessages,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void aVoid) {
                        if (callback != null) {
                            callback.onDataReceived(aVoid);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (callback != null) {
                            // Unlike the other methods here, failure reaches the callback as
                            // onException(null), with no message taken from the VolleyError.
                            callback.onException(null);
                        }
                    }
                }));
    }
}
