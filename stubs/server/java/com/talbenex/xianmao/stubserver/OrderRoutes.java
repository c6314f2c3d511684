package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.stubserver.StubServer.ApiError;
import com.talbenex.xianmao.stubserver.StubServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Order-area routes of the backend stand-in (see StubServer): the cart, v4 orders (create, pay
 * request, lists by status, detail, actions, logistics) and returns. Orders keep the fields of
 * V4OrderInfoBean in table "orders" and their goods (V4OrderGoodsBean) in "orderGoods". Status:
 * 10 unpaid, 20 partly paid, 30 paid / waiting for delivery, 40 shipped, 50 received, 60 closed.
 * No billing service exists here: a pay request is stored in "payRequests" and the order stays
 * unpaid; only a test's call to Store.markOrderPaid pays it.
 */
class OrderRoutes {

	/** Seconds an unpaid order, a cart's prices and a return request waiting for audit are held. */
	private static final long HOLD_SECONDS = 1800;

	/** Seconds from a legacy order's creation until its receipt is taken as confirmed. */
	private static final long RECEIVE_SECONDS = 7 * 24 * 3600;

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	// ------------------------------------------------------------------ cart

	/**
	 * GET shopping_cart/get_goods_list answers {list: [GoodsBasicInfo with grade_tag and
	 * brandEnName, as the goods detail], other: {expiredSecond}}: seconds left of the oldest hold.
	 */
	static Object cartList(Call c) {
		JsonArray list = new JsonArray();
		long oldest = Long.MAX_VALUE;
		for (JsonObject r : c.store().table("cart")) {
			JsonObject g = c.store().find("goods", "goods_id", HomeRoutes.text(r, "goods_id"));
			if (mine(c, r, "user_id") && g != null) {
				JsonObject item = g.deepCopy();
				item.add("grade_tag", c.store().find("gradeTags", "tagId", HomeRoutes.text(g, "grade")));
				item.add("brandEnName", g.get("brand_en_name"));
				list.add(item);
				oldest = Math.min(oldest, r.get("add_time").getAsLong() * 1000);
			}
		}
		JsonObject data = HomeRoutes.wrap("list", list);
		data.add("other", expires(list.size() == 0 ? HOLD_SECONDS : left(oldest), "expiredSecond"));
		return data;
	}

	/** shopping_cart/add_goods {goods_id} answers {added_item, total_num}. */
	static Object cartAdd(Call c) {
		String goodsId = c.get("goods_id");
		JsonObject g = c.store().find("goods", "goods_id", goodsId);
		if (g == null) {
			throw new ApiError(10008, "商品不存在");
		}
		if (cartRow(c, goodsId) == null) {
			JsonObject r = new JsonObject();
			r.add("user_id", c.user.get("user_id"));
			r.addProperty("goods_id", goodsId);
			r.addProperty("add_time", new Date().getTime() / 1000);
			c.store().table("cart").add(r);
		}
		JsonObject data = HomeRoutes.wrap("added_item", g);
		data.addProperty("total_num", cartCount(c));
		return data;
	}

