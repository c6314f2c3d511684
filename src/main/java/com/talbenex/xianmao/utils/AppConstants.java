/*
 * Collects the string keys, small integer codes, page sizes and web page addresses that other code
 * refers to by name, so each shared key is spelled in one place. Every member is static and is
 * reached through the class name. Several constants carry the same value under different names,
 * and a few of the address fields are not final.
 */
package com.talbenex.xianmao.utils;

/**
 * Fields that are static final and set from a literal are compile-time constants, so Java copies
 * their values into the classes that use them; after changing one, those classes must be rebuilt
 * too.
 */
public class AppConstants {
	// 常用的key
	public static final String TITLE = "title";
	public static final String IS_SEPARATE = "is_separate";
	public static final String BONUS = "bonus";
	public static final String QUAN = "quan";
	public static final String QUAN_LIST = "quanList";
	public static final String TAB_INDEX = "tab_index";
	public static final String FEEDS_FOLLOWING_LIST = "feedsFollowingList";
	public static final String FEEDS_LATEST_LIST = "feedsLatestList";
	public static final String EXPLORE = "explore";
	public static final String REWARD = "reward";
	public static final String CALL = "call";
	public static final String PHONE_NUMBER = "phonenumber";
	public static final String NOTICE = "notice";
	public static final String FQL_PAY = "fqlpay";
	public static final String RESULT = "result";
	public static final String FORUM_TOPIC = "forumTopic";
	public static final String FORUM_TOPIC_2 = "forumTopic2";
	public static final String TOPIC_ID = "topic_id";
	/**
	 * Holds the same string as TITLE, so the two name one and the same key; changing one of them
	 * does not change the other.
	 */
	public static final String TITLE_ALT = "title";
	public static final String BRAND_LIST = "brandlist";
	public static final String PARAMS = "params";
	public static final String PARAM = "param";
	public static final String WALLET = "wallet";
	public static final String FORUM_POST = "forumPost";
	public static final String POST_ID = "post_id";
	public static final String CHAT = "chat";
	public static final String APP_NAME = "talbenex";
	public static final String ITEM_GROUPS = "item_groups";
	public static final String IS_VOICE_CALL = "is_voice_call";
	public static final String IS_VIDEO_CALL = "is_video_call";
	public static final String ACCOUNT_REMOVED = "account_removed";

	/**
	 * Integer form of a yes/no flag, 1 for yes and 0 for no, for places that carry the flag as a
	 * number.
	 */
	public static final int FLAG_TRUE = 1;
	public static final int FLAG_FALSE = 0;

	/**
	 * Three ordinal codes, 1 to 3; what each one means is decided by the code that compares
	 * against them.
	 */
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;

	/**
	 * The page sizes are named after their values and are not in order; each one is a plain count
	 * of items per page.
	 */
	public static final int PAGE_SIZE_50 = 50;
	public static final int PAGE_SIZE_10 = 10;
	public static final int PAGE_SIZE_20 = 20;
	public static final int PAGE_SIZE_15 = 15;
	public static final int PAGE_SIZE_100 = 100;

	public static final String SERVICE_PHONE = "4000000000";

	// 各种常量
	public static final String ACTIVITY_HOST = "activity.app.example";
	public static final String MOBILE_HOST = "m.app.example";
	public static final String MOBILE_TEST_HOST = "mtest.app.example";
	public static final String GOODS_DETAIL_PATH = "/goods/detail";
	public static final String GOODS_ID_KEY = "goodsid";
	public static final String USER_HOME_PATH = "/user/home";
	public static final String USER_ID_EXTRA = "userid";
	public static final String USER_QUAN_PATH = "/user/quan";
	public static final String CODE = "code";
	/**
	 * TYPE_THREE, further down, continues this series with the value 3.
	 */
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final String USER_ID_UNDERSCORE = "user_id";
	public static final String MESSAGE = "message";

	public static final String HAS_QUOTE = "is_have_quote";

	public static final String RECOVERY = "recovery";
	public static final String BID_PAGE = "bid_page";
	public static final String GOODS_SN = "goods_sn";
	public static final String GOODS_DETAIL = "goods_detail";
	public static final String BID_DETAIL = "bid_detail";
	public static final String MATCHER = "matcher";
	public static final String TYPE = "type";
	public static final String SEARCH_TYPE = "searchType";
	public static final String SERVICE_PAY = "service_pay";
	public static final String EVALUATION = "evaluation";
	public static final String SEEK_GOODS = "seekgoods";
	public static final String FEEDS = "feeds";
	public static final String ADVISER = "adviser";
	public static final String BING = "bing";
	public static final String CONSIGN = "consign";
	public static final String STATUS = "status";

