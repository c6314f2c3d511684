package com.talbenex.xianmao.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talbenex.http.ApiUrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's backend (not available here): a small HTTP server on 127.0.0.1 that the
 * start command and the tests run in-process. Written from the app's own calls (ShopApi and the
 * other Retrofit services, the Volley request classes, the ApiEndpoints paths) and the models
 * their answers are parsed into. It keeps an in-memory Store seeded from stub-seed.json, answers
 * in the app's envelope {"code":0,"msg":"","data":...}, and answers 40004 where a route needs the
 * X-Auth-Token the app sends and the token is missing or unknown. No billing service exists
 * here: payment routes leave orders unpaid, only a test may call Store.markOrderPaid.
 *
 * Use: {@code StubServer s = StubServer.start(); s.pointApp();} before the app first reads its
 * base URL; {@code s.stop()} at the end.
 */
public class StubServer {

	/** A route's answer: the envelope's data, or a Raw body for files and images. */
	public interface Route {
		Object answer(Call call) throws Exception;
	}

	/** Error answered in the envelope with a non-zero code. */
	public static class ApiError extends RuntimeException {
		final int code;

		public ApiError(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A body answered as is (images, uploaded files, pages). */
	public static class Raw {
		final String type;
		final byte[] bytes;

		Raw(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	public static final int CODE_LOGIN = 40004;

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final Map<String, Route> routes = new LinkedHashMap<>();
	private final Map<String, Boolean> needsUser = new LinkedHashMap<>();
	private final HttpServer http;
	public final String baseUrl;
	public final Store store;

	private StubServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		store = new Store(baseUrl);
		routeTable();
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
	}

	/** Starts a server with a fresh store on a free port. */
	public static StubServer start() throws IOException {
		StubServer s = new StubServer();
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * Points the app's base URL settings at this server. ApiEndpoints takes its default from
	 * ApiUrlConfig.PROD_BASE_URL when first loaded, so call this before the app's first request.
	 * HTML_BASE_URL is filled by the splash from this server's SHARE dictionary.
	 */
	public void pointApp() {
		ApiUrlConfig.PROD_BASE_URL = baseUrl;
		ApiUrlConfig.DEBUG_BASE_URL = baseUrl;
		ApiUrlConfig.getInstance().setBaseUrl(baseUrl);
	}

	// ------------------------------------------------------------------ the route table

	/** Every path the server answers, grouped by area. "*" ends a prefix. */
	private void routeTable() {
		// Served files: placeholder images, uploads, dictionary pages
		open("/img/*", Files::image);
		open("/files/*", Files::uploaded);
		open("/page/*", Files::page);
		user("/file/upload_pics", Files::uploadPics);

		// A. Start: splash config prefetch, dictionary
		open("/home/config/getHomeRecoConfig", HomeRoutes::recoConfig);
		open("/sys/getDictList", HomeRoutes::dictList);
		open("/platform/add_v4_statistics", HomeRoutes::addStatistics);

		// B. Account: SMS code, login, third-party login, register, reset, logout
		open("/auth/send_auth_code", AuthRoutes::sendCode);
		open("/auth/login", AuthRoutes::login);
		open("/auth/third_party_login", AuthRoutes::thirdPartyLogin);
		open("/auth/registration", AuthRoutes::register);
		open("/auth/reset_password", AuthRoutes::resetPassword);
		user("/auth/logout", AuthRoutes::logout);
		user("/auth/binding", AccountRoutes::bindPhone);
		user("/auth/reset_phone", AccountRoutes::checkPhone);
		user("/auth/replace_phone", AccountRoutes::replacePhone);

		// C. Home: banner, themes
		open("/home/config/getHomeBannerConfig", HomeRoutes::banner);
		open("/home/config/getHomeThemeConfig", HomeRoutes::themes);
		open("/home/config/getHistoryThemeConfig", HomeRoutes::historyThemes);
		open("/code/getRedirectUrl", HomeRoutes::qrCode);
		open("/feeds/goods", HomeRoutes::goodsFeed);
		open("/discover/list", HomeRoutes::discoverTabs);

		// D. Search and filters: goods search, category tree and groups, brands
		open("/search/list", HomeRoutes::searchList);
		open("/search/filter", HomeRoutes::searchFilter);
		open("/category/get_tree", HomeRoutes::categoryTree);
		open("/category/group/findPage", HomeRoutes::categoryGroups);
		open("/category/get_specified_parent_category", HomeRoutes::specifiedCategories);
		open("/brand/get_specified", HomeRoutes::specifiedBrands);
		open("/brand/get_list", HomeRoutes::brandList);
		open("/brand/list", HomeRoutes::brandWall);
		open("/brand/group/groupList", HomeRoutes::brandGroups);
		open("/search/search_recommend_brand", HomeRoutes::recommendBrands);
		open("/search/hot_words", HomeRoutes::hotWords);
		open("/search/paixu_item_list", HomeRoutes::searchSorts);
		open("/search/suggest", HomeRoutes::suggest);
		open("/search/sellers", HomeRoutes::searchSellers);
		user("/goods/search_goods", HomeRoutes::myGoods);
		user("/goods/switch_sale", HomeRoutes::switchSale);
		user("/goods/refresh", HomeRoutes::refreshGoods);
		user("/goods/delete", HomeRoutes::deleteGoods);

		// E. Goods detail (home area)
		open("/goods/get_detail", HomeRoutes::goodsDetail);
		open("/recommend/adviser_goods", HomeRoutes::adviserGoods);
		open("/comment/list", HomeRoutes::comments);
		user("/comment/publish", HomeRoutes::publishComment);
		user("/user/config/getUserConfig", HomeRoutes::userConfig);
		user("/user/config/setUserConfig", HomeRoutes::setUserConfig);

		// F, G. Cart, orders, payment, after-sale (order area)
		user("/shopping_cart/get_goods_list", OrderRoutes::cartList);
		user("/shopping_cart/add_goods", OrderRoutes::cartAdd);
		user("/shopping_cart/remove_goods_list", OrderRoutes::cartRemove);
		user("/order/v4/createOrder", OrderRoutes::createOrder);
		user("/order/v4/getPayWays", OrderRoutes::payWays);
		user("/order/v4/payNow", OrderRoutes::pay);
		user("/order/v4/gradedPay", OrderRoutes::pay);
		user("/order/v4/findPage", OrderRoutes::findPage);
		user("/order/v4/getCount", OrderRoutes::count);
		user("/order/v4/getDetail", OrderRoutes::detail);
		user("/order/v4/getBase", OrderRoutes::base);
		user("/order/v4/cancelOrder", OrderRoutes::action);
		user("/order/v4/confirmReceipt", OrderRoutes::action);
		user("/order/v4/deleteOrder", OrderRoutes::action);
		user("/order/v4/remindDelivery", OrderRoutes::action);
		user("/order/v4/getOrderExpress", OrderRoutes::express);
		user("/order/v4/return/initiateReturnRequest", OrderRoutes::initiateReturn);
		user("/order/v4/return/getDetail", OrderRoutes::returnDetail);
		user("/order/v4/return/cancel", OrderRoutes::cancelReturn);
		user("/order/v4/return/sendExpress", OrderRoutes::sendReturnExpress);
		user("/repurchase/get_logs", OrderRoutes::repurchaseLogs);
		user("/repurchase/get_protocol", OrderRoutes::repurchaseProtocol);
		user("/buyback/order_info", OrderRoutes::buyBackInfo);
		user("/buyback/back_order_info", OrderRoutes::buyBackInfo);
		user("/repurchase/apply", OrderRoutes::repurchaseApply);
		user("/repurchase/get_permission_value", OrderRoutes::repurchasePermission);
		user("/store/pay_way_list", OrderRoutes::storePayWays);
		user("/store/user_bonus_list", OrderRoutes::storeBonuses);
		user("/store/pay_store", OrderRoutes::payStore);
		user("/trade/goods_order_list", OrderRoutes::goodsOrderList);
		user("/trade/order_detail", OrderRoutes::tradeOrderDetail);
		user("/trade/cancel_order", OrderRoutes::tradeCancelOrder);
		user("/goods/bought", OrderRoutes::tradeOrders);
		user("/goods/common_sold", OrderRoutes::tradeOrders);
		user("/trade/auth_confirm_received", OrderRoutes::tradeConfirmReceived);
		user("/trade/remind_delive", OrderRoutes::tradeRemindDelivery);
		user("/trade/send_to_audit", OrderRoutes::tradeSendToAudit);
		user("/trade/delete_order", OrderRoutes::tradeDeleteOrder);
		user("/trade/pay_ways", OrderRoutes::tradePayWays);
		user("/trade/get_value_added_service", OrderRoutes::valueAddedServices);
		user("/trade/pay_goods", OrderRoutes::payGoods);
		user("/trade/pay_order_list", OrderRoutes::payOrderList);
		user("/trade/goods_last_order", OrderRoutes::goodsLastOrder);
		user("/user/get_account", OrderRoutes::account);
		user("/account_card/list_by_goods_map", OrderRoutes::cardsForGoods);
		user("/account_card/list_by_goods", OrderRoutes::cardsForOrderedGoods);
		user("/bonus/list_by_orders", OrderRoutes::bonusesForOrders);

		// H, I. Publish, consign, sell, recovery bidding (publish area)
		user("/consignment/v4/save", PublishRoutes::saveConsignment);
		user("/consignment/v4/findPage", PublishRoutes::findConsignments);
		user("/consignment/v4/getById", PublishRoutes::consignmentById);
		user("/consignment/v4/deal", PublishRoutes::dealConsignment);
		user("/goods/priceChange/add", PublishRoutes::changePrice);
		open("/goods/get_grade_desc", PublishRoutes::gradeDesc);
		user("/consignment/introduce_consignment", PublishRoutes::introduceConsignment);
		user("/consignment/get_consignment_list", PublishRoutes::commissionList);
		user("/consignment/get_consignment_detail", PublishRoutes::commissionDetail);
		user("/consignment/set_logistical", PublishRoutes::setLogistical);
		user("/consignment/cancel_consignment", PublishRoutes::cancelCommission);
		// Legacy consign and own-goods screens (publish area, ConsignRoutes)
		user("/goods/onsale", ConsignRoutes::publishedGoods);
		user("/goods/sale_again", ConsignRoutes::saleAgain);
		open("/category/recovery_attr_info_list", ConsignRoutes::recoveryAttrs);
		user("/goods/publish", ConsignRoutes::publishGoods);
		user("/goods/consignment/audit_goods_list", ConsignRoutes::consignedGoods);
		user("/goods/consignment/selling_goods_list", ConsignRoutes::consignedGoods);
		user("/goods/consignment/not_completed_goods_list", ConsignRoutes::consignedGoods);
		user("/goods/consignment/send_up_back", ConsignRoutes::sendUpBack);
		user("/goods/consignment/send_goods", ConsignRoutes::sendGoods);
		user("/goods/consignment/delete_goods", ConsignRoutes::deleteGoods);
		user("/goods/consignment/confirm_put_away", ConsignRoutes::confirmPutAway);
		user("/goods/consignment/confirm_goods_receipt", ConsignRoutes::confirmReceipt);
		open("/express/get_mail_type", ConsignRoutes::mailTypes);
		user("/goods/get_editable_info", ConsignRoutes::editableInfo);
		user("/goods/get_editable_info_v2", ConsignRoutes::editableInfo);
		user("/goods/publish_v2", ConsignRoutes::publishGoods);
		open("/recommend/get_seek_global_rvo", PublishRoutes::seekBanner);
		user("/user_need/publish", PublishRoutes::publishSeek);
		user("/user_need/get_publish_list", PublishRoutes::seekList);
		open("/recovery/list", PublishRoutes::recoveryList);
		open("/recovery/get_recovery_goods_detail", PublishRoutes::recoveryDetail);
		user("/recovery/bid", PublishRoutes::placeBid);
		open("/recovery/get_specified_user", PublishRoutes::givenSellers);
		open("/recovery/get_recovery_preference_in_json", PublishRoutes::recoveryPreference);
		user("/recovery/get_recovery_preference", RecoveryRoutes::preferenceTree);
		user("/recovery/set_recovery_preference", RecoveryRoutes::setPreference);
		user("/recovery/get_recovery_user_info", RecoveryRoutes::userInfo);
		user("/recovery/set_push_preference", RecoveryRoutes::setPush);
		user("/recovery/get_bid_page", RecoveryRoutes::bidPage);
		user("/recovery/get_bid_goods_list", RecoveryRoutes::myBids);
		user("/recovery/get_recovery_goods_list", RecoveryRoutes::myListings);
		open("/recovery/get_recommend_user", RecoveryRoutes::matchedBuyers);
		user("/recovery/get_bid_detail", RecoveryRoutes::bidDetail);
		user("/recovery/auth_bid", RecoveryRoutes::authBid);

		// J, K, L. Wallet, cards, coupons, invitations (wallet area)
		user("/user/get_wallet", WalletRoutes::wallet);
		user("/user/get_account_record", WalletRoutes::records);
		user("/bank/account_list", WalletRoutes::accountList);
		open("/bank/names", WalletRoutes::bankNames);
		user("/bank/add_or_update", WalletRoutes::saveBank);
		user("/bank/add_update_alipay", WalletRoutes::saveAlipay);
		user("/user/validate_password", WalletRoutes::validatePassword);
		user("/user/withdraw", WalletRoutes::withdraw);
		user("/bonus/user_bonus_list", WalletRoutes::userBonuses);
		user("/bonus/convert_bonus", WalletRoutes::convertBonus);
		user("/bonus/list_by_goods", WalletRoutes::bonusesForGoods);
		user("/account_card/list", WalletRoutes::consumeCards);
		open("/recharge/pay_way_list", WalletRoutes::rechargePayWays);
		open("/account_card/recharge_rule_list", WalletRoutes::rechargeRules);
		user("/recharge/pay", WalletRoutes::rechargePay);
		user("/account_card/use_log_list", WalletRoutes::cardUseLogs);
		user("/reward/get_invitation_code", WalletRoutes::invitationCode);
		user("/reward/get_reward_record", WalletRoutes::rewardRecords);

		// M, N. Chat, messages, notifications, forum (chat area)
		open("/chat/get_emaccount", ChatRoutes::emAccounts);
		open("/adviser/get_adviser", ChatRoutes::adviser);
		open("/user/get_adviser_page", ChatRoutes::adviserPage);
		open("/notification/get_notice_types", ChatRoutes::noticeTypes);
		open("/notification/get_type_notices", ChatRoutes::notices);
		open("/notification/get_notices", ChatRoutes::allNotices);
		open("/notification/get_notice_count", ChatRoutes::noticeCount);
		user("/chat/em_user", ChatRoutes::emUser);
		open("/chat/chat_balance", ChatRoutes::sellerOfGoods);
		open("/chat/get_tab_reply_list", ChatRoutes::replyTabs);
		open("/chat/get_reply_detail", ChatRoutes::replyDetail);
		open("/platform/get_sensitivity_words", ChatRoutes::sensitiveWords);
		user("/chat/chat_notice", ChatRoutes::chatNotice);
		user("/chat/record_upload", ChatRoutes::recordUpload);
		user("/chat/report", ChatRoutes::report);
		user("/chat/shield", ChatRoutes::shield);
		open("/adviser/bind_adviser", ChatRoutes::bindAdviser);
		open("/adviser/customer_service", ChatRoutes::customerService);
		open("/forum/topic", ForumRoutes::topic);
		open("/forum/post_list", ForumRoutes::topicPosts);
		open("/forum/post_list_by_label", ForumRoutes::labelPosts);
		open("/forum/forum_home", ForumRoutes::userPosts);
		open("/forum/post", ForumRoutes::post);
		open("/forum/post_reply_list", ForumRoutes::replies);
		open("/forum/get_forum_tags", ForumRoutes::forumTags);
		open("/forum/topicgroup", ForumRoutes::topicGroup);
		open("/forum/publishtopic", ForumRoutes::publishTopics);
		user("/forum/reply_post", ForumRoutes::reply);
		user("/forum/publish_post", ForumRoutes::publish);
		user("/forum/is_like", ForumRoutes::like);
		user("/forum/quote", ForumRoutes::quote);
		user("/forum/complete_post", ForumRoutes::complete);
		user("/forum/delete_post", ForumRoutes::deletePost);
		user("/forum/delete_reply", ForumRoutes::deleteReply);

		// O. Profile, follow, addresses, likes (account area)
		user("/user/get_userinfo", AccountRoutes::userInfo);
		open("/user/get_userdetail", AccountRoutes::userDetail);
		user("/user/edit_profile", AccountRoutes::editProfile);
		user("/user/set_avatar", AccountRoutes::setAvatar);
		user("/auth/bind_unbind_third", AccountRoutes::bindUnbindThird);
		user("/auth/unbind_third", AccountRoutes::unbindThird);
		user("/address/list", AccountRoutes::addressList);
		user("/address/add", AccountRoutes::addAddress);
		user("/address/modify", AccountRoutes::modifyAddress);
		user("/address/remove", AccountRoutes::removeAddresses);
		user("/goods/get_likes", AccountRoutes::likes);
		user("/goods/like/findPage", AccountRoutes::likedGoods);
		user("/goods/like/likeOrUnlike", AccountRoutes::likeOrUnlike);
		user("/reserve/findPage", AccountRoutes::reservedGoods);
		user("/reserve/reserve_or_unreserve", AccountRoutes::reserveOrUnreserve);
		user("/follow/get_followings", AccountRoutes::followings);
		user("/follow/get_followers", AccountRoutes::followers);
		user("/follow/get_followings_by_name", AccountRoutes::followings);
		user("/follow/get_followers_by_name", AccountRoutes::followers);
		user("/follow/follow_user", AccountRoutes::followUser);
		open("/goods/get_user_goods", AccountRoutes::userGoods);
		user("/user/order_goods_info", AccountRoutes::orderGoodsInfo);

		// P, Q. Settings, feedback, web pages (start area)
		open("/platform/feedback", StartRoutes::feedback);

	}

	/** A route anyone may call; the caller's user is still known when a valid token comes. */
	private void open(String path, Route r) {
		routes.put(path, r);
		needsUser.put(path, false);
	}

	/** A route that needs a valid X-Auth-Token (40004 otherwise). */
	private void user(String path, Route r) {
		routes.put(path, r);
		needsUser.put(path, true);
	}

	// ------------------------------------------------------------------ plumbing

	private void serve(HttpExchange ex) throws IOException {
		Object out;
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath();
			String key = routes.containsKey(path) ? path : null;
			for (String p : routes.keySet()) {
				if (key == null && p.endsWith("*") && path.startsWith(p.substring(0, p.length() - 1))) {
					key = p;
				}
			}
			if (key == null) {
				status = 404;
				throw new ApiError(404, "no route " + path);
			}
			Call call = new Call(this, ex);
			if (needsUser.get(key) && call.user == null) {
				throw new ApiError(CODE_LOGIN, "请重新登录");
			}
			Object data = routes.get(key).answer(call);
			out = data instanceof Raw ? data : envelope(0, "", data == null ? new JsonObject() : GSON.toJsonTree(data));
		} catch (ApiError e) {
			out = envelope(e.code, e.getMessage(), null);
		} catch (Exception e) {
			status = 500;
			out = envelope(500, String.valueOf(e), null);
		}
		Raw raw = out instanceof Raw ? (Raw) out : new Raw("application/json; charset=utf-8",
				GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", raw.type);
		ex.sendResponseHeaders(status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(raw.bytes);
		}
	}

	private static JsonObject envelope(int code, String msg, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		if (data != null) {
			o.add("data", data);
		}
		return o;
	}

	/** One request: its path, its parameters (query, JSON, form or multipart text), files, user. */
	public static class Call {
		public final StubServer server;
		public final String path;
		public final JsonObject params = new JsonObject();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		public final String token;
		public final JsonObject user;

		Call(StubServer server, HttpExchange ex) throws IOException {
			this.server = server;
			this.path = ex.getRequestURI().getPath();
			readForm(ex.getRequestURI().getRawQuery());
			byte[] body = Store.readAll(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (type.startsWith("multipart/")) {
				readMultipart(body, type);
			} else if (text.startsWith("{")) {
				for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
					params.add(e.getKey(), e.getValue());
				}
			} else if (type.contains("urlencoded")) {
				readForm(text);
			}
			token = ex.getRequestHeaders().getFirst("X-Auth-Token");
			user = server.store.userForToken(token);
		}

		/** A parameter as text, or "" when absent. */
		public String get(String name) {
			JsonElement e = params.get(name);
			return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		public int getInt(String name, int dflt) {
			String v = get(name);
			return v.isEmpty() ? dflt : Integer.parseInt(v);
		}

		public Store store() {
			return server.store;
		}

		private void readForm(String form) throws IOException {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int i = pair.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
				params.add(k, new JsonPrimitive(i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8")));
			}
		}

		private void readMultipart(byte[] body, String type) {
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (!b.find()) {
				return;
			}
			// ISO-8859-1 maps bytes to chars one to one, so file bytes survive the split
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = part.substring(0, head);
				String content = part.substring(head + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (file.find()) {
					files.put(file.group(1), bytes);
				} else if (name.find()) {
					params.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}
	}

	/** Placeholder images, uploaded files, dictionary pages, uploads. */
	static class Files {

		/** /img/NAME.png: a 64x64 PNG of one solid colour taken from NAME. */
		static Object image(Call c) throws IOException {
			int rgb = c.path.hashCode() & 0xFFFFFF;
			int w = 64;
			ByteArrayOutputStream rows = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(rows)) {
				for (int y = 0; y < w; y++) {
					z.write(0);
					for (int x = 0; x < w; x++) {
						z.write(rgb >> 16);
						z.write(rgb >> 8);
						z.write(rgb);
					}
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
			chunk(png, "IDAT", rows.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return new Raw("image/png", png.toByteArray());
		}

		private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
			byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
			CRC32 crc = new CRC32();
			crc.update(t);
			crc.update(data);
			int n = data.length;
			long v = crc.getValue();
			out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
			out.write(t);
			out.write(data);
			out.write(new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
		}

		/** /files/KEY: bytes stored by an upload. */
		static Object uploaded(Call c) {
			byte[] bytes = c.store().file(c.path.substring("/files/".length()));
			if (bytes == null) {
				throw new ApiError(404, "no file");
			}
			return new Raw(c.path.endsWith(".png") ? "image/png" : "application/octet-stream", bytes);
		}

		/** /page/KEY: the page a dictionary entry links to, showing the entry's remarks. */
		static Object page(Call c) {
			String key = c.path.substring("/page/".length());
			JsonObject entry = c.store().find("dict", "key", key);
			String text = entry == null ? key : entry.get("remarks").getAsString();
			return new Raw("text/html; charset=utf-8", ("<html><body><h3>" + text + "</h3></body></html>")
					.getBytes(StandardCharsets.UTF_8));
		}

		/** Stores every file part and answers their URLs under "url_list". */
		static Object uploadPics(Call c) {
			List<String> urls = new ArrayList<>();
			for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
				urls.add(c.server.baseUrl + "files/" + c.store().putFile(f.getKey(), f.getValue()));
			}
			JsonObject data = new JsonObject();
			data.add("url_list", GSON.toJsonTree(urls));
			return data;
		}
	}
}
