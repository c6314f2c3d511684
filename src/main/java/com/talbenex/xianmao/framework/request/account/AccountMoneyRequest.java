/*
 * GET request for one user's account balance details. The URL is the account endpoint with that
 * user_id, and the "data" object is mapped onto AccountMoney with Gson.
 */
package com.talbenex.xianmao.framework.request.account;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.AccountMoney;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 账户余额信息
 *
 */
public class AccountMoneyRequest extends BaseRequest<AccountMoney> {

	public AccountMoneyRequest(int userId, Response.Listener<AccountMoney> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, "", listener, errorListener);
		// Stored with setUrl, which getUrl returns in place of the constructor's empty URL.
		setUrl(new StringBuilder(ApiEndpoints.getInstance().getAccountUrl())
			.append("?user_id=")
			.append(userId)
			.toString());
	}

	@Override
	protected AccountMoney parseData(String json) {
		return parseAccountMoney(json);
	}

	/**
	 * A Gson failure is printed and yields null, and the success listener then receives null.
	 */
	protected AccountMoney parseAccountMoney(String json){
		AccountMoney am = null;
		try {
			am = new Gson().fromJson(json, new TypeToken<AccountMoney>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return am;
	}
}