	public static final String URL = "url"; // url 参数
	/**
	 * Same string as LIST and LIST_ALT further down, so all three name one key.
	 */
	public static final String LIST_ITEMS = "list"; // list 参数
	public static final String JUMP_APP = "jumpApp";

	public static final String ORDER_DETAIL_PAY = "ORDER_DETAIL_PAY";
	public static final String ORDER_DETAIL_PAY_INDEX = "ORDER_DETAIL_PAY_INDEX";

	/**
	 * Has the same value as PAGE_SIZE_100 but is a separate constant, so either can change without
	 * the other.
	 */
	public static final int ITEM_LIMIT = 100;
	public static final String ITEM_NEW_FRIENDS = "item_new_friends";
	public static final String GOODS = "goods";

	public static final int MODE_ONE = 1;

	// H5分享url
	public static String LOGISTICS_URL = "http://activity.app.example/app/logistics.html?order_id=";
	public static String FAQ_URL = "http://activity.app.example/app/faq.html";
	public static String COPYRIGHT_URL="http://activity.app.example/app/copyright.html";
    public static final String SHARE_PAGE_351_URL = "http://activity.app.example/share/page/351";
	public static final String SHARE_PAGE_384_URL = "http://activity.app.example/share/page/384?_reflash=1";
	public static final String SERVICE_HELP_URL = "http://activity.app.example/help/service";

	/**
	 * Ends in an open user_id query parameter; the caller appends the user's id to complete the
	 * address.
	 */
	public static final String SELLER_INDEX_URL = "http://m.app.example/seller/index?user_id=";
	/**
	 * Ends with a slash, so the caller appends the last path segment directly.
	 */
	public static final String FORUM_SHARE_URL = "http://activity.app.example/forum/share/detail/";
	public static final String HUISHOU_GOODS_URL = "activity.app.example/huishou/goods/";
	public static final String MAIL_INFO_URL = "http://activity.app.example/tools/mailinfo";
	public static final String JIMAI_URL = "http://m.app.example/jimai";
	public static final String CMB_NPRM_URL = "http://CMBNPRM";

	/**
	 * Not final, like the next field. SHARE_PAGE_63_ALT_URL starts with the same value as
	 * SHARE_PAGE_63_URL further down, but can be reassigned on its own.
	 */
	public static String SHARE_PAGE_632_URL = "http://activity.app.example/share/page/632";
	public static String SHARE_PAGE_63_ALT_URL = "http://activity.app.example/share/page/63";
	public static final String SHARE_PAGE_869_URL="http://activity.app.example/share/page/869";

    public static final String SHARE_PAGE_926_URL = "http://activity.app.example/share/page/926";
    public static final String SHARE_PAGE_1061_URL = "http://activity.app.example/share/page/1061";
    public static final String SHARE_PAGE_1091_URL = "http://activity.app.example/share/page/1091";

	/**
	 * Same string as TYPE, so both name the same key.
	 */
	public static final String TYPE_KEY = "type";

	// 二维码扫描
	public static final int SCAN_MODE_ZERO = 0;
	public static final int SCAN_MODE_ONE = 1;
	public static final String SCAN_MODE = "ScanMode";
	/**
	 * As bits, 0x0100 is 256, 0x0200 is 512 and 0x0300 is 768, which is 256 | 512. A test against
	 * the third value therefore matches both of the first two bits.
	 */
	public static final int SCAN_FLAG_256 = 0x0100;
	public static final int SCAN_FLAG_512 = 0x0200;
	public static final int SCAN_FLAG_768 = 0x0300;
	public static final int SCAN_CODE_111 = 111;
	public static final String SCAN_RESULT_TEXT_KEY = "SCAN_RESULT_TEXT";
	public static final int RESULT_TWO = 2;
	public static final String THROWABLE_TEXT_KEY = "THROWABLE_TEXT";

	// 缓存
	public static final String CACHE_USER_KEY = "cache_user";

	public static final int TYPE_THREE = 3;
	public static final String STEP_TYPE_KEY = "STEP_TYPE";
	public static final int STEP_ONE = 1;
	public static final int STEP_TWO = 2;
	public static final int STEP_THREE = 3;

	public static final String APPLY_TYPE_KEY = "APPLY_TYPE";
	public static final int APPLY_ONE = 1;
	public static final int APPLY_TWO = 2;

