/*
 * Implements TopicApi by turning each call into one request from the net.request package, wrapping
 * it in a success listener and an error listener, and queuing it on the shared RequestManager.
 * Success passes the parsed value to callback.onDataReceived, and failure passes a message from
 * VolleyErrorMessages to onException; both are skipped when the callback is null. The four paged
 * lists (topic posts, replies, user posts, label posts) pass page and pageTs to the constructor
 * and reqType through updateUrl, which must run before the request is queued. The write actions
 * report a Void or an Integer result, and the class keeps no instance state.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.TopicApi;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.Attachment;
import com.talbenex.framework.model.PostReplyVo;
import com.talbenex.xianmao.framework.model.PostVo;
import com.talbenex.xianmao.framework.model.SimpleTopic;
import com.talbenex.xianmao.framework.model.TopicFilterVo;
import com.talbenex.xianmao.framework.model.TopicVo;
import com.talbenex.xianmao.framework.net.request.ForumTagsRequest;
import com.talbenex.xianmao.framework.net.request.LabelPostListRequest;
import com.talbenex.xianmao.framework.net.request.PostDetailRequest;
import com.talbenex.xianmao.framework.net.request.PostFavoriteRequest;
import com.talbenex.xianmao.framework.net.request.PostLikeRequest;
import com.talbenex.xianmao.framework.net.request.PostListRequest;
import com.talbenex.xianmao.framework.net.request.PostPriceRequest;
import com.talbenex.xianmao.framework.net.request.PostReplyListRequest;
import com.talbenex.xianmao.framework.net.request.PostReplyRequest;
import com.talbenex.xianmao.framework.net.request.PostSaveRequest;
import com.talbenex.xianmao.framework.net.request.PublishPostRequest;
import com.talbenex.xianmao.framework.net.request.PublishTopicListRequest;
import com.talbenex.xianmao.framework.net.request.ReplyLikeRequest;
import com.talbenex.xianmao.framework.net.request.TopicDetailRequest;
import com.talbenex.xianmao.framework.net.request.TopicGroupListRequest;
import com.talbenex.xianmao.framework.net.request.UserPostListRequest;
import com.belnevio.freeza.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class TopicRepositoryImpl implements TopicApi {
    @Override
    public void getTopic(int topicId, DataCallback<TopicVo> callback) {
        // The request is built and queued in one expression, so no local variable holds it.
        RequestManager.getInstance().add(new TopicDetailRequest(topicId,
                new Response.Listener<TopicVo>() {
                    @Override
                    public void onResponse(TopicVo response) {
                        deliver(response);
                    }

                    public void deliver(TopicVo response) {
                        // With a null callback the result is dropped without any error.
                        if (null != callback) {
                            callback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        if (null != callback) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(e));
                        }
                    }
                }));
    }

    /**
     * keyword is a String here. reqType (0 refresh, 1 more) is not a constructor argument; it
     * reaches the request only through updateUrl.
     */
    @Override
    public void getTopicPosts(int topicId, TopicFilterVo filter,
            String keyword, int page, long pageTs, int reqType,
            DataCallback<AdObject<PostVo>> callback) {
        // filter and keyword go to the constructor as given; page and pageTs together choose the
        // page of posts.
        PostListRequest request = new PostListRequest(topicId, filter, keyword, page, pageTs,
                new Response.Listener<AdObject<PostVo>>() {
                    @Override
                    public void onResponse(AdObject<PostVo> response) {
                        deliver(response);
                    }

                    public void deliver(AdObject<PostVo> response) {
                        if (null != callback) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        // updateUrl must run before add so the queued request carries the reqtype. Its return value is
        // not used here, because request itself is queued.
        request.updateUrl(reqType);
        // request, now carrying reqType, is what gets queued.
        RequestManager.getInstance().add(request);
    }

    @Override
    public void replyPost(int postId, int fromUserId, int toUserId, String content,
            List<Attachment> attachments, DataCallback<PostReplyVo> callback) {
        // Sender, receiver, text and the attachment list all go to the request as given; this
        // method does no validation.
        PostReplyRequest request = new PostReplyRequest(postId, fromUserId, toUserId, content,
                attachments, new Response.Listener<PostReplyVo>() {
            @Override
            public void onResponse(PostReplyVo response) {
                deliver(response);
            }

            public void deliver(PostReplyVo response) {
                if (null != callback) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        // Nothing is sent until the request is added here.
        RequestManager.getInstance().add(request);
    }

    /**
     * page and pageTs go to the constructor, and reqType only through updateUrl.
     */
    @Override
    public void getReplyList(int postId, int page, long pageTs, int reqType,
            DataCallback<AdObject<PostReplyVo>> callback) {
        // page and pageTs position the reply list, in the same way as getTopicPosts does for
        // posts.
        PostReplyListRequest request = new PostReplyListRequest(postId,
                page, pageTs,
                new Response.Listener<AdObject<PostReplyVo>>() {
                    @Override
                    public void onResponse(AdObject<PostReplyVo> response) {
                        deliver(response);
                    }

                    public void deliver(AdObject<PostReplyVo> response) {
                        if (null != callback) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        // Here the value returned by updateUrl(reqType) is what gets queued, not request itself. The
        // other list methods call updateUrl and then queue request.
        RequestManager.getInstance().add(request.updateUrl(reqType));
    }

    @Override
    public void publishPost(int topicId, String text, List<String> tags, int userId,
            List<Attachment> attachments, DataCallback<Void> callback) {
        // tags and attachments are passed as lists without being copied or checked here.
        PublishPostRequest request = new PublishPostRequest(topicId, text, tags, userId,
                attachments,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        deliver(response);
                    }

                    public void deliver(Void response) {
                        // The only possible Void value is null, so on success the callback gets
                        // null; success is shown by onDataReceived being called, not by its
                        // argument.
                        if (null != callback) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    /**
     * Sends a PostFavoriteRequest for postId and userId; the callback receives only a Void result
     * or an error.
     */
    @Override
    public void completePost(int postId, int userId, DataCallback<Void> callback) {
        // The request class used is PostFavoriteRequest, whatever the method name suggests; look
        // at that class to see what the server call actually does.
        PostFavoriteRequest request = new PostFavoriteRequest(postId,
                userId,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        deliver(response);
                    }

                    public void deliver(Void response) {
                        if (null != callback) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        // Nothing is sent until the request is added here.
        RequestManager.getInstance().add(request);
    }

    /**
     * Sends a PostSaveRequest with the same arguments as completePost.
     */
    @Override
    public void deletePost(int postId, int userId, DataCallback<Void> callback) {
        // The request class is PostSaveRequest; its own code, not the method name, decides what
        // the server does.
        PostSaveRequest request = new PostSaveRequest(postId,
                userId,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        deliver(response);
                    }

                    public void deliver(Void response) {
                        if (null != callback) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    /**
     * Sends a ReplyLikeRequest with replyId and userId.
     */
    @Override
    public void deleteReply(int replyId, int userId, DataCallback<Void> callback) {
        // The request class is ReplyLikeRequest, built with replyId and userId only.
        ReplyLikeRequest request = new ReplyLikeRequest(replyId,
                userId, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                deliver(response);
            }

            public void deliver(Void response) {
                if (null != callback) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    @Override
    public void getPost(int postId, DataCallback<PostVo> callback) {
        // Loads a single post by id; the parsed PostVo goes to the callback unchanged.
        PostDetailRequest request = new PostDetailRequest(postId,
                new Response.Listener<PostVo>() {
                    @Override
                    public void onResponse(PostVo response) {
                        deliver(response);
                    }

                    public void deliver(PostVo response) {
                        if (null != callback) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    /**
     * The price is sent as a double, and the callback receives the Integer the request yields.
     */
    @Override
    public void quotePost(int postId, int userId, double price, DataCallback<Integer> callback) {

        // Built and queued in one expression, like getTopic.
        RequestManager.getInstance()
                .add(new PostPriceRequest(postId, userId, price,
                        new Response.Listener<Integer>() {
                            @Override
                            public void onResponse(Integer response) {
                                deliver(response);
                            }

                            public void deliver(Integer response) {
                                // The Integer comes from PostPriceRequest's parsing and is
                                // forwarded as is, possibly null.
                                if (callback != null) {
                                    callback.onDataReceived(response);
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
    public void getHotTags(int topicId, DataCallback<List<String>> callback) {
        // Tags are requested per topicId, and the callback gets the parsed list of strings.
        ForumTagsRequest request = new ForumTagsRequest(topicId,
                new Response.Listener<List<String>>() {
                    @Override
                    public void onResponse(List<String> response) {
                        deliver(response);
                    }

                    public void deliver(List<String> response) {
                        if (null != callback) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    @Override
    public void getTopicList(DataCallback<List<TopicVo>> callback) {
        // No arguments besides the listeners, so the list returned depends only on the request
        // class.
        TopicGroupListRequest request = new TopicGroupListRequest(new Response.Listener<List<TopicVo>>() {
            @Override
            public void onResponse(List<TopicVo> response) {
                deliver(response);
            }

            public void deliver(List<TopicVo> response) {
                if (null != callback) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    /**
     * isLike is forwarded to PostLikeRequest as given, and the callback receives the Integer the
     * request yields.
     */
    @Override
    public void likePost(int postId, int userId, int isLike, DataCallback<Integer> callback) {
        // The Integer result is forwarded without checking it against isLike.
        PostLikeRequest request = new PostLikeRequest(postId, userId, isLike,
                new Response.Listener<Integer>() {
                    @Override
                    public void onResponse(Integer response) {
                        deliver(response);
                    }

                    public void deliver(Integer response) {
                        if (null != callback) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    /**
     * Posts of userId are paged by page and pageTs, and reqType is added through updateUrl before
     * queuing.
     */
    @Override
    public void getUserPosts(int userId, int page, long pageTs,
            int reqType, DataCallback<AdObject<PostVo>> callback) {
        // userId selects whose posts; page and pageTs page them as in getTopicPosts.
        UserPostListRequest request = new UserPostListRequest(userId, page, pageTs,
                new Response.Listener<AdObject<PostVo>>() {
                    @Override
                    public void onResponse(AdObject<PostVo> response) {

                        deliver(response);
                    }

                    public void deliver(AdObject<PostVo> response) {
                        if (null != callback) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        // Must precede add, as in getTopicPosts.
        request.updateUrl(reqType);
        // The same request, now updated, is queued; unlike getReplyList, the value returned by
        // updateUrl is not used.
        RequestManager.getInstance().add(request);
    }

    @Override
    public void listSimpleTopics(DataCallback<List<SimpleTopic>> callback) {
        // No arguments besides the listeners; the callback gets SimpleTopic entries instead of
        // full TopicVo objects.
        PublishTopicListRequest request = new PublishTopicListRequest(
                new Response.Listener<List<SimpleTopic>>() {
                    @Override
                    public void onResponse(List<SimpleTopic> response) {
                        deliver(response);
                    }

                    public void deliver(List<SimpleTopic> response) {
                        if (null != callback) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    /**
     * Same flow as getUserPosts, but posts are selected by tag through
     * LabelPostListRequest.
     */
    @Override
    public void getLabelPosts(String tag, int page, long pageTs, int reqType,
            DataCallback<AdObject<PostVo>> callback) {
        // tag is passed as given with no empty check; page and pageTs page the results.
        LabelPostListRequest request = new LabelPostListRequest(tag, page, pageTs,
                new Response.Listener<AdObject<PostVo>>() {
                    @Override
                    public void onResponse(AdObject<PostVo> response) {

                        deliver(response);
                    }

                    public void deliver(AdObject<PostVo> response) {
                        if (null != callback) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (null != callback) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(e));
                }
            }
        });
        // The constructor takes no reqType, so this call is the only way it reaches the request,
        // and it has to come before add.
        request.updateUrl(reqType);
        // request itself is queued, the same way as in getUserPosts.
        RequestManager.getInstance().add(request);
    }
}
