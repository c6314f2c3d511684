/*
 * Wraps the wallet HTTP calls of WalletService in RxJava Observables for callers. Read calls pass
 * plain arguments straight through. The writing calls first build a JSON body with Gson, from a
 * map or from a Withdraw object. The phone in sendAuthCode, the password in validatePassword and
 * the account in withdraw go through AesCipher.encrypt before they are sent. Responses typed as
 * maps are narrowed to a single entry by key, and the others are passed on unchanged by an
 * identity flatMap.
 */
package com.talbenex.wallet.lib.api;

import com.talbenex.api.ServiceFactory;
import com.talbenex.net.json.JsonRequestBody;
import com.talbenex.sdk.core.rx.RxRequest;
import com.talbenex.widget.units.AesCipher;
import com.talbenex.framework.model.AccountLogVo;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.BankCardListVo;
import com.talbenex.framework.model.BankVo;
import com.talbenex.xianmao.framework.model.EmptyResultVo;
import com.talbenex.xianmao.framework.model.PageVo;
import com.talbenex.framework.model.UserCardVo;
import com.talbenex.xianmao.framework.model.UserDetailInfoVo;
import com.talbenex.xianmao.framework.model.WalletVo;
import com.talbenex.framework.model.WithDrawResult;
import com.talbenex.framework.model.Withdraw;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;
import rx.Observable;

/**
 * 钱包数据管理
 */
public class WalletRepository {