	/** shopping_cart/remove_goods_list {goods_id_list} answers {total_num}. */
	static Object cartRemove(Call c) {
		JsonElement ids = c.params.get("goods_id_list");
		if (ids != null && ids.isJsonArray()) {
			for (JsonElement id : ids.getAsJsonArray()) {
				c.store().table("cart").remove(cartRow(c, id.getAsString()));
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("total_num", cartCount(c));
		return data;
	}

	// ------------------------------------------------------------------ orders

	/** order/v4/createOrder {addressId, buyerRemarks, goodsSns} answers {orderInfoDetails}. */
	static Object createOrder(Call c) {
		JsonObject address = c.store().find("addresses", "address_id", c.get("addressId"));
		if (address == null || !mine(c, address, "user_id")) {
			throw new ApiError(10010, "请选择收货地址");
		}
		JsonElement sns = c.params.get("goodsSns");
		if (sns == null || !sns.isJsonArray() || sns.getAsJsonArray().size() == 0) {
			throw new ApiError(10011, "请选择商品");
		}
		List<JsonObject> goods = new ArrayList<>();
		double total = 0;
		for (JsonElement sn : sns.getAsJsonArray()) {
			JsonObject g = c.store().find("goods", "goods_id", sn.getAsString());
			if (g == null || g.get("status").getAsInt() != 1) {
				throw new ApiError(10012, "商品已售出");
			}
			goods.add(g);
			total += g.get("shop_price").getAsDouble();
		}
		JsonObject o = v4Order(c, address, goods, total);
		o.addProperty("buyerRemarks", c.get("buyerRemarks"));
		for (JsonObject g : goods) {
			c.store().table("cart").remove(cartRow(c, HomeRoutes.text(g, "goods_id")));
		}
		return HomeRoutes.wrap("orderInfoDetails", info(c, o));
	}

	/** An unpaid v4 order of the caller ("orders", its goods in "orderGoods") of that price, sent to the address. */
	private static JsonObject v4Order(Call c, JsonObject address, List<JsonObject> goods, double price) {
		JsonObject o = new JsonObject();
		o.add("buyerId", c.user.get("user_id"));
		o.addProperty("createtime", now());
		o.addProperty("status", "10");
		o.addProperty("originalPrice", price);
		o.addProperty("actualPrice", price);
		o.addProperty("paidPrice", 0D);
		o.add("receiver", address.get("receiver"));
		o.add("receiverPhone", address.get("phone"));
		o.addProperty("shippingAddress", HomeRoutes.text(address, "area_detail") + HomeRoutes.text(address, "address"));
		c.store().insert("orders", "id", o);
		o.addProperty("orderSn", "SN" + (100000 + o.get("id").getAsInt()));
		for (JsonObject g : goods) {
			JsonObject og = new JsonObject();
			og.add("orderId", o.get("id"));
			og.addProperty("goodsId", goodsNumber(g));
			og.add("goodsSn", g.get("goods_id"));
			og.add("originalPrice", g.get("shop_price"));
			og.add("actualPrice", g.get("shop_price"));
			og.addProperty("delFlag", "0");
			og.addProperty("createtime", now());
			// no return yet ("0"); the goods may be sent back ("1": return, as goodsBean's isSupportReturn)
			og.addProperty("returnStatus", "0");
			og.addProperty("returnType", "1");
			c.store().insert("orderGoods", "id", og);
		}
		return o;
	}

	/** order/v4/getPayWays {isPartial} answers {payWays: [{pay_way, pay_name, icon_url, desc}]}. */
	static Object payWays(Call c) {
		JsonArray ways = new JsonArray();
		ways.add(way(0, "支付宝", c));
		ways.add(way(1, "微信支付", c));
		if (!"1".equals(c.get("isPartial"))) {
			ways.add(way(20, "分期支付", c));
		}
		return HomeRoutes.wrap("payWays", ways);
	}

	/**
	 * order/v4/payNow and gradedPay {orderId, payType, payAmount, password} store a
	 * pay request and answer what the billing SDK is handed ({alipay: {body}} or {wechat: PayReq
	 * fields}). The order stays unpaid.
	 */
	static Object pay(Call c) {
		JsonObject o = order(c);
		String status = HomeRoutes.text(o, "status");
		if (!"10".equals(status) && !"20".equals(status)) {
			throw new ApiError(10013, "订单状态已变更");
		}
		// to the cent, as money is kept: 1000.3 - 300.1 is due 700.2, not 700.1999...
		double due = Math.round((o.get("originalPrice").getAsDouble() - o.get("paidPrice").getAsDouble()) * 100) / 100d;
		double amount = c.get("payAmount").isEmpty() ? due : Double.parseDouble(c.get("payAmount"));
		if (amount <= 0 || amount > due) {
			throw new ApiError(10014, "支付金额有误");
		}
		JsonObject r = new JsonObject();
		r.add("orderId", o.get("id"));
		r.addProperty("payType", c.get("payType"));
		r.addProperty("amount", amount);
		r.addProperty("partial", c.path.endsWith("gradedPay"));
		c.store().insert("payRequests", "id", r);
		String tradeNo = HomeRoutes.text(o, "orderSn") + "-" + r.get("id").getAsInt();
		JsonObject data = new JsonObject();
		data.add("alipay", HomeRoutes.wrap("body", new com.google.gson.JsonPrimitive(
				"out_trade_no=" + tradeNo + "&total_amount=" + amount)));
		JsonObject wx = new JsonObject();
		wx.addProperty("appId", "stub-app");
		wx.addProperty("partnerId", "stub-partner");
		wx.addProperty("prepayId", "prepay-" + tradeNo);
		wx.addProperty("packageValue", "Sign=WXPay");
		wx.addProperty("nonceStr", Integer.toHexString(tradeNo.hashCode()));
		wx.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		wx.addProperty("sign", Integer.toHexString((tradeNo + amount).hashCode()));
		data.add("wechat", wx);
		return data;
	}

	/** order/v4/findPage?page&size&appStatus ("" all, 1 to pay, 2 to ship, 3 to receive, 4 done). */
	static Object findPage(Call c) {
		String app = c.get("appStatus");
		List<JsonObject> rows = new ArrayList<>();
		List<JsonObject> orders = c.store().table("orders");
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject o = lapse(orders.get(i));
			if (mine(c, o, "buyerId") && !o.has("deleted") && appStatus(o).contains(app)) {
				rows.add(info(c, o));
			}
		}
		return HomeRoutes.wrap("page", HomeRoutes.page(rows, c.getInt("page", 0), c.getInt("size", 20)));
	}

	/** order/v4/getCount answers {waitPay, waitSend, waitReceive}. */
	static Object count(Call c) {
		int[] n = new int[5];
		for (JsonObject o : c.store().table("orders")) {
			if (mine(c, lapse(o), "buyerId") && !o.has("deleted") && !appStatus(o).isEmpty()) {
				n[Integer.parseInt(appStatus(o))]++;
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("waitPay", n[1]);
		data.addProperty("waitSend", n[2]);
		data.addProperty("waitReceive", n[3]);
		return data;
	}

	/** order/v4/getDetail {id} answers {detail: OrderListInfo + detailStatusLabel}. */
	static Object detail(Call c) {
		JsonObject o = order(c);
		JsonObject d = info(c, o);
		d.add("detailStatusLabel", d.get("statusLabel"));
		return HomeRoutes.wrap("detail", d);
	}

	/** order/v4/getBase {id} answers {v4OrderInfo}. */
	static Object base(Call c) {
		return HomeRoutes.wrap("v4OrderInfo", order(c));
	}

	/** cancelOrder, confirmReceipt, deleteOrder, remindDelivery {id} answer {v4OrderInfo}. */
	static Object action(Call c) {
		JsonObject o = order(c);
		String status = HomeRoutes.text(o, "status");
		String path = c.path.substring(c.path.lastIndexOf('/') + 1);
		if ("cancelOrder".equals(path)) {
			need(status, "10");
			o.addProperty("status", "60");
			if (o.has("tradeOrderId")) {
				closeTradeOrder(c.store().find("tradeOrders", "orderId", HomeRoutes.text(o, "tradeOrderId")));
			}
		} else if ("confirmReceipt".equals(path)) {
			need(status, "40");
			o.addProperty("status", "50");
			o.addProperty("transactionTime", now());
		} else if ("deleteOrder".equals(path)) {
			if (!"50".equals(status) && !"60".equals(status)) {
				need(status, "60");
			}
			o.addProperty("deleted", true);
		} else {
			need(status, "30");
			o.addProperty("remindedAt", now());
		}
		return HomeRoutes.wrap("v4OrderInfo", o);
	}

	/** order/v4/getOrderExpress {id} answers {orderExpress: [{v4ExpressRecord, other, goodsInfoList}]}. */
	static Object express(Call c) {
		JsonObject o = order(c);
		JsonArray list = new JsonArray();
		for (JsonObject e : c.store().table("expresses")) {
			if (HomeRoutes.text(e, "orderId").equals(HomeRoutes.text(o, "id"))) {
				JsonObject item = HomeRoutes.wrap("v4ExpressRecord", e);
				JsonObject other = new JsonObject();
				other.add("companyName", e.get("courierCompany"));
				other.add("newestInfo", e.get("newestInfo"));
				other.add("newestTime", e.get("createtime"));
				item.add("other", other);
				JsonArray goods = new JsonArray();
				for (JsonObject g : goodsOf(c, o)) {
					JsonObject gi = new JsonObject();
					gi.add("goodsCoverPic", g.get("thumb_url"));
					gi.add("brandEnName", g.get("brand_en_name"));
					gi.add("goodsName", g.get("goods_name"));
					gi.add("gradeLabel", gradeLabel(c, g));
					goods.add(gi);
				}
				item.add("goodsInfoList", goods);
				list.add(item);
			}
		}
		return HomeRoutes.wrap("orderExpress", list);
	}

	// ------------------------------------------------------------------ returns

	/** order/v4/return/initiateReturnRequest {orderGoodsId, refundAmount, refundReason, remarks, type, certificateImg}. */
	static Object initiateReturn(Call c) {
		JsonObject og = c.store().find("orderGoods", "id", c.get("orderGoodsId"));
		JsonObject o = og == null ? null : c.store().find("orders", "id", HomeRoutes.text(og, "orderId"));
		if (o == null || !mine(c, o, "buyerId")) {
			throw new ApiError(10015, "订单不存在");
		}
		String status = HomeRoutes.text(o, "status");
		if (!"30".equals(status) && !"40".equals(status) && !"50".equals(status)) {
			throw new ApiError(10013, "订单状态已变更");
		}
		if (c.get("refundReason").isEmpty()) {
			throw new ApiError(10016, "请选择退货原因");
		}
		JsonObject r = new JsonObject();
		r.add("orderGoodsId", og.get("id"));
		r.addProperty("refundAmount", c.get("refundAmount").isEmpty() ? og.get("actualPrice").getAsDouble()
				: Double.parseDouble(c.get("refundAmount")));
		for (String f : new String[] {"refundReason", "remarks", "type", "certificateImg"}) {
			r.addProperty(f, c.get(f));
		}
		r.addProperty("status", "10");
		r.addProperty("delFlag", "0");
		r.addProperty("createtime", now());
		c.store().insert("returns", "id", r);
		r.addProperty("sn", "RT" + (100000 + r.get("id").getAsInt()));
		og.addProperty("returnStatus", "10");
		return HomeRoutes.wrap("orderReturn", r);
	}

	/**
	 * trade/goods_order_list?goods_id&page&size answers one page {reload, hasNextPage, list:
	 * [{order_info}]} of the seller's legacy orders (table "tradeOrders", TradeOrderInfo fields)
	 * holding that goods.
	 */
	static Object goodsOrderList(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : c.store().table("tradeOrders")) {
			boolean holds = false;
			for (JsonElement g : o.getAsJsonArray("goods_list")) {
				holds |= c.get("goods_id").equals(HomeRoutes.text(g, "goods_id"));
			}
			if (holds && mine(c, o, "seller_id")) {
				rows.add(HomeRoutes.wrap("order_info", legacy(c, o)));
			}
		}
		return HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	/**
	 * goods/bought (buyer) and goods/common_sold (seller) ?status&page&size answer one page
	 * (AdObject) of the user's legacy orders, newest first, in the tab of that status: bought 7 to
	 * pay, 2 to ship, 4 to receive, 6 done, 5 closed, others all; sold 1 to ship, 2 with the
	 * platform (appraisal), 3 to receive, 4 done, 5 closed, others all.
	 */
	static Object tradeOrders(Call c) {
		boolean bought = c.path.endsWith("bought");
		String side = bought ? "buyer" : "seller";
		String[] tabs = bought ? new String[] {"", "", "send ad", "", "receive", "closed", "done", "pay"}
				: new String[] {"", "send", "ad", "receive", "done", "closed"};
		int status = c.getInt("status", 0);
		String tab = status >= 0 && status < tabs.length ? tabs[status] : "";
		List<JsonObject> rows = new ArrayList<>();
		List<JsonObject> orders = c.store().table("tradeOrders");
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject o = legacy(c, orders.get(i));
			if (mine(c, o, side + "_id") && !o.has(side + "_deleted") && (tab.isEmpty() || Arrays.asList(tab.split(" ")).contains(stage(o)))) {
				rows.add(o);
			}
		}
		return HomeRoutes.adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	/** trade/order_detail?order_id answers {order_detail: {order_info, address_info}} of a legacy order. */
	static Object tradeOrderDetail(Call c) {
		JsonObject o = tradeOrder(c);
		JsonObject d = HomeRoutes.wrap("order_info", legacy(c, o));
		d.add("address_info", o.get("address_info"));
		return HomeRoutes.wrap("order_detail", d);
	}

	/** trade/cancel_order {user_id, order_id}: the buyer closes an unpaid legacy order; answers {status_info}. */
	static Object tradeCancelOrder(Call c) {
		JsonObject o = tradeOrder(c);
		if (!mine(c, o, "buyer_id") || o.get("order_status").getAsInt() != 0 || o.get("pay_status").getAsInt() != 0) {
			throw new ApiError(10013, "订单状态已变更");
		}
		closeTradeOrder(o);
		if (o.has("v4OrderId")) {
			c.store().find("orders", "id", HomeRoutes.text(o, "v4OrderId")).addProperty("status", "60");
		}
		return HomeRoutes.wrap("status_info", statusInfo(c, o));
	}

	private static void closeTradeOrder(JsonObject o) {
		// closed: 3, as the order lists mark an unpaid order whose time ran out (1 is a done order)
		o.addProperty("order_status", 3);
		o.addProperty("status_desc", "交易关闭");
	}

	/**
	 * trade/auth_confirm_received {user_id, order_id, password (encrypted)}: the buyer,
	 * with the account password, takes a shipped legacy order as received; answers {status_info}.
	 */
	static Object tradeConfirmReceived(Call c) {
		JsonObject o = tradeOrder(c);
		if (!AuthRoutes.plain(c.get("password")).equals(HomeRoutes.text(c.user, "password"))) {
			throw new ApiError(20001, "密码错误");
		}
		if (!mine(c, o, "buyer_id") || !"receive".equals(stage(legacy(c, o)))) {
			throw new ApiError(10013, "订单状态已变更");
		}
		o.addProperty("order_status", 1);
		o.addProperty("status_desc", "交易完成");
		o.addProperty("finish_time", new Date().getTime());
		return HomeRoutes.wrap("status_info", statusInfo(c, o));
	}

	/** trade/remind_delive {user_id, order_id}: the buyer of a paid legacy order not shipped yet reminds the seller; answers {message}. */
	static Object tradeRemindDelivery(Call c) {
		JsonObject o = tradeOrder(c);
		String stage = stage(legacy(c, o));
		if (!mine(c, o, "buyer_id") || !"send".equals(stage) && !"ad".equals(stage)) {
			throw new ApiError(10013, "订单状态已变更");
		}
		o.addProperty("reminded_at", new Date().getTime());
		return HomeRoutes.wrap("message", new com.google.gson.JsonPrimitive("已提醒卖家尽快发货"));
	}

	/**
	 * trade/send_to_audit {order_id, mail_info: {mail_sn, mail_type, mail_com}}: the seller
	 * ships a paid legacy order's goods to the platform; the waybill goes into "expresses" and the
	 * platform holds the order (secured_status 1 and status_desc, as the sold list marks the row).
	 */
	static Object tradeSendToAudit(Call c) {
		JsonObject o = tradeOrder(c);
		if (!mine(c, o, "seller_id") || !"send".equals(stage(legacy(c, o)))) {
			throw new ApiError(10013, "订单状态已变更");
		}
		JsonElement mail = c.params.get("mail_info");
		if (mail == null || !mail.isJsonObject() || HomeRoutes.text(mail, "mail_sn").isEmpty()) {
			throw new ApiError(10017, "请填写快递信息");
		}
		JsonObject e = new JsonObject();
		e.add("orderId", o.get("orderId"));
		e.add("trackingNumber", mail.getAsJsonObject().get("mail_sn"));
		e.add("courierCompany", mail.getAsJsonObject().get("mail_com"));
		e.addProperty("createtime", now());
		c.store().table("expresses").add(e);
		o.addProperty("secured_status", 1);
		o.addProperty("status_desc", "100".equals(HomeRoutes.text(o, "pay_way")) ? "已发货" : "未发货");
		return null;
	}

	/** trade/delete_order {order_id, user_id}: a done or closed legacy order leaves the caller's lists. */
	static Object tradeDeleteOrder(Call c) {
		JsonObject o = tradeOrder(c);
		if (legacy(c, o).get("order_status").getAsInt() == 0) {
			throw new ApiError(10013, "订单状态已变更");
		}
		o.addProperty(mine(c, o, "buyer_id") ? "buyer_deleted" : "seller_deleted", true);
		return null;
	}

	/** trade/goods_last_order?goods_sn answers {order_detail: {order_info, address_info}} of the user's latest legacy order of that goods. */
	static Object goodsLastOrder(Call c) {
		List<JsonObject> orders = c.store().table("tradeOrders");
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject o = orders.get(i);
			for (JsonElement g : o.getAsJsonArray("goods_list")) {
				if (mine(c, o, "buyer_id") && c.get("goods_sn").equals(HomeRoutes.text(g, "goods_id"))) {
					JsonObject d = HomeRoutes.wrap("order_info", legacy(c, o));
					d.add("address_info", o.get("address_info"));
					return HomeRoutes.wrap("order_detail", d);
				}
			}
		}
		throw new ApiError(10015, "订单不存在");
	}

	/** Pay screens: user/get_account answers the user's balance and reward {available_money_cent, reward_money_cent} (table "wallets"). */
	static Object account(Call c) {
		JsonObject w = c.store().find("wallets", "user_id", HomeRoutes.text(c.user, "user_id"));
		JsonObject data = new JsonObject();
		data.addProperty("available_money_cent", w == null ? 0 : Math.round(w.get("available_money").getAsDouble() * 100));
		data.addProperty("reward_money_cent", w == null || !w.has("reward_money") ? 0
				: Math.round(w.get("reward_money").getAsDouble() * 100));
		return data;
	}

	/**
	 * account_card/list_by_goods_map {goods_list: [{goods_id, price}], ...} answers the user's
	 * consume cards (table "consumeCards") under "pay_card_list", each payable up to the goods' total.
	 */
	static Object cardsForGoods(Call c) {
		double total = 0;
		JsonElement list = c.params.get("goods_list");
		if (list != null && list.isJsonArray()) {
			for (JsonElement g : list.getAsJsonArray()) {
				total += g.getAsJsonObject().get("price").getAsDouble();
			}
		}
		return cardsUpTo(c, total);
	}

	/** The caller's consume cards with money on them under "pay_card_list", each payable up to the total. */
	private static Object cardsUpTo(Call c, double total) {
		JsonArray cards = new JsonArray();
		for (JsonObject r : c.store().table("consumeCards")) {
			if (mine(c, r, "userId") && r.get("cardMoney").getAsDouble() > 0) {
				JsonObject card = r.deepCopy();
				card.addProperty("cardCanPayMoney", Math.min(r.get("cardMoney").getAsDouble(), total));
				cards.add(card);
			}
		}
		return HomeRoutes.wrap("pay_card_list", cards);
	}

	/**
	 * account_card/list_by_goods?user_id&goods_ids ("|"-joined)&bonusId answers the user's
	 * consume cards under "pay_card_list", each payable up to what is left of the goods' prices (as
	 * the caller's latest legacy order of each holds it) once the chosen coupon is taken off.
	 */
	static Object cardsForOrderedGoods(Call c) {
		double total = 0;
		List<JsonObject> orders = c.store().table("tradeOrders");
		for (String id : c.get("goods_ids").split("\\|")) {
			double price = 0;
			for (JsonObject o : orders) {
				for (JsonElement g : mine(c, o, "buyer_id") ? o.getAsJsonArray("goods_list") : new JsonArray()) {
					price = id.equals(HomeRoutes.text(g, "goods_id")) ? g.getAsJsonObject().get("shop_price").getAsDouble() : price;
				}
			}
			total += price;
		}
		JsonObject bonus = c.store().find("bonuses", "bonus_id", c.get("bonusId"));
		total = Math.max(0, total - (bonus == null || !mine(c, bonus, "user_id") ? 0 : bonus.get("amount").getAsDouble()));
		return cardsUpTo(c, total);
	}

	/**
	 * bonus/list_by_orders?user_id&order_ids ("|"-joined) answers, as an AdObject, the buyer's
	 * unused coupons (can_use 1) that what is left to pay of those open legacy orders reaches.
	 */
	static Object bonusesForOrders(Call c) {
		double total = 0;
		for (String id : c.get("order_ids").split("\\|")) {
			JsonObject o = c.store().find("tradeOrders", "orderId", id);
			JsonObject i = o == null || !mine(c, o, "buyer_id") ? null : legacy(c, o);
			total += i == null || !"pay".equals(stage(i)) ? 0 : due(i);
		}
		List<JsonObject> usable = new ArrayList<>();
		for (JsonObject b : usableBonuses(c, total)) {
			JsonObject out = b.deepCopy();
			out.addProperty("can_use", 1);
			usable.add(out);
		}
		return HomeRoutes.adObject(usable);
	}

	/** What is left to pay of an open legacy order (as legacy answers it): actual_pay, or remain_price_cent once part-paid. */
	private static double due(JsonObject i) {
		return i.get("pay_status").getAsInt() == 1 ? i.get("remain_price_cent").getAsDouble() / 100 : i.get("actual_pay").getAsDouble();
	}

	/**
	 * Goods on sale (status 1) by goods_id, or an open recovery listing by goodsSn whose seller
	 * authorized the caller's bid, within the time to buy (authExpTime) and not bought yet (the bid
	 * holds no orderId), as GoodsBasicInfo at the bid's price; null otherwise.
	 */
	static JsonObject listedGoods(Call c, String id) {
		JsonObject g = c.store().find("goods", "goods_id", id);
		if (g != null) {
			return g.get("status").getAsInt() == 1 ? g : null;
		}
		JsonObject r = c.store().find("recoveryGoods", "goodsSn", id);
		for (JsonObject b : c.store().table("recoveryBids")) {
			if (r != null && r.get("status").getAsInt() == 1 && id.equals(HomeRoutes.text(b, "goodsSn"))
					&& mine(c, b, "userId") && authExpTime(c, b) > 0 && !b.has("orderId")) {
				JsonObject l = goodsOrListing(c, id);
				l.add("shop_price", b.get("price"));
				return l;
			}
		}
		return null;
	}

	/**
	 * Milliseconds the bidder has left to buy after the seller authorized the bid: the listing's
	 * exprTime from the authorization, never below 0 (0 for a bid not authorized). The time of
	 * authorization is taken when the authorized bid is first answered (authBid answers it at once).
	 */
	static long authExpTime(Call c, JsonObject bid) {
		if (!bid.has("isAuth") || bid.get("isAuth").getAsInt() != 1) {
			return 0;
		}
		if (!bid.has("authTime")) {
			bid.addProperty("authTime", new Date().getTime());
		}
		JsonObject g = c.store().find("recoveryGoods", "goodsSn", HomeRoutes.text(bid, "goodsSn"));
		return Math.max(0, bid.get("authTime").getAsLong() + g.get("exprTime").getAsLong() - new Date().getTime());
	}

	/** The caller's unused coupons (table "bonuses") whose minimum a payment of that total reaches. */
	static List<JsonObject> usableBonuses(Call c, double total) {
		List<JsonObject> usable = new ArrayList<>();
		for (JsonObject b : c.store().table("bonuses")) {
			if (mine(c, b, "user_id") && b.get("status").getAsInt() == 0
					&& (!b.has("min_pay_amount") || b.get("min_pay_amount").getAsDouble() <= total)) {
				usable.add(b);
			}
		}
		return usable;
	}

	/** The appraisal service (table "appraisalServices") of the goods' top category, or null. */
	private static JsonObject appraisal(Call c, JsonObject g) {
		if (g == null) {
			return null;
		}
		JsonObject cat = c.store().find("categories", "categoryId", HomeRoutes.text(g, "category_id"));
		String top = cat == null || "0".equals(HomeRoutes.text(cat, "parentId")) ? HomeRoutes.text(g, "category_id") : HomeRoutes.text(cat, "parentId");
		return c.store().find("appraisalServices", "categoryId", top);
	}

	/**
	 * A legacy order as the order screens read it (TradeOrderInfo): the stored row with its state
	 * fields (order_status 0 open, 1 done, 3 closed; pay_status 0 unpaid, 2 paid; shipping_status 1
	 * once shipped; secured_status 0, or 6 without appraisal, until the seller sends the goods,
	 * then the platform holds them; logic_type 1: the seller is the contact), what is left to pay
	 * (remain_price, 0 once paid), the seconds left to pay
	 * and, while it waits for receipt, to confirm receipt from its create_time, each goods' deal price (shop_price), original
	 * price (market_price) and grade tag, and, once shipped, its waybill (mail_info) from the
	 * "expresses" table, the company's code from the BUS001 dictionary.
	 */
	static JsonObject legacy(Call c, JsonObject o) {
		JsonObject i = o.deepCopy();
		for (String f : new String[] {"order_status", "pay_status", "shipping_status", "secured_status"}) {
			if (!i.has(f)) {
				i.addProperty(f, 0);
			}
		}
		if (!i.has("logic_type")) {
			i.addProperty("logic_type", 1);
		}
		i.addProperty("remain_price", "pay".equals(stage(i)) ? due(i) : 0);
		long age = (new Date().getTime() - o.get("create_time").getAsLong()) / 1000;
		i.addProperty("pay_remaining", Math.max(0, HOLD_SECONDS - age));
		if ("receive".equals(stage(i))) {
			i.addProperty("receive_remaining", Math.max(0, RECEIVE_SECONDS - age));
		}
		for (JsonElement e : i.getAsJsonArray("goods_list")) {
			JsonObject g = e.getAsJsonObject();
			g.add("deal_price", g.get("shop_price"));
			g.add("origin_price", g.has("market_price") ? g.get("market_price") : g.get("shop_price"));
			g.add("grade_tag", c.store().find("gradeTags", "tagId", HomeRoutes.text(g, "grade")));
		}
		JsonObject e = c.store().find("expresses", "orderId", HomeRoutes.text(o, "orderId"));
		if (e != null) {
			JsonObject mail = HomeRoutes.wrap("mail_sn", e.get("trackingNumber"));
			mail.add("mail_com", e.get("courierCompany"));
			for (JsonObject company : c.store().table("dict")) {
				if ("BUS001".equals(HomeRoutes.text(company, "type")) && HomeRoutes.text(company, "value").equals(HomeRoutes.text(e, "courierCompany"))) {
					mail.add("mail_type", company.get("key"));
				}
			}
			i.add("mail_info", mail);
		}
		return i;
	}

	/** The list tab of a legacy order (as legacy answers it): pay, send, ad (with the platform), receive, done or closed. */
	private static String stage(JsonObject o) {
		int order = o.get("order_status").getAsInt();
		int secured = o.get("secured_status").getAsInt();
		if (order != 0) {
			return order == 1 ? "done" : "closed";
		} else if (o.get("pay_status").getAsInt() != 2) {
			return "pay";
		} else if (o.get("shipping_status").getAsInt() != 0) {
			return "receive";
		}
		return secured != 0 && secured != 6 ? "ad" : "send";
	}

	/** A legacy order's state as TradeOrderStatusVo. */
	private static JsonObject statusInfo(Call c, JsonObject o) {
		JsonObject i = legacy(c, o);
		JsonObject st = new JsonObject();
		for (String f : new String[] {"order_status", "pay_status", "shipping_status", "secured_status", "status_desc"}) {
			st.add(f, i.get(f));
		}
		st.add("order_id", o.get("orderId"));
		return st;
	}

	private static JsonObject tradeOrder(Call c) {
		JsonObject o = c.store().find("tradeOrders", "orderId", c.get("order_id"));
		if (o == null || !(mine(c, o, "buyer_id") || mine(c, o, "seller_id"))) {
			throw new ApiError(10015, "订单不存在");
		}
		return o;
	}

	/** trade/pay_ways?pay_amount answers {pay_ways: [PayWayVo]}: Alipay, WeChat, UnionPay. */
	static Object tradePayWays(Call c) {
		JsonArray ways = new JsonArray();
		ways.add(way(0, "支付宝", c));
		ways.add(way(1, "微信支付", c));
		ways.add(way(2, "银联支付", c));
		return HomeRoutes.wrap("pay_ways", ways);
	}

	/**
	 * trade/get_value_added_service {goods_sn_list} answers {goods_sn: AddedValue}: for each goods
	 * the caller may buy, the appraisal service of its top category (table "appraisalServices"),
	 * not chosen yet.
	 */
	static Object valueAddedServices(Call c) {
		JsonObject data = new JsonObject();
		JsonElement sns = c.params.get("goods_sn_list");
		for (JsonElement sn : sns != null && sns.isJsonArray() ? sns.getAsJsonArray() : new JsonArray()) {
			JsonObject service = appraisal(c, listedGoods(c, sn.getAsString()));
			if (service != null) {
				JsonObject jd = service.deepCopy();
				jd.remove("categoryId");
				jd.addProperty("checked", false);
				data.add(sn.getAsString(), HomeRoutes.wrap("JDServiceVo", jd));
			}
		}
		return data;
	}

	/**
	 * trade/pay_goods {goods_list: [{goods_id, is_need_appraisal}], address_id, pay_way, bonus_id,
	 * pay_card_type, ...} opens an unpaid legacy order (table "tradeOrders") of goods on sale or of a
	 * recovery listing the seller authorized the caller's bid on (at the bid's price), with each
	 * chosen appraisal fee: total_price; less the coupon (bonus_pay) and the consume card of that
	 * type, actual_pay is due. Answers what the pay SDK is handed: {pay_url} (Alipay), {pay_req}
	 * (WeChat) or {upPayTn} (UnionPay). Nothing is paid.
	 */
	static Object payGoods(Call c) {
		JsonElement list = c.params.get("goods_list");
		if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
			throw new ApiError(10011, "请选择商品");
		}
		JsonArray goods = new JsonArray();
		double total = 0;
		for (JsonElement item : list.getAsJsonArray()) {
			JsonObject g = listedGoods(c, HomeRoutes.text(item, "goods_id"));
			if (g == null) {
				throw new ApiError(10012, "商品已售出");
			}
			JsonObject service = "1".equals(HomeRoutes.text(item, "is_need_appraisal")) ? appraisal(c, g) : null;
			goods.add(g);
			total += g.get("shop_price").getAsDouble() + (service == null ? 0 : service.get("fee").getAsDouble());
		}
		JsonObject bonus = chosenBonus(c, total);
		double due = takeOff(c, total, bonus);
		JsonObject o = new JsonObject();
		o.addProperty("orderId", "T" + (7000 + c.store().table("tradeOrders").size()));
		o.add("buyer_id", c.user.get("user_id"));
		o.add("seller_id", goods.get(0).getAsJsonObject().get("seller_id"));
		o.add("goods_list", goods);
		o.addProperty("order_status", 0);
		o.addProperty("pay_status", 0);
		o.addProperty("shipping_status", 0);
		o.addProperty("status_desc", "待付款");
		o.addProperty("total_price", total);
		o.addProperty("bonus_pay", bonus == null ? 0 : bonus.get("amount").getAsDouble());
		o.addProperty("actual_pay", due);
		o.addProperty("create_time", new Date().getTime());
		o.addProperty("pay_way", c.getInt("pay_way", 0));
		o.add("address_info", c.store().find("addresses", "address_id", c.get("address_id")));
		c.store().table("tradeOrders").add(o);
		String tradeNo = HomeRoutes.text(o, "orderId");
		// a recovery buy is kept on the caller's bid, and is his order in his order list (v4) too
		List<JsonObject> bought = new ArrayList<>();
		for (JsonObject b : c.store().table("recoveryBids")) {
			for (JsonElement g : goods) {
				if (mine(c, b, "userId") && HomeRoutes.text(g, "goods_id").equals(HomeRoutes.text(b, "goodsSn"))) {
					b.addProperty("orderId", tradeNo);
					bought.add(g.getAsJsonObject());
				}
			}
		}
		if (!bought.isEmpty()) {
			JsonObject v4 = v4Order(c, o.getAsJsonObject("address_info"), bought, due);
			v4.addProperty("tradeOrderId", tradeNo);
			o.add("v4OrderId", v4.get("id"));
		}
		return payAnswer(c, tradeNo, due);
	}

	/** The caller's coupon the request names (bonus_id) among those usable for a payment of total; null when it names none. */
	private static JsonObject chosenBonus(Call c, double total) {
		JsonObject bonus = null;
		for (JsonObject b : usableBonuses(c, total)) {
			bonus = HomeRoutes.text(b, "bonus_id").equals(c.get("bonus_id")) ? b : bonus;
		}
		if (bonus == null && !c.get("bonus_id").isEmpty()) {
			throw new ApiError(10021, "优惠券不可用");
		}
		return bonus;
	}

	/** What is due of total once the coupon and then the caller's consume card of the request's pay_card_type are taken off (not below 0). */
	private static double takeOff(Call c, double total, JsonObject bonus) {
		double due = total - (bonus == null ? 0 : bonus.get("amount").getAsDouble());
		for (JsonObject card : c.store().table("consumeCards")) {
			if (mine(c, card, "userId") && HomeRoutes.text(card, "cardType").equals(c.get("pay_card_type"))) {
				due -= Math.min(card.get("cardMoney").getAsDouble(), Math.max(0, due));
			}
		}
		return Math.max(0, due);
	}

	/**
	 * trade/pay_order_list {order_ids, pay_way, is_partial_pay, partial_pay_amount, bonus_id,
	 * pay_card_type, ...}: the buyer pays (part of) what is left of his open legacy orders (actual_pay,
	 * or remain_price_cent once part-paid), less the coupon and the consume card of that type. The
	 * request is stored in "payRequests" and answered as trade/pay_goods answers; the orders stay unpaid.
	 */
	static Object payOrderList(Call c) {
		JsonElement ids = c.params.get("order_ids");
		double due = 0;
		for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
			JsonObject o = c.store().find("tradeOrders", "orderId", id.getAsString());
			if (o == null || !mine(c, o, "buyer_id")) {
				throw new ApiError(10015, "订单不存在");
			}
			JsonObject i = legacy(c, o);
			if (!"pay".equals(stage(i))) {
				throw new ApiError(10013, "订单状态已变更");
			}
			due += due(i);
		}
		due = takeOff(c, due, chosenBonus(c, due));
		boolean partial = c.getInt("is_partial_pay", 0) == 1;
		double amount = partial ? Double.parseDouble(c.get("partial_pay_amount")) : due;
		if (amount <= 0 || amount > due) {
			throw new ApiError(10014, "支付金额有误");
		}
		JsonObject r = new JsonObject();
		r.add("orderIds", ids);
		r.addProperty("payType", c.get("pay_way"));
		r.addProperty("amount", amount);
		r.addProperty("partial", partial);
		c.store().insert("payRequests", "id", r);
		return payAnswer(c, "TP" + (100000 + r.get("id").getAsInt()), amount);
	}

