/*
 * Holds the string keys for user-interface tracking events as compile-time constants, in click
 * keys and view keys. Every value shown is its constant's name in lower case, so a click key reads
 * click_<target>_from_<screen> or just click_<target>, and a view key reads view_<screen> or
 * view_<target>_at_<screen>. The interface declares no methods: callers read the constants
 * directly or inherit them by implementing it, and there is no shared state and no order of calls.
 */
package com.talbenex.xianmao.tracking;

/**
 * Every field is implicitly public, static and final, and each starts from a string literal, so
 * the compiler copies the value into any class that reads it; a changed value reaches a caller
 * only after that caller is recompiled.
 */
public interface TrackingEvents {

    //  CLICK
    String CLICK_GOODS_FROM_FAVOR = "click_goods_from_favor";
    /**
     * Most constants in this run end in _from_mine, which names the screen the click came from;
     * CLICK_MANAGE_MY_ADDRESS has no source part. Each value must stay exactly as written, since
     * data already stored under a key would stop matching a value that differs in even one letter.
     */
    String CLICK_MINE = "click_mine";
    String CLICK_SHOPPING_CART_FROM_MINE = "click_shopping_cart_from_mine";
    String CLICK_SETTING_FROM_MINE = "click_setting_from_mine";
    String CLICK_MY_WALLET_FROM_MINE = "click_my_wallet_from_mine";
    String CLICK_WILLS_FROM_MINE = "click_wills_from_mine";
    String CLICK_MESSAGES_FROM_MINE = "click_messages_from_mine";
    String CLICK_HEAD_FROM_MINE = "click_head_from_mine";
    String CLICK_MANAGE_MY_ADDRESS = "click_manage_my_address";
    String CLICK_ORDERS_FROM_MINE = "click_orders_from_mine";
    String CLICK_SALES_FROM_MINE = "click_sales_from_mine";
    String CLICK_SERVER_FROM_MINE = "click_server_from_mine";
    String CLICK_HOTLINE_FROM_MINE = "click_hotline_from_mine";
    String CLICK_SHARE_FROM_MINE = "click_share_from_mine";
    String CLICK_BIZ_FROM_MINE = "click_biz_from_mine";
    /**
     * Keys from here through CLICK_BUYNOW_FROM_DETAIL share the _from_detail suffix, so the same
     * action on another screen, such as CLICK_SHARE_FROM_MINE against CLICK_SHARE_FROM_DETAIL,
     * stays a separate event.
     */
    String CLICK_ADD_TO_CART_FROM_DETAIL = "click_add_to_cart_from_detail";
    String CLICK_SHOPPING_CART_FROM_DETAIL = "click_shopping_cart_from_detail";
    String CLICK_FAVOR_FROM_DETAIL = "click_favor_from_detail";
    String CLICK_MORE_FROM_DETAIL = "click_more_from_detail";
    String CLICK_SHARE_FROM_DETAIL = "click_share_from_detail";
    String CLICK_SELLER_FROM_DETAIL = "click_seller_from_detail";
    String CLICK_WANT_FROM_DETAIL = "click_want_from_detail";
    String CLICK_DONT_WANT_FROM_DETAIL = "click_dont_want_from_detail";
    String CLICK_BUYNOW_FROM_DETAIL = "click_buynow_from_detail";
    String CLICK_SUBMIT_COSIGNMENT = "click_submit_cosignment";
    String CLICK_RULE_FROM_SUBMITTING_CONSINGMENT = "click_rule_from_submitting_consingment";
    String CLICK_HOME = "click_home";
    String CLICK_CANCEL_FAVOR_FROM_GOODS_LIST = "click_cancel_favor_from_goods_list";
    String CLICK_ADD_WILL_FROM_GOODS_LIST = "click_add_will_from_goods_list";
    String CLICK_CANCEL_WILL_FROM_GOODS_LIST = "click_cancel_will_from_goods_list";
    String CLICK_GOODS_FROM_GOODS_LIST = "click_goods_from_goods_list";
    String CLICK_PLUS_FROM_GOODS_LIST = "click_plus_from_goods_list";
    String CLICK_CONSIGNMENT_FROM_GOODS_LIST_PLUS = "click_consignment_from_goods_list_plus";
    String CLICK_HOME_FROM_GOODS_LIST_PLUS = "click_home_from_goods_list_plus";
    String CLICK_SHARE_FROM_GOODS_LIST_PLUS = "click_share_from_goods_list_plus";
    String CLICK_MESSAGE_FROM_GOODS_LIST_PLUS = "click_message_from_goods_list_plus";

    // VIEW
    String VIEW_HOME = "view_home";
    /**
     * View keys with an _at_ part add the screen they belong to: view_brand_at_home and
     * view_brand_at_category differ only in that part, so they must stay distinct strings.
     */
    String VIEW_BRAND_AT_HOME = "view_brand_at_home";
    String VIEW_CATEGORY_AT_HOME = "view_category_at_home";
    String VIEW_SEARCH = "view_search";
    String VIEW_CATEGORY_AT_CATEGORY = "view_category_at_category";
    String VIEW_BRAND_AT_CATEGORY = "view_brand_at_category";
    String VIEW_FAVOR = "view_favor";
    String VIEW_MINE = "view_mine";
    String VIEW_CONSIGNMENT = "view_consignment";
    String VIEW_SUBMITTING_CONSINGMENT = "view_submitting_consingment";
    String VIEW_GOODS_DETAIL = "view_goods_detail";
    String VIEW_GOODS_LIST = "view_goods_list";
    String VIEW_SHOPPING_CART = "view_shopping_cart";
    String VIEW_PAYMENT = "view_payment";
    String VIEW_WITHDRAWALS = "view_withdrawals";

