/*
 * Implements the account API by turning each call into a Volley request queued on RequestManager,
 * whose success and error listeners forward to the optional DataCallback. Failures are turned into
 * message strings by VolleyErrorMessages. Password login, both register calls and third-party
 * login all pass their RegisterVo through onLoginSuccess, which saves the session, logs in through
 * HxManager, posts EventBus events and starts follow-up loads of money, addresses, goods and
 * advisers. SessionManager holds the shared state: isLoggedIn reads its token, logout clears it,
 * and bindPhone writes its phone. The request methods return at once, and their results arrive
 * later through the listeners.
 */
package com.talbenex.xianmao.framework.remote.impl;

import android.text.TextUtils;

import com.talbenex.exception.ApiException;
import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.biz.money.AccountMoneyManager;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.eventbus.EventConversationChange;
import com.talbenex.xianmao.framework.model.AccountMoney;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.framework.model.MessageCountVo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.UnBindThirdVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.UserApi;
import com.talbenex.xianmao.framework.request.account.AccountMoneyRequest;
import com.talbenex.xianmao.framework.request.account.BindPhoneRequest;
import com.talbenex.xianmao.framework.request.account.BlackBoxRequest;
import com.talbenex.xianmao.framework.request.account.CheckPhoneRequest;
import com.talbenex.xianmao.framework.request.account.EmptyBodyRequest;
import com.talbenex.xianmao.framework.request.account.LoginRequest;
import com.talbenex.xianmao.framework.request.account.PasswordResetRequest;
import com.talbenex.xianmao.framework.request.account.PhoneRegisterRequest;
import com.talbenex.xianmao.framework.request.account.RegisterMultipartRequest;
import com.talbenex.xianmao.framework.request.account.SendPhoneCodeRequest;
import com.talbenex.xianmao.framework.request.account.SendSmsRequest;
import com.talbenex.xianmao.framework.request.account.SetPasswordRequest;
import com.talbenex.xianmao.framework.request.account.SetPasswordRequest2;
import com.talbenex.xianmao.framework.request.account.ThirdBindRequest;
import com.talbenex.xianmao.framework.request.account.ThirdPartyLoginRequest;
import com.talbenex.xianmao.framework.request.account.ThirdUnbindRequest;
import com.talbenex.xianmao.huanxin.HxManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

import de.greenrobot.event.EventBus;

/**
 * Has no fields, so all state read or written here lives in SessionManager and the other
 * singletons it calls.
 */
public class AccountServiceImpl implements UserApi {

