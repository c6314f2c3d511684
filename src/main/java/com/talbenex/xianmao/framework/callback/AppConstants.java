/*
 * Holds the integer codes and Intent key strings that screens share. Most string keys are
 * PACKAGE_PREFIX followed by a fixed tag. An extra or action written by one screen is found by
 * another only under the identical string, so the value, not the field name, is what both sides
 * must agree on. The int groups are independent and reuse numbers, so a value means something only
 * next to the group it is checked against. Three analytics keys are read from string resources
 * when the class is initialized, which ties that step to the application instance.
 */
package com.talbenex.xianmao.framework.callback;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;

public class AppConstants {

    /**
     * State values are 0 to 4 and then 6. A range check like state >= STATE_DONE therefore also
     * matches STATE_CANCELLED and STATE_CLOSED, while state == 5 matches none of them.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_ACTIVE = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_CANCELLED = 4;
    public static final int STATE_CLOSED = 6;

    /**
     * MODE_ values 0 to 2 equal LEVEL_LOW to LEVEL_HIGH, the VIEW_MODE_ values and
     * SELECT_STATE_NONE to SELECT_STATE_MULTI. A stored int alone cannot tell which of these
     * groups it came from.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    public static final int FLAG_ENABLED = 1;

    public static final int LEVEL_LOW = 0;
    public static final int LEVEL_MEDIUM = 1;
    public static final int LEVEL_HIGH = 2;
    public static final int LEVEL_URGENT = 3;

    /**
     * Every key built on this prefix becomes a string like "com.talbenex.xianmao.BUNDLE_ID",
     * which keeps these actions and extras from colliding with bare keys in the same Intent.
     */
    public static final String PACKAGE_PREFIX = "com.talbenex.xianmao.";

    /**
     * TYPE_GOODS_ values run 6 to 9 without gaps. The value 7 is also UPLOAD_STATE_PENDING, and 9
     * is also UPLOAD_STATE_DONE and NOTIFY_TYPE_LIKE.
     */
    public static final int TYPE_GOODS_DRAFT = 6;
    public static final int TYPE_GOODS_ON_SALE = 7;
    public static final int TYPE_GOODS_SOLD = 8;
    public static final int TYPE_GOODS_CLOSED = 9;

    /**
     * Action strings go through Intent.setAction, for example via
     * ActivityNavigator.startActivityWithAction. A receiver can tell launch purposes apart by
     * comparing getIntent().getAction() with these same constants.
     */
    public static final String ACTION_FOLLOWING = PACKAGE_PREFIX + "INTENT_FOLLOWING";
    public static final String ACTION_FANS = PACKAGE_PREFIX + "INTENT_FANS";
    public static final String ACTION_PERSON_SELF = PACKAGE_PREFIX + "PERSON_SELF_ACTION";
    /**
     * The tag in this value is PERSON_UNKNOW_ACTION, not the field name. Anything that matches the
     * action text must use that exact spelling.
     */
    public static final String ACTION_PERSON_UNKNOWN = PACKAGE_PREFIX + "PERSON_UNKNOW_ACTION";

    /**
     * EXTRA_PRICE is the string com.talbenex.xianmao.BUNDLE_PRICE. A value put under it comes back
     * from the receiver's Intent or Bundle only for that exact key.
     */
    public static final String EXTRA_PRICE = PACKAGE_PREFIX + "BUNDLE_PRICE";
    public static final String EXTRA_LIST = PACKAGE_PREFIX + "BUNDLE_LIST";

    public static final String ACTION_RECYCLE = PACKAGE_PREFIX + "RECYCLE_ACTION";

    public static final String ACTION_CHAT = PACKAGE_PREFIX + "CHAT_ACTION";

    public static final String EXTRA_DATA = PACKAGE_PREFIX + "BUNDLE_DATA";
    public static final String EXTRA_POSITION = PACKAGE_PREFIX + "BUNDLE_POS";
    public static final String EXTRA_SELECTED = PACKAGE_PREFIX + "BUNDLE_SELECTED";
    public static final String EXTRA_STATUS = PACKAGE_PREFIX + "BUNDLE_STATUS";

