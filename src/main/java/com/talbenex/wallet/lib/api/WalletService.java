/*
 * Declares the wallet endpoints as a Retrofit interface that returns RxJava Observables. GET calls
 * carry their arguments as query parameters, and POST calls take a RequestBody built by the
 * caller. Several responses are typed as maps because the data sits under one key, which
 * WalletRepository unwraps. Each path starts with a slash, so Retrofit resolves it from the host
 * root of the base URL rather than under any path that URL has.
 */
package com.talbenex.wallet.lib.api;

import com.talbenex.framework.model.AccountLogVo;
import com.talbenex.xianmao.framework.model.BankCardListVo;
import com.talbenex.framework.model.BankVo;
import com.talbenex.xianmao.framework.model.EmptyResultVo;
import com.talbenex.framework.model.UserCardVo;
import com.talbenex.xianmao.framework.model.UserDetailInfoVo;
import com.talbenex.xianmao.framework.model.WalletVo;
import com.talbenex.framework.model.WithDrawResult;

import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface WalletService {
    /**
     * The user id goes out as the user_id query parameter; for example, an id of 42 requests
     * /user/get_wallet?user_id=42.
     */
    @GET("/user/get_wallet")
    Observable<WalletVo> getWalletInfo(@Query("user_id") int userId);

    /**
     * 获取流水详情
     * @param size 每页请求数据大小
     */
    @GET("/user/get_account_record")
    Observable<com.talbenex.framework.model.AdObject<AccountLogVo>> getAccountRecords
            (@Query("page") int page,
             @Query("latesttime") long latesttime,
             @Query("reqtype") int reqtype,
             @Query("size") int size);



    /**
     * 获取用户绑定的银行卡
     */
    @GET("/bank/user_bank")
    Observable<Map<String, List<UserCardVo>>> getUserBankCards(@Query("user_id") int user_id);

    /**
     * 添加/更新银行卡
     */
    @POST("/bank/add_or_update")
    Observable<EmptyResultVo> saveBank(@Body RequestBody body);

    /**
     * 发送验证码
     */
    @POST("/auth/send_auth_code")
    Observable<EmptyResultVo> sendAuthCode(@Body RequestBody body);

    /**
     * 获取银行列表
     */
    @GET("/bank/names")
    Observable<Map<String, List<BankVo>>> getBankNames();

    /**
     * 获取用户详细信息
     */
    @GET("/user/get_userdetail")
    Observable<Map<String, UserDetailInfoVo>> getUserDetail(@Query("user_id") int user_id);

    /**
     * 校验密码
     */
    @GET("/user/validate_password")
    Observable<EmptyResultVo> validatePassword(@Query("password") String psw);

    /**
     * 提现申请
     */
    @POST("/user/withdraw")
    Observable<WithDrawResult> withdraw(@Body RequestBody body);


    /**
     * Takes no arguments, unlike the other user-specific GETs here, and WalletRepository reads its
     * result map under the key 'account_list'.
     */
    @GET("/bank/account_list")
    Observable<Map<String, BankCardListVo>> getAccountList();

    /**
     * 添加/更新支付宝账号
     */
    @POST("/bank/add_update_alipay")
    Observable<EmptyResultVo> addAlipayAccount(@Body RequestBody body);
}