    /**
     * Signs in with phone and password. On success the phone argument, not the one in the
     * response, is stored with the session.
     */
    @Override
    public void loginByPassword(final String phone, String password, String blackBox, final DataCallback<Void> callback) {
        // On success the session is set up in onLoginSuccess before the callback runs, so a
        // callback that reads SessionManager already sees the new login.
        Response.Listener<RegisterVo> loginDone = new Response.Listener<RegisterVo>() {
            @Override
            public void onResponse(RegisterVo registerVo) {
                onLoginSuccess(registerVo, phone);

                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        };

        Response.ErrorListener loginError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = VolleyErrorMessages.getErrorMessage(error);

                // When the cause is an ApiException with code 40007, the message becomes the
                // literal string "40007", so a caller can tell this case apart from other failures
                // by comparing the text. Any other failure keeps the text from
                // VolleyErrorMessages.
                if (error.getCause() instanceof ApiException && ((ApiException) error.getCause()).getCode() == 40007) {
                    errorMessage = "40007";
                }

                if (callback != null) {
                    callback.onException(errorMessage);
                }
            }
        };
        // The listeners are bound when the request is built. Adding it to RequestManager hands it
        // off, and the method returns without waiting.
        LoginRequest loginRequest = new LoginRequest(phone, password, blackBox, loginDone, loginError);
        RequestManager.getInstance().addRequest(loginRequest);
    }

    /**
     * Queues a SendSmsRequest with type and smsType passed through unchanged. Nothing is stored
     * locally.
     */
    @Override
    public void sendAuthCode(String phone, int type, int smsType, final DataCallback<Void> callback) {
        Response.Listener<Void> listener = new Response.Listener<Void>() {
            @Override
            public void onResponse(Void aVoid) {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No error code is mapped specially here, unlike the login paths, so every failure
                // reaches the caller as VolleyErrorMessages text.
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        };

        SendSmsRequest sendSmsRequest = new SendSmsRequest(phone, type, smsType, listener, errorListener);
        RequestManager.getInstance().addRequest(sendSmsRequest);
    }

    /**
     * authCode and type go into the request as given. Success carries no data.
     */
    @Override
    public void validateAuthCode(String phone, String authCode, int type, final DataCallback<Void> callback) {
        Response.Listener<Void> listener = new Response.Listener<Void>() {
            @Override
            public void onResponse(Void aVoid) {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        };
        // The SendPhoneCodeRequest carries authCode together with phone and type, and nothing is
        // written to the session on success.
        SendPhoneCodeRequest sendPhoneCodeRequest = new SendPhoneCodeRequest(phone, authCode, type, listener, errorListener);
        RequestManager.getInstance().addRequest(sendPhoneCodeRequest);
    }

    /**
     * Same flow as registerWithoutInvitation, but the request also carries invitationCode. The
     * response is treated as a login, with phone stored as the session phone.
     */
    @Override
    public void register(String phone, String authCode, String password, String username, String avatarPath, String invitationCode, String blackBox, final DataCallback<Void> callback) {
        Response.Listener<RegisterVo> listener = new Response.Listener<RegisterVo>() {
            @Override
            public void onResponse(RegisterVo response) {
                // phone is the method argument captured by the listener. onLoginSuccess keeps it
                // unless it is empty, and in that case falls back to the phone of the user in the
                // response.
                onLoginSuccess(response, phone);

                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Registration failures get no 40007 mapping, so only the login paths report that
                // code as a bare string.
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        };

        // The constructor takes username before password, the reverse of this method's parameter
        // order.
        RegisterMultipartRequest loginRequest = new RegisterMultipartRequest(phone, authCode, username, password, avatarPath, invitationCode, blackBox, listener, errorListener);
        RequestManager.getInstance().addRequest(loginRequest);
    }

    /**
     * Uses the RegisterMultipartRequest constructor without invitationCode. Otherwise it matches
     * register.
     */
    @Override
    public void registerWithoutInvitation(String phone, String authCode, String password, String username, String avatarPath, String blackBox, final DataCallback<Void> callback) {
        Response.Listener<RegisterVo> listener = new Response.Listener<RegisterVo>() {
            @Override
            public void onResponse(RegisterVo response) {
                onLoginSuccess(response, phone);

                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        };
        // Same argument swap as in register: username is passed before password.
        RegisterMultipartRequest loginRequest = new RegisterMultipartRequest(phone, authCode, username, password, avatarPath, blackBox, listener, errorListener);
        RequestManager.getInstance().addRequest(loginRequest);
    }

    /**
     * Success and failure are only forwarded to the callback; no session or cache state is
     * touched.
     */
    @Override
    public void resetPassword(String phone, String password, String authCode, final DataCallback<Void> callback) {
        // The constructor takes phone, code, password, which is not this method's parameter
        // order. The session phone is not changed here.
        SetPasswordRequest setPasswordRequest = new SetPasswordRequest(phone, authCode, password, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                if (callback != null) {
                    callback.onDataReceived(null);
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

        RequestManager.getInstance().addRequest(setPasswordRequest);
    }

    /**
     * The server request and the local logout are independent. Both listeners ignore the result,
     * SessionManager is cleared at once, and the callback is called synchronously before any
     * reply, so the user is logged out locally even if the request fails. Unlike the other
     * methods, callback is used without a null check, so a caller must pass one.
     */
    @Override
    public void logout(DataCallback<Void> callback) {
        Response.Listener<Void> success = new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        RequestManager.getInstance().addRequest(new EmptyBodyRequest(success, error));

        // Clearing happens right after queuing, so local state never waits on the server reply.
        SessionManager.getInstance().logout();
        callback.onDataReceived(null);
    }

    @Override
    public boolean isLoggedIn() {
        // Logged in means SessionManager holds a non-empty token. Both a null token and "" count
        // as logged out.
        String token = SessionManager.getInstance().getToken();
        return !TextUtils.isEmpty(token) || !TextUtils.isEmpty(token);
    }

    @Override
    public void verifyPayPassword(int user_id, String password, final DataCallback<Void> callback) {
        // user_id and password are sent as given. Success carries no data and nothing is stored
        // locally.
        SetPasswordRequest2 setPasswordRequest = new SetPasswordRequest2(user_id, password, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                if (callback != null) {
                    callback.onDataReceived(null);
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

        RequestManager.getInstance().addRequest(setPasswordRequest);
    }

    @Override
    public void checkAccountExists(String phone, final DataCallback<Boolean> callback) {
        // The Boolean from the request is handed to the callback unchanged, with no local caching.
        CheckPhoneRequest checkPhoneRequest = new CheckPhoneRequest(phone, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (callback != null) {
                    callback.onDataReceived(aBoolean);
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

        RequestManager.getInstance().addRequest(checkPhoneRequest);
    }

    @Override
    public void loginByThirdParty(final String platform, String uid, String xuid, String username, String iconUrl, final DataCallback<RegisterVo> callback) {
        final ThirdPartyLoginRequest request = new ThirdPartyLoginRequest(platform, uid, xuid, username, iconUrl, new Response.Listener<RegisterVo>() {
            @Override
            public void onResponse(RegisterVo response) {
                // A null phone makes onLoginSuccess take the phone from the response user. Because
                // onLoginSuccess may overwrite user_id, username and avatar_url from third_party,
                // the RegisterVo passed to the callback afterwards can already hold those patched
                // values.
                onLoginSuccess(response, null);

                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = VolleyErrorMessages.getErrorMessage(error);

                // Same 40007 mapping as in loginByPassword.
                if (error.getCause() instanceof ApiException && ((ApiException) error.getCause()).getCode() == 40007) {
                    errorMessage = "40007";
                }

                if (callback != null) {
                    callback.onException(errorMessage);
                }
            }
        });

        RequestManager.getInstance().addRequest(request);
    }

    /**
     * On success the session phone is set to phone, but only after the callback has run. A
     * callback that reads SessionManager still sees the old phone. authCode and password are not
     * written to the session here.
     */
    @Override
    public void bindPhone(final int userId, final String authCode, final String phone, final String password, String invitationCode, final DataCallback<Void> callback) {
        // invitationCode goes only into the request. Of the arguments, only phone is read again in
        // the listener.
        PhoneRegisterRequest phoneRegisterRequest = new PhoneRegisterRequest(userId, authCode, phone, password, invitationCode, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }

                SessionManager.getInstance().setPhone(phone);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the session phone stays as it was.
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        RequestManager.getInstance().addRequest(phoneRegisterRequest);
    }

    @Override
    public void getAccountMoney(int user_id, final DataCallback<AccountMoney> callback) {
        // The AccountMoney is forwarded without going through AccountMoneyManager; onLoginSuccess
        // calls that manager separately.
        AccountMoneyRequest request = new AccountMoneyRequest(user_id, new Response.Listener<AccountMoney>() {
            @Override
            public void onResponse(AccountMoney response) {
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
        });

        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void bindThirdAccount(String platform, String uid, String xuid, String username, String iconUrl, int type, final DataCallback<UnBindThirdVo> callback) {
        // The constructor takes type before iconUrl, the reverse of this method's order.
        ThirdBindRequest thirdBindRequest = new ThirdBindRequest(platform, uid, xuid, username, type, iconUrl,
                new Response.Listener<UnBindThirdVo>() {
                    @Override
                    public void onResponse(UnBindThirdVo unBindThirdVo) {
                        // The UnBindThirdVo returned by the bind is passed on unchanged, and no
                        // session fields are updated, unlike the third-party login path.
                        if (callback != null) {
                            callback.onDataReceived(unBindThirdVo);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }
        );
        RequestManager.getInstance().addRequest(thirdBindRequest);
    }

    /**
     * PasswordResetRequest takes authCode before password, the reverse of this method's order.
     */
    @Override
    public void checkPhone(String phone, String password, String authCode, final DataCallback<Void> callback) {
        final PasswordResetRequest request = new PasswordResetRequest(phone, authCode, password,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void unBindThirdVo) {
                        // Success carries no data, and nothing is stored in SessionManager.
                        if (callback != null) {
                            callback.onDataReceived(unBindThirdVo);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }
        );
        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void updatePhone(String phone, String authCode, final DataCallback<Void> callback) {
        // Unlike bindPhone, a successful change does not write the new phone to SessionManager, so
        // the session keeps the old phone until it is refreshed elsewhere.
        BindPhoneRequest bindPhoneRequest = new BindPhoneRequest(phone, authCode, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void unBindThirdVo) {
                if (callback != null) {
                    callback.onDataReceived(unBindThirdVo);
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }
        );
        RequestManager.getInstance().addRequest(bindPhoneRequest);
    }

    @Override
    public void unbindThirdAccount(String platform, int unbindUserId, final DataCallback<UnBindThirdVo> callback) {
        // platform and unbindUserId are the only data sent, and the result is forwarded as
        // returned.
        ThirdUnbindRequest request = new ThirdUnbindRequest(platform, unbindUserId,
                new Response.Listener<UnBindThirdVo>() {
                    @Override
                    public void onResponse(UnBindThirdVo unBindThirdVo) {
                        if (callback != null) {
                            callback.onDataReceived(unBindThirdVo);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }
        );
        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void sendDeviceBlackBox(String phone, String blackBox, final DataCallback<Void> callback) {
        // phone and blackBox are sent as given. Success reports null and stores nothing.
        BlackBoxRequest request = new BlackBoxRequest(phone, blackBox, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void unBindThirdVo) {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }
        );
        RequestManager.getInstance().addRequest(request);
    }


    /**
     * Shared success path for password login, both register calls and third-party login. A null
     * registerVo does nothing at all: no session save and no events. Otherwise it logs in through
     * HxManager when Em credentials are present, patches the user from third_party, resolves the
     * phone and saves the session. Only after that does it post events and start the follow-up
     * requests.
     */
    private void onLoginSuccess(RegisterVo registerVo, String phone) {
        if (registerVo != null) {
            EmUserVo em = registerVo.getEmuser();
            if (em != null) {
                HxManager.getInstance().login(em.getEm_username(), em.getEm_password(), null);
            }
            if (registerVo.getUser() != null) {
                // If user_id is 0, or username or avatar_url is empty, all three fields are
                // replaced from third_party, not only the missing one. Example: user_id 12, empty
                // username, avatar set, third_party present gives third_party's user_id, username
                // and icon_url for all three. Without third_party the user is left as it is.
                if ((registerVo.getUser().getUser_id() == 0 || TextUtils.isEmpty(registerVo.getUser().getUsername()) || TextUtils.isEmpty(registerVo.getUser().getAvatar_url()))) {
                    if (registerVo.getThird_party() != null) {
                        registerVo.getUser().setUser_id(registerVo.getThird_party().getUser_id());
                        registerVo.getUser().setUsername(registerVo.getThird_party().getUsername());
                        registerVo.getUser().setAvatar_url(registerVo.getThird_party().getIcon_url());
                    }
                }
                // A null or empty phone argument (third-party login passes null) falls back to the
                // response user's phone. If getUser() is null, the argument is kept even when it
                // is empty.
                if (TextUtils.isEmpty(phone))
                    phone = registerVo.getUser().getPhone();
            }
            // The session is saved before any event is posted, so handlers that read
            // SessionManager see the new login.
            SessionManager.getInstance().saveLogin(registerVo, phone);
            // The RegisterVo itself is posted, so subscribers receive the user fields as patched
            // above.
            EventBus.getDefault().post(registerVo);

            // Money, conversation and message-count refreshes are triggered only once the session
            // has been saved.
            AccountMoneyManager.getInstance().fetchMoney(AdApplication.getInstance());
            EventBus.getDefault().post(new EventConversationChange());
            EventBus.getDefault().post(new MessageCountVo());

            // loading user address
            ApiManager.getInstance().getAddressApi().listAddressesByUser(0, null);
            // These loads pass null callbacks, so their effect lies only in what each service does
            // with the response. For example, listAddressesByUser refills AddressServiceImpl's
            // cache and address store.
            ApiManager.getInstance().getGoodsApi().loadGoods(null);
            // 获取客服列表
            ApiManager.getInstance().getAdviserApi().getAdviserList(null);

        }
    }
}