    public static final String ACTION_CHAT_SEND_GOODS = PACKAGE_PREFIX + "CHAT_SEND_GOODS_ACTION";

    public static final String EXTRA_PARAM = PACKAGE_PREFIX + "BUNDLE_PARAM";

    public static final String EXTRA_TOPIC = PACKAGE_PREFIX + "BUNDLE_TOPIC";
    public static final String EXTRA_MESSAGE = PACKAGE_PREFIX + "BUNDLE_MSG";
    public static final String EXTRA_BANNER_DATA = PACKAGE_PREFIX + "BUNDLE_BANNER_DATA";
    public static final String EXTRA_RECOVERY_HOT = PACKAGE_PREFIX + "BUNDLE_RECOVERY_HOT";
    public static final String EXTRA_TITLE = PACKAGE_PREFIX + "BUNDLE_TITLE";
    public static final String EXTRA_SUMMARY = PACKAGE_PREFIX + "BUNDLE_SUMMARY";
    public static final String EXTRA_SUMMARY_LIST = PACKAGE_PREFIX + "BUNDLE_SUMMARY_LIST";
    public static final String EXTRA_PHOTO = PACKAGE_PREFIX + "BUNDLE_PHOTO";
    public static final String EXTRA_USER = PACKAGE_PREFIX + "BUNDLE_USER";
    public static final String EXTRA_PHONE = PACKAGE_PREFIX + "BUNDLE_PHONE";
    public static final String EXTRA_TYPE = PACKAGE_PREFIX + "BUNDLE_TYPE";
    public static final String EXTRA_ID = PACKAGE_PREFIX + "BUNDLE_ID";
    public static final String EXTRA_ORDER = PACKAGE_PREFIX + "BUNDLE_ORDER";
    public static final String EXTRA_CROUTON = PACKAGE_PREFIX + "BUNDLE_CROUTON";
    public static final String EXTRA_INTEGER = PACKAGE_PREFIX + "BUNDLE_INTEGER";
    public static final String EXTRA_DEFAULT_INDEX = PACKAGE_PREFIX + "BUNDLE_DEFAULT_INDEX";
    public static final String EXTRA_PAY_RESULT = PACKAGE_PREFIX + "BUNDLE_PAY_RESULT";
    public static final String EXTRA_CHART_SELECT_WANT =
            PACKAGE_PREFIX + "BUNDLE_CHART_SELECT_WANT";

    public static final String ACTION_CHAT_ADVISER = PACKAGE_PREFIX + "CHAT_ADVISER_ACTION";
    public static final String ACTION_CHAT_AUTH_BID = PACKAGE_PREFIX + "CHAT_AUTH_BID_ACTION";
    public static final String ACTION_CHAT_COMMISSION = PACKAGE_PREFIX + "CHAT_COMMISSION_ACTION";

    /**
     * These keys leave out the BUNDLE_ tag; for example, EXTRA_SELLER_MODE is
     * com.talbenex.xianmao.SELLER_MODE. A key written by hand with BUNDLE_ added will not match.
     */
    public static final String EXTRA_SELLER_MODE = PACKAGE_PREFIX + "SELLER_MODE";
    public static final String EXTRA_SEARCH_MODE = PACKAGE_PREFIX + "SEARCH_MODE";
    public static final String EXTRA_TAB_VISIBLE = PACKAGE_PREFIX + "TAB_VISIBLE";

    public static final String EXTRA_POST_MODE = PACKAGE_PREFIX + "POST_MODE";

    public static final String EXTRA_LABEL = PACKAGE_PREFIX + "LABEL";
    public static final String EXTRA_MAIN_UI = PACKAGE_PREFIX + "MAIN_UI";

    public static final String ACTION_FORUM_TOPIC = PACKAGE_PREFIX + "FORUM_ACTION_TOPIC";
    public static final String ACTION_FORUM_LABEL = PACKAGE_PREFIX + "FORUM_ACTION_LABEL";
    public static final String ACTION_FORUM_USER = PACKAGE_PREFIX + "FORUM_ACTION_USER";

    public static final String EXTRA_CA_TYPE = PACKAGE_PREFIX + "CA_TYPE";

