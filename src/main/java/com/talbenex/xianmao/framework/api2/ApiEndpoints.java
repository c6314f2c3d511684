/*
 * Maps the app's server endpoints to relative paths and builds full request URLs by putting the
 * base URL kept in ApiUrlConfig in front of them. One lazily created instance is reached through
 * getInstance. setBaseUrl and getBaseUrl only forward to ApiUrlConfig's own singleton, so the base
 * is read again on every getter call and is not cached here. Each getter joins that base to one
 * path constant or literal and adds no separator, so the base must end with a slash. buildUserUrl
 * is the one static builder: it also appends the user id held by SessionManager as a query
 * parameter and returns a StringBuilder that callers can extend.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.http.ApiUrlConfig;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;

public class ApiEndpoints {

    /**
     * Holds the one ApiEndpoints object that getInstance hands out; it is set on the first call
     * and never cleared. The class declares no instance fields, so this object carries no state of
     * its own, and the base URL it reports comes from ApiUrlConfig each time.
     */
    private static ApiEndpoints INSTANCE;

    /**
     * Every path constant is relative, with no leading slash, and is appended directly after the
     * base URL, so a base ending in "/" followed by "shopping_cart/add_goods" gives
     * ".../shopping_cart/add_goods". Changing a constant changes the URL of every getter that
     * joins it.
     */
    private static final String ADD_GOODS_PATH = "shopping_cart/add_goods";//添加商品

    /**
     * Each auth path in this group is joined by the getter of matching name below, for example
     * VALIDATE_AUTH_CODE_PATH by getValidateAuthCodeUrl and LOGOUT_PATH by getLogoutUrl. None of
     * them takes a placeholder, so any phone number or code is carried by the request the caller
     * builds and not by the URL.
     */
    private static final String SEND_AUTH_CODE_PATH = "auth/send_auth_code";
    private static final String VALIDATE_AUTH_CODE_PATH = "auth/validate_auth_code";
    private static final String REGISTRATION_PATH = "auth/registration";
    private static final String LOGIN_PATH = "auth/login";
    private static final String RESET_PASSWORD_PATH = "auth/reset_password";
    private static final String RESET_PHONE_PATH = "auth/reset_phone";
    private static final String REPLACE_PHONE_PATH = "auth/replace_phone";
    private static final String LOGOUT_PATH = "auth/logout";
    
    private static final String SET_AVATAR_PATH = "user/set_avatar";
    private static final String EDIT_PROFILE_PATH = "user/edit_profile";

    /**
     * These four address routes are separate server paths under "address/", joined by
     * getAddressListUrl, getAddAddressUrl, getModifyAddressUrl and getRemoveAddressUrl.
     */
    private static final String ADDRESS_LIST_PATH = "address/list";
    private static final String ADD_ADDRESS_PATH = "address/add";
    private static final String MODIFY_ADDRESS_PATH = "address/modify";
    private static final String REMOVE_ADDRESS_PATH = "address/remove";
    
    private static final String GOODS_DETAIL_PATH = "goods/get_detail";
    /**
     * These user_need and recommend paths are joined by getUserNeedPublishListUrl,
     * getSeekGlobalRvoUrl and getUserNeedPublishUrl. Like the rest, they are appended unchanged
     * after the base.
     */
    private static final String USER_NEED_PUBLISH_LIST_PATH="user_need/get_publish_list";
    private static final String SEEK_GLOBAL_RVO_PATH="recommend/get_seek_global_rvo";
    private static final String USER_NEED_PUBLISH_PATH="user_need/publish";
    //喜欢某个商品
    private static final String LIKE_GOODS_PATH = "goods/like";
    //点赞某个商品的用户列表
    private static final String LIKED_USERS_PATH = "goods/get_liked_users";
    //分享某个商品
    private static final String SHARE_GOODS_PATH = "goods/share";
    
    /**
     * BRAND_LIST_PATH ("brand/list") differs from BRAND_GET_LIST_PATH ("brand/get_list").
     * getBrandsUrl joins the first and getBrandListUrl the second, so the two getters reach
     * different endpoints even though their names are close.
     */
    private static final String BRAND_LIST_PATH = "brand/list";
    
    private static final String PAY_GOODS_PATH = "trade/pay_goods";

	private static final String APPLY_CONSIGNMENT_ORDER_PATH = "consignment/apply_order";
	
	private static final String CHAT_BALANCE_PATH = "chat/chat_balance";
	
	// 获取环信账号
    private static final String EM_ACCOUNT_PATH = "chat/get_emaccount";

	private static final String MSG_COUNT_PATH = "user/get_msgcount";
	/**
	 * The single notification path kept as a constant. The other notification routes further down,
	 * such as getNoticeTypesUrl, write their paths as literals inside the getter.
	 */
	private static final String NOTICES_PATH = "notification/get_notices";
	private static final String RECOMMEND_LIST_PATH = "recommend/list";
	private static final String CART_GOODS_LIST_PATH = "shopping_cart/get_goods_list";
    private static final String REMOVE_CART_GOODS_LIST_PATH = "shopping_cart/remove_goods_list";
    private static final String FOLLOWINGS_PATH = "follow/get_followings";
    private static final String FOLLOWERS_PATH = "follow/get_followers";
    private static final String FOLLOW_USER_PATH = "follow/follow_user";
    /**
     * GOODS_LIKES_PATH ("goods/get_likes") is a different route from LIKE_GOODS_PATH
     * ("goods/like"). getLikesUrl uses this one and getLikeGoodsUrl uses the other.
     */
    private static final String GOODS_LIKES_PATH = "goods/get_likes";
    private static final String COMMON_SOLD_PATH = "goods/common_sold";
    private static final String ONSALE_PATH = "goods/onsale";
    private static final String BOUGHT_PATH = "goods/bought";
	private static final String CONSIGNMENT_ORDERS_PATH = "consignment/get_orders";
	private static final String WALLET_PATH = "user/get_wallet";
	/**
	 * WITHDRAW_RECORD_PATH is joined by getWithdrawalListUrl. A search for a getter named after
	 * the constant will not find it.
	 */
	private static final String WITHDRAW_RECORD_PATH = "user/get_withdraw_record";
	private static final String WITHDRAW_PATH = "user/withdraw";
	/**
	 * Three bonus routes differ only by suffix ("list", "list_by_goods", "list_by_orders"), and
	 * each has its own getter. The public constants USER_BONUS_LIST_PATH,
	 * BONUS_LIST_BY_GOODS_DETAIL_PATH and STORE_USER_BONUS_LIST_PATH further down are still other
	 * routes.
	 */
	private static final String BONUS_LIST_PATH = "bonus/list";
	private static final String BONUS_LIST_BY_GOODS_PATH = "bonus/list_by_goods";
	private static final String BONUS_LIST_BY_ORDERS_PATH = "bonus/list_by_orders";
	private static final String USER_GOODS_PATH = "goods/get_user_goods";
	private static final String USER_INFO_PATH = "user/get_userinfo";
	private static final String CHECK_UPDATE_PATH = "platform/checkupdate";
	private static final String PAY_ORDER_LIST_PATH = "trade/pay_order_list";
	private static final String ORDER_DETAIL_PATH = "trade/order_detail";
	private static final String SEARCH_LIST_PATH = "search/list";
	private static final String SEARCH_FILTER_PATH = "search/filter";
	private static final String SEARCH_SELLERS_PATH = "search/sellers";
	private static final String HOT_WORDS_PATH = "search/hot_words";
	private static final String SEARCH_SUGGEST_PATH = "search/suggest";
	private static final String AUTH_CONFIRM_RECEIVED_PATH = "trade/auth_confirm_received";
	private static final String DELAY_PATH = "trade/delay";
	private static final String TRY_DELAY_PATH = "trade/try_delay";
	private static final String USER_DETAIL_PATH = "user/get_userdetail";
	private static final String CATEGORY_TREE_PATH = "category/get_tree";
	private static final String BRAND_GET_LIST_PATH = "brand/get_list";
	private static final String EDITABLE_GOODS_INFO_PATH = "goods/get_editable_info";
	private static final String PUBLISH_GOODS_PATH = "goods/publish";
	private static final String UPLOAD_PICS_PATH = "file/upload_pics";
	private static final String SET_OFFSALE_PATH = "goods/set_offsale";
	private static final String SET_ONSALE_PATH = "goods/set_onsale";
	private static final String SWITCH_SALE_PATH = "goods/switch_sale";
	private static final String MODIFY_PRICE_PATH = "trade/modify_price";
	private static final String MAIL_TYPE_PATH = "express/get_mail_type";
	private static final String SEND_TO_AUDIT_PATH = "trade/send_to_audit";
	private static final String PUBLISHED_GOODS_PATH = "goods/get_published_goods";
	private static final String CONFIRM_OFFLINE_PAID_PATH = "trade/confirm_offline_paid";
	private static final String DELIVER_GOODS_PATH = "trade/deliver_goods";
	private static final String ATTR_INFO_LIST_PATH = "category/attr_info_list";
	private static final String LAUNCH_PAGE_PATH = "platform/launch_page";
	private static final String CONVERT_BONUS_PATH = "bonus/convert_bonus";
	private static final String FOLLOWING_FEEDS_PATH = "feeds/following_list";
	private static final String LATEST_FEEDS_PATH ="feeds/latest_list";
	private static final String TAG_GROUP_LIST_PATH = "tag/tag_group_list";
	private static final String CATEGORY_SAMPLE_PATH = "category/sample";
	private static final String REFRESH_GOODS_PATH = "goods/refresh";
	private static final String DELETE_GOODS_PATH = "goods/delete";
	private static final String DISCOVER_LIST_PATH = "discover/list";
	private static final String CHAT_NOTICE_PATH = "chat/chat_notice";
	private static final String GOODS_FILTER_PATH = "search/goods_filter";
	private static final String VALIDATE_PASSWORD_PATH = "auth/validate_password";
	private static final String REWARD_INPUT_INFO_PATH = "reward/get_input_info";
	private static final String REWARD_INPUT_CODE_PATH = "reward/input_code";
	private static final String REWARD_INVITATION_CODE_PATH = "reward/get_invitation_code";
	private static final String REWARD_RECORD_PATH = "reward/get_reward_record";
	private static final String REWARD_MONEY_PATH = "user/get_reward_money";
	private static final String CHECK_PHONE_PATH = "auth/check_phone";
	private static final String THIRD_PARTY_LOGIN_PATH = "auth/third_party_login";
	/**
	 * BIND_UNBIND_THIRD_PATH and UNBIND_THIRD_PATH are separate routes, "auth/bind_unbind_third"
	 * and "auth/unbind_third". getBindUnbindThirdUrl and getUnbindThirdUrl return different URLs.
	 */
	private static final String BIND_UNBIND_THIRD_PATH = "auth/bind_unbind_third";
	private static final String UNBIND_THIRD_PATH ="auth/unbind_third" ;
	private static final String CANCEL_ORDER_PATH = "trade/cancel_order";
	private static final String REMIND_DELIVER_PATH = "trade/remind_delive";
	private static final String FEEDBACK_PATH = "platform/feedback";
	private static final String SENSITIVITY_WORDS_PATH = "platform/get_sensitivity_words";
	private static final String CHAT_REPORT_PATH = "chat/report";
	private static final String BINDING_PATH = "auth/binding";
	private static final String PUBLISH_CHECK_PATH = "goods/publish_check";
	private static final String SALE_AGAIN_PATH = "goods/sale_again";
	/**
	 * Several pay-way routes exist under different prefixes: "trade/pay_ways" here,
	 * "recharge/pay_ways" next, "recharge/pay_way_list" in RECHARGE_PAY_WAY_LIST_PATH, and
	 * "store/pay_way_list" in STORE_PAY_WAY_LIST_PATH. Pick the constant by its full path, not by
	 * its name alone.
	 */
	private static final String PAY_WAYS_PATH = "trade/pay_ways";
	private static final String RECHARGE_PAY_WAYS_PATH = "recharge/pay_ways";
	private static final String SEARCH_GOODS_PATH = "goods/search_goods";
	private static final String GOODS_ORDER_LIST_PATH = "trade/goods_order_list";
	private static final String ACCOUNT_PATH = "user/get_account";
	private static final String FORUM_TOPIC_PATH = "forum/topic";
	private static final String FORUM_POST_LIST_PATH = "forum/post_list";
	private static final String REPLY_POST_PATH = "forum/reply_post";
	private static final String POST_REPLY_LIST_PATH = "forum/post_reply_list";
	private static final String PUBLISH_POST_PATH = "forum/publish_post";
	private static final String COMPLETE_POST_PATH = "forum/complete_post";
	private static final String DELETE_POST_PATH = "forum/delete_post";
	private static final String DELETE_REPLY_PATH = "forum/delete_reply";
	private static final String ACCOUNT_RECORD_PATH = "user/get_account_record";
	private static final String CLASSIFICATION_PATH = "discover/classification";
	/**
	 * Holds the same text as BRAND_GET_LIST_PATH, so getBrandListAltUrl and getBrandListUrl return
	 * equal strings. Editing only one of the two constants would make them differ.
	 */
	private static final String BRAND_GET_LIST_ALT_PATH = "brand/get_list";
	private static final String FORUM_POST_PATH = "forum/post";
	private static final String APPLY_REFUND_PATH = "return/apply_refund";
	private static final String CANCEL_REFUND_PATH = "return/cancel_refund";
	private static final String AGREE_REFUND_PATH = "return/agree_refund";
	private static final String RECOMMEND_GOODS_PATH = "recommend/goods";
	private static final String ADVISER_GOODS_PATH = "recommend/adviser_goods";
	private static final String COMMENT_LIST_PATH = "comment/list";
	private static final String PUBLISH_COMMENT_PATH = "comment/publish";
	private static final String DELETE_COMMENT_PATH = "comment/delete";
	private static final String LAUNCH_LIST_PATH = "recommend/launch_list";
	private static final String RECOMMEND_PUBLISH_INFO_PATH = "recommend/publish_info";
	private static final String GOODS_PUBLISH_INFO_PATH = "category/goods_publish_info";
	private static final String DELETE_ORDER_PATH = "trade/delete_order";
	private static final String QUOTE_PATH = "forum/quote";
	private static final String RECHARGE_PAY_PATH = "recharge/pay";
	private static final String PAY_STORE_PATH = "store/pay_store";
	private static final String CHAT_SHIELD_PATH = "chat/shield";
	private static final String APPRAISAL_FEE_PATH = "trade/get_appraisal_fee";
	private static final String SET_FRONT_PATH = "user/set_front";
	private static final String POST_SHARE_DATA_PATH = "share/post_share_data";
	private static final String FORUM_TAGS_PATH = "forum/get_forum_tags";
	private static final String TOPIC_GROUP_PATH = "forum/topicgroup";
	private static final String CLIENT_REPORT_PATH = "collection/client_report";
	private static final String IS_LIKE_PATH = "forum/is_like";
	private static final String FORUM_HOME_PATH = "forum/forum_home";
	private static final String PUBLISH_TOPIC_PATH = "forum/publishtopic";
	private static final String POST_LIST_BY_LABEL_PATH = "forum/post_list_by_label";
	private static final String RECOVERY_ATTR_INFO_LIST_PATH = "category/recovery_attr_info_list";
	private static final String RECOVERY_GOODS_DETAIL_PATH = "recovery/get_recovery_goods_detail";
	/**
	 * Public, unlike the constants above it, so other classes can read the raw path.
	 * getTdSentEquipmentUrl joins it to the base inside this class.
	 */
	public static final String SEND_EQUIPMENT_PATH = "auth/td_sent_equipment";
	
	private static final String ALL_GRADE_DESC_PATH = "goods/get_all_grade_desc";
	private static final String GOODS_RESOURCE_LIST_PATH = "category/goods_resource_list";
	private static final String ADVISER_PATH = "adviser/get_adviser";
	private static final String DISCOVERY_PATH = "recommend/discovery";
	private static final String SEARCH_SPARE_GOODS_PATH = "search/search_spare_goods";
	private static final String ORDER_GOODS_INFO_PATH = "user/order_goods_info";
	private static final String PATCH_URI_PATH = "app/patch_uri";
	private static final String BIND_ADVISER_PATH = "adviser/bind_adviser";
	private static final String CUSTOMER_SERVICE_PATH = "adviser/customer_service";
	/**
	 * The consignment goods paths have a third segment ("goods/consignment/..."). They are still
	 * relative and are appended after the base the same way as the two-segment paths.
	 */
	private static final String CONSIGNMENT_STATISTICS_PATH = "goods/consignment/statistics";
	private static final String CONSIGNMENT_AUDIT_GOODS_LIST_PATH="goods/consignment/audit_goods_list";
	private static final String CONSIGNMENT_SELLING_GOODS_LIST_PATH="goods/consignment/selling_goods_list";
	private static final String CONSIGNMENT_NOT_COMPLETED_LIST_PATH="goods/consignment/not_completed_goods_list";
	
	private static final String QUERY_ORDER_PAY_NOTIFY_PATH = "cmbpay/query_order_pay_notify";
	private static final String BUYBACK_ORDER_INFO_PATH = "buyback/order_info";
	private static final String BUYBACK_BACK_ORDER_INFO_PATH = "buyback/back_order_info";
	
	private static final String REPURCHASE_APPLY_PATH = "repurchase/apply";
	private static final String REPURCHASE_LOGS_PATH = "repurchase/get_logs";
	private static final String ORDER_RETURNS_PATH = "return/get_order_returns";
	private static final String REPURCHASE_PROTOCOL_PATH = "repurchase/get_protocol";
	
	/**
	 * The account_card routes are joined by getAccountCardListUrl,
	 * getAccountCardRechargeRuleListUrl, getAccountCardUseLogListUrl and
	 * getAccountCardListByGoodsUrl. The related ACCOUNT_CARD_LIST_BY_GOODS_MAP_PATH is public and
	 * has no getter.
	 */
	private static final String ACCOUNT_CARD_LIST_PATH = "account_card/list";
	private static final String ACCOUNT_CARD_RECHARGE_RULE_LIST_PATH = "account_card/recharge_rule_list";
	private static final String RECHARGE_PAY_WAY_LIST_PATH = "recharge/pay_way_list";
	private static final String ACCOUNT_CARD_USE_LOG_LIST_PATH = "account_card/use_log_list";
	private static final String ACCOUNT_CARD_LIST_BY_GOODS_PATH = "account_card/list_by_goods";
	private static final String MODIFY_SECURED_DELIVERY_PATH = "trade/modify_secured_delivery";
	
	/**
	 * From here on the paths are public, and no getter in this class joins them. A caller builds
	 * the URL itself, for example getInstance().getBaseUrl() + EM_USER_PATH, or
	 * buildUserUrl(EM_USER_PATH) when the user id should be added as a query parameter.
	 */
	public static final String ACCOUNT_CARD_LIST_BY_GOODS_MAP_PATH="account_card/list_by_goods_map";
	
	//寄卖待发货
	public static final String CONSIGNMENT_SEND_GOODS_PATH="goods/consignment/send_goods";
	//删除寄卖申请
	public static final String CONSIGNMENT_DELETE_GOODS_PATH="goods/consignment/delete_goods";
	
	//寄卖待上架--寄回给卖家
	public static final String CONSIGNMENT_SEND_UP_BACK_PATH="goods/consignment/send_up_back";
	//寄卖待上架--商品检测通过，重新上架
	public static final String CONSIGNMENT_CONFIRM_PUT_AWAY_PATH="goods/consignment/confirm_put_away";
	//已取消--确认收货
	public static final String CONSIGNMENT_CONFIRM_RECEIPT_PATH="goods/consignment/confirm_goods_receipt";
	
	public static final String EM_USER_PATH="chat/em_user";
	
	/**
	 * A format template: "%s" must be filled before use. For example,
	 * String.format(GOODS_FITTINGS_LIST_PATH, "A1") gives "goods/goods_fittings_list?goods_sn=A1".
	 * The path already holds a "?", so any further parameter has to be added with "&", and the
	 * template does not fit buildUserUrl, which opens its own query with "?".
	 */
	public static final String GOODS_FITTINGS_LIST_PATH="goods/goods_fittings_list?goods_sn=%s";
	
	public static final String REPURCHASE_PERMISSION_VALUE_PATH="repurchase/get_permission_value";
	
	public static final String RECORD_UPLOAD_PATH="chat/record_upload";
	
	/**
	 *  查询库存和商铺是否能发布商品v2
	 */
	public static final String PUBLISH_CHECK_V2_PATH="goods/publish_check_v2?publish_type=%s";
	
	/**
	 * Another "%s" template, filled with the goods_sn value. The same "&" rule for extra
	 * parameters applies, because the template already opens the query.
	 */
	public static final String GOODS_LAST_ORDER_PATH="trade/goods_last_order?goods_sn=%s";
	
	/**
	 * These two add a "_by_name" suffix to the routes in FOLLOWERS_PATH and FOLLOWINGS_PATH and
	 * contain no placeholder, so String.format is not needed before joining them to the base.
	 */
	public static final String FOLLOWERS_BY_NAME_PATH = "follow/get_followers_by_name";
	public static final String FOLLOWINGS_BY_NAME_PATH = "follow/get_followings_by_name";
	
	public static final String USER_BONUS_LIST_PATH = "bonus/user_bonus_list";
	
	public static final String BONUS_LIST_BY_GOODS_DETAIL_PATH = "bonus/list_by_goods_in_detail";
	
	public static final String INVITATION_DETAIL_PATH = "invitation/detail";
	
	public static final String INVITATION_LIST_PATH = "invitation/list";
	
	public static final String INVITATION_INPUT_CODE_PATH = "invitation/input_code";
	
	/**
	 * The "meow/" routes for signing and sign records share one prefix; like the other public
	 * constants, a caller joins them to the base itself.
	 */
	public static final String USER_SIGN_PATH = "meow/user_sign";
	
	public static final String SIGN_RECORDS_PATH = "meow/get_sign_records";
	
	public static final String CHANGE_SHIN_PATH = "platform/get_change_shin";
	
	public static final String CAT_RECORD_PATH = "meow/get_cat_record";
	
	public static final String GENERATE_ORDER_PATH = "trade/generate_order";

	public static final String EVALUATION_PRICE_PATH = "activity/evaluation_price";
	
	public static final String VALUE_ADDED_SERVICE_PATH = "trade/get_value_added_service";
	
	public static final String STORE_USER_BONUS_LIST_PATH = "store/user_bonus_list";
	
	public static final String STORE_PAY_WAY_LIST_PATH = "store/pay_way_list";
	
	

    /**
     * Both bases come from ApiUrlConfig. The production base is the starting value unless DebugConfig.debug is set. The
     * debug base is only a named choice here and takes effect only when it is handed to
     * setBaseUrl.
     */
    public static final String DEFAULT_BASE_URL = ApiUrlConfig.PROD_BASE_URL;
    public static final String ALTERNATE_BASE_URL = ApiUrlConfig.DEBUG_BASE_URL;
    
    /**
     * The base URL itself is kept by ApiUrlConfig, which the Retrofit stacks read too, so one
     * setBaseUrl (here or there) points every stack at the same server. Every getter built after
     * the write uses the new value; URL strings built earlier keep the old base.
     */
    
    public static ApiEndpoints getInstance() {
        
        // The null check makes creation lazy: the first caller builds the object, and later
        // callers get that same reference.
        if (null == INSTANCE) {
            INSTANCE = new ApiEndpoints();
        }
        
        return INSTANCE;
    }
    
    public void setBaseUrl(String newBaseUrl) {
        
        // Nothing is stored in this class; the value goes straight to ApiUrlConfig. Whatever that
        // class does with null, or with a base lacking a trailing "/", decides the outcome for
        // every getter here.
        ApiUrlConfig.getInstance().setBaseUrl(newBaseUrl);
    }
    
    public String getBaseUrl() {
        
        // Read again on each call. All getters and buildUserUrl go through this method, so none of
        // them holds its own copy of the base.
        return ApiUrlConfig.getInstance().getBaseUrl();
    }

    /**
     * Static, so a caller does not need getInstance first; the method still reaches the singleton
     * internally for the base. For path "p" and user id 42 the result is base + "p?user_id=42";
     * with id 0 or below it is base + "p".
     */
    public static StringBuilder buildUserUrl(String path) {

        // The builder starts with the base so that the path lands right after it with no separator
        // added, the same join the getters use.
        StringBuilder sb = new StringBuilder(ApiEndpoints.getInstance().getBaseUrl());
        sb.append(path);
        // Only ids above zero count as a signed-in user, and a zero or negative id adds no query.
        // getUserId is called twice, once for the test and once for the value, and both reads go
        // to SessionManager.
        if (SessionManager.getInstance().getUserId() > 0)
            sb.append("?user_id=").append(SessionManager.getInstance().getUserId());
        // A StringBuilder is returned so that callers can keep appending. The next parameter must
        // start with "&" when user_id was added and with "?" when it was not, so a caller that
        // does not know the id must check the builder for a "?" first.
        return sb;
    }

    /**
     * Each getter from here to the end is a final instance method that returns getBaseUrl() plus
     * one fixed path, building a new String on every call. Callers reach these getters through
     * getInstance().
     */
    public final String getAddGoodsUrl(){
    	return getBaseUrl() + ADD_GOODS_PATH;
    }
    
    public final String getSendAuthCodeUrl() {
        
        return getBaseUrl() + SEND_AUTH_CODE_PATH;
    }
    
    public final String getValidateAuthCodeUrl() {
        
        return getBaseUrl() + VALIDATE_AUTH_CODE_PATH;
    }
    
    public final String getRegistrationUrl() {
        
        return getBaseUrl() + REGISTRATION_PATH;
    }
    
    /**
     * Worked case: with a base B ending in "/", this returns B + "auth/login". If B lacked the
     * slash, its last segment would run straight into "auth" with no separator.
     */
    public final String getLoginUrl() {
        
        return getBaseUrl() + LOGIN_PATH;
    }
    
    public final String getResetPasswordUrl() {
        
        return getBaseUrl() + RESET_PASSWORD_PATH;
    }
    
    public final String getResetPhoneUrl() {
        
        return getBaseUrl() + RESET_PHONE_PATH;
    }
    
    public final String getReplacePhoneUrl() {
        
        return getBaseUrl() + REPLACE_PHONE_PATH;
    }
    
    public final String getLogoutUrl() {
        
        return getBaseUrl() + LOGOUT_PATH;
    }
    
    public final String getSetAvatarUrl() {
        
        return getBaseUrl() + SET_AVATAR_PATH;
    }
    
    public final String getEditProfileUrl() {
        
        return getBaseUrl() + EDIT_PROFILE_PATH;
    }
    
    public final String getAddressListUrl() {
        
        return getBaseUrl() + ADDRESS_LIST_PATH;
    }
    
    public final String getAddAddressUrl() {
        
        return getBaseUrl() + ADD_ADDRESS_PATH;
    }
    
    public final String getModifyAddressUrl() {
        
        return getBaseUrl() + MODIFY_ADDRESS_PATH;
    }
    
    public final String getRemoveAddressUrl() {
        
        return getBaseUrl() + REMOVE_ADDRESS_PATH;
    }
    
    public final String getGoodsDetailUrl() {
        
        // Joins "goods/get_detail" with no goods identifier in the URL, so the caller supplies
        // that identifier in the request it builds.
        return getBaseUrl() + GOODS_DETAIL_PATH;
    }
    
    public final String getUserNeedPublishListUrl(){
    	
    	return getBaseUrl()+USER_NEED_PUBLISH_LIST_PATH;    	
    }
    
    public final String getSeekGlobalRvoUrl(){
    	return getBaseUrl()+SEEK_GLOBAL_RVO_PATH;
    }
    
    public final String getUserNeedPublishUrl(){    	
    	return getBaseUrl()+USER_NEED_PUBLISH_PATH;    	
    }
    
    public final String getLikeGoodsUrl(){    	
    	return getBaseUrl()+LIKE_GOODS_PATH;    	
    }
    
    public final String getLikedUsersUrl(){    	
    	return getBaseUrl()+LIKED_USERS_PATH;    	
    }
    
    public final String getShareGoodsUrl(){    	
    	return getBaseUrl()+SHARE_GOODS_PATH;    	
    }
    
    /**
     * Joins BRAND_LIST_PATH ("brand/list"), not the "brand/get_list" path used by getBrandListUrl
     * and getBrandListAltUrl.
     */
    public final String getBrandsUrl(){    	
    	return getBaseUrl()+BRAND_LIST_PATH;    	
    }
    
    public final String getPayGoodsUrl(){    	
    	return getBaseUrl()+PAY_GOODS_PATH;    	
    }

	public final String getApplyConsignmentOrderUrl() {

		return getBaseUrl() + APPLY_CONSIGNMENT_ORDER_PATH;
	}

	public final String getChatBalanceUrl() {
		return getBaseUrl() + CHAT_BALANCE_PATH;
	}

	public final String getEmAccountUrl() {

		return getBaseUrl() + EM_ACCOUNT_PATH;
	}

	public final String getMsgCountUrl() {
		return getBaseUrl() + MSG_COUNT_PATH;
	}
	
	/**
	 * Joins the one notification constant, "notification/get_notices". The type and count variants
	 * come from getNoticeTypesUrl, getTypeNoticesUrl and getNoticeCountUrl further down.
	 */
	public final String getNoticesUrl() {
		return getBaseUrl() + NOTICES_PATH;
	}
	
	public final String getRecommendListUrl() {
		return getBaseUrl() + RECOMMEND_LIST_PATH;
	}
	
	public final String getCartGoodsListUrl() {
		return getBaseUrl() + CART_GOODS_LIST_PATH;
	}
	
	public final String getRemoveCartGoodsListUrl() {
		return getBaseUrl() + REMOVE_CART_GOODS_LIST_PATH;
	}

    public final String getFollowingsUrl() {
        return getBaseUrl() + FOLLOWINGS_PATH;
    }

    public final String getFollowersUrl() {
        return getBaseUrl() + FOLLOWERS_PATH;
    }

    public final String getFollowUserUrl() {
        return getBaseUrl() + FOLLOW_USER_PATH;
    }

    /**
     * Joins "goods/get_likes", a different endpoint from the "goods/like" path that
     * getLikeGoodsUrl returns.
     */
    public final String getLikesUrl() {
        return getBaseUrl() + GOODS_LIKES_PATH;
    }

    public final String getCommonSoldUrl() {
        return getBaseUrl() + COMMON_SOLD_PATH;
    }

    public final String getOnsaleUrl() {
        return getBaseUrl() + ONSALE_PATH;
    }

    public final String getBoughtUrl() {
        return getBaseUrl() + BOUGHT_PATH;
    }

	public final String getConsignmentOrdersUrl() {
		return getBaseUrl() + CONSIGNMENT_ORDERS_PATH;
	}
	
	public final String getWalletUrl() {
		return getBaseUrl() + WALLET_PATH;
	}
	
	/**
	 * Joins WITHDRAW_RECORD_PATH ("user/get_withdraw_record"). getWithdrawUrl, next, joins the
	 * separate "user/withdraw" path.
	 */
	public final String getWithdrawalListUrl() {
		return getBaseUrl() + WITHDRAW_RECORD_PATH;
	}
	
	public final String getWithdrawUrl() {
		return getBaseUrl() + WITHDRAW_PATH;
	}
	
	public final String getBonusListUrl() {
		return getBaseUrl() + BONUS_LIST_PATH;
	}
	
	public final String getBonusListByGoodsUrl() {
		return getBaseUrl() + BONUS_LIST_BY_GOODS_PATH;
	}
	
	public final String getBonusListByOrdersUrl() {
		return getBaseUrl() + BONUS_LIST_BY_ORDERS_PATH;
	}

	public final String getUserGoodsUrl() {
		return getBaseUrl() + USER_GOODS_PATH;
	}
	
	public final String getUserInfoUrl() {
		return getBaseUrl() + USER_INFO_PATH;
	}

	public final String getCheckUpdateUrl() {
		return getBaseUrl() + CHECK_UPDATE_PATH;
	}
	
	public final String getPayOrderListUrl() {
		return getBaseUrl() + PAY_ORDER_LIST_PATH;
	}
	
	public final String getOrderDetailUrl() {
		return getBaseUrl() + ORDER_DETAIL_PATH;
	}
	
	public final String getSearchListUrl() {
		return getBaseUrl() + SEARCH_LIST_PATH;
	}

    public final String getSearchFilterUrl() {
        return getBaseUrl() + SEARCH_FILTER_PATH;
    }
	
	public final String getSearchSellersUrl() {
		return getBaseUrl() + SEARCH_SELLERS_PATH;
	}

    public final String getHotWordsUrl() {
        return getBaseUrl() + HOT_WORDS_PATH;
    }
	
	public final String getSearchSuggestUrl() {
		return getBaseUrl() + SEARCH_SUGGEST_PATH;
	}
	
	public final String getAuthConfirmReceivedUrl() {
		return getBaseUrl() + AUTH_CONFIRM_RECEIVED_PATH;
	}

	public final String getDelayUrl() {
		return getBaseUrl() + DELAY_PATH;
	}

    public final String getTryDelayUrl() {
        return getBaseUrl() + TRY_DELAY_PATH;
    }

	public final String getUserDetailUrl() {
		return getBaseUrl() + USER_DETAIL_PATH;
	}
	
	public final String getCategoryTreeUrl() {
		return getBaseUrl() + CATEGORY_TREE_PATH;
	}
	
	/**
	 * Returns the same string as getBrandListAltUrl, since both constants hold "brand/get_list".
	 */
	public final String getBrandListUrl() {
		return getBaseUrl() + BRAND_GET_LIST_PATH;
	}
	
	public final String getEditableGoodsInfoUrl() {
		return getBaseUrl() + EDITABLE_GOODS_INFO_PATH;
	}

	public final String getPublishGoodsUrl() {
		return getBaseUrl() + PUBLISH_GOODS_PATH;
	}

	public final String getUploadPicsUrl() {
		return getBaseUrl() + UPLOAD_PICS_PATH;
	}

	public final String getSetOffsaleUrl() {
		return getBaseUrl() + SET_OFFSALE_PATH;
	}
	
	public final String getSetOnsaleUrl() {
		return getBaseUrl() + SET_ONSALE_PATH;
	}
	
	public final String getSwitchSaleUrl() {
		return getBaseUrl() + SWITCH_SALE_PATH;
	}
	
	public final String getModifyPriceUrl() {
		return getBaseUrl() + MODIFY_PRICE_PATH;
	}
	
	public final String getMailTypeUrl() {
		return getBaseUrl() + MAIL_TYPE_PATH;
	}
	
	public final String getSendToAuditUrl() {
		return getBaseUrl() + SEND_TO_AUDIT_PATH;
	}
	
	public final String getPublishedGoodsUrl() {
		return getBaseUrl() + PUBLISHED_GOODS_PATH;
	}
	
	public final String getConfirmOfflinePaidUrl() {
		return getBaseUrl() + CONFIRM_OFFLINE_PAID_PATH;
	}
	
	public final String getDeliverGoodsUrl() {
		return getBaseUrl() + DELIVER_GOODS_PATH;
	}
	
	public final String getAttrInfoListUrl(){
		return getBaseUrl() + ATTR_INFO_LIST_PATH;
	}
	
	public final String getLaunchPageUrl(){
		return getBaseUrl() + LAUNCH_PAGE_PATH;
	}
	
	public final String getConvertBonusUrl() {
		return getBaseUrl() + CONVERT_BONUS_PATH;
	}
	
	public final String getFollowingFeedsUrl() {
		return getBaseUrl() + FOLLOWING_FEEDS_PATH;
	}
	
	public final String getLatestFeedsUrl() {
		return getBaseUrl() + LATEST_FEEDS_PATH;
	}
	
	public final String getTagGroupListUrl() {
		return getBaseUrl() + TAG_GROUP_LIST_PATH;
	}
	
	public final String getCategorySampleUrl() {
		return getBaseUrl() + CATEGORY_SAMPLE_PATH;
	}
	
	public final String getRefreshGoodsUrl() {
		return getBaseUrl() + REFRESH_GOODS_PATH;
	}
	
	public final String getDeleteGoodsUrl() {
		return getBaseUrl() + DELETE_GOODS_PATH;
	}

	public final String getDiscoverListUrl() {
		return getBaseUrl() + DISCOVER_LIST_PATH;
	}
	
	public final String getChatNoticeUrl() {
		return getBaseUrl() + CHAT_NOTICE_PATH;
	}

	public final String getGoodsFilterUrl() {
		return getBaseUrl() + GOODS_FILTER_PATH;
	}

    public final String getValidatePasswordUrl() {
	    return getBaseUrl() + VALIDATE_PASSWORD_PATH;
    }

	public final String getRewardInputInfoUrl() {
		return getBaseUrl() + REWARD_INPUT_INFO_PATH;
	}

	public final String getRewardInputCodeUrl() {
		return getBaseUrl() + REWARD_INPUT_CODE_PATH;
	}

	public final String getRewardInvitationCodeUrl() {
		return getBaseUrl() + REWARD_INVITATION_CODE_PATH;
	}

	public final String getRewardRecordUrl() {
		return getBaseUrl() + REWARD_RECORD_PATH;
	}

	public final String getRewardMoneyUrl() {
		return getBaseUrl() + REWARD_MONEY_PATH;
	}

	public final String getCheckPhoneUrl() {
		return getBaseUrl() + CHECK_PHONE_PATH;
	}
	
	public final String getThirdPartyLoginUrl() {
		return getBaseUrl() + THIRD_PARTY_LOGIN_PATH;
	}
	
	/**
	 * Joins "auth/bind_unbind_third". getUnbindThirdUrl, below, returns a different route,
	 * "auth/unbind_third".
	 */
	public final String getBindUnbindThirdUrl() {
		return getBaseUrl() + BIND_UNBIND_THIRD_PATH;
	}
	
	public final String getUnbindThirdUrl(){
		return getBaseUrl() + UNBIND_THIRD_PATH;
	}

	public final String getCancelOrderUrl() {
		return getBaseUrl() + CANCEL_ORDER_PATH;
	}
	public final String getRemindDeliverUrl() {
		return getBaseUrl() + REMIND_DELIVER_PATH;
	}
	public final String getFeedbackUrl() {
		return getBaseUrl() + FEEDBACK_PATH;
	}
	public final String getSensitivityWordsUrl() {
		return getBaseUrl() + SENSITIVITY_WORDS_PATH;
	}
	
	public final String getChatReportUrl() {
		return getBaseUrl() + CHAT_REPORT_PATH;
	}
	
	public final String getBindingUrl() {
		return getBaseUrl() + BINDING_PATH;
	}
	
	public final String getPublishCheckUrl() {
		return getBaseUrl() + PUBLISH_CHECK_PATH;
	}

	public final String getSaleAgainUrl() {
		return getBaseUrl() + SALE_AGAIN_PATH;
	}

	/**
	 * Joins "trade/pay_ways". getRechargePayWaysUrl, next, uses the "recharge/" prefix, and
	 * getRechargePayWayListUrl further down uses "recharge/pay_way_list".
	 */
	public final String getPayWaysUrl() {
		return getBaseUrl() + PAY_WAYS_PATH;
	}

	public final String getRechargePayWaysUrl() {
		return getBaseUrl() + RECHARGE_PAY_WAYS_PATH;
	}

	public final String getSearchGoodsUrl() {
		return getBaseUrl() + SEARCH_GOODS_PATH;
	}

	public final String getGoodsOrderListUrl() {
		return getBaseUrl() + GOODS_ORDER_LIST_PATH;
	}

	public final String getAccountUrl() {
		return getBaseUrl() + ACCOUNT_PATH;
	}

	/**
	 * Uses the public SEND_EQUIPMENT_PATH, so code outside this class gets the same result from
	 * getBaseUrl() + ApiEndpoints.SEND_EQUIPMENT_PATH.
	 */
	public final String getTdSentEquipmentUrl() {
		return getBaseUrl() + SEND_EQUIPMENT_PATH;
	}

	public final String getForumTopicUrl() {
		return getBaseUrl() + FORUM_TOPIC_PATH;
	}

	public final String getForumPostListUrl() {
		return getBaseUrl() + FORUM_POST_LIST_PATH;
	}
	
	public final String getReplyPostUrl() {
		return getBaseUrl() + REPLY_POST_PATH;
	}

	public final String getPostReplyListUrl() {
		return getBaseUrl() + POST_REPLY_LIST_PATH;
	}

	public final String getPublishPostUrl() {
		return getBaseUrl() + PUBLISH_POST_PATH;
	}

	public final String getCompletePostUrl() {
		return getBaseUrl() + COMPLETE_POST_PATH;
	}

	public final String getDeletePostUrl() {
		return getBaseUrl() + DELETE_POST_PATH;
	}

	public final String getDeleteReplyUrl() {
		return getBaseUrl() + DELETE_REPLY_PATH;
	}
	
	public final String getAccountRecordUrl() {
		return getBaseUrl() + ACCOUNT_RECORD_PATH;
	}
	
	public final String getClassificationUrl() {
		return getBaseUrl() + CLASSIFICATION_PATH;
	}
	
	/**
	 * Gives the same result as getBrandListUrl; both end in "brand/get_list".
	 */
	public final String getBrandListAltUrl() {
		return getBaseUrl() + BRAND_GET_LIST_ALT_PATH;
	}
	
	public final String getForumPostUrl() {
		return getBaseUrl() + FORUM_POST_PATH;
	}
	
	public final String getApplyRefundUrl() {
		return getBaseUrl() + APPLY_REFUND_PATH;
	}
	
	public final String getCancelRefundUrl() {
		return getBaseUrl() + CANCEL_REFUND_PATH;
	}
	
	public final String getAgreeRefundUrl() {
		return getBaseUrl() + AGREE_REFUND_PATH;
	}
	
	public final String getRecommendGoodsUrl() {
		return getBaseUrl() + RECOMMEND_GOODS_PATH;
	}
	
	public final String getAdviserGoodsUrl() {
		return getBaseUrl() + ADVISER_GOODS_PATH;
	}
	
	public final String getCommentListUrl() {
		return getBaseUrl() + COMMENT_LIST_PATH;
	}
	
	public final String getPublishCommentUrl() {
		return getBaseUrl() + PUBLISH_COMMENT_PATH;
	}
	
	public final String getDeleteCommentUrl() {
		return getBaseUrl() + DELETE_COMMENT_PATH;
	}
	
	public final String getLaunchListUrl() {
		return getBaseUrl() + LAUNCH_LIST_PATH;
	}
	
	public final String getRecommendPublishInfoUrl() {
		return getBaseUrl() + RECOMMEND_PUBLISH_INFO_PATH;
	}
	
	public final String getGoodsPublishInfoUrl() {
		return getBaseUrl() + GOODS_PUBLISH_INFO_PATH;
	}
	
	public final String getDeleteOrderUrl() {
		return getBaseUrl() + DELETE_ORDER_PATH;
	}
	
	public final String getQuoteUrl() {
		return getBaseUrl() + QUOTE_PATH;
	}
	
	public final String getRechargePayUrl() {
		return getBaseUrl() + RECHARGE_PAY_PATH;
	}
	
	public final String getPayStoreUrl() {
		return getBaseUrl() + PAY_STORE_PATH;
	}
	
	public final String getChatShieldUrl() {
		return getBaseUrl() + CHAT_SHIELD_PATH;
	}
	
	public final String getAppraisalFeeUrl() {
		return getBaseUrl() + APPRAISAL_FEE_PATH;
	}
	
	public final String getSetFrontUrl() {
		return getBaseUrl() + SET_FRONT_PATH;
	}
	
	public final String getPostShareDataUrl() {
		return getBaseUrl() + POST_SHARE_DATA_PATH;
	}

	public final String getForumTagsUrl() {
		return getBaseUrl() + FORUM_TAGS_PATH;
	}

	public final String getTopicGroupUrl() {
		return getBaseUrl() + TOPIC_GROUP_PATH;
	}
	
	public final String getClientReportUrl() {
		return getBaseUrl() + CLIENT_REPORT_PATH;
	}
	
	public final String getIsLikeUrl() {
		return getBaseUrl() + IS_LIKE_PATH;
	}
	
	public final String getForumHomeUrl() {
		return getBaseUrl() + FORUM_HOME_PATH;
	}

	public final String getPublishTopicUrl() {
		return getBaseUrl() + PUBLISH_TOPIC_PATH;
	}

	public final String getPostListByLabelUrl() {
		return getBaseUrl() + POST_LIST_BY_LABEL_PATH;
	}
	
	public final String getRecoveryAttrInfoListUrl() {
		return getBaseUrl() + RECOVERY_ATTR_INFO_LIST_PATH;
	}

	public final String getRecoveryGoodsDetailUrl() {
		return getBaseUrl() + RECOVERY_GOODS_DETAIL_PATH;
	}

	/**
	 * From this getter through getFqTagListUrl, each path is a string literal in the method body
	 * instead of a named constant. Changing one of these routes means editing the getter itself;
	 * the join with getBaseUrl() works the same way.
	 */
	public final String getRecoveryBidUrl() {
		return getBaseUrl() + "recovery/bid";
	}
	
	public final String getRecoveryAuthBidUrl() {
		return getBaseUrl() + "recovery/auth_bid";
	}
	
	public final String getBidPageUrl() {
		return getBaseUrl() + "recovery/get_bid_page";
	}
	
	public final String getBidDetailUrl() {
		return getBaseUrl() + "recovery/get_bid_detail";
	}
	
	public final String getRecommendUserUrl() {
		return getBaseUrl() + "recovery/get_recommend_user";
	}

	public final String getIsPublishQhsUrl() {
		return getBaseUrl() + "goods/is_publish_qhs";
	}
	
	/**
	 * For a base B ending in "/", returns B + "recovery/get_recovery_goods_list". The neighbouring
	 * recovery getters follow the same pattern with their own literals.
	 */
	public final String getRecoveryGoodsListUrl() {
		return getBaseUrl() + "recovery/get_recovery_goods_list";
	}
	
	public final String getRecoveryPreferenceUrl() {
		return getBaseUrl() + "recovery/get_recovery_preference";
	}
	
	public final String getSetRecoveryPreferenceUrl() {
		return getBaseUrl() + "recovery/set_recovery_preference";
	}

	/**
	 * Joins "recovery/get_recovery_preference_in_json", a separate route from the
	 * "recovery/get_recovery_preference" path that getRecoveryPreferenceUrl returns two getters
	 * above.
	 */
	public final String getRecoveryPreferenceJsonUrl() {
		return getBaseUrl() + "recovery/get_recovery_preference_in_json";
	}
	
	public final String getRecoveryUserInfoUrl() {
		return getBaseUrl() + "recovery/get_recovery_user_info";
	}

	public final String getSetPushPreferenceUrl() {
		return getBaseUrl() + "recovery/set_push_preference";
	}

	public final String getBidGoodsListUrl() {
		return getBaseUrl() + "recovery/get_bid_goods_list";
	}
	
	public final String getRecoveryListUrl() {
		return getBaseUrl() + "recovery/list";
	}
	
	public final String getAdviserPageUrl() {
		return getBaseUrl() + "user/get_adviser_page";
	}

	/**
	 * The notification literals here sit beside the NOTICES_PATH constant used by getNoticesUrl.
	 * Each of the four notification getters reaches its own route.
	 */
	public final String getNoticeTypesUrl() {
		return getBaseUrl() + "notification/get_notice_types";
	}
	
	public final String getTypeNoticesUrl() {
		return getBaseUrl() + "notification/get_type_notices";
	}
	
	public final String getSpecifiedUserUrl() {
		return getBaseUrl() + "recovery/get_specified_user";
	}
	
	public final String getSpecifiedBrandUrl() {
		return getBaseUrl() + "brand/get_specified";
	}
	
	public final String getNoticeCountUrl() {
		return getBaseUrl() + "notification/get_notice_count";
	}
	
	public final String getSearchCategoryTreeUrl() {
		return getBaseUrl() + "search/search_category_tree";
	}
	
	public final String getSearchRecommendBrandUrl() {
		return getBaseUrl() + "search/search_recommend_brand";
	}
	
	public final String getSearchTextMapUrl() {
		return getBaseUrl() + "search/get_search_text_map";
	}
	
	public final String getMapTextUrl() {
		return getBaseUrl() + "search/get_map_text";
	}
	
	public final String getPaixuItemListUrl() {
		return getBaseUrl() + "search/paixu_item_list";
	}
	
	public final String getFqTagListUrl() {
		return getBaseUrl() + "search/fq_tag_list";
	}

	/**
	 * The getters from here to the end go back to named constants declared near the top of the
	 * class.
	 */
	public final String getAllGradeDescUrl() {
		return getBaseUrl() + ALL_GRADE_DESC_PATH;
	}
	
	public final String getGoodsResourceListUrl() {
		return getBaseUrl() + GOODS_RESOURCE_LIST_PATH;
	}
	
	public final String getAdviserUrl() {
		return getBaseUrl() + ADVISER_PATH;
	}
	
	public final String getDiscoveryUrl() {
		return getBaseUrl() + DISCOVERY_PATH;
	}
	
	public final String getSearchSpareGoodsUrl() {
		return getBaseUrl() + SEARCH_SPARE_GOODS_PATH;
	}
	
	public final String getOrderGoodsInfoUrl() {
		return getBaseUrl() + ORDER_GOODS_INFO_PATH;
	}

	public final String getPatchUriUrl() {
		return getBaseUrl() + PATCH_URI_PATH;
	}
	
	public final String getBindAdviserUrl() {
		return getBaseUrl() + BIND_ADVISER_PATH;
	}
	
	public final String getCustomerServiceUrl() {
		return getBaseUrl() + CUSTOMER_SERVICE_PATH;
	}
	
	/**
	 * Joins a three-segment path, giving base + "goods/consignment/statistics". The base must end
	 * with a trailing slash, as for every other getter.
	 */
	public final String getConsignmentStatisticsUrl() {
		return getBaseUrl() + CONSIGNMENT_STATISTICS_PATH;
	}
	
	public final String getConsignmentAuditGoodsListUrl() {
		return getBaseUrl() + CONSIGNMENT_AUDIT_GOODS_LIST_PATH;
	}
	
	public final String getConsignmentSellingGoodsListUrl() {
		return getBaseUrl() + CONSIGNMENT_SELLING_GOODS_LIST_PATH;
	}
	
	public final String getConsignmentNotCompletedGoodsListUrl() {
		return getBaseUrl() + CONSIGNMENT_NOT_COMPLETED_LIST_PATH;
	}
	
	public final String getQueryOrderPayNotifyUrl() {
		return getBaseUrl() + QUERY_ORDER_PAY_NOTIFY_PATH;
	}
	
	public final String getBuybackOrderInfoUrl() {
		return getBaseUrl() + BUYBACK_ORDER_INFO_PATH;
	}
	
	public final String getBuybackBackOrderInfoUrl() {
		return getBaseUrl() + BUYBACK_BACK_ORDER_INFO_PATH;
	}
	
	public final String getRepurchaseApplyUrl() {
		return getBaseUrl() + REPURCHASE_APPLY_PATH;
	}
	
	public final String getRepurchaseLogsUrl() {
		return getBaseUrl() + REPURCHASE_LOGS_PATH;
	}
	
	public final String getOrderReturnsUrl() {
		return getBaseUrl() + ORDER_RETURNS_PATH;
	}
	
	public final String getRepurchaseProtocolUrl() {
		return getBaseUrl() + REPURCHASE_PROTOCOL_PATH;
	}
	
	public final String getAccountCardListUrl() {
		return getBaseUrl() + ACCOUNT_CARD_LIST_PATH;
	}
	
	public final String getAccountCardRechargeRuleListUrl() {
		return getBaseUrl() + ACCOUNT_CARD_RECHARGE_RULE_LIST_PATH;
	}
	
	/**
	 * Joins "recharge/pay_way_list", which is not the "recharge/pay_ways" route that
	 * getRechargePayWaysUrl returns.
	 */
	public final String getRechargePayWayListUrl() {
		return getBaseUrl() + RECHARGE_PAY_WAY_LIST_PATH;
	}
	
	public final String getAccountCardUseLogListUrl() {
		return getBaseUrl() + ACCOUNT_CARD_USE_LOG_LIST_PATH;
	}
	
	/**
	 * Joins "account_card/list_by_goods". The public ACCOUNT_CARD_LIST_BY_GOODS_MAP_PATH adds a
	 * "_map" suffix and is a separate route that callers join themselves.
	 */
	public final String getAccountCardListByGoodsUrl() {
		return getBaseUrl() + ACCOUNT_CARD_LIST_BY_GOODS_PATH;
	}

	/**
	 * For a base B ending in "/", returns B + "trade/modify_secured_delivery", joined the same way
	 * as the other trade getters.
	 */
	public final String getModifySecuredDeliveryUrl() {
		return getBaseUrl() + MODIFY_SECURED_DELIVERY_PATH;
	}
}