	/** What the pay SDK of the request's pay_way is handed for that trade: {pay_req} (WeChat), {upPayTn} (UnionPay) or {pay_url}. */
	private static JsonObject payAnswer(Call c, String tradeNo, double due) {
		JsonObject data = new JsonObject();
		if (c.getInt("pay_way", 0) == 1) {
			JsonObject wx = new JsonObject();
			wx.addProperty("appid", "stub-app");
			wx.addProperty("partnerid", "stub-partner");
			wx.addProperty("prepayid", "prepay-" + tradeNo);
			wx.addProperty("packagestr", "Sign=WXPay");
			wx.addProperty("noncestr", Integer.toHexString(tradeNo.hashCode()));
			wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			wx.addProperty("sign", Integer.toHexString((tradeNo + due).hashCode()));
			data.add("pay_req", wx);
		} else if (c.getInt("pay_way", 0) == 2) {
			data.addProperty("upPayTn", "tn-" + tradeNo);
		} else {
			data.addProperty("pay_url", "out_trade_no=" + tradeNo + "&total_amount=" + due);
		}
		return data;
	}

	/** store/pay_way_list answers {pay_way_list: [PayWayVo]}. */
	static Object storePayWays(Call c) {
		JsonArray ways = new JsonArray();
		ways.add(way(0, "支付宝", c));
		ways.add(way(1, "微信支付", c));
		return HomeRoutes.wrap("pay_way_list", ways);
	}