    public static final String ACTION_PAY_IDENTIFY = PACKAGE_PREFIX + "PAY_ACTION_IDENTIFY";
    public static final String EXTRA_BRAND_ID = PACKAGE_PREFIX + "BRAND_ID";
    public static final String EXTRA_CATEGORY_ID = PACKAGE_PREFIX + "CATEGORY_ID";
    public static final String EXTRA_CONSUME_DATA = PACKAGE_PREFIX + "BUNDLE_CONSUME_DATA";
    public static final String EXTRA_ICON_URL = PACKAGE_PREFIX + "ICON_URL";
    public static final String EXTRA_TRIGGER_URL = PACKAGE_PREFIX + "TRIGGER_URL";
    public static final String EXTRA_FIT_PEOPLE = PACKAGE_PREFIX + "FITPEOPLE";
    public static final String EXTRA_STATISTICS_ID = PACKAGE_PREFIX + "BUNDLE_STATISCS_ID";
    public static final String EXTRA_SALE_ID = PACKAGE_PREFIX + "SALE_ID";

    /**
     * This is not a compile-time constant, because the resource text is read when AppConstants is
     * initialized. A literal-based field such as EXTRA_ID is inlined by javac and reading it does
     * not initialize the class. The first use of one of the three ANALYTICS_ keys does initialize
     * it. AdApplication.getInstance() must return a live instance by then; otherwise
     * initialization throws, and the class cannot be used afterwards.
     */
    public static final String ANALYTICS_USER_ID_KEY = PACKAGE_PREFIX +
            AdApplication.getInstance().getString(R.string.analytics_userId);

    public static final String ANALYTICS_USER_TAG = PACKAGE_PREFIX +
            AdApplication.getInstance().getString(R.string.analytics_userTag);

    public static final String EXTRA_CONSIGN_LIST = PACKAGE_PREFIX + "BUNDLE_CONSIGN_LIST";
    public static final String EXTRA_COUPON_TYPE = PACKAGE_PREFIX + "BUNDLE_COUPON_TYPE";
    public static final String EXTRA_FOLLOW_VO = PACKAGE_PREFIX + "BUNDLE_FOLLOW_VO";
    public static final String EXTRA_ORDER_ID = PACKAGE_PREFIX + "BUNDLE_ORDER_ID";

    /**
     * This key is also read from resources during class initialization, so it follows the same
     * ordering rule as ANALYTICS_USER_ID_KEY.
     */
    public static final String ANALYTICS_GOODS_ID_KEY = PACKAGE_PREFIX +
            AdApplication.getInstance().getString(R.string.analytics_goodsId);

    public static final String EXTRA_WITHDRAW = PACKAGE_PREFIX + "BUNDLE_WITHDRAW";
    public static final String EXTRA_AVAILABLE_MONEY = PACKAGE_PREFIX + "BUNDLE_AVAILABLE_MONEY";

    public static final String EXTRA_SEARCH_KEY = PACKAGE_PREFIX + "BUNDLE_SEARCH_KEY";
    public static final String EXTRA_SEARCH_VALUE = PACKAGE_PREFIX + "BUNDLE_SEARCH_VALUE";
    public static final String EXTRA_SEARCH_TITLE = PACKAGE_PREFIX + "BUNDLE_SEARCH_TITLE";
    public static final String EXTRA_SEARCH_PARAM = PACKAGE_PREFIX + "BUNDLE_SEARCH_PARAM";

    /**
     * All REQUEST_CODE_ values in this class are distinct and non-negative: 1 to 4, 7, 11, 100,
     * 101, 104, 106 to 114, 200, 273 and 300. One onActivityResult can switch on them, and
     * startActivityForResult returns a result only for a code >= 0.
     */
    public static final int REQUEST_CODE_LOGIN = 1;
    public static final int REQUEST_CODE_ORDER_DETAIL = 109;
    public static final int REQUEST_CODE_PAY = 111;
    public static final int REQUEST_CODE_REFUND = 112;
    public static final int REQUEST_CODE_COMMENT = 113;
    public static final int REQUEST_CODE_SHARE = 114;
    public static final int REQUEST_CODE_BRAND = 7;
    public static final int REQUEST_CODE_COUPON = 11;

