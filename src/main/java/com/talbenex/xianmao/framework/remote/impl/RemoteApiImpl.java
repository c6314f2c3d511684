/*
 * Implements AccountService as a thin layer over the shared RequestManager: each method builds one
 * request object with a success listener and an error listener and queues it, unless uploadAvatar
 * stops early for a zero user id. Success listeners hand the parsed reply to the DataCallback, and
 * error listeners turn the VolleyError into a message through VolleyErrorMessages and pass it to
 * onException, both skipping a null callback. A few methods also read or change the SessionManager
 * session and post its UserInfo on the default EventBus. Paged lists set their direction or page
 * on the request before it is queued.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.framework.model.AccountLogVo;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.model.CardConsumeVo;
import com.talbenex.framework.model.FollowVo;
import com.talbenex.xianmao.framework.model.PageVo;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.framework.model.RechargeMoneyVo;
import com.talbenex.xianmao.framework.model.SellerVo;
import com.talbenex.xianmao.framework.model.UserDetailInfoVo;
import com.talbenex.xianmao.framework.model.UserGeneral;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.model.Wallet;
import com.talbenex.framework.model.WithDrawResult;
import com.talbenex.framework.model.WithDrawalsVo;
import com.talbenex.framework.model.Withdraw;
import com.talbenex.xianmao.framework.model.publish.PublishCheckResult;
import com.talbenex.xianmao.framework.api2.AccountService;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api.volley.request.AccountLogRequest;
import com.talbenex.xianmao.framework.api.volley.request.AdviserListRequest;
import com.talbenex.xianmao.framework.api.volley.request.AdviserRequest;
import com.talbenex.xianmao.framework.api.volley.request.AvatarUploadRequest;
import com.talbenex.xianmao.framework.api.volley.request.BonusPageRequest;
import com.talbenex.xianmao.framework.api.volley.request.CardAccountLogRequest;
import com.talbenex.xianmao.framework.api.volley.request.CardConsumeListRequest;
import com.talbenex.xianmao.framework.api.volley.request.FollowListRequest;
import com.talbenex.xianmao.framework.api.volley.request.FollowStatusRequest;
import com.talbenex.xianmao.framework.api.volley.request.FollowerListRequest;
import com.talbenex.xianmao.framework.api.volley.request.FollowersSearchRequest;
import com.talbenex.xianmao.framework.api.volley.request.FollowingsSearchRequest;
import com.talbenex.xianmao.framework.api.volley.request.GoodsBonusListRequest;
import com.talbenex.xianmao.framework.api.volley.request.GoodsIdsBonusRequest;
import com.talbenex.xianmao.framework.api.volley.request.IdCardFrontUploadRequest;
import com.talbenex.xianmao.framework.api.volley.request.OrderIdsBonusRequest;
import com.talbenex.xianmao.framework.api.volley.request.PayCardListRequest;
import com.talbenex.xianmao.framework.api.volley.request.PayWayListRequest;
import com.talbenex.xianmao.framework.api.volley.request.PublishCheckRequest;
import com.talbenex.xianmao.framework.api.volley.request.RawUserRequest;
import com.talbenex.xianmao.framework.api.volley.request.RechargeMoneyListRequest;
import com.talbenex.xianmao.framework.api.volley.request.SellerSearchRequest;
import com.talbenex.xianmao.framework.api.volley.request.UserBonusListRequest;
import com.talbenex.xianmao.framework.api.volley.request.UserDetailRequest;
import com.talbenex.xianmao.framework.api.volley.request.UserGeneralRequest;
import com.talbenex.xianmao.framework.api.volley.request.UserInfoRequest;
import com.talbenex.xianmao.framework.api.volley.request.UserProfileUpdateRequest;
import com.talbenex.xianmao.framework.api.volley.request.WalletRequest;
import com.talbenex.xianmao.framework.api.volley.request.WithdrawRequest;
import com.talbenex.xianmao.framework.api.volley.request.WithdrawalListRequest;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The class declares no fields, so any two instances act the same. All shared state sits in the
 * SessionManager and RequestManager singletons, reached through getInstance on every call.
 */
public class RemoteApiImpl implements AccountService {