	/** store/user_bonus_list?total_price&deductible_amount answers {list: [Bonus]}, can_use by min_pay_amount. */
	static Object storeBonuses(Call c) {
		double payable = Double.parseDouble(c.get("total_price")) - Double.parseDouble(c.get("deductible_amount"));
		JsonArray list = new JsonArray();
		for (JsonObject b : c.store().table("storeBonuses")) {
			if (mine(c, b, "user_id")) {
				JsonObject out = b.deepCopy();
				out.addProperty("can_use", b.get("min_pay_amount").getAsDouble() <= payable ? 1 : 0);
				list.add(out);
			}
		}
		return HomeRoutes.wrap("list", list);
	}

	/**
	 * store/pay_store {pay_way, total_price, deductible_amount, bonus_id, store_id | order_id}
	 * stores the request in "storePayRequests" and answers what the billing SDK is handed: {pay_url}
	 * (Alipay order string) or {pay_req} (WeChat). Nothing is paid.
	 */
	static Object payStore(Call c) {
		JsonObject b = c.get("bonus_id").isEmpty() ? null : c.store().find("storeBonuses", "bonus_id", c.get("bonus_id"));
		double amount = Double.parseDouble(c.get("total_price")) - Double.parseDouble(c.get("deductible_amount"))
				- (b == null ? 0 : b.get("amount").getAsDouble());
		if (Double.parseDouble(c.get("total_price")) <= 0 || amount < 0) {
			throw new ApiError(10014, "支付金额有误");
		}
		JsonObject r = new JsonObject();
		for (String f : new String[] {"pay_way", "store_id", "order_id", "bonus_id"}) {
			r.addProperty(f, c.get(f));
		}
		r.add("user_id", c.user.get("user_id"));
		r.addProperty("amount", amount);
		c.store().insert("storePayRequests", "id", r);
		String tradeNo = "ST" + (100000 + r.get("id").getAsInt());
		if ("1".equals(c.get("pay_way"))) {
			JsonObject wx = new JsonObject();
			wx.addProperty("appid", "stub-app");
			wx.addProperty("partnerid", "stub-partner");
			wx.addProperty("prepayid", "prepay-" + tradeNo);
			wx.addProperty("packagestr", "Sign=WXPay");
			wx.addProperty("noncestr", Integer.toHexString(tradeNo.hashCode()));
			wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			wx.addProperty("sign", Integer.toHexString((tradeNo + amount).hashCode()));
			return HomeRoutes.wrap("pay_req", wx);
		}
		return HomeRoutes.wrap("pay_url", new com.google.gson.JsonPrimitive("out_trade_no=" + tradeNo + "&total_amount=" + amount));
	}