    //    CLICK
    String CLICK_SELLER_FROM_SUBMITTING_CONSINGMENT = "click_seller_from_submitting_consingment";
    /**
     * This second click group follows the same naming scheme. Placing it after the view keys has
     * no effect, because the order in which an interface declares its constants does not change
     * their values.
     */
    String CLICK_CHECK_PRICE_FROM_SUBMITTING_CONSINGMENT = "click_check_price_from_submitting_consingment";
    String CLICK_DELETE_FROM_SHOPPING_CART = "click_delete_from_shopping_cart";
    String CLICK_SETTLEMENT_FROM_SHOPPING_CART = "click_settlement_from_shopping_cart";
    String CLICK_ITEM_FROM_SEARCH_LIST = "click_item_from_search_list";
    String CLICK_KEYWORD_FROM_SEARCH_LIST = "click_keyword_from_search_list";
    String CLICK_SHOPPING_CART_FROM_MESSAGE = "click_shopping_cart_from_message";
    String CLICK_SYSTEM_FROM_MESSAGE = "click_system_from_message";
    String CLICK_TRADE_FROM_MESSAGE = "click_trade_from_message";
    String CLICK_FLOW_FROM_MESSAGE = "click_flow_from_message";
    String CLICK_CHAT_FROM_MESSAGE = "click_chat_from_message";
    String CLICK_WITHDRAWALS = "click_withdrawals";
    String CLICK_SHOPPING_CART_FROM_WILLS = "click_shopping_cart_from_wills";
    String CLICK_GOODS_FROM_WILLS = "click_goods_from_wills";
    String CLICK_CANCEL_WILL_FROM_WILLS = "click_cancel_will_from_wills";
    String CLICK_PAYMENT = "click_payment";
    String CLICK_CANCEL_ORDER = "click_cancel_order";
    String CLICK_SHOPPING_CART_FROM_GOODS_LIST = "click_shopping_cart_from_goods_list";
    String CLICK_MORE_FROM_GOODS_LIST = "click_more_from_goods_list";
    String CLICK_SHARE_FROM_GOODS_LIST = "click_share_from_goods_list";
    String CLICK_SEARCH_FROM_GOODS_LIST = "click_search_from_goods_list";
    String CLICK_CATEGORY_FROM_GOODS_LIST = "click_category_from_goods_list";
    String CLICK_BRAND_FROM_GOODS_LIST = "click_brand_from_goods_list";
    String CLICK_SORT_FROM_GOODS_LIST = "click_sort_from_goods_list";
    String CLICK_FILTER_FROM_GOODS_LIST = "click_filter_from_goods_list";
    String CLICK_ADD_FAVOR_FROM_GOODS_LIST = "click_add_favor_from_goods_list";
    String CLICK_SEARCH_FROM_HOME = "click_search_from_home";
    String CLICK_BRAND_FROM_HOME = "click_brand_from_home";
    String CLICK_CATEGORY_FROM_HOME = "click_category_from_home";
    String CLICK_HOME_FROM_HOME = "click_home_from_home";
    String CLICK_BANNER_FROM_HOME = "click_banner_from_home";
    String CLICK_THEME_FROM_HOME = "click_theme_from_home";
    String CLICK_THEME_MORE_FROM_HOME = "click_theme_more_from_home";
    String CLICK_SHOPPING_CART_FROM_HOME = "click_shopping_cart_from_home";
    /**
     * CLICK_CATEGORY has no _from_ part, like CLICK_HOME, CLICK_CONSIGNMENT and CLICK_PAYMENT, so
     * it names only the target. CLICK_CATEGORY_FROM_CATEGORY and CLICK_CATEGORY_FROM_HOME keep the
     * source screen, and all three values differ, so code that compares strings can tell them
     * apart.
     */
    String CLICK_CATEGORY = "click_category";
    String CLICK_CATEGORY_TAB_FROM_CATEGORY = "click_category_tab_from_category";
    String CLICK_BRAND_TAB_FROM_CATEGORY = "click_brand_tab_from_category";
    String CLICK_CATEGORY_FROM_CATEGORY = "click_category_from_category";
    String CLICK_BRAND_FROM_CATEGORY = "click_brand_from_category";
    String CLICK_SEARCH_FROM_CATEGORY = "click_search_from_category";
    String CLICK_SHOPPING_CART_FROM_CATEGORY = "click_shopping_cart_from_category";
    String CLICK_CONSIGNMENT = "click_consignment";
    String CLICK_SELL_FROM_CONSIGNMENT = "click_sell_from_consignment";
    String CLICK_MY_SALES_FROM_CONSIGNMENT = "click_my_sales_from_consignment";
    String CLICK_RULE_FROM_CONSIGNMENT = "click_rule_from_consignment";
    String CLICK_PROCESS_FROM_CONSIGNMENT = "click_process_from_consignment";
    String CLICK_ADDRESS_FROM_CONSIGNMENT = "click_address_from_consignment";
    String CLICK_SERVER_FROM_CONSIGNMENT = "click_server_from_consignment";
    String CLICK_FAVOR_FROM_MINE = "click_favor_from_mine";
    String CLICK_SHOPPING_CART_FROM_FAVOR = "click_shopping_cart_from_favor";
    /**
     * Give any new key a value that no other constant in either click group or the view group
     * already uses. Nothing here rejects two constants with the same string, and code that
     * compares values could not tell such a pair apart.
     */
    String CLICK_CANCEL_CART_FROM_FAVOR = "click_cancel_cart_from_favor";
}