    /**
     * RESULT_CODE_CANCEL equals Activity.RESULT_CANCELED, which a screen closed with Back returns
     * by default. RESULT_CODE_OK is 1, not Activity.RESULT_OK (-1), so the screen that sets a
     * result and the one that reads it must both use this constant.
     */
    public static final int RESULT_CODE_CANCEL = 0;
    public static final int RESULT_CODE_OK = 1;

    /**
     * This shares the number 111 with REQUEST_CODE_PAY without clashing, because onActivityResult
     * receives request and result codes in separate parameters.
     */
    public static final int RESULT_CODE_PAY_DONE = 111;

    /**
     * WITHDRAW_TYPE_ and ACCOUNT_TYPE_ both start at 0, so an int field left at its default reads
     * as the first type of either group.
     */
    public static final int WITHDRAW_TYPE_ALIPAY = 0;
    public static final int WITHDRAW_TYPE_BANK = 1;

    public static final int ACCOUNT_TYPE_PERSONAL = 0;
    public static final int ACCOUNT_TYPE_BUSINESS = 1;
    public static final int ACCOUNT_TYPE_ENTERPRISE = 2;

    /**
     * These keys carry no PACKAGE_PREFIX and begin with an underscore. They are separate strings
     * from the Intent keys above, and changing PACKAGE_PREFIX does not affect them.
     */
    public static final String PREF_KEY_WITHDRAW_ACCOUNT = "_SP_W_ACCOUNT";

    public static final String PREF_KEY_WITHDRAW_ACCOUNT_NAME = "_SP_W_ACCOUNT_NAME";

    public static final int REQUEST_CODE_PICK_IMAGE = 273;

    public static final int ORDER_STATUS_WAIT_PAY = 0;
    public static final int ORDER_STATUS_WAIT_SHIP = 1;
    public static final int ORDER_STATUS_SHIPPED = 2;

    public static final int FILTER_ALL = 0;
    public static final int FILTER_ON_SALE = 1;

    /**
     * COUPON_TYPE_ starts at 1, so an int left at its default of 0 matches no coupon type.
     */
    public static final int COUPON_TYPE_CASH = 1;
    public static final int COUPON_TYPE_DISCOUNT = 2;
    public static final int COUPON_TYPE_SHIPPING = 3;
    public static final int COUPON_TYPE_GIFT = 4;
    public static final int COUPON_TYPE_OTHER = 5;

    /**
     * These are copied from GoodsBasicInfo so that both classes use one set of audit values.
     * Change them in GoodsBasicInfo rather than here.
     */
    public static final int AUDIT_STATUS_WAITING = GoodsBasicInfo.AUDIT_STATUS_WAIT;
    public static final int AUDIT_STATUS_APPROVED = GoodsBasicInfo.AUDIT_STATUS_PASS;
    public static final int AUDIT_STATUS_REFUNDED = GoodsBasicInfo.AUDIT_STATUS_REFUND;

    public static final String ACTION_TIMER = PACKAGE_PREFIX + "TIMER";

    public static final int MESSAGE_TYPE_TEXT = 0;
    public static final int MESSAGE_TYPE_IMAGE = 1;
    public static final int MESSAGE_TYPE_GOODS = 2;

    public static final int PAY_METHOD_ALIPAY = 1;
    public static final int PAY_METHOD_WECHAT = 2;
    public static final int PAY_METHOD_BANK = 3;

    public static final int NOTIFY_TYPE_LIKE = 9;
    public static final int NOTIFY_TYPE_COMMENT = 10;
    public static final int NOTIFY_TYPE_FOLLOW = 11;
    public static final int NOTIFY_TYPE_SYSTEM = 12;

    public static final int ERROR_CODE_NETWORK = 15;
    public static final int ERROR_CODE_SERVER = 16;

    public static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_GALLERY = 101;
    public static final int REQUEST_CODE_ADDRESS = 3;
    public static final int REQUEST_CODE_CATEGORY = 4;
    public static final int REQUEST_CODE_CROP = 104;
    public static final int REQUEST_CODE_SEARCH = 106;
    public static final int REQUEST_CODE_FILTER = 108;
    public static final int REQUEST_CODE_SELECT_BRAND = 110;

