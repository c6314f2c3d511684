package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.talbenex.xianmao.stubserver.StubServer.Call;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Routes of the start and home screens and of the search and filter lists (part of the backend
 * stand-in, see StubServer). Answers carry the fields the app's models read: HomeRecoConfigBean,
 * SystermDictList, HomeBannerBean, HomeThemeConfigBean, HistoryThemeConfigBean, SearchResultBean, FilterVo,
 * CategoryGroupBean, CategoryListBean, HotWords, search suggestions, BrandListBean, BrandGroupBean, publish.lib Category/BrandItem,
 * GoodsDetailInfo, goods comments (CommentVo), RecommendNewListBean, UserConfigBean (like / want-notify toggles: AccountRoutes;
 * add to cart: OrderRoutes).
 */
class HomeRoutes {

	static Object recoConfig(Call c) {
		return wrap("recoConfigList", Store.array(c.store().table("recoConfig")));
	}

	/** Dictionary entries {key, value, remarks} of the requested type. */
	static Object dictList(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject e : c.store().table("dict")) {
			if (e.get("type").getAsString().equals(c.get("type"))) {
				list.add(e);
			}
		}
		return wrap("list", list);
	}

	static Object addStatistics(Call c) {
		c.store().table("statistics").add(c.params);
		return null;
	}

	/** Valid banners in their order. */
	static Object banner(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject b : c.store().table("banners")) {
			if ("1".equals(b.get("isValid").getAsString())) {
				rows.add(b);
			}
		}
		rows.sort(Comparator.comparingInt(b -> b.get("orderNum").getAsInt()));
		return wrap("bannerConfigList", Store.array(rows));
	}

	/** Themes of the current period. */
	static Object themes(Call c) {
		return wrap("themeConfigList", Store.array(themes(c, true)));
	}

	/** Earlier themes, one page (page counts from 0) as {content, last}. */
	static Object historyThemes(Call c) {
		List<JsonObject> all = themes(c, false);
		JsonObject page = page(all, c.getInt("page", 0), c.getInt("size", 10));
		return wrap("themeHisPage", page);
	}

	private static List<JsonObject> themes(Call c, boolean current) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject t : c.store().table("themes")) {
			if (t.get("current").getAsBoolean() == current) {
				rows.add(t);
			}
		}
		return rows;
	}

	/**
	 * Goods search. "params" is a JSON list of {qk, qv}: brandId, categoryId (a parent takes in its
	 * children), fitPeople (0 = all), grade, status (default on sale, 1), shopPrice "[a+TO+b]" ("*"
	 * open), paixu (1/2 price up/down, 8/9 time up/down; default newest first). Pages count from 0.
	 */
	static Object searchList(Call c) {
		String sort = "9";
		for (JsonElement f : filters(c)) {
			if ("paixu".equals(text(f, "qk"))) {
				sort = text(f, "qv");
			}
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : found(c)) {
			rows.add(goodsForUser(c, g));
		}
		String field = "1".equals(sort) || "2".equals(sort) ? "shop_price" : "add_time";
		Comparator<JsonObject> order = Comparator.comparingDouble(g -> g.get(field).getAsDouble());
		rows.sort("1".equals(sort) || "8".equals(sort) ? order : order.reversed());
		JsonObject data = adObject(rows, c.getInt("page", 0), c.getInt("size", 20));
		data.addProperty("timestamp", System.currentTimeMillis());
		return data;
	}

	/**
	 * Filters of a goods search (FilterVo): how many goods the keywords, seller_id and "params" of
	 * searchList find (total_num), and one group of sections {name, query_key, type 0, items:
	 * [{query_value, title}]}: the brands and the grades of those goods.
	 */
	static Object searchFilter(Call c) {
		List<JsonObject> found = found(c);
		JsonArray sections = new JsonArray();
		sections.add(section(c, found, "品牌", "brandId", "brand_id", "brands", "brand_id", "brand_en_name"));
		sections.add(section(c, found, "成色", "grade", "grade", "gradeTags", "tagId", "name"));
		JsonArray list = new JsonArray();
		list.add(wrap("items", sections));
		JsonObject data = wrap("list", list);
		data.addProperty("total_num", found.size());
		data.addProperty("timestamp", System.currentTimeMillis());
		return data;
	}

	/** A filter section of the values the goods hold in field, titled from the table's row of that id. */
	private static JsonObject section(Call c, List<JsonObject> goods, String name, String key, String field,
			String table, String id, String title) {
		JsonArray items = new JsonArray();
		List<String> seen = new ArrayList<>();
		for (JsonObject g : goods) {
			JsonObject row = c.store().find(table, id, text(g, field));
			if (row != null && !seen.contains(text(g, field))) {
				seen.add(text(g, field));
				JsonObject item = wrap("query_value", g.get(field));
				item.add("title", row.get(title));
				items.add(item);
			}
		}
		JsonObject section = wrap("items", items);
		section.addProperty("name", name);
		section.addProperty("query_key", key);
		section.addProperty("type", 0);
		return section;
	}

	private static JsonArray filters(Call c) {
		return c.get("params").startsWith("[") ? new JsonParser().parse(c.get("params")).getAsJsonArray() : new JsonArray();
	}

	/** The store's goods that the keywords, seller_id and "params" filters of a search take in (see searchList). */
	private static List<JsonObject> found(Call c) {
		String keywords = c.get("keywords").toLowerCase();
		List<JsonObject> rows = new ArrayList<>();
		JsonArray filters = filters(c);
		String status = "1";
		for (JsonElement f : filters) {
			if ("status".equals(text(f, "qk"))) {
				status = text(f, "qv");
			}
		}
		for (JsonObject g : c.store().table("goods")) {
			JsonObject brand = c.store().find("brands", "brand_id", text(g, "brand_id"));
			boolean keep = status.equals(g.get("status").getAsString())
					&& (c.get("seller_id").isEmpty() || c.get("seller_id").equals(text(g, "seller_id")))
					&& (keywords.isEmpty()
					|| (text(g, "goods_name") + " " + text(g, "brand_en_name") + " " + text(g, "goods_brief") + " "
							+ (brand == null ? "" : text(brand, "brand_name"))).toLowerCase().contains(keywords));
			for (JsonElement f : filters) {
				String k = text(f, "qk");
				String v = text(f, "qv");
				if ("brandId".equals(k) && !v.isEmpty()) {
					keep &= v.equals(text(g, "brand_id"));
				} else if ("categoryId".equals(k) && !v.isEmpty()) {
					JsonObject cat = c.store().find("categories", "categoryId", text(g, "category_id"));
					keep &= v.equals(text(g, "category_id")) || (cat != null && v.equals(text(cat, "parentId")));
				} else if ("fitPeople".equals(k) && !v.isEmpty() && !"0".equals(v)) {
					keep &= v.equals(text(g, "fit_people"));
				} else if ("grade".equals(k) && !v.isEmpty()) {
					keep &= v.equals(text(g, "grade"));
				} else if ("shopPrice".equals(k) && v.startsWith("[")) {
					String[] range = v.substring(1, v.length() - 1).split("\\+TO\\+|\\s+TO\\s+");
					double price = g.get("shop_price").getAsDouble();
					keep &= ("*".equals(range[0]) || price >= Double.parseDouble(range[0]))
							&& ("*".equals(range[1]) || price <= Double.parseDouble(range[1]));
				}
			}
			if (keep) {
				rows.add(g);
			}
		}
		return rows;
	}

	/** Sort and filter items of the search results (SearchSortVo), as {result: [{name, query_key, items: [{title, query_value}]}]}. */
	static Object searchSorts(Call c) {
		return wrap("result", Store.array(c.store().table("searchSorts")));
	}

	/** Hot words as {goods_hot_words: [{word}], seller_hot_words: [{word}]} (HotWords). */
	static Object hotWords(Call c) {
		JsonObject data = new JsonObject();
		data.add("goods_hot_words", new JsonArray());
		data.add("seller_hot_words", new JsonArray());
		for (JsonObject w : c.store().table("hotWords")) {
			data.getAsJsonArray(text(w, "type") + "_hot_words").add(wrap("word", w.get("word")));
		}
		return data;
	}

	/**
	 * Sellers whose name holds the keyword, one page (page counts from 0) as AdObject<SellerVo>:
	 * {list: [{user_info: {user_id, username, avatar_url, fans_num, goods_num, sold_num}, list: [{image_url, redirect_uri}]}]}
	 * where list holds the seller's goods on sale.
	 */
	static Object searchSellers(Call c) {
		String keyword = c.get("keywords").toLowerCase();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject u : c.store().table("users")) {
			if (!keyword.isEmpty() && text(u, "username").toLowerCase().contains(keyword)) {
				JsonObject info = u.deepCopy();
				info.remove("password");
				int fans = 0;
				for (JsonObject f : c.store().table("follows")) {
					fans += text(f, "following_user_id").equals(text(u, "user_id")) ? 1 : 0;
				}
				JsonArray goods = new JsonArray();
				int sold = 0;
				for (JsonObject g : c.store().table("goods")) {
					if (text(g, "seller_id").equals(text(u, "user_id"))) {
						sold += "2".equals(text(g, "status")) ? 1 : 0;
						if ("1".equals(text(g, "status"))) {
							JsonObject item = wrap("image_url", g.get("thumb_url"));
							item.addProperty("redirect_uri", "talbenex://goods/detail?goodsid=" + text(g, "goods_id"));
							goods.add(item);
						}
					}
				}
				info.addProperty("fans_num", fans);
				info.addProperty("goods_num", goods.size());
				info.addProperty("sold_num", sold);
				JsonObject seller = wrap("user_info", info);
				seller.add("list", goods);
				rows.add(seller);
			}
		}
		return adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	/**
	 * The signed-in seller's goods on sale or taken off sale (status 1 / 0) whose name holds the
	 * keywords, newest first, one page (page counts from 0) as AdObject<GoodsBasicInfo>.
	 */
	static Object myGoods(Call c) {
		String keywords = c.get("keywords").toLowerCase();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : c.store().table("goods")) {
			if (text(g, "seller_id").equals(text(c.user, "user_id")) && !"2".equals(text(g, "status"))
					&& text(g, "goods_name").toLowerCase().contains(keywords)) {
				JsonObject row = goodsForUser(c, g);
				row.add("timestamp", g.get("add_time"));
				if (!row.has("is_valid")) {
					row.addProperty("is_valid", 1); // goods on the market have passed review
				}
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparingLong((JsonObject g) -> g.get("add_time").getAsLong()).reversed());
		return adObject(rows, c.getInt("page", 0), c.getInt("size", 10));
	}

	/** Puts the caller's goods on sale (type 1) or takes it off sale (type 2: status 0). */
	static Object switchSale(Call c) {
		ownGoods(c).addProperty("status", "1".equals(c.get("type")) ? 1 : 0);
		return null;
	}

	/** Moves the caller's goods up the lists: a new modify_time (stored in seconds), answered in milliseconds as {modify_time}. */
	static Object refreshGoods(Call c) {
		JsonObject g = ownGoods(c);
		g.addProperty("modify_time", System.currentTimeMillis() / 1000);
		g.addProperty("is_refresh", 1);
		g.addProperty("surplus_day", 30);
		return wrap("modify_time", new JsonPrimitive(1000 * g.get("modify_time").getAsLong()));
	}

	static Object deleteGoods(Call c) {
		c.store().table("goods").remove(ownGoods(c));
		return null;
	}

	/** The caller's goods named by goods_id. */
	static JsonObject ownGoods(Call c) {
		JsonObject g = goods(c, c.get("goods_id"));
		if (!text(g, "seller_id").equals(text(c.user, "user_id"))) {
			throw new StubServer.ApiError(20002, "不是你的商品");
		}
		return g;
	}

	/** Up to 10 goods names and brand names holding the keyword, as {result: [text]}. */
	static Object suggest(Call c) {
		String keyword = c.get("keyword").toLowerCase();
		JsonArray result = new JsonArray();
		for (JsonObject g : c.store().table("goods")) {
			for (String name : new String[] {text(g, "brand_en_name"), text(g, "goods_name")}) {
				JsonPrimitive p = new JsonPrimitive(name);
				if (!keyword.isEmpty() && name.toLowerCase().contains(keyword) && !result.contains(p) && result.size() < 10) {
					result.add(p);
				}
			}
		}
		return wrap("result", result);
	}

	/** A copy of a goods record with isLike / isReserve for the caller. */
	static JsonObject goodsForUser(Call c, JsonObject g) {
		JsonObject copy = g.deepCopy();
		copy.addProperty("isLike", marked(c, "likes", g) ? 1 : 0);
		copy.addProperty("isReserve", marked(c, "reserves", g) ? 1 : 0);
		return copy;
	}

	private static boolean marked(Call c, String table, JsonObject goods) {
		if (c.user == null) {
			return false;
		}
		for (JsonObject r : c.store().table(table)) {
			if (text(r, "user_id").equals(text(c.user, "user_id")) && text(r, "goods_id").equals(text(goods, "goods_id"))) {
				return true;
			}
		}
		return false;
	}

	/** Top categories with their children, as {list: [{cate_id, cate_name, parent_id, children}]}. */
	static Object categoryTree(Call c) {
		return wrap("list", children(c, "0"));
	}

	private static JsonArray children(Call c, String parent) {
		JsonArray list = new JsonArray();
		for (JsonObject cat : c.store().table("categories")) {
			if (parent.equals(text(cat, "parentId"))) {
				JsonObject node = new JsonObject();
				node.add("cate_id", cat.get("categoryId"));
				node.add("cate_name", cat.get("categoryName"));
				node.add("parent_id", cat.get("parentId"));
				node.add("children", children(c, text(cat, "categoryId")));
				list.add(node);
			}
		}
		return list;
	}

	/** Category groups as {page: {content: [{name, categoryGroupRlCategoryList}], last}}. */
	static Object categoryGroups(Call c) {
		List<JsonObject> groups = new ArrayList<>();
		for (JsonObject g : c.store().table("categoryGroups")) {
			JsonArray cats = new JsonArray();
			for (JsonElement id : g.getAsJsonArray("categoryIds")) {
				cats.add(c.store().find("categories", "categoryId", id.getAsString()));
			}
			JsonObject group = new JsonObject();
			group.add("name", g.get("name"));
			group.add("categoryGroupRlCategoryList", cats);
			groups.add(group);
		}
		return wrap("page", page(groups, 0, groups.size() + 1));
	}

	/** Top categories that hold the brand (all top categories without brand_id). */
	static Object specifiedCategories(Call c) {
		JsonObject brand = c.store().find("brands", "brand_id", c.get("brand_id"));
		JsonArray list = new JsonArray();
		for (JsonObject cat : c.store().table("categories")) {
			if ("0".equals(text(cat, "parentId"))
					&& (brand == null || holds(brand.getAsJsonArray("categoryIds"), text(cat, "categoryId")))) {
				list.add(cat);
			}
		}
		return wrap("get_category", list);
	}

	static Object specifiedBrands(Call c) {
		return wrap("get_brand", brands(c));
	}

	/**
	 * Brands of cate_id (all without it) as {list}, each with the goods list link of the brand as
	 * redirect_uri. With a user_id (the recovery publish picker's seller) the same: the seller's own
	 * brands are among the category's, and a new seller gets the category's brands too.
	 */
	static Object brandList(Call c) {
		JsonArray list = new JsonArray();
		for (JsonElement b : brands(c)) {
			JsonObject copy = b.getAsJsonObject().deepCopy();
			copy.addProperty("redirect_uri", brandLink(b));
			list.add(copy);
		}
		return wrap("list", list);
	}

	/** The brand wall (BrandListVo): the first brand group as {name, items: [{image_url, redirect_uri}]}. */
	static Object brandWall(Call c) {
		JsonObject group = c.store().table("brandGroups").get(0);
		JsonArray items = new JsonArray();
		for (JsonElement id : group.getAsJsonArray("brandIds")) {
			JsonObject b = c.store().find("brands", "brand_id", id.getAsString());
			JsonObject item = new JsonObject();
			item.add("image_url", b.get("logo_url"));
			item.addProperty("redirect_uri", brandLink(b));
			items.add(item);
		}
		JsonObject data = wrap("items", items);
		data.add("name", group.get("groupName"));
		return data;
	}

	/** The brand picker's recommended brands (SearchBrandVo): the first brand group, as {list}. */
	static Object recommendBrands(Call c) {
		JsonArray list = new JsonArray();
		for (JsonElement id : c.store().table("brandGroups").get(0).getAsJsonArray("brandIds")) {
			JsonObject b = c.store().find("brands", "brand_id", id.getAsString());
			JsonObject item = new JsonObject();
			item.add("brandId", b.get("brand_id"));
			item.add("brandName", b.get("brand_name"));
			item.add("brandEnName", b.get("brand_en_name"));
			item.add("logoUrl", b.get("logo_url"));
			item.addProperty("redirect_uri", brandLink(b));
			list.add(item);
		}
		return wrap("list", list);
	}

	private static String brandLink(JsonElement brand) {
		return "talbenex://goods/list?id=" + text(brand, "brand_id");
	}

	/** Brands of category cate_id (all without it), by English name. */
	private static JsonArray brands(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		String cate = c.get("cate_id");
		for (JsonObject b : c.store().table("brands")) {
			if (cate.isEmpty() || holds(b.getAsJsonArray("categoryIds"), cate)) {
				rows.add(b);
			}
		}
		rows.sort(Comparator.comparing(b -> text(b, "brand_en_name")));
		return Store.array(rows);
	}

	/** Brand groups as {group_list: [{groupName, brandGroupRLBrandVoList: [{brandId, brandName, logoUrl}]}]}. */
	static Object brandGroups(Call c) {
		JsonArray groups = new JsonArray();
		for (JsonObject g : c.store().table("brandGroups")) {
			JsonArray items = new JsonArray();
			for (JsonElement id : g.getAsJsonArray("brandIds")) {
				JsonObject b = c.store().find("brands", "brand_id", id.getAsString());
				JsonObject item = new JsonObject();
				item.add("brandId", b.get("brand_id"));
				item.add("brandName", b.get("brand_name"));
				item.add("logoUrl", b.get("logo_url"));
				items.add(item);
			}
			JsonObject group = new JsonObject();
			group.add("groupName", g.get("groupName"));
			group.add("brandGroupRLBrandVoList", items);
			groups.add(group);
		}
		return wrap("group_list", groups);
	}

	/**
	 * Goods detail as {goods_detail: {goods_info, brand_info, gallary, attrs, imagedesc_items,
	 * shareContent, shareContentTitle}} (GoodsDetailInfo), with is_liked / is_reserved for the caller.
	 * imagedesc_items are the seeded notes shown under every goods (trading flow, safety, returns,
	 * delivery), each {title, items: [{picture_item: {pic_url, pic_desc}}]}.
	 */
	static Object goodsDetail(Call c) {
		JsonObject g = goods(c, c.get("goods_id"));
		JsonObject info = g.deepCopy();
		info.remove("images");
		info.addProperty("summary", text(g, "goods_brief"));
		info.addProperty("is_liked", marked(c, "likes", g) ? 1 : 0);
		info.addProperty("is_reserved", marked(c, "reserves", g) ? 1 : 0);
		info.add("grade_tag", c.store().find("gradeTags", "tagId", text(g, "grade")));
		JsonArray gallary = gallary(g);
		info.add("gallary", gallary);
		JsonObject detail = new JsonObject();
		detail.add("goods_info", info);
		detail.add("brand_info", c.store().find("brands", "brand_id", text(g, "brand_id")));
		detail.add("gallary", gallary);
		detail.add("attrs", new JsonArray());
		detail.add("imagedesc_items", Store.array(c.store().table("goodsNotes")));
		detail.addProperty("shareContentTitle", text(g, "goods_name"));
		detail.addProperty("shareContent", text(g, "goods_brief"));
		return wrap("goods_detail", detail);
	}

	/** The goods' pictures (its seeded image urls) as the gallary PictureVo list: [{pic_id, pic_url}]. */
	static JsonArray gallary(JsonObject g) {
		JsonArray gallary = new JsonArray();
		for (JsonElement url : g.getAsJsonArray("images")) {
			JsonObject pic = new JsonObject();
			pic.addProperty("pic_id", gallary.size() + 1);
			pic.add("pic_url", url);
			gallary.add(pic);
		}
		return gallary;
	}

	/** comment/list?goods_id&page&size: the goods' comments (CommentVo), newest first, as an AdObject page. */
	static Object comments(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : c.store().table("comments")) {
			if (text(o, "goods_id").equals(c.get("goods_id"))) {
				rows.add(o);
			}
		}
		rows.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
		return adObject(rows, c.getInt("page", 0), c.getInt("size", 20));
	}

	/** comment/publish {goods_id, content, reply_user_id}: stores a comment of the signed-in user, answers {"comment": CommentVo}. */
	static Object publishComment(Call c) {
		JsonObject to = c.store().find("users", "user_id", c.getInt("reply_user_id", 0));
		JsonObject o = new JsonObject();
		o.addProperty("goods_id", c.get("goods_id"));
		o.add("user_id", c.user.get("user_id"));
		o.addProperty("username", text(c.user, "username"));
		o.addProperty("avatar_url", text(c.user, "avatar_url"));
		o.addProperty("content", c.get("content"));
		o.addProperty("reply_user_id", c.getInt("reply_user_id", 0));
		o.addProperty("reply_username", to == null ? "" : text(to, "username"));
		o.addProperty("create_time", System.currentTimeMillis());
		return wrap("comment", c.store().insert("comments", "comment_id", o));
	}

	/** Other goods on sale of the same brand or category, as {goods_list} (RecommendNewListBean). */
	static Object adviserGoods(Call c) {
		JsonObject g = goods(c, c.get("goodsSn"));
		JsonArray list = new JsonArray();
		for (JsonObject o : c.store().table("goods")) {
			if (!o.equals(g) && "1".equals(text(o, "status"))
					&& (text(o, "brand_id").equals(text(g, "brand_id")) || text(o, "category_id").equals(text(g, "category_id")))) {
				JsonObject item = new JsonObject();
				item.add("goodsSn", o.get("goods_id"));
				item.add("goodsName", o.get("goods_name"));
				item.add("brandEnName", o.get("brand_en_name"));
				item.add("thumbUrl", o.get("thumb_url"));
				item.add("shopPrice", o.get("shop_price"));
				item.add("marketPrice", o.get("market_price"));
				item.add("status", o.get("status"));
				item.add("grade", o.get("grade"));
				item.add("likeNum", o.getAsJsonObject("goods_stat").get("like_num"));
				item.addProperty("isLiked", marked(c, "likes", o) ? 1 : 0);
				item.addProperty("isReserved", marked(c, "reserves", o) ? 1 : 0);
				list.add(item);
			}
		}
		return wrap("goods_list", list);
	}

	/** The discover screen's tabs: the app links (datalist ...) of the "discoverTabs" rows, in order. */
	static Object discoverTabs(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject t : c.store().table("discoverTabs")) {
			list.add(t.get("link"));
		}
		return wrap("list", list);
	}

	/**
	 * A server-driven feed (HomeVo) of the goods on sale, newest first: one goods-card item (type
	 * 104) each, one page (page counts from 0) as an AdObject.
	 */
	static Object goodsFeed(Call c) {
		List<JsonObject> goods = new ArrayList<>();
		for (JsonObject g : c.store().table("goods")) {
			if (g.get("status").getAsInt() == 1) {
				goods.add(g);
			}
		}
		goods.sort(Comparator.comparingLong((JsonObject g) -> g.get("add_time").getAsLong()).reversed());
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject g : goods) {
			JsonObject item = new JsonObject();
			item.addProperty("type", 104);
			item.add("title", g.get("goods_name"));
			JsonArray one = new JsonArray();
			one.add(g);
			item.add("list", one);
			list.add(item);
		}
		return adObject(list, c.getInt("page", 0), c.getInt("size", 10));
	}

	/** The link behind a scanned code (QrCodeBean); an unknown code is refused. */
	static Object qrCode(Call c) {
		JsonObject row = c.store().find("qrCodes", "code", c.get("code"));
		if (row == null) {
			throw new StubServer.ApiError(20001, "无效的二维码");
		}
		return row;
	}

	/** The caller's settings (UserConfigBean); recommendations are shown ("1") until turned off. */
	static Object userConfig(Call c) {
		JsonObject row = c.store().find("userConfig", "user_id", text(c.user, "user_id"));
		if (row == null) {
			row = new JsonObject();
			row.add("user_id", c.user.get("user_id"));
			row.addProperty("isShowRecommend", "1");
			c.store().table("userConfig").add(row);
		}
		return row;
	}

	static Object setUserConfig(Call c) {
		if (!"isShowRecommend".equals(c.get("configKey"))) {
			throw new StubServer.ApiError(10010, "未知的配置项");
		}
		JsonObject row = (JsonObject) userConfig(c);
		row.addProperty("isShowRecommend", c.get("configValue"));
		return row;
	}

	private static JsonObject goods(Call c, String id) {
		JsonObject g = c.store().find("goods", "goods_id", id);
		if (g == null) {
			throw new StubServer.ApiError(20000, "商品不存在");
		}
		return g;
	}

	/** One page of rows (page counts from 0) as {content, last, number, size, totalElements}. */
	static JsonObject page(List<JsonObject> rows, int page, int size) {
		JsonObject p = new JsonObject();
		int from = Math.min(rows.size(), page * size);
		int to = Math.min(rows.size(), from + size);
		p.add("content", Store.array(rows.subList(from, to)));
		p.addProperty("last", to >= rows.size());
		p.addProperty("number", page);
		p.addProperty("size", size);
		p.addProperty("totalElements", rows.size());
		return p;
	}

	/** One page of rows as the app's AdObject {list, hasNextPage, reload}: the first page replaces what the app shows. */
	static JsonObject adObject(List<JsonObject> rows, int page, int size) {
		JsonObject p = page(rows, page, size);
		JsonObject out = new JsonObject();
		out.add("list", p.get("content"));
		out.addProperty("hasNextPage", p.get("last").getAsBoolean() ? 0 : 1);
		out.addProperty("reload", page == 0 ? 1 : 0);
		return out;
	}

	/** All rows as one AdObject page. */
	static JsonObject adObject(List<JsonObject> rows) {
		return adObject(rows, 0, rows.size());
	}

	static JsonObject wrap(String name, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(name, value);
		return o;
	}

	private static boolean holds(JsonArray ids, String id) {
		for (JsonElement e : ids) {
			if (e.getAsString().equals(id)) {
				return true;
			}
		}
		return false;
	}

	static String text(JsonElement o, String field) {
		JsonElement e = o.getAsJsonObject().get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