	/** repurchase/get_protocol?type (1 buy-back, 0 refund) answers {get_protocol: {title, items}} (table "protocols"). */
	static Object repurchaseProtocol(Call c) {
		JsonObject p = c.store().find("protocols", "type", c.get("type"));
		if (p == null) {
			throw new ApiError(10019, "协议不存在");
		}
		return HomeRoutes.wrap("get_protocol", p);
	}

	/**
	 * buyback/order_info and buyback/back_order_info ?orderId answer {orderInfo: BuyBackVo} of
	 * the buyer's legacy order (goods, prices, fittings, receiver), for a buy-back or a refund.
	 */
	static Object buyBackInfo(Call c) {
		JsonObject o = c.store().find("tradeOrders", "orderId", c.get("orderId"));
		if (o == null || !mine(c, o, "buyer_id")) {
			throw new ApiError(10015, "订单不存在");
		}
		JsonArray goods = o.getAsJsonArray("goods_list");
		JsonObject g = goods.get(0).getAsJsonObject();
		JsonObject a = o.getAsJsonObject("address_info");
		JsonObject v = new JsonObject();
		v.add("goodsName", g.get("goods_name"));
		v.add("pic", g.get("thumb_url"));
		v.add("shopPrice", g.get("shop_price"));
		v.add("realPrice", o.get("total_price"));
		v.addProperty("count", goods.size());
		v.addProperty("receivedTime", o.has("finish_time") ? o.get("finish_time").getAsLong() : 0L);
		v.add("goodsCommoonFittingsList", g.has("fittings") ? g.get("fittings") : new JsonArray());
		v.add("userName", a.get("receiver"));
		v.add("phone", a.get("phone"));
		v.addProperty("address", HomeRoutes.text(a, "area_detail") + HomeRoutes.text(a, "address"));
		v.addProperty("priceInfo", "保价金额 " + o.get("total_price").getAsDouble());
		v.addProperty("supportMessage", c.path.endsWith("back_order_info") ? "支持退款" : "支持回购");
		v.addProperty("warringMessage", "请保持商品原样寄回");
		return HomeRoutes.wrap("orderInfo", v);
	}