	public static final String ORDER_ID_KEY = "ORDER_ID";
	public static final String ORDER_STATE_KEY = "ORDER_STATE";
	/**
	 * The two action strings share a dotted prefix and differ only in their last part.
	 */
	public static final String ORDER_LIST_REFRESH_ACTION = "com.talbenex.order.list.refresh";
	public static final String ORDER_LIST_PAY_ACTION = "com.talbenex.order.list.pay";

	// 协议地址 和 常访问的地址
	public static final String AGREEMENT_URL = "http://activity.app.example/app/agreement.html";
	public static final String RECOVERY_PROTOCOL_URL = "http://activity.app.example/app/recovery_protocol.html";
	public static final String DISCOVERY_URL = "http://activity.app.example/app/discovery.html";
	public static final String SHARE_PAGE_66_URL = "http://activity.app.example/share/page/66";
    public static final String RULES_URL = "http://activity.app.example/app/rules.html";
	public static final String SHARE_PAGE_63_URL = "http://activity.app.example/share/page/63";

	public static final int REQUEST_CODE_123 = 123;
	public static final int REQUEST_CODE_21 = 21;
	/**
	 * Declared as a double, so a division by it keeps the fraction: 1999 / ONE_HUNDRED gives
	 * 19.99, where dividing by an int 100 would give 19.
	 */
	public static final double ONE_HUNDRED = 100;

	public static final int DEFAULT_ZERO = 0;

	public static final String SHARE = "share";

	public static final String CACHE_RECO_CONFIG_KEY="cache_reco_config";
	
	public static final String SELL_RULES_KEY="SELL_RULES";
	/**
	 * The key string is spelled differently from the constant name, as is AGREE_SALE_KEY further
	 * down. Only the string is compared by whatever reads or writes the key, so it must stay as
	 * written.
	 */
	public static final String SELL_AGREE_KEY="SELL_ARGREE";
	public static final String PARTNER_KEY="PARTNER";
	public static final String EXPRESS_KEY="EXPRESS";
	public static final String SERVICE_KEY="SERVICE";
	public static final String COPYRIGHT_KEY="COPYRIGHT";
	public static final String SECRET_KEY="SECRET";
	public static final String SHARE_APP_KEY="SHARE_APP";
	public static final String HELP_KEY="HELP";
	public static final String AUTHENTICATE_KEY="AUTHENTICATE";
	public static final String MAINTENANCE_KEY="MAINTENANCE";
	public static final String WAIT_KEY="WAIT";
	public static final String AGREE_SALE_KEY="AGRRE_SALE";
	//关于应用分享URL
	public static final String SHARE_URL_KEY="SHARE_URL";
	public static final String HTML_BASE_URL_KEY="HTML_BASE_URL";
	//商品列表分享内容
	public static final String SHARE_GOODS_LIST_CONTENT_KEY="SHARE_GOODS_LIST_CONTENT";
	public static final String SHARE_GOODS_LIST_REAL_CONTENT_KEY="SHARE_GOODS_LIST_REAL_CONTENT";
	public static final String SHARE_GOODS_LIST_REAL_TITLE_KEY="SHARE_GOODS_LIST_REAL_TITLE";
	
	public static final String IS_FIRST_KEY = "IS_FIRST";

	public static final String BANNER_CLICK_KEY = "BANNER_CLICK";
	public static final String THEME_CLICK_KEY = "THEME_CLICK";
	public static final String GOODS_CLICK_KEY = "GOODS_CLICK";
	public static final String RECO_CLICK_KEY = "RECO_CLICK";

	public static final String DETAIL = "detail";
	public static final String ON_SALE = "onsale";
	public static final String SOLD = "sold";
	public static final String PUBLISHED = "published";
	public static final String BOUGHT = "bought";
	public static final String BRAND = "brand";
	public static final String LIST = "list";

    public static final String SEARCH = "search";

	/**
	 * Same string as LIST and LIST_ITEMS.
	 */
	public static final String LIST_ALT = "list";
	public static final String USER = "user";
	public static final String LOGIN = "login";
	public static final String HOME = "home";
	public static final String FANS = "fans";


	public static final String COMMISSION_SALE = "commissionSale";
	public static final String FOLLOWINGS = "followings";
	/**
	 * Same string as USER_ID_EXTRA, so the two are interchangeable as keys.
	 */
	public static final String USER_ID_PARAM = "userid";

	public static final String LAUNCH = "launch";
	public static final String APP = "app";
	/**
	 * Starts with a slash, like the other path constants, so it can follow a host name directly.
	 */
	public static final String SHARE_PATH = "/share";
	public static final String DATA_LIST = "datalist";
	public static final String MODULE = "module";
	public static final String PATH = "path";
	/**
	 * Same string as PARAMS.
	 */
	public static final String PARAMS_ALT = "params";
}
