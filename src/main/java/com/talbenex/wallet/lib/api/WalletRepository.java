package com.talbenex.wallet.lib.api;

import com.talbenex.api.ServiceFactory;
import com.talbenex.net.json.JsonRequestBody;
import com.talbenex.sdk.core.rx.RxRequest;
import com.talbenex.widget.units.AesCipher;
import com.talbenex.xianmao.framework.model.AccountLogVo;
import com.talbenex.xianmao.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.BankCardListVo;
import com.talbenex.xianmao.framework.model.BankVo;
import com.talbenex.xianmao.framework.model.EmptyResultVo;
import com.talbenex.xianmao.framework.model.PageVo;
import com.talbenex.xianmao.framework.model.UserCardVo;
import com.talbenex.xianmao.framework.model.UserDetailInfoVo;
import com.talbenex.xianmao.framework.model.WalletVo;
import com.talbenex.xianmao.framework.model.WithDrawResult;
import com.talbenex.xianmao.framework.model.Withdraw;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.c.o;
import rx.d_2;

/**
 * 钱包数据管理
 */
public class WalletRepository {

	/**
	 * Every method here builds a fresh WalletService through ServiceFactory per call and passes
	 * the result through RxRequest.wrap.
	 */
	public d_2<WalletVo> getWallet(int userId) {

		return RxRequest.wrap(ServiceFactory.create(WalletService.class).getWalletInfo(userId))
				.n(new o<WalletVo, d_2<WalletVo>>() {
					@Override
					public d_2<WalletVo> call(WalletVo walletVo) {
						return d_2.b(walletVo);
					}
				});
	}

	/**
	 * 获取流水详情
	 */
	public d_2<AdObject<AccountLogVo>> getAccountRecords(PageVo data) {
		// page, timestamp, reqType and size from PageVo become the page, latesttime, reqtype and
		// size query parameters.
		return RxRequest.wrap(ServiceFactory.create(WalletService.class)
				.getAccountRecords(data.getPage(), data.getTimestamp(),
						data.getReqType(), data.getSize()))
				.n(new o<AdObject<AccountLogVo>, d_2<AdObject<AccountLogVo>>>() {
					@Override
					public d_2<AdObject<AccountLogVo>> call(AdObject<AccountLogVo> accountLogVoAdObject) {
						return d_2.b(accountLogVoAdObject);
					}
				});
	}