	/**
	 * repurchase/apply {order_id, reason, message, mail_info: {mail_sn, mail_com, mail_type}}
	 * stores the application (table "repurchases"; type 1 buy-back without a reason, 2 refund) and
	 * answers {apply_repurchase: ReturnResultVo}. One open application per order.
	 */
	static Object repurchaseApply(Call c) {
		JsonObject o = c.store().find("tradeOrders", "orderId", c.get("order_id"));
		if (o == null || !mine(c, o, "buyer_id")) {
			throw new ApiError(10015, "订单不存在");
		}
		JsonElement mail = c.params.get("mail_info");
		if (mail == null || !mail.isJsonObject() || HomeRoutes.text(mail, "mail_sn").isEmpty()) {
			throw new ApiError(10017, "请填写快递信息");
		}
		if (c.store().find("repurchases", "orderId", c.get("order_id")) != null) {
			throw new ApiError(10020, "已提交过申请");
		}
		JsonObject r = new JsonObject();
		r.addProperty("orderId", c.get("order_id"));
		r.add("sellerId", o.get("seller_id"));
		r.add("buyerId", o.get("buyer_id"));
		r.add("totalPrice", o.get("total_price"));
		r.addProperty("type", c.get("reason").isEmpty() ? 1 : 2);
		r.addProperty("reason", c.get("reason"));
		r.addProperty("message", c.get("message"));
		r.add("mail_info", mail);
		r.addProperty("repurchaseStatus", 0);
		r.addProperty("status", 0);
		r.addProperty("createtime", now());
		c.store().insert("repurchases", "id", r);
		r.addProperty("repurchaseId", "RP" + (100000 + r.get("id").getAsInt()));
		return HomeRoutes.wrap("apply_repurchase", r);
	}

