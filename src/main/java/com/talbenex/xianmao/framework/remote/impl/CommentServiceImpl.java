/*
 * Sends CommentApi's comment calls to the server as Volley requests on the shared RequestManager,
 * and each method returns as soon as its request is queued. When a request finishes, its success
 * listener passes the parsed value to DataCallback.onDataReceived. Its error listener turns the
 * VolleyError into text with VolleyErrorMessages and passes that to onException. A null callback
 * makes both listeners do nothing, but the request is still sent. The class has no fields, so no
 * state is kept between calls.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api2.CommentApi;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.request.comment.AddCommentRequest;
import com.talbenex.xianmao.framework.request.comment.CommentListRequest;
import com.talbenex.xianmao.framework.request.comment.DeleteCommentRequest;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.CommentVo;
import com.belnevio.freeza.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class CommentServiceImpl implements CommentApi {

    /**
     * Loads one page of comments for goodsId. page and latestTime go to the constructor, while
     * reqType is added afterwards as noted below. The callback receives the AdObject wrapper
     * exactly as the request parsed it.
     */
    @Override
    public void listCommentAds(String goodsId, int reqType, int page, long latestTime, final DataCallback<AdObject<CommentVo>> callback) {
        CommentListRequest request = new CommentListRequest(goodsId, page, latestTime,
                new Response.Listener<AdObject<CommentVo>>() {
                    @Override
                    public void onResponse(AdObject<CommentVo> commentVoAdObject) {
                        if (callback != null) {
                            callback.onDataReceived(commentVoAdObject);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (callback != null) {
                            // Failures reach the caller only as the message text from
                            // VolleyErrorMessages, not as the VolleyError itself.
                            callback.onException(VolleyErrorMessages.getErrorMessage(volleyError));
                        }
                    }
                });
        // reqType is not given to the constructor. It is applied through buildUrl, and the object
        // that call returns is what gets queued.
        RequestManager.getInstance().add(request.buildUrl(reqType));
    }

    /**
     * Posts content on goodsId, replying to replyUserId, on behalf of userId; the created
     * comment comes back through the callback.
     */
    @Override
    public void replyComment(String goodsId, String content, int replyUserId, int userId, final DataCallback<CommentVo> callback) {
        // The request is built and queued in one expression, so there is no reference to it here
        // to cancel later.
        RequestManager.getInstance().add(new AddCommentRequest(goodsId, content, replyUserId, userId,
                new Response.Listener<CommentVo>() {
                    @Override
                    public void onResponse(CommentVo commentVo) {
                        if (callback != null) {
                            callback.onDataReceived(commentVo);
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
     * Deletes by numeric comment id. The result type is Void, so onDataReceived always gets null,
     * and being called at all is the success signal.
     */
    @Override
    public void deleteComment(int commentId, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new DeleteCommentRequest(commentId,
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
}