    public static final int REQUEST_CODE_SELECT_ADDRESS = 200;

    public static final int LOAD_STATE_IDLE = 13;
    public static final int LOAD_STATE_LOADING = 14;

    public static final int LOAD_STATE_SUCCESS = 20;
    public static final int LOAD_STATE_FAILED = 21;

    public static final int REQUEST_CODE_BIND_PHONE = 107;

    public static final int REQUEST_CODE_ADD_GOODS = 300;

    public static final int REQUEST_CODE_PHOTO = 2;

    public static final String EXTRA_KEYWORD = PACKAGE_PREFIX + "KEYWORD";

    public static final String EXTRA_GOODS_SN = PACKAGE_PREFIX + "GOOD_SN";

    public static final String EXTRA_GOODS_WEB_URL = PACKAGE_PREFIX + "GOOD_WEB_URL";

    public static final String EXTRA_WEB_TITLE = PACKAGE_PREFIX + "WEB_TITLE";

    public static final String EXTRA_BRAND_EN_NAME = PACKAGE_PREFIX + "BRAND_EN_NAME";

    public static final String EXTRA_GOODS_COVER = PACKAGE_PREFIX + "GOODS_COVER";

    public static final String EXTRA_GOODS_NAME = PACKAGE_PREFIX + "GOODS_NAME";

    public static final String EXTRA_GOODS_GRADE = PACKAGE_PREFIX + "GOODS_GRADE";

    public static final int UPLOAD_STATE_PENDING = 7;
    public static final int UPLOAD_STATE_DONE = 9;
    public static final int UPLOAD_STATE_FAILED = 10;

    /**
     * DEFAULT_PAGE_LIMIT and MAX_IMAGE_COUNT are both 100, and PAGE_SIZE_DEFAULT is 10. Each is a
     * separate field, so changing one leaves the others unchanged.
     */
    public static final int DEFAULT_PAGE_LIMIT = 100;

    public static final int ANIM_NONE = 0;
    public static final int ANIM_SLIDE = 1;

    public static final int DISPLAY_MODE_NORMAL = 0;
    public static final int DISPLAY_MODE_COMPACT = 1;
    public static final int DISPLAY_MODE_WIDE = 2;
    public static final int DISPLAY_MODE_FULL = 3;

    public static final int SHARE_TARGET_WECHAT = 1;
    public static final int SHARE_TARGET_QQ = 2;

    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;

    public static final int CHECK_STATE_UNCHECKED = 0;
    public static final int CHECK_STATE_CHECKED = 1;
    public static final int CHECK_STATE_PARTIAL = 2;

    /**
     * This is a compile-time false, so javac drops code inside if (ENABLE_DEBUG_LOG) blocks from
     * every class that uses it. Turning it on means recompiling those classes, not just this one.
     */
    public static final boolean ENABLE_DEBUG_LOG = false;

    /**
     * Unlike the other EXTRA_ keys, this one is the bare lowercase string bundle_home_type, with
     * no PACKAGE_PREFIX.
     */
    public static final String EXTRA_HOME_TYPE = "bundle_home_type";

    public static final int SORT_ORDER_ASC = 1;
    public static final int SORT_ORDER_DEFAULT = 0;

    public static final int PAGE_SIZE_DEFAULT = 10;

    public static final int CHART_TYPE_LINE = 4;
    public static final int CHART_TYPE_BAR = 5;

    public static final int VIEW_MODE_LIST = 0;
    public static final int VIEW_MODE_GRID = 1;
    public static final int VIEW_MODE_STAGGERED = 2;

    public static final int TAB_INDEX_BUY = 0;
    public static final int TAB_INDEX_SELL = 1;
    public static final int TAB_INDEX_MESSAGE = 2;

    public static final int MAX_IMAGE_COUNT = 100;

    public static final int SELECT_STATE_NONE = 0;
    public static final int SELECT_STATE_ONE = 1;
    public static final int SELECT_STATE_MULTI = 2;
    public static final int SELECT_STATE_ALL = 3;
}