	/** repurchase/get_permission_value answers {get_permission_value}: the user's buy-back permission (0 none). */
	static Object repurchasePermission(Call c) {
		JsonObject data = new JsonObject();
		data.addProperty("get_permission_value", c.user.has("buy_back_auth") ? c.user.get("buy_back_auth").getAsInt() : 0);
		return data;
	}

	/** repurchase/get_logs?order_id answers {get_logs: [ReturnStepVo]} of that legacy order (table "repurchaseLogs"). */
	static Object repurchaseLogs(Call c) {
		JsonArray logs = new JsonArray();
		for (JsonObject l : c.store().table("repurchaseLogs")) {
			if (HomeRoutes.text(l, "orderId").equals(c.get("order_id"))) {
				logs.add(l);
			}
		}
		return HomeRoutes.wrap("get_logs", logs);
	}

	/**
	 * order/v4/return/getDetail {id, orderGoodsId} answers {detail}. A request still waiting
	 * when its audit time is over is taken: a return waits for the goods (20), a refund for the
	 * money (50).
	 */
	static Object returnDetail(Call c) {
		JsonObject r = ret(c, c.get("id").isEmpty() || "0".equals(c.get("id")) ? "orderGoodsId" : "id",
				c.get("id").isEmpty() || "0".equals(c.get("id")) ? c.get("orderGoodsId") : c.get("id"));
		if ("10".equals(HomeRoutes.text(r, "status")) && left(r) == 0) {
			r.addProperty("status", "1".equals(HomeRoutes.text(r, "type")) ? "20" : "50");
		}
		JsonObject og = c.store().find("orderGoods", "id", HomeRoutes.text(r, "orderGoodsId"));
		JsonObject g = c.store().find("goods", "goods_id", HomeRoutes.text(og, "goodsId"));
		JsonObject d = new JsonObject();
		d.add("v4OrderReturn", r);
		d.add("v4OrderGoods", og);
		d.add("goods", goodsBean(g));
		d.add("brandEnName", g.get("brand_en_name"));
		d.add("goodsCoverPics", g.get("thumb_url"));
		d.add("gradeLabel", gradeLabel(c, g));
		for (JsonObject reason : c.store().table("dict")) {
			if ("RTN002".equals(HomeRoutes.text(reason, "type")) && HomeRoutes.text(reason, "key").equals(HomeRoutes.text(r, "refundReason"))) {
				d.add("refundReasonLabel", reason.get("value"));
			}
		}
		d.addProperty("auditTimeoutSeconds", left(r));
		JsonObject e = c.store().find("returnExpresses", "returnId", HomeRoutes.text(r, "id"));
		if (e != null) {
			d.add("v4ExpressRecord", e);
			d.add("expressCompanyName", e.get("courierCompany"));
			d.add("expressCompany", e.get("courierCompany"));
			d.add("expressNumber", e.get("trackingNumber"));
		}
		return HomeRoutes.wrap("detail", d);
	}

	/** order/v4/return/cancel {id}: the request is withdrawn and the goods may be returned again. */
	static Object cancelReturn(Call c) {
		JsonObject r = ret(c, "id", c.get("id"));
		r.addProperty("delFlag", "1");
		c.store().find("orderGoods", "id", HomeRoutes.text(r, "orderGoodsId")).addProperty("returnStatus", "0");
		return null;
	}

	/** order/v4/return/sendExpress {returnId, trackingNumber, courierCompany, remarks, sendPhone, certificateImg}. */
	static Object sendReturnExpress(Call c) {
		JsonObject r = ret(c, "id", c.get("returnId"));
		if (c.get("trackingNumber").isEmpty() || c.get("courierCompany").isEmpty()) {
			throw new ApiError(10017, "请填写快递信息");
		}
		JsonObject e = new JsonObject();
		e.add("returnId", r.get("id"));
		for (String f : new String[] {"trackingNumber", "courierCompany", "remarks", "sendPhone", "certificateImg"}) {
			e.addProperty(f, c.get(f));
		}
		e.addProperty("createtime", now());
		c.store().table("returnExpresses").add(e);
		r.addProperty("status", "30");
		return null;
	}