	/**
	 * Every method here builds a fresh WalletService through ServiceFactory per call and passes
	 * the result through RxRequest.wrap.
	 */
	public Observable<WalletVo> getWallet(int userId) {

		// The flatMap with Observable.just emits each WalletVo unchanged, and it is applied to
		// what RxRequest.wrap emits, not to the raw service call.
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).getWalletInfo(userId))
				.flatMap(new Func1<WalletVo, Observable<WalletVo>>() {
					@Override
					public Observable<WalletVo> call(WalletVo walletVo) {
						return Observable.just(walletVo);
					}
				});
	}

	/**
	 * 获取流水详情
	 */
	public Observable<AdObject<AccountLogVo>> getAccountRecords(PageVo data) {
		// The PageVo values go out in order as the page, latesttime, reqtype and size query
		// parameters, with the timestamp sent as latesttime. As in getWallet, the identity flatMap
		// comes after RxRequest.wrap.
		return RxRequest.wrap(ServiceFactory.create(WalletService.class)
				.getAccountRecords(data.getPage(), data.getTimestamp(),
						data.getReqType(), data.getSize()))
				.flatMap(new Func1<AdObject<AccountLogVo>, Observable<AdObject<AccountLogVo>>>() {
					@Override
					public Observable<AdObject<AccountLogVo>> call(AdObject<AccountLogVo> accountLogVoAdObject) {
						return Observable.just(accountLogVoAdObject);
					}
				});
	}

	/**
	 * 获取用户绑定的银行卡
	 */
	public Observable<List<UserCardVo>> getUserBankCards(int user_id) {
		// Here the mapping is applied inside RxRequest.wrap, the reverse of getWallet. Only the
		// 'bank_card_list' entry is passed on, and a missing key gives null.
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).getUserBankCards(user_id)
				.flatMap(new Func1<Map<String, List<UserCardVo>>, Observable<List<UserCardVo>>>() {
					@Override
					public Observable<List<UserCardVo>> call(Map<String, List<UserCardVo>> map) {
						return Observable.just(map.get("bank_card_list")); // Result's key is 'bank_card_list'
					}
				}));
	}

	/**
	 * 添加/更新银行卡
	 *
	 * @param isEdit 为 true 时一并提交 id
	 */
	public Observable<EmptyResultVo> saveBankCard(int user_id, String name, int bank_name_id,
										   String bank_card, String identity_card, String auth_code,
										   String bank_deposit, String region, boolean isEdit, int id) {
		// json stays null if building the map throws, and that null value is then what reaches
		// JsonRequestBody.createJsonBody below.
		String json = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("user_id", user_id);
			params.put("name", name);
			// The bank_name_id argument is sent under the key bank_id.
			params.put("bank_id", bank_name_id);
			params.put("bank_card", bank_card);
			params.put("identity_card", identity_card);
			params.put("auth_code", auth_code);
			params.put("bank_deposit", bank_deposit);
			params.put("region", region);

			// With isEdit false the body has eight keys and the id argument is ignored; with
			// isEdit true a ninth key, id, is added.
			if (isEdit == true) {
				params.put("id", id);
			}

			Gson gson = new Gson();
			json = gson.toJson(params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The JSON text becomes the body that saveBank posts, and the resulting EmptyResultVo is
		// emitted unchanged.
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).saveBank(
				JsonRequestBody.createJsonBody(json)).flatMap(new Func1<EmptyResultVo, Observable<EmptyResultVo>>() {
			@Override
			public Observable<EmptyResultVo> call(EmptyResultVo emptyResultVo) {
				return Observable.just(emptyResultVo);
			}
		}));
	}

	/**
	 * 发送验证码
	 */
	public Observable<EmptyResultVo> sendAuthCode(String phone, int type, int sms_noti_type) {
		String json = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// Only the phone is encrypted; type and sms_noti_type go out as plain numbers, with
			// the latter under the key sms_type.
			params.put("phone", AesCipher.encrypt(phone));
			params.put("type", type);
			params.put("sms_type", sms_noti_type);
			Gson gson = new Gson();
			json = gson.toJson(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).sendAuthCode(
				JsonRequestBody.createJsonBody(json)).flatMap(new Func1<EmptyResultVo, Observable<EmptyResultVo>>() {
			@Override
			public Observable<EmptyResultVo> call(EmptyResultVo emptyResultVo) {
				return Observable.just(emptyResultVo);
			}
		}));
	}

	/**
	 * 获取银行列表
	 */
	public Observable<List<BankVo>> getBankList() {
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).getBankNames()
				.flatMap(new Func1<Map<String, List<BankVo>>, Observable<List<BankVo>>>() {
					@Override
					public Observable<List<BankVo>> call(Map<String, List<BankVo>> map) {
						// The bank list is taken from the 'list' key of the response map, and a
						// missing key passes null on as the list.
						return Observable.just(map.get("list"));
					}
				}));
	}

	/**
	 * 获取用户详细数据
	 */
	public Observable<UserDetailInfoVo> getUserDetail(int userId) {
		// Here the mapping runs after RxRequest.wrap, and the result is read from the
		// 'userdetail_info' key, which gives null if that key is absent.
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).getUserDetail(userId))
				.flatMap(new Func1<Map<String, UserDetailInfoVo>, Observable<UserDetailInfoVo>>() {
					@Override
					public Observable<UserDetailInfoVo> call(Map<String, UserDetailInfoVo> map) {
						return Observable.just(map.get("userdetail_info"));
					}
				});
	}

	/**
	 * 校验密码
	 */
	public Observable<EmptyResultVo> validatePassword(String psw) {
		// The password is encrypted and then sent as the password query parameter of a GET
		// request, so the encrypted text is part of the request URL.
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).validatePassword(AesCipher.encrypt(psw))
				.flatMap(new Func1<EmptyResultVo, Observable<EmptyResultVo>>() {
					@Override
					public Observable<EmptyResultVo> call(EmptyResultVo emptyResultVo) {
						return Observable.just(emptyResultVo);
					}
				}));
	}

	/**
	 * 提现
	 */
	public Observable<WithDrawResult> withdraw(Withdraw wd) {
		String json = null;
		try {
			Gson gson = new Gson();
			// The account on the passed Withdraw is overwritten with its encrypted form, so after
			// this call the caller's object holds the encrypted value. Gson then serializes wd
			// with that value in place.
			wd.setAccount(AesCipher.encrypt(wd.getAccount()));
			json = gson.toJson(wd);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return RxRequest.wrap(ServiceFactory.create(WalletService.class).withdraw(
				JsonRequestBody.createJsonBody(json)).flatMap(new Func1<WithDrawResult, Observable<WithDrawResult>>() {
			@Override
			public Observable<WithDrawResult> call(WithDrawResult withDrawResult) {
				return Observable.just(withDrawResult);
			}
		}));
	}

	/**
	 * 获取账号列表
	 */
	public Observable<BankCardListVo> getAccountList() {
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).getAccountList()
				.flatMap(new Func1<Map<String, BankCardListVo>, Observable<BankCardListVo>>() {
					@Override
					public Observable<BankCardListVo> call(Map<String, BankCardListVo> map) {
						return Observable.just(map.get("account_list")); // Result's key is 'account_list'
					}
				}));
	}

	/**
	 * 添加/更新支付宝账号
	 */
	public Observable<EmptyResultVo> addAlipayAccount(int userId, String name, String newAccount, String auth_code) {
		String json = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("user_id", userId);
			params.put("name", name);
			// The newAccount value is sent under the key accout, and none of the four values is
			// encrypted, unlike the account in withdraw.
			params.put("accout", newAccount);
			params.put("auth_code", auth_code);
			Gson gson = new Gson();
			json = gson.toJson(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).addAlipayAccount(
				JsonRequestBody.createJsonBody(json)).flatMap(new Func1<EmptyResultVo, Observable<EmptyResultVo>>() {
			@Override
			public Observable<EmptyResultVo> call(EmptyResultVo emptyResultVo) {
				return Observable.just(emptyResultVo);
			}
		}));
	}
}