    /**
     * Queues an AvatarUploadRequest for the logged-in user with the given file path. On
     * success the returned string becomes the session avatar URL, the session UserInfo goes out on
     * the EventBus, and the same string is passed to the callback.
     */
    @Override
    public void uploadAvatar(String filePath, final DataCallback<String> callback) {
        // 检查用户登录状态
        int userId = SessionManager.getInstance().getUserIdOrError(callback);
        // A zero id ends the method before any request is built or queued. No listener below ever
        // runs in that case, so the callback hears only what getUserIdOrError itself passes to it.
        if (userId == 0) return;

        // 提交用户头像更新请求
        RequestManager.getInstance().add(
                new AvatarUploadRequest(userId, filePath,
                        new Response.Listener<String>() {
                            // The session is updated before the event and the callback run, so
                            // anything they read from SessionManager already holds the new avatar
                            // URL.
                            @Override
                            public void onResponse(String response) {
                                // 更新本地存储的头像
                                SessionManager.getInstance().setAvatarUrl(response);

                                // 通知外界UserInfo更改了
                                EventBus.getDefault().post(SessionManager.getInstance().getUserInfo());

                                // 通知外界用户属性已更新
                                if (callback != null) {
                                    // The callback gets the same string that was just stored as
                                    // the avatar URL. Nothing parses it here, so its form is
                                    // whatever AvatarUploadRequest delivers.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            // On failure the session is not touched and nothing is posted, so the
                            // stored avatar URL keeps its old value.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The callback is optional. With null, a failure is simply
                                // dropped, and on success the session update and the event still
                                // happen.
                                if (callback != null) {
                                    // VolleyErrorMessages.getErrorMessage turns the VolleyError
                                    // into the value onException takes. Every error listener in
                                    // this class uses the same conversion, so callers see one
                                    // error format.
                                    callback.onException(VolleyErrorMessages
                                            .getErrorMessage(error));
                                }
                            }
                        }));
    }

    /**
     * Sends the full profile (user id, name, gender, birthday, summary, weixinId, pictures) in one
     * UserProfileUpdateRequest. On success only gender and name are copied into the session. The
     * other fields stay as the session last had them until a fresh getUserInfo. name and gender
     * are final because the success listener captures them.
     */
    @Override
    public void updateUserInfo(int userId, final String name, final int gender, long birthday,
                                    String summary, String weixinId, List<PictureVo> imgList,
                                    final DataCallback<String> callback
    ) {

        // 提交用户数据更新请求
        RequestManager.getInstance().add(new UserProfileUpdateRequest(name, gender, userId,
                birthday, summary, weixinId, imgList,
                new Response.Listener<String>() {
                    // Local gender and name change only after the server accepts the update, and
                    // before the event and callback run, so readers of SessionManager see the new
                    // values.
                    @Override
                    public void onResponse(String response) {
                        // 更新本地存储的用户属性
                        SessionManager.getInstance().updateGenderAndName(gender, name);

                        // 通知外界UserInfo更改了
                        EventBus.getDefault().post(SessionManager.getInstance().getUserInfo());

                        // 通知外界用户属性已更新
                        if (callback != null) {
                            // The callback gets the server's reply string. The session update
                            // above used the method's own name and gender arguments, not anything
                            // parsed from this reply.
                            callback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    // When the update fails, the session keeps its old name and gender and no
                    // UserInfo is posted. Subscribers keep the data they had, while the callback
                    // still learns of the error.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A null callback turns a failed profile update into a silent no-op,
                        // because this listener does nothing else.
                        if (callback != null) {
                            // The error message reaches the caller, but no retry or rollback is
                            // done here. The local profile was never changed, so there is nothing
                            // to undo.
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    /**
     * Pages through a FollowListRequest with the page fixed at 0 and loadOlder applied.
     * userId and latestTime are passed through unchanged. Nothing in the session is touched.
     */
    @Override
    public void loadFollowing(int loginUserId, int userId, long latestTime, final DataCallback<AdObject<FollowVo>> callback) {
        // The first page starts at page 0 with latestTime as the anchor. add receives whatever
        // loadOlder() returns, so that call must hand back the request to be queued. The direction
        // is set before queuing, not after.
        RequestManager.getInstance().add(
                new FollowListRequest(loginUserId, userId, latestTime, 0,
                        new Response.Listener<AdObject<FollowVo>>() {
                            // This listener only forwards data. Following lists never write to the
                            // session or post on the EventBus.
                            @Override
                            public void onResponse(AdObject<FollowVo> response) {
                                // Without a callback, the parsed page is built and then dropped.
                                if (callback != null) {
                                    // No null or empty check is made on the AdObject. Whatever the
                                    // request delivers reaches the callback as it is.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            // The list request fails without touching any local state, so a retry
                            // is just another call to loadFollowing.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Same optional-callback rule as the success path. With null, the
                                // failure goes unreported.
                                if (callback != null) {
                                    // The error is turned into a message the same way as
                                    // everywhere else in this class.
                                    callback.onException(VolleyErrorMessages
                                            .getErrorMessage(error));
                                }
                            }
                        }
                ).loadOlder());

    }

    /**
     * Same FollowListRequest as loadFollowing, but it takes the caller's page and
     * applies loadNewer instead of loadOlder.
     */
    @Override
    public void loadMoreFollowing(int loginUserId, int userId, int page, long latestTime, final DataCallback<AdObject<FollowVo>> callback) {
        // The caller's page and latestTime go in together, and loadNewer sets the direction. As in
        // loadFollowing, add queues what loadNewer() returns.
        RequestManager.getInstance().add(
                new FollowListRequest(loginUserId, userId, latestTime, page,
                        new Response.Listener<AdObject<FollowVo>>() {
                            // This listener forwards the page as loadFollowing does and has no
                            // session side effects.
                            @Override
                            public void onResponse(AdObject<FollowVo> response) {
                                // A missing callback means the loaded page is discarded.
                                if (callback != null) {
                                    // The AdObject is passed through as delivered, with no merging
                                    // into any earlier page. Keeping the pages together is left to
                                    // the caller.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            // A failed later page leaves earlier pages the caller holds untouched.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The failure is reported only when a callback exists.
                                if (callback != null) {
                                    // The error is reported as a message, not as the raw
                                    // VolleyError.
                                    callback.onException(VolleyErrorMessages
                                            .getErrorMessage(error));
                                }
                            }
                        }
                ).loadNewer());

    }

    /**
     * The follow request takes isFollow as a plain int flag. The Integer reply is treated as the
     * session user's new follow_num, not as a success flag.
     */
    @Override
    public void followUser(int userId, int followingUserId, int isFollow, final DataCallback<Integer> callback) {
        RequestManager.getInstance().add(
                new FollowStatusRequest(userId, followingUserId, isFollow,
                        new Response.Listener<Integer>() {

                            // A successful reply both informs the caller and may change the
                            // session count.
                            @Override
                            public void onResponse(Integer response) {
                                // The callback runs before the session is updated. Code inside it
                                // that reads follow_num from SessionManager still sees the old value,
                                // and the EventBus notice comes after it.
                                if (callback != null) {
                                    // The caller gets the raw Integer reply, which may be null.
                                    // The null check below guards only the session write.
                                    callback.onDataReceived(response);
                                }

                                // Both checks must pass before the session is touched. A null
                                // reply is never written into follow_num, and with no session user
                                // (logged out) the new count is dropped and no event is posted,
                                // although the callback has already run.
                                if (response != null && SessionManager.getInstance().getUserInfo() != null) {
                                    // This sets the count on the object SessionManager returns,
                                    // instead of calling saveUserInfo as getUserInfo does. Only
                                    // that object changes here.
                                    SessionManager.getInstance().getUserInfo().setFollow_num(response);

                                    // 通知外界UserInfo更改了
                                    EventBus.getDefault().post(SessionManager.getInstance().getUserInfo());
                                }

                            }
                        },
                        new Response.ErrorListener() {

                            // On failure follow_num stays as it was and no UserInfo is posted, so
                            // any follow button driven by the event keeps its old state.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A null callback makes a failed follow or unfollow silent.
                                if (callback != null) {
                                    // The message goes to onException and the session count stays
                                    // unchanged.
                                    callback.onException(VolleyErrorMessages
                                            .getErrorMessage(error));
                                }
                            }
                        }
                )
        );

    }

    /**
     * Loads a page of a FollowerListRequest using the caller's page and loadNewer. Nothing in the
     * session is touched: a page of fans carries no total, and follow_num counts followings.
     */
    @Override
    public void loadMoreFans(int loginUserId, int userId, int page, long latestTime, final DataCallback<AdObject<FollowVo>> callback) {
        // This mirrors loadMoreFollowing with FollowerListRequest: the caller's page and
        // latestTime go to the constructor, and add queues the request that loadNewer() returns.
        RequestManager.getInstance().add(
                new FollowerListRequest(loginUserId, userId, latestTime, page,
                        new Response.Listener<AdObject<FollowVo>>() {
                            // The fans page is only forwarded. Unlike loadFans, this listener
                            // posts nothing on the EventBus.
                            @Override
                            public void onResponse(AdObject<FollowVo> response) {
                                // The page is dropped when no callback was given.
                                if (callback != null) {
                                    // The AdObject goes to the callback as delivered, whether
                                    // empty or not.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            // A failure here changes nothing locally.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The error reaches the caller only when a callback exists.
                                if (callback != null) {
                                    // The message comes from the shared VolleyErrorMessages
                                    // conversion.
                                    callback.onException(VolleyErrorMessages
                                            .getErrorMessage(error));
                                }
                            }
                        }
                ).loadNewer());
    }

    /**
     * Loads an older page of FollowerListRequest with the page fixed at 0, the counterpart of
     * loadFollowing.
     */
    @Override
    public void loadFans(int loginUserId, int userId, long latestTime, final DataCallback<AdObject<FollowVo>> callback) {
        // The first fans page mirrors loadFollowing: page 0, latestTime as anchor, and add queues
        // what loadOlder() returns.
        RequestManager.getInstance().add(
                new FollowerListRequest(loginUserId, userId, latestTime, 0,
                        new Response.Listener<AdObject<FollowVo>>() {
                            // This listener is the only list listener in the class that touches
                            // the EventBus.
                            @Override
                            public void onResponse(AdObject<FollowVo> response) {
                                // The reply is not written into the session. The post re-announces
                                // the current UserInfo unchanged, as a refresh signal. It happens
                                // only when a user is in session and the reply is not null, and it
                                // runs before the callback.
                                if (SessionManager.getInstance().getUserInfo() != null
                                        && response != null) {
                                    // 通知外界UserInfo更改了
                                    EventBus.getDefault().post(SessionManager.getInstance().getUserInfo());
                                }
                                // The callback runs even when the reply is null or no user is in
                                // session. Only the event is skipped in those cases.
                                if (callback != null) {
                                    // Subscribers to the UserInfo event have already been notified
                                    // by this point, since the post comes first.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            // A failed first page posts no event, so subscribers waiting for the
                            // refresh signal get nothing.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A null callback leaves the failure unreported.
                                if (callback != null) {
                                    // The error is converted to a message as in every other
                                    // listener here.
                                    callback.onException(VolleyErrorMessages
                                            .getErrorMessage(error));
                                }
                            }
                        }
                ).loadOlder());

    }

    /**
     * The detail view of any user is fetched and passed through. Unlike getUserInfo, the reply is
     * never compared with or saved into the session user.
     */
    @Override
    public void getUserDetail(int userId, final DataCallback<UserDetailInfoVo> callback) {
        RequestManager.getInstance().add(
                new UserDetailRequest(userId,
                        new Response.Listener<UserDetailInfoVo>() {
                            // This listener forwards the reply and nothing else.
                            @Override
                            public void onResponse(UserDetailInfoVo response) {
                                // Without a callback, the detail reply is discarded.
                                if (callback != null) {
                                    // The UserDetailInfoVo is passed as the request parsed it.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            // Failure leaves no trace except the callback message.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // This uses the same optional-callback rule as the success path.
                                if (callback != null) {
                                    // The error message is built the shared way.
                                    callback.onException(VolleyErrorMessages
                                            .getErrorMessage(error));
                                }
                            }
                        }
                )
        );
    }

    /**
     * Searches sellers by keyword. loadMode picks the paging step before the request is queued.
     */
    @Override
    public void searchSellers(int loadMode, final String keyword, int page,
                              final DataCallback<AdObject<SellerVo>> callback) {

        // The request is built first and held in a local, so the paging step below can be applied
        // to it before it is queued.
        SellerSearchRequest request = new SellerSearchRequest(keyword, page,
                new Response.Listener<AdObject<SellerVo>>() {
                    // The seller page is forwarded without any session work.
                    @Override
                    public void onResponse(AdObject<SellerVo> response) {
                        // A null callback drops the search result.
                        if (callback != null) {
                            // The AdObject reaches the caller unchanged.
                            callback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failed search changes no state here.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure is reported only when a callback exists.
                        if (callback != null) {
                            // The message comes from VolleyErrorMessages, as elsewhere in this
                            // class.
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }
        );

        // Here 1 calls loadNextPage and 0 calls reloadFirstPage. This differs from the
        // time-anchored lists, where 1 means newer. Any other value, for example 2 with page 3,
        // skips both calls and the request is queued as the constructor set it from keyword and
        // page.
        if (loadMode == 1) {
            // Used when the caller appends results to a list it already shows.
            request.loadNextPage();
        } else if (loadMode == 0) {
            // Used when a search restarts, such as after a new keyword.
            request.reloadFirstPage();
        }

        // The request is queued only after the paging step, so the step is part of what is sent.
        RequestManager.getInstance().add(request);
    }

    /**
     * Time-anchored account log page. userId and page go to the constructor, latestTime is the
     * anchor, and direction goes to loadPage rather than the constructor. For PageVo-based paging
     * use getAccountLogsPage.
     */
    @Override
    public void getAccountLogs(int userId, int page, long latestTime, int direction,
                               final DataCallback<AdObject<AccountLogVo>> callback) {
        // userId, page and latestTime go to the constructor, and add queues what
        // loadPage(direction) returns. direction is not checked here; its meaning lies with
        // AccountLogRequest.
        RequestManager.getInstance().add(
                new AccountLogRequest(userId, page, latestTime,
                        new Response.Listener<AdObject<AccountLogVo>>() {
                            // The log page is forwarded with no session side effects.
                            @Override
                            public void onResponse(AdObject<AccountLogVo> response) {
                                // Without a callback, the page is discarded.
                                if (callback != null) {
                                    // The AdObject is passed as delivered.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            // Nothing local changes when the log request fails.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A null callback makes a failure silent.
                                if (callback != null) {
                                    // The error is converted the same way as elsewhere in this
                                    // class.
                                    callback.onException(VolleyErrorMessages
                                            .getErrorMessage(error));
                                }
                            }
                        }
                ).loadPage(direction)
        );
    }

    /**
     * Sends an IdCardFrontUploadRequest for userId with the given file path and passes the
     * returned string straight to the callback. Unlike uploadAvatar, it needs no logged-in check
     * here and changes nothing in the session.
     */
    @Override
    public void uploadFront(int userId, String filePath, final DataCallback<String> callback) {
        // userId comes from the caller as it is. Even a zero id is sent, because nothing here
        // checks it the way uploadAvatar does.
        RequestManager.getInstance().add(
                new IdCardFrontUploadRequest(userId, filePath,
                        new Response.Listener<String>() {
                            // The listener only forwards the upload result.
                            @Override
                            public void onResponse(String response) {
                                // A null callback drops the returned string.
                                if (callback != null) {
                                    // The reply string is not stored anywhere, so the caller must
                                    // keep it if it is needed later.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            // A failed upload leaves no local change.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The error reaches the caller only when a callback exists.
                                if (callback != null) {
                                    // The message is built through VolleyErrorMessages.
                                    callback.onException(VolleyErrorMessages
                                            .getErrorMessage(error));
                                }
                            }
                        }
                )
        );
    }

    /**
     * The wallet is fetched for userId and passed through without caching, so every call goes to
     * the server.
     */
    @Override
    public void getWallet(int userId, final DataCallback<Wallet> callback) {
        RequestManager.getInstance().add(
                new WalletRequest(userId,
                        new Response.Listener<Wallet>() {
                            // This listener only forwards data.
                            @Override
                            public void onResponse(Wallet response) {
                                // Without a callback, the Wallet object is discarded.
                                if (callback != null) {
                                    // The Wallet reaches the caller as parsed, with no check for
                                    // null.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            // On failure, any balance shown from an earlier call stays as it was.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The failure is silent when no callback was given.
                                if (callback != null) {
                                    // The error is converted to a message here.
                                    callback.onException(VolleyErrorMessages
                                            .getErrorMessage(error));
                                }
                            }
                        }
                )
        );
    }

    /**
     * Unlike getAccountLogs, the paging direction comes from loadMode through fixed branches, not
     * from a value passed to loadPage.
     */
    @Override
    public void getWithdrawRecords(int loadMode, int userId, long latestTime,
                               final DataCallback<AdObject<WithDrawalsVo>> callback) {
        // The constructor takes no page number. Paging rests on latestTime and the direction
        // chosen below.
        WithdrawalListRequest request = new WithdrawalListRequest(userId, latestTime,
                new Response.Listener<AdObject<WithDrawalsVo>>() {
                    // Withdrawal records are forwarded as received.
                    @Override
                    public void onResponse(AdObject<WithDrawalsVo> response) {
                        // A null callback discards the page.
                        if (callback != null) {
                            // The AdObject is passed as delivered.
                            callback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    // A failed request changes no local state.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure is reported only when a callback exists.
                        if (callback != null) {
                            // The message comes from the shared VolleyError conversion.
                            callback.onException(VolleyErrorMessages
                                    .getErrorMessage(error));
                        }
                    }
                }
        );

        // Here 1 means loadNewer and 0 means loadOlder. Other values leave the constructor's
        // default. The same mapping is used by the bonus list methods below, but searchSellers
        // maps 1 to the next page and 0 to the first page.
        if (loadMode == 1) {
            request.loadNewer();
        } else if (loadMode == 0) {
            request.loadOlder();
        }

        // The request is queued only once the direction call has run on it, so that setting is
        // what goes out.
        RequestManager.getInstance().add(request);

    }


    /**
     * Bonus list for userId, filtered by type and anchored at latestTime. It uses the same
     * loadMode mapping as getWithdrawRecords.
     */
    @Override
    public void getBonusList(int loadMode, int userId, int type, long latestTime,
                             final DataCallback<AdObject<Bonus>> callback) {
        // userId, the type filter and latestTime all go to the constructor. The type value is not
        // checked here.
        BonusPageRequest request = new BonusPageRequest(userId, type, latestTime,
                new Response.Listener<AdObject<Bonus>>() {
                    // The bonus page is forwarded without touching the session.
                    @Override
                    public void onResponse(AdObject<Bonus> response) {
                        // Without a callback, the page is dropped.
                        if (callback != null) {
                            // The AdObject reaches the caller as delivered.
                            callback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    // Failure leaves everything local as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A null callback makes the failure silent.
                        if (callback != null) {
                            // The error message is built the shared way.
                            callback.onException(VolleyErrorMessages
                                    .getErrorMessage(error));
                        }
                    }
                }
        );

        // For example, loadMode 2 falls through both branches, and the request keeps its
        // constructor default direction.
        if (loadMode == 1) {
            request.loadNewer();
        } else if (loadMode == 0) {
            request.loadOlder();
        }
        // The request is queued after the direction is applied.
        RequestManager.getInstance().add(request);
    }

    /**
     * Any user's info can be fetched. The session is overwritten only when the reply belongs to
     * the user already in session.
     */
    @Override
    public void getUserInfo(int userId, final DataCallback<UserInfoVo> callback) {
        RequestManager.getInstance().add(
                new UserInfoRequest(userId,
                        new Response.Listener<UserInfoVo>() {
                            // The session is updated before the callback runs, so code in the
                            // callback that reads SessionManager sees the fresh info.
                            @Override
                            public void onResponse(UserInfoVo response) {
                                // A null reply skips the session step entirely but is still passed
                                // to the callback below.
                                if (response != null) {
                                    // The current session user is read on each reply, so a logout
                                    // between request and reply prevents the save.
                                    UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
                                    // For example, with user 7 in session, fetching user 12 saves
                                    // nothing, while fetching user 7 replaces the stored info.
                                    // With no session user, nothing is saved at all.
                                    if (userInfoVo != null && userInfoVo.getUser_id() == response.getUser_id()) {
                                        // Unlike the profile and avatar updates, nothing is posted
                                        // on the EventBus after this save, so subscribers learn of
                                        // the new info only when something else posts it.
                                        SessionManager.getInstance().saveUserInfo(response);
                                    }
                                }

                                // The callback runs whether or not the session was updated, and
                                // also for a null reply.
                                if (callback != null) {
                                    // The caller gets the same UserInfoVo object that may just
                                    // have been saved.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            // Failure keeps the session info unchanged.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Without a callback, the error goes unreported.
                                if (callback != null) {
                                    // The message comes from VolleyErrorMessages.
                                    callback.onException(VolleyErrorMessages
                                            .getErrorMessage(error));
                                }
                            }
                        }
                )
        );
    }

    /**
     * The whole Withdraw object goes to WithdrawRequest. Nothing here refreshes the wallet or
     * session after success, so a balance shown elsewhere stays as last loaded until getWallet
     * runs again.
     */
    @Override
    public void withdraw(Withdraw withdraw, final DataCallback<WithDrawResult> callback) {
        RequestManager.getInstance().add(
                new WithdrawRequest(withdraw,
                        new Response.Listener<WithDrawResult>() {
                            // The result is passed to the caller and nothing else.
                            @Override
                            public void onResponse(WithDrawResult response) {
                                // A null callback discards the withdraw result, although the
                                // request has still been sent.
                                if (callback != null) {
                                    // The WithDrawResult is forwarded as parsed.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            // A failed withdraw changes no local state.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The failure is reported only when a callback exists.
                                if (callback != null) {
                                    // The error is converted the same way as elsewhere in this
                                    // class.
                                    callback.onException(VolleyErrorMessages
                                            .getErrorMessage(error));
                                }
                            }
                        }
                )
        );
    }

    /**
     * Bonuses that apply to the given goods ids, anchored at latestTime. It uses the same loadMode
     * mapping as getWithdrawRecords. The id list goes to GoodsIdsBonusRequest as given.
     */
    @Override
    public void getGoodsBonusList(int loadMode, int userId, List<String> goodsIds, int latestTime,
                                  final DataCallback<AdObject<Bonus>> callback) {
        // latestTime is an int here, not the long used by getBonusList, and is passed to the
        // constructor as it is. goodsIds is not copied, checked or joined here.
        GoodsIdsBonusRequest request = new GoodsIdsBonusRequest(userId, goodsIds, latestTime,
                new Response.Listener<AdObject<Bonus>>() {
                    // This listener forwards the bonuses with no side effects.
                    @Override
                    public void onResponse(AdObject<Bonus> response) {
                        // Without a callback, the page is dropped.
                        if (callback != null) {
                            // The AdObject is passed as delivered.
                            callback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    // Failure leaves nothing changed locally.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A null callback makes the failure silent.
                        if (callback != null) {
                            // The message is built through VolleyErrorMessages.
                            callback.onException(VolleyErrorMessages
                                    .getErrorMessage(error));
                        }
                    }
                }
        );

        // Values other than 1 or 0 leave the constructor default, as in getBonusList.
        if (loadMode == 1) {
            request.loadNewer();
        } else if (loadMode == 0) {
            request.loadOlder();
        }
        // The request is queued after the direction step.
        RequestManager.getInstance().add(request);
    }

    /**
     * Same as getGoodsBonusList, but the orderIds list goes to an OrderIdsBonusRequest.
     */
    @Override
    public void getOrderBonusList(int loadMode, int userId, List<String> orderIds, int latestTime,
                                     final DataCallback<AdObject<Bonus>> callback) {
        // Only the request class differs from getGoodsBonusList. orderIds and the int latestTime
        // are passed through unchanged.
        OrderIdsBonusRequest request = new OrderIdsBonusRequest(userId, orderIds, latestTime,
                new Response.Listener<AdObject<Bonus>>() {

                    // The order bonus page is only forwarded.
                    @Override
                    public void onResponse(AdObject<Bonus> response) {
                        // A missing callback discards the result.
                        if (callback != null) {
                            // The AdObject reaches the caller as delivered.
                            callback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    // A failed request leaves local state unchanged.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is reported only when a callback exists.
                        if (callback != null) {
                            // The error is converted to a message the shared way.
                            callback.onException(VolleyErrorMessages
                                    .getErrorMessage(error));
                        }
                    }
                }
        );
        // This uses the same 1-newer, 0-older mapping as the other bonus lists, and any other
        // value skips both calls.
        if (loadMode == 1) {
            request.loadNewer();
        } else if (loadMode == 0) {
            request.loadOlder();
        }
        // The request is queued after the direction is set.
        RequestManager.getInstance().add(request);
    }

    /**
     * page goes to the constructor, while reqType is applied through loadPage after
     * construction.
     */
    @Override
    public void getAdviserList(int reqType, int page, final DataCallback<AdObject<AdviserListVo>> callback) {
        // add queues what loadPage(reqType) returns. reqType is not checked here.
        RequestManager.getInstance().add(
                new AdviserListRequest(page,
                        new Response.Listener<AdObject<AdviserListVo>>() {
                            // The adviser page is forwarded without side effects.
                            @Override
                            public void onResponse(AdObject<AdviserListVo> response) {
                                // Without a callback, the page is discarded.
                                if (callback != null) {
                                    // The AdObject is passed through as delivered.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // Failure changes no local state.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A null callback leaves the error unreported.
                                if (callback != null) {
                                    // The message comes from VolleyErrorMessages.
                                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                                }
                            }
                        }
                ).loadPage(reqType));
    }

    /**
     * The request is built from the two listeners alone; no user id or paging value is passed from
     * here.
     */
    @Override
    public void getAdviser(final DataCallback<AdviserListVo> callback) {
        RequestManager.getInstance().add(
                new AdviserRequest(
                        new Response.Listener<AdviserListVo>() {
                            // This listener only forwards the adviser.
                            @Override
                            public void onResponse(AdviserListVo response) {
                                // The reply is dropped when no callback was given.
                                if (callback != null) {
                                    // The AdviserListVo reaches the caller as parsed.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            // A failure leaves nothing changed locally.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The error is reported only when a callback exists.
                                if (callback != null) {
                                    // The message is built the shared way.
                                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                                }
                            }
                        }
                )
        );
    }

    /**
     * Like getAdviser, the request takes only listeners. The UserGeneral reply is not stored in
     * the session.
     */
    @Override
    public void getUserGeneral(final DataCallback<UserGeneral> callback) {
        RequestManager.getInstance().add(
                new UserGeneralRequest(
                        new Response.Listener<UserGeneral>() {
                            // This listener forwards the data with no side effects.
                            @Override
                            public void onResponse(UserGeneral response) {
                                // Without a callback, the result is discarded.
                                if (callback != null) {
                                    // The UserGeneral object is passed as delivered.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // A failed request changes nothing locally.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A null callback makes the failure silent.
                                if (callback != null) {
                                    // The error is converted through VolleyErrorMessages.
                                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                                }
                            }
                        }
                )
        );
    }

    /**
     * Sends a RawUserRequest with userId and passes the raw string reply straight through.
     */
    @Override
    public void getConsignmentStatistics(int userId, final DataCallback<String> callback) {
        // The reply is not parsed here. Any structure in the string must be read by the caller.
        RequestManager.getInstance().add(new RawUserRequest(userId,
                new Response.Listener<String>() {
                    // This listener forwards the raw string only.
                    @Override
                    public void onResponse(String response) {
                        // A missing callback drops the reply.
                        if (callback != null) {
                            // The string goes to the caller exactly as RawUserRequest delivered
                            // it.
                            callback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failure leaves nothing changed locally.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is reported only when a callback exists.
                        if (callback != null) {
                            // The message comes from the shared conversion.
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }
        ));
    }

    /**
     * The request takes only listeners. The PublishCheckResult is handed back, and nothing here
     * acts on its outcome.
     */
    @Override
    public void checkPublishQualification(final DataCallback<PublishCheckResult> callback) {
        RequestManager.getInstance().add(
                new PublishCheckRequest(
                        new Response.Listener<PublishCheckResult>() {
                            // The check result is forwarded without side effects.
                            @Override
                            public void onResponse(PublishCheckResult response) {
                                // Without a callback, the result is lost.
                                if (callback != null) {
                                    // The result object reaches the caller as parsed.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // A failed check changes no local state.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A null callback makes the failure silent.
                                if (callback != null) {
                                    // The message is built through VolleyErrorMessages.
                                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                                }
                            }
                        }
                )
        );
    }

    /**
     * Searches the follow list by userName with explicit PageVo paging. type chooses which side of the
     * relationship is searched.
     */
    @Override
    public void searchFollows(int type, String userName, PageVo pageVo, final DataCallback<AdObject<FollowVo>> callback) {
        // The variable is declared as BaseRequest so that both branches can share the single add
        // call at the end.
        BaseRequest request;
        // Only 1 selects FollowersSearchRequest. Any other value, such as 0, 2 or -1, falls to
        // FollowingsSearchRequest.
        if (type == 1) {
            // userName and pageVo go to the request unchanged; pageVo is not copied or advanced
            // here.
            request = new FollowersSearchRequest(userName, pageVo,
                    new Response.Listener<AdObject<FollowVo>>() {
                        // The search page is only forwarded.
                        @Override
                        public void onResponse(AdObject<FollowVo> response) {
                            // Without a callback, the page is dropped.
                            if (callback != null) {
                                // The AdObject is passed as delivered.
                                callback.onDataReceived(response);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // A failure changes nothing locally.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error is reported only when a callback exists.
                            if (callback != null) {
                                // The message comes from VolleyErrorMessages.
                                callback.onException(VolleyErrorMessages.getErrorMessage(error));
                            }
                        }
                    }
            );
        } else {
            // The same userName and pageVo go to the followings search.
            request = new FollowingsSearchRequest(userName, pageVo,
                    new Response.Listener<AdObject<FollowVo>>() {
                        // This listener has the same forwarding behaviour as the followers branch.
                        @Override
                        public void onResponse(AdObject<FollowVo> response) {
                            // A missing callback discards the result.
                            if (callback != null) {
                                // The AdObject reaches the caller as parsed.
                                callback.onDataReceived(response);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // A failure leaves local state unchanged.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A null callback makes the failure silent.
                            if (callback != null) {
                                // The error is converted the shared way.
                                callback.onException(VolleyErrorMessages.getErrorMessage(error));
                            }
                        }
                    }
            );
        }
        // Whichever branch ran, exactly one request is queued here.
        RequestManager.getInstance().add(request);
    }

    /**
     * The list comes back whole, with no paging object, and nothing is cached here.
     */
    @Override
    public void getConsumeCards(final DataCallback<List<CardConsumeVo>> callback) {
        RequestManager.getInstance().add(
                new CardConsumeListRequest(
                        new Response.Listener<List<CardConsumeVo>>() {
                            // The card list is forwarded without side effects.
                            @Override
                            public void onResponse(List<CardConsumeVo> response) {
                                // Without a callback, the list is discarded.
                                if (callback != null) {
                                    // The list is passed as delivered, with no null or empty
                                    // check.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // A failure changes no local state.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The error is reported only when a callback exists.
                                if (callback != null) {
                                    // The message comes from VolleyErrorMessages.
                                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                                }
                            }
                        }
                ));
    }

    /**
     * Recharge amounts offered for cardType, passed through as a list.
     */
    @Override
    public void getRechargeMoneys(int cardType, final DataCallback<List<RechargeMoneyVo>> callback) {
        // cardType goes to the request unchecked, and the reply is a plain list with no paging.
        RequestManager.getInstance().add(
                new RechargeMoneyListRequest(cardType,
                        new Response.Listener<List<RechargeMoneyVo>>() {
                            // The amounts are only forwarded.
                            @Override
                            public void onResponse(List<RechargeMoneyVo> response) {
                                // A missing callback drops the list.
                                if (callback != null) {
                                    // The list reaches the caller unchanged.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // A failure leaves nothing changed locally.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A null callback makes the failure silent.
                                if (callback != null) {
                                    // The error is converted the shared way.
                                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                                }
                            }
                        }
                ));
    }

    /**
     * The request takes only listeners, and the list of pay ways is passed through uncached.
     */
    @Override
    public void getPayWays(final DataCallback<List<PayWayVo>> callback) {
        RequestManager.getInstance().add(
                new PayWayListRequest(
                        new Response.Listener<List<PayWayVo>>() {
                            // This listener forwards the list with no side effects.
                            @Override
                            public void onResponse(List<PayWayVo> response) {
                                // Without a callback, the list is discarded.
                                if (callback != null) {
                                    // The list is passed as delivered.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // A failure changes no local state.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The error is reported only when a callback exists.
                                if (callback != null) {
                                    // The message comes from VolleyErrorMessages.
                                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                                }
                            }
                        }
                ));
    }

    /**
     * PageVo-paged account log for cardType via CardAccountLogRequest. Unlike getAccountLogs, it
     * has no log type, time anchor or direction.
     */
    @Override
    public void getAccountLogsPage(PageVo pageVo, int cardType, final DataCallback<AdObject<AccountLogVo>> callback) {
        // pageVo and cardType go straight to the request. Paging is driven by the PageVo the
        // caller passes, not by a direction call.
        RequestManager.getInstance().add(
                new CardAccountLogRequest(pageVo, cardType,
                        new Response.Listener<AdObject<AccountLogVo>>() {
                            // The log page is forwarded without side effects.
                            @Override
                            public void onResponse(AdObject<AccountLogVo> response) {
                                // A missing callback drops the page.
                                if (callback != null) {
                                    // The AdObject reaches the caller as parsed.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // A failure leaves local state unchanged.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A null callback makes the failure silent.
                                if (callback != null) {
                                    // The error is converted the shared way.
                                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                                }
                            }
                        }
                ));
    }

    /**
     * Cards userId can use for the given goods. goodsIds and bonusId are passed on as the strings
     * given, without parsing, and useRewardMoney is a plain int flag.
     */
    @Override
    public void getAvailableConsumes(int userId, String goodsIds, String bonusId, int useRewardMoney,
                                      final DataCallback<List<CardConsumeVo>> callback) {
        // userId, goodsIds, bonusId and useRewardMoney are passed in that order to
        // PayCardListRequest, with no checks here.
        RequestManager.getInstance().add(
                new PayCardListRequest(userId, goodsIds, bonusId, useRewardMoney,
                        new Response.Listener<List<CardConsumeVo>>() {
                            // The usable cards are only forwarded.
                            @Override
                            public void onResponse(List<CardConsumeVo> response) {
                                // Without a callback, the list is discarded.
                                if (callback != null) {
                                    // The list is passed as delivered.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // A failure changes nothing locally.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The error is reported only when a callback exists.
                                if (callback != null) {
                                    // The message comes from VolleyErrorMessages.
                                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                                }
                            }
                        }
                ));
    }

    /**
     * This overload takes no user id, type or paging values and returns a plain list, unlike the
     * paged getBonusList above.
     */
    @Override
    public void getBonusList(final DataCallback<List<Bonus>> callback) {
        RequestManager.getInstance().add(
                new UserBonusListRequest(
                        new Response.Listener<List<Bonus>>() {
                            // The bonus list is forwarded without side effects.
                            @Override
                            public void onResponse(List<Bonus> response) {
                                // A missing callback drops the list.
                                if (callback != null) {
                                    // The list reaches the caller unchanged.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // A failure leaves local state unchanged.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A null callback makes the failure silent.
                                if (callback != null) {
                                    // The error is converted the shared way.
                                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                                }
                            }
                        }
                ));
    }

    /**
     * code goes to GoodsBonusListRequest as given, with no parsing or null check here.
     */
    @Override
    public void getBonusByGoods(String code, final DataCallback<List<Bonus>> callback) {
        RequestManager.getInstance().add(
                new GoodsBonusListRequest(code,
                        new Response.Listener<List<Bonus>>() {
                            // This listener only forwards the bonuses for the goods.
                            @Override
                            public void onResponse(List<Bonus> response) {
                                // Without a callback, the list is discarded.
                                if (callback != null) {
                                    // The list is passed as delivered.
                                    callback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // A failure changes no local state.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The error is reported only when a callback exists.
                                if (callback != null) {
                                    // The message comes from VolleyErrorMessages, as in every
                                    // other error listener here.
                                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                                }
                            }
                        }
                ));
    }

}