	// ------------------------------------------------------------------ helpers

	/** An order as OrderListInfo: {v4OrderInfo, other, orderGoodsVoList, statusLabel}. */
	private static JsonObject info(Call c, JsonObject o) {
		JsonObject i = HomeRoutes.wrap("v4OrderInfo", o);
		JsonObject other = expires(left(o), "notPayTimeoutSeconds");
		other.addProperty("payingTimeoutSeconds", left(o));
		i.add("other", other);
		JsonArray list = new JsonArray();
		for (JsonObject og : c.store().table("orderGoods")) {
			if (HomeRoutes.text(og, "orderId").equals(HomeRoutes.text(o, "id"))) {
				JsonObject g = goodsOrListing(c, HomeRoutes.text(og, "goodsSn"));
				JsonObject item = HomeRoutes.wrap("v4OrderGoods", og);
				item.add("goods", goodsBean(g));
				item.add("goodsCoverPics", HomeRoutes.wrap("pic", g.get("thumb_url")));
				item.add("brandEnName", g.get("brand_en_name"));
				item.add("gradeLabel", gradeLabel(c, g));
				item.add("returnStatus", og.get("returnStatus"));
				item.add("returnType", og.get("returnType"));
				list.add(item);
			}
		}
		i.add("orderGoodsVoList", list);
		i.addProperty("statusLabel", label(HomeRoutes.text(o, "status")));
		return i;
	}

	private static JsonObject goodsBean(JsonObject g) {
		JsonObject b = new JsonObject();
		b.addProperty("id", goodsNumber(g));
		b.add("goodsSn", g.get("goods_id"));
		b.add("goodsName", g.get("goods_name"));
		b.add("shopPrice", g.get("shop_price"));
		b.add("marketPrice", g.get("market_price"));
		b.add("grade", g.get("grade"));
		b.addProperty("isSupportReturn", 1);
		return b;
	}

	/** Goods on the shelf by goods_id, or a recovery listing by goodsSn as the goods it is bought as (no price). */
	private static JsonObject goodsOrListing(Call c, String id) {
		JsonObject r = c.store().find("recoveryGoods", "goodsSn", id);
		if (r == null) {
			return c.store().find("goods", "goods_id", id);
		}
		JsonObject l = new JsonObject();
		l.addProperty("goods_id", id);
		l.add("goods_name", r.get("goodsName"));
		l.add("thumb_url", r.get("thumbUrl"));
		l.add("grade", r.get("grade"));
		l.add("category_id", r.get("categoryId"));
		l.add("seller_id", r.get("sellerId"));
		return l;
	}

	/** The goods' id as a number; a recovery listing has only its goods number (goodsSn): 0. */
	private static int goodsNumber(JsonObject g) {
		return HomeRoutes.text(g, "goods_id").matches("\\d+") ? g.get("goods_id").getAsInt() : 0;
	}

	private static List<JsonObject> goodsOf(Call c, JsonObject o) {
		List<JsonObject> goods = new ArrayList<>();
		for (JsonObject og : c.store().table("orderGoods")) {
			if (HomeRoutes.text(og, "orderId").equals(HomeRoutes.text(o, "id"))) {
				goods.add(goodsOrListing(c, HomeRoutes.text(og, "goodsSn")));
			}
		}
		return goods;
	}

	private static String label(String status) {
		switch (status) {
			case "10": return "待付款";
			case "20": return "部分付款";
			case "30": return "待发货";
			case "40": return "待收货";
			case "50": return "已完成";
			default: return "已关闭";
		}
	}

	/** The app's tab of an order's status: "1" to pay, "2" to ship, "3" to receive, "4" done, "" other. */
	private static String appStatus(JsonObject o) {
		switch (HomeRoutes.text(o, "status")) {
			case "10": case "20": return "1";
			case "30": return "2";
			case "40": return "3";
			case "50": return "4";
			default: return "";
		}
	}

	/** The signed-in user's order named by "orderId" or "id". */
	private static JsonObject order(Call c) {
		String id = c.get("orderId").isEmpty() ? c.get("id") : c.get("orderId");
		JsonObject o = c.store().find("orders", "id", id);
		if (o == null || !mine(c, lapse(o), "buyerId") || o.has("deleted")) {
			throw new ApiError(10015, "订单不存在");
		}
		return o;
	}

	private static JsonObject ret(Call c, String field, String value) {
		JsonObject r = c.store().find("returns", field, value);
		JsonObject og = r == null ? null : c.store().find("orderGoods", "id", HomeRoutes.text(r, "orderGoodsId"));
		JsonObject o = og == null ? null : c.store().find("orders", "id", HomeRoutes.text(og, "orderId"));
		if (o == null || !mine(c, o, "buyerId")) {
			throw new ApiError(10018, "退货单不存在");
		}
		return r;
	}

	private static void need(String status, String wanted) {
		if (!wanted.equals(status)) {
			throw new ApiError(10013, "订单状态已变更");
		}
	}

	private static boolean mine(Call c, JsonObject row, String field) {
		return HomeRoutes.text(row, field).equals(HomeRoutes.text(c.user, "user_id"));
	}

	private static JsonObject cartRow(Call c, String goodsId) {
		for (JsonObject r : c.store().table("cart")) {
			if (mine(c, r, "user_id") && HomeRoutes.text(r, "goods_id").equals(goodsId)) {
				return r;
			}
		}
		return null;
	}

	private static int cartCount(Call c) {
		int n = 0;
		for (JsonObject r : c.store().table("cart")) {
			n += mine(c, r, "user_id") ? 1 : 0;
		}
		return n;
	}

	private static JsonObject way(int payWay, String name, Call c) {
		JsonObject w = new JsonObject();
		w.addProperty("pay_way", payWay);
		w.addProperty("pay_name", name);
		w.addProperty("icon_url", c.server.baseUrl + "img/pay-" + payWay + ".png");
		w.addProperty("desc", "");
		return w;
	}

	/** The name of the goods' grade in the grade table ("gradeTags"). */
	static JsonElement gradeLabel(Call c, JsonObject g) {
		JsonObject tag = c.store().find("gradeTags", "tagId", HomeRoutes.text(g, "grade"));
		return tag == null ? null : tag.get("name");
	}

	/** Seconds left of a hold begun at the given time (ms), never below 0 nor above the hold. */
	private static long left(long since) {
		return Math.max(0, Math.min(HOLD_SECONDS, HOLD_SECONDS - (new Date().getTime() - since) / 1000));
	}

	/** Seconds left of the hold begun at a row's createtime. */
	private static long left(JsonObject row) {
		try {
			return left(new SimpleDateFormat(TIME).parse(HomeRoutes.text(row, "createtime")).getTime());
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	/** An order not paid in full within its hold is closed, as cancelOrder closes it. */
	private static JsonObject lapse(JsonObject o) {
		if ("1".equals(appStatus(o)) && left(o) == 0) {
			o.addProperty("status", "60");
		}
		return o;
	}

	private static JsonObject expires(long seconds, String field) {
		JsonObject o = new JsonObject();
		o.addProperty(field, seconds);
		return o;
	}

	private static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}
}