	/**
	 * 获取用户绑定的银行卡
	 */
	public d_2<List<UserCardVo>> getUserBankCards(int user_id) {
		// Here the mapping is applied inside RxRequest.wrap, the reverse of getWallet. Only the
		// 'bank_card_list' entry is passed on, and a missing key gives null.
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).getUserBankCards(user_id)
				.n(new o<Map<String, List<UserCardVo>>, d_2<List<UserCardVo>>>() {
					@Override
					public d_2<List<UserCardVo>> call(Map<String, List<UserCardVo>> map) {
						return d_2.b(map.get("bank_card_list")); // Result's key is 'bank_card_list'
					}
				}));
	}

	/**
	 * 添加/更新银行卡
	 *
	 * @param isEdit 为 true 时一并提交 id
	 */
	public d_2<EmptyResultVo> saveBankCard(int user_id, String name, int bank_name_id,
										   String bank_card, String identity_card, String auth_code,
										   String bank_deposit, String region, boolean isEdit, int id) {
		String json = null;
		try {
			// Keys are the request field names. bank_name_id is sent as "bank_id".
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("user_id", user_id);
			params.put("name", name);
			params.put("bank_id", bank_name_id);
			params.put("bank_card", bank_card);
			params.put("identity_card", identity_card);
			params.put("auth_code", auth_code);
			params.put("bank_deposit", bank_deposit);
			params.put("region", region);

			// id is only added for edits, so a new card is saved with no id field.
			if (isEdit == true) {
				params.put("id", id);
			}

			// Gson serialises the map to a flat JSON object with these keys.
			Gson gson = new Gson();
			json = gson.toJson(params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return RxRequest.wrap(ServiceFactory.create(WalletService.class).saveBank(
				JsonRequestBody.createJsonBody(json)).n(new o<EmptyResultVo, d_2<EmptyResultVo>>() {
			@Override
			public d_2<EmptyResultVo> call(EmptyResultVo emptyResultVo) {
				return d_2.b(emptyResultVo);
			}
		}));
	}

	/**
	 * 发送验证码
	 */
	public d_2<EmptyResultVo> sendAuthCode(String phone, int type, int sms_noti_type) {
		String json = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// The phone number is encrypted with AesCipher before it goes in the body.
			// sms_noti_type is sent under the key "sms_type".
			params.put("phone", AesCipher.encrypt(phone));
			params.put("type", type);
			params.put("sms_type", sms_noti_type);
			Gson gson = new Gson();
			json = gson.toJson(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).sendAuthCode(
				JsonRequestBody.createJsonBody(json)).n(new o<EmptyResultVo, d_2<EmptyResultVo>>() {
			@Override
			public d_2<EmptyResultVo> call(EmptyResultVo emptyResultVo) {
				return d_2.b(emptyResultVo);
			}
		}));
	}

	/**
	 * 获取银行列表
	 */
	public d_2<List<BankVo>> getBankList() {
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).getBankNames()
				.n(new o<Map<String, List<BankVo>>, d_2<List<BankVo>>>() {
					@Override
					public d_2<List<BankVo>> call(Map<String, List<BankVo>> map) {
						// The bank list arrives under the "list" key; a missing key gives null.
						return d_2.b(map.get("list"));
					}
				}));
	}

	/**
	 * 获取用户详细数据
	 */
	public d_2<UserDetailInfoVo> getUserDetail(int userId) {
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).getUserDetail(userId))
				.n(new o<Map<String, UserDetailInfoVo>, d_2<UserDetailInfoVo>>() {
					@Override
					public d_2<UserDetailInfoVo> call(Map<String, UserDetailInfoVo> map) {
						// The user detail arrives under the "userdetail_info" key.
						return d_2.b(map.get("userdetail_info"));
					}
				});
	}

	/**
	 * 校验密码
	 */
	public d_2<EmptyResultVo> validatePassword(String psw) {
		// The password is encrypted before it is placed in the GET query string.
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).validatePassword(AesCipher.encrypt(psw))
				.n(new o<EmptyResultVo, d_2<EmptyResultVo>>() {
					@Override
					public d_2<EmptyResultVo> call(EmptyResultVo emptyResultVo) {
						return d_2.b(emptyResultVo);
					}
				}));
	}

	/**
	 * 提现
	 */
	public d_2<WithDrawResult> withdraw(Withdraw wd) {
		String json = null;
		try {
			Gson gson = new Gson();
			// This mutates the caller's Withdraw. After the call, wd holds the encrypted account,
			// and passing the same object again encrypts it a second time.
			wd.setAccount(AesCipher.encrypt(wd.getAccount()));
			json = gson.toJson(wd);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return RxRequest.wrap(ServiceFactory.create(WalletService.class).withdraw(
				JsonRequestBody.createJsonBody(json)).n(new o<WithDrawResult, d_2<WithDrawResult>>() {
			@Override
			public d_2<WithDrawResult> call(WithDrawResult withDrawResult) {
				return d_2.b(withDrawResult);
			}
		}));
	}

	/**
	 * 获取账号列表
	 */
	public d_2<BankCardListVo> getAccountList() {
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).getAccountList()
				.n(new o<Map<String, BankCardListVo>, d_2<BankCardListVo>>() {
					@Override
					public d_2<BankCardListVo> call(Map<String, BankCardListVo> map) {
						return d_2.b(map.get("account_list")); // Result's key is 'account_list'
					}
				}));
	}

	/**
	 * 添加/更新支付宝账号
	 */
	public d_2<EmptyResultVo> addAlipayAccount(int userId, String name, String newAccount, String auth_code) {
		// Used for both add and update. Unlike saveBankCard, no id field is ever sent.
		String json = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("user_id", userId);
			params.put("name", name);
			// newAccount is sent as given, under the key "accout".
			params.put("accout", newAccount);
			params.put("auth_code", auth_code);
			Gson gson = new Gson();
			json = gson.toJson(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return RxRequest.wrap(ServiceFactory.create(WalletService.class).addAlipayAccount(
				JsonRequestBody.createJsonBody(json)).n(new o<EmptyResultVo, d_2<EmptyResultVo>>() {
			@Override
			public d_2<EmptyResultVo> call(EmptyResultVo emptyResultVo) {
				return d_2.b(emptyResultVo);
			}
		}));
	}
}
