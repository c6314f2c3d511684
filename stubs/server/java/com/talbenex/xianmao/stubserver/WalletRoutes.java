package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.stubserver.StubServer.ApiError;
import com.talbenex.xianmao.stubserver.StubServer.Call;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Wallet-area routes of the backend stand-in (see StubServer), answered for the signed-in user:
 * the wallet balance (WalletVo), its records (AdObject of AccountLogVo), the withdrawal accounts
 * (BankCardListVo under "account_list": bank cards are type 1, Alipay accounts type 0), the bank
 * names (BankVo under "list"), the password check and the withdrawal (WithDrawResult). Tables:
 * "wallets" (user_id, money, available_money), "walletAccounts", "walletRecords", "banks",
 * "withdrawals" (written by withdraw). Phone, password and account arrive through the app's
 * AesCipher and are read back with AuthRoutes.plain.
 */
class WalletRoutes {

	/** user/get_wallet answers {"money_info": {user_id, money, available_money}}. */
	static Object wallet(Call c) {
		JsonObject data = new JsonObject();
		data.add("money_info", wallet(c, c.user).deepCopy());
		data.add("payment_list", new JsonArray());
		return data;
	}

	/** user/get_account_record?page&size answers the user's records, newest first, as an AdObject. */
	static Object records(Call c) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject r : c.store().table("walletRecords")) {
			if (HomeRoutes.text(r, "user_id").equals(HomeRoutes.text(c.user, "user_id"))) {
				mine.add(0, r);
			}
		}
		return HomeRoutes.adObject(mine, c.getInt("page", 0), c.getInt("size", 20));
	}

	/**
	 * bank/account_list; the add buttons offer each kind the user does not hold yet. Each account
	 * carries the available money, the fee at its kind's rate ("withdrawFees") and what is left after it.
	 */
	static Object accountList(Call c) {
		JsonArray accounts = new JsonArray();
		boolean card = false;
		boolean alipay = false;
		BigDecimal available = wallet(c, c.user).get("available_money").getAsBigDecimal();
		for (JsonObject a : c.store().table("walletAccounts")) {
			if (HomeRoutes.text(a, "user_id").equals(HomeRoutes.text(c.user, "user_id"))) {
				JsonObject rate = c.store().find("withdrawFees", "type", a.get("type").getAsInt());
				BigDecimal fee = rate == null ? BigDecimal.ZERO
						: available.multiply(rate.get("rate").getAsBigDecimal()).setScale(2, BigDecimal.ROUND_UP);
				a = a.deepCopy();
				a.addProperty("available", available);
				a.addProperty("used_available", fee);
				a.addProperty("surplus_available", available.subtract(fee));
				accounts.add(a);
				card |= a.get("type").getAsInt() == 1;
				alipay |= a.get("type").getAsInt() == 0;
			}
		}
		JsonArray icons = new JsonArray();
		if (!alipay) {
			icons.add(icon(c, 0, "添加支付宝账户", "提现到支付宝"));
		}
		if (!card) {
			icons.add(icon(c, 1, "添加银行卡", "提现到储蓄卡"));
		}
		JsonObject list = new JsonObject();
		list.add("withdrawalsAccountVoList", accounts);
		list.add("addAccountIconVoList", icons);
		return HomeRoutes.wrap("account_list", list);
	}

	/** bank/names answers {"list": [BankVo]}. */
	static Object bankNames(Call c) {
		return HomeRoutes.wrap("list", Store.array(c.store().table("banks")));
	}

	/** bank/add_or_update stores a bank card (id present: updates that card). */
	static Object saveBank(Call c) {
		checkCode(c);
		JsonObject bank = c.store().find("banks", "id", c.get("bank_id"));
		JsonObject a = c.params.has("id") ? own(c, c.get("id")) : new JsonObject();
		String card = c.get("bank_card");
		a.add("user_id", c.user.get("user_id"));
		a.addProperty("type", 1);
		a.addProperty("account", card);
		a.addProperty("breviary_account", "尾号" + card.substring(Math.max(0, card.length() - 4)));
		a.addProperty("bank_id", c.getInt("bank_id", 0));
		a.addProperty("bank_name", bank == null ? "" : HomeRoutes.text(bank, "bankName"));
		a.addProperty("icon", bank == null ? "" : HomeRoutes.text(bank, "bankImg"));
		a.addProperty("belong", c.get("name"));
		a.addProperty("identity_card", c.get("identity_card"));
		a.addProperty("bank_deposit", c.get("bank_deposit"));
		a.addProperty("region", c.get("region"));
		if (!c.params.has("id")) {
			c.store().insert("walletAccounts", "id", a);
		}
		return null;
	}

	/** bank/add_update_alipay stores (or replaces) the user's Alipay account; name, accout, auth_code. */
	static Object saveAlipay(Call c) {
		checkCode(c);
		JsonObject a = null;
		for (JsonObject r : c.store().table("walletAccounts")) {
			if (HomeRoutes.text(r, "user_id").equals(HomeRoutes.text(c.user, "user_id")) && r.get("type").getAsInt() == 0) {
				a = r;
			}
		}
		if (a == null) {
			a = c.store().insert("walletAccounts", "id", new JsonObject());
		}
		String account = c.get("accout");
		a.add("user_id", c.user.get("user_id"));
		a.addProperty("type", 0);
		a.addProperty("account", account);
		a.addProperty("breviary_account", account);
		a.addProperty("bank_name", "支付宝");
		a.addProperty("belong", c.get("name"));
		a.addProperty("icon", c.server.baseUrl + "img/alipay.png");
		return null;
	}

	/** user/validate_password?password (encrypted) must match the user's login password. */
	static Object validatePassword(Call c) {
		if (!AuthRoutes.plain(c.get("password")).equals(HomeRoutes.text(c.user, "password"))) {
			throw new ApiError(20001, "密码错误");
		}
		return null;
	}

	/** user/withdraw takes amount off the available money and records the withdrawal. */
	static Object withdraw(Call c) {
		JsonObject w = wallet(c, c.user);
		BigDecimal amount = new BigDecimal(c.get("amount"));
		BigDecimal available = w.get("available_money").getAsBigDecimal();
		if (amount.signum() <= 0 || amount.compareTo(available) > 0) {
			throw new ApiError(20002, "提现金额超出可提现余额");
		}
		w.addProperty("available_money", available.subtract(amount));
		w.addProperty("money", w.get("money").getAsBigDecimal().subtract(amount));
		JsonObject out = new JsonObject();
		out.add("user_id", c.user.get("user_id"));
		out.addProperty("amount", amount);
		out.addProperty("type", c.getInt("type", 1));
		out.addProperty("account", AuthRoutes.plain(c.get("account")));
		out.addProperty("account_name", c.get("account_name"));
		c.store().insert("withdrawals", "id", out);
		JsonObject rec = new JsonObject();
		rec.add("user_id", c.user.get("user_id"));
		rec.addProperty("title", "提现");
		rec.addProperty("subtitle", c.get("account_name"));
		rec.addProperty("createtime", System.currentTimeMillis());
		rec.addProperty("amount_text", "-" + amount.setScale(2, BigDecimal.ROUND_DOWN));
		rec.addProperty("amount_cent", -amount.movePointRight(2).intValue());
		rec.addProperty("type", 1);
		rec.addProperty("icon_url", c.server.baseUrl + "img/record-1.png");
		c.store().table("walletRecords").add(rec);
		JsonObject data = new JsonObject();
		data.addProperty("message", "提现申请已提交");
		data.addProperty("result", 1);
		data.add("money_info", w.deepCopy());
		return data;
	}

	/** bonus/user_bonus_list answers the user's coupons, usable ones first, under "user_bonus_list". */
	static Object userBonuses(Call c) {
		List<JsonObject> mine = new ArrayList<>();
		for (int status = 0; status <= 2; status++) {
			for (JsonObject b : c.store().table("bonuses")) {
				if (HomeRoutes.text(b, "user_id").equals(HomeRoutes.text(c.user, "user_id")) && b.get("status").getAsInt() == status) {
					mine.add(b);
				}
			}
		}
		return HomeRoutes.wrap("user_bonus_list", Store.array(mine));
	}

	/** bonus/convert_bonus {user_id, cdkey (encrypted)} turns an unused code into the user's coupon. */
	static Object convertBonus(Call c) {
		JsonObject code = c.store().find("bonusCodes", "code", AuthRoutes.plain(c.get("cdkey")));
		if (code == null || code.get("used").getAsBoolean()) {
			throw new ApiError(30001, "兑换码无效或已使用");
		}
		code.addProperty("used", true);
		JsonObject b = code.deepCopy();
		b.remove("code");
		b.remove("used");
		b.add("user_id", c.user.get("user_id"));
		b.addProperty("status", 0);
		b.addProperty("can_use", 1);
		b.addProperty("bonus_id", "B" + (c.store().table("bonuses").size() + 1));
		c.store().table("bonuses").add(b);
		return HomeRoutes.wrap("bonus", b);
	}

	/**
	 * reward/get_invitation_code answers the user's InvitationCode. One is made on first call from the
	 * invitation terms ("invitationTerms": reward, invite and share texts, share and rules addresses), with
	 * the rewards the user has gained so far.
	 */
	static Object invitationCode(Call c) {
		JsonObject inv = c.store().find("invitations", "user_id", HomeRoutes.text(c.user, "user_id"));
		if (inv == null) {
			inv = c.store().table("invitationTerms").get(0).deepCopy();
			inv.add("user_id", c.user.get("user_id"));
			inv.addProperty("invitation_code", "INV" + HomeRoutes.text(c.user, "user_id"));
			BigDecimal gained = BigDecimal.ZERO;
			for (JsonObject r : c.store().table("rewardRecords")) {
				if (HomeRoutes.text(r, "user_id").equals(HomeRoutes.text(c.user, "user_id"))) {
					gained = gained.add(r.get("reward_money").getAsBigDecimal());
				}
			}
			inv.addProperty("gain_reward_money", gained);
			c.store().table("invitations").add(inv);
		}
		return inv;
	}

	/** reward/get_reward_record answers the user's rewards, newest first, as an AdObject. */
	static Object rewardRecords(Call c) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject r : c.store().table("rewardRecords")) {
			if (HomeRoutes.text(r, "user_id").equals(HomeRoutes.text(c.user, "user_id"))) {
				mine.add(0, r);
			}
		}
		return HomeRoutes.adObject(mine, c.getInt("page", 0), c.getInt("size", 20));
	}

	/** account_card/list answers the user's stored-value cards under "card_list". */
	static Object consumeCards(Call c) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject r : c.store().table("consumeCards")) {
			if (HomeRoutes.text(r, "userId").equals(HomeRoutes.text(c.user, "user_id"))) {
				mine.add(r);
			}
		}
		return HomeRoutes.wrap("card_list", Store.array(mine));
	}

	/** recharge/pay_way_list answers the recharge pay ways (PayWayVo) under "pay_way_list". */
	static Object rechargePayWays(Call c) {
		return HomeRoutes.wrap("pay_way_list", Store.array(c.store().table("rechargePayWays")));
	}

	/** account_card/recharge_rule_list?card_type answers that card's amounts (RechargeMoneyVo) under "card_list". */
	static Object rechargeRules(Call c) {
		List<JsonObject> rules = new ArrayList<>();
		for (JsonObject r : c.store().table("rechargeRules")) {
			if (HomeRoutes.text(r, "card_type").equals(c.get("card_type"))) {
				rules.add(r);
			}
		}
		return HomeRoutes.wrap("card_list", Store.array(rules));
	}

	/**
	 * recharge/pay {user_id, pay_amount, pay_way, pay_card_type} records an unpaid recharge and answers the
	 * order string for the pay SDK (the recharge's id as UnionPay's trade id). No billing service exists here: the card is not credited.
	 */
	static Object rechargePay(Call c) {
		JsonObject r = new JsonObject();
		r.add("user_id", c.user.get("user_id"));
		r.addProperty("pay_amount", new BigDecimal(c.get("pay_amount")));
		r.addProperty("pay_way", c.getInt("pay_way", 0));
		r.addProperty("pay_card_type", c.getInt("pay_card_type", 0));
		r.addProperty("paid", false);
		c.store().insert("recharges", "id", r);
		String info = "recharge_id=" + r.get("id").getAsString() + "&total_fee=" + c.get("pay_amount");
		JsonObject data = new JsonObject();
		data.addProperty("alipay_url", info);
		data.addProperty("pay_url", info);
		data.addProperty("uppay_trade_id", r.get("id").getAsString());
		return data;
	}

	/** account_card/use_log_list?card_type answers the user's records of that card (AccountLogVo) as an AdObject. */
	static Object cardUseLogs(Call c) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject r : c.store().table("cardUseLogs")) {
			if (HomeRoutes.text(r, "user_id").equals(HomeRoutes.text(c.user, "user_id"))
					&& HomeRoutes.text(r, "card_type").equals(c.get("card_type"))) {
				mine.add(0, r);
			}
		}
		return HomeRoutes.adObject(mine, c.getInt("page", 0), c.getInt("size", 20));
	}

	/** bonus/list_by_goods?user_id&goods_ids ("|"-joined) answers, as an AdObject, the user's unused coupons the goods' total reaches. */
	static Object bonusesForGoods(Call c) {
		double total = 0;
		for (String id : c.get("goods_ids").split("\\|")) {
			JsonObject g = OrderRoutes.listedGoods(c, id);
			total += g == null ? 0 : g.get("shop_price").getAsDouble();
		}
		return HomeRoutes.adObject(OrderRoutes.usableBonuses(c, total));
	}

	private static JsonObject wallet(Call c, JsonObject user) {
		JsonObject w = c.store().find("wallets", "user_id", HomeRoutes.text(user, "user_id"));
		if (w == null) {
			w = new JsonObject();
			w.add("user_id", user.get("user_id"));
			w.addProperty("money", 0);
			w.addProperty("available_money", 0);
			c.store().table("wallets").add(w);
		}
		return w;
	}

	/** The SMS code must be the one last sent to the signed-in user's phone. */
	private static void checkCode(Call c) {
		if (!c.store().checkSmsCode(HomeRoutes.text(c.user, "phone"), c.get("auth_code"))) {
			throw new ApiError(10004, "验证码错误");
		}
	}

	private static JsonObject own(Call c, String id) {
		JsonObject a = c.store().find("walletAccounts", "id", id);
		if (a == null || !HomeRoutes.text(a, "user_id").equals(HomeRoutes.text(c.user, "user_id"))) {
			throw new ApiError(20003, "账户不存在");
		}
		return a;
	}

	private static JsonObject icon(Call c, int type, String name, String caption) {
		JsonObject o = new JsonObject();
		o.addProperty("type", type);
		o.addProperty("icon", c.server.baseUrl + "img/add-" + type + ".png");
		o.addProperty("name", name);
		o.addProperty("caption", caption);
		return o;
	}
}
