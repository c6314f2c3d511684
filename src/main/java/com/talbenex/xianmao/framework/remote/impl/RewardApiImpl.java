/*
 * Implements RewardApi by building one Volley request per call, each carrying the userId and any
 * extra arguments. A success listener hands the parsed object to the DataCallback, and an error
 * listener passes a VolleyErrorMessages conversion to onException. Every request is then added to
 * the shared RequestManager, so results arrive only through the callback. Only getRewardRecords
 * configures its request after building it, choosing older or newer records from direction before
 * queueing. No state is kept between calls.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.RewardApi;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.InvitationCode;
import com.talbenex.xianmao.framework.model.RewardInfo;
import com.talbenex.xianmao.framework.model.RewardMoney;
import com.talbenex.framework.model.RewardRecord;
import com.talbenex.xianmao.framework.net.request.reward.InvitationCodeRequest;
import com.talbenex.xianmao.framework.net.request.reward.InvitationCodeSubmitRequest;
import com.talbenex.xianmao.framework.net.request.reward.RewardInfoRequest;
import com.talbenex.xianmao.framework.net.request.reward.RewardMoneyRequest;
import com.talbenex.xianmao.framework.net.request.reward.RewardRecordRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

public class RewardApiImpl implements RewardApi {

    @Override
    public void getRewardInfo(int userId, final DataCallback<RewardInfo> dataCallback) {
        // userId is the only input. The request is queued at the end of the method, after both
        // listeners are attached.
        RewardInfoRequest rewardInfoRequest = new RewardInfoRequest(userId, new Response.Listener<RewardInfo>() {
            @Override
            public void onResponse(RewardInfo response) {
                deliver(response);
            }

            private void deliver(RewardInfo response) {
                // The same null check appears in every method here: a caller may pass no callback,
                // and the request still runs with its result ignored.
                if (dataCallback != null) {
                    dataCallback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dataCallback != null) {
                    dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        RequestManager.getInstance().add(rewardInfoRequest);
    }

    @Override
    public void submitInvitationCode(int userId, String code, final DataCallback<RewardInfo> dataCallback) {
        // The answer comes back as a RewardInfo, the same type getRewardInfo delivers, so a caller
        // can use one handler for both.
        InvitationCodeSubmitRequest invitationCodeSubmitRequest = new InvitationCodeSubmitRequest(userId, code, new Response.Listener<RewardInfo>() {
            @Override
            public void onResponse(RewardInfo response) {
                deliver(response);
            }

            private void deliver(RewardInfo response) {
                if (dataCallback != null) {
                    dataCallback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dataCallback != null) {
                    dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(invitationCodeSubmitRequest);
    }

    @Override
    public void getInvitationCode(int userId, final DataCallback<InvitationCode> dataCallback) {
        // Built from userId alone, like getRewardInfo, but delivers an InvitationCode.
        InvitationCodeRequest invitationCodeRequest = new InvitationCodeRequest(userId, new Response.Listener<InvitationCode>() {
            @Override
            public void onResponse(InvitationCode response) {
                deliver(response);
            }

            private void deliver(InvitationCode response) {
                if (dataCallback != null) {
                    dataCallback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dataCallback != null) {
                    dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(invitationCodeRequest);
    }

    @Override
    public void getRewardRecords(int userId, long lastTime, int page, int direction, final DataCallback<AdObject<RewardRecord>> dataCallback) {
        // direction is not given to the constructor; it is applied below through fetchOlder or
        // fetchNewer.
        RewardRecordRequest rewardRecordRequest = new RewardRecordRequest(userId, lastTime, page, new Response.Listener<AdObject<RewardRecord>>() {
            @Override
            public void onResponse(AdObject<RewardRecord> rewardRecordAdObject) {
                deliver(rewardRecordAdObject);
            }

            private void deliver(AdObject<RewardRecord> rewardRecordAdObject) {
                if (dataCallback != null) {
                    // The AdObject is passed on whole, so any paging details stay inside it for
                    // the caller to read.
                    dataCallback.onDataReceived(rewardRecordAdObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dataCallback != null) {
                    dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        // Only 0 selects older records; any other value, for example 1 or -1, selects newer ones.
        if (direction == 0) {
            rewardRecordRequest.fetchOlder();
        } else {
            rewardRecordRequest.fetchNewer();
        }
        // Queued only after the direction is set, so the request goes out with the chosen fetch
        // mode.
        RequestManager.getInstance().add(rewardRecordRequest);
    }

    @Override
    public void getRewardMoney(int userId, final DataCallback<RewardMoney> dataCallback) {
        // Still builds and queues a full request, although RewardApi marks getRewardMoney
        // deprecated.
        RewardMoneyRequest rewardMoneyRequest = new RewardMoneyRequest(userId, new Response.Listener<RewardMoney>() {
            @Override
            public void onResponse(RewardMoney rewardMoney) {
                deliver(rewardMoney);
            }

            private void deliver(RewardMoney rewardMoney) {
                if (dataCallback != null) {
                    dataCallback.onDataReceived(rewardMoney);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dataCallback != null) {
                    // Errors follow the same path as in the other methods: converted by
                    // VolleyErrorMessages, then passed to onException.
                    dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(rewardMoneyRequest);
    }
}
