/*
 * Turns a talbenex-scheme Uri into a page action object chosen by its host and path. createPage
 * rejects other schemes and an empty host by returning null, strips one leading and one trailing
 * slash from the host and the encoded path, and passes them as the first two segments to
 * createPageFromSegments. That method picks a BaseAction subclass by host, then by path, and feeds
 * query parameters into its constructor or setters along with the listener. An unmatched host or
 * path yields null, and any exception is caught and printed, returning whatever handler had been
 * assigned by then.
 */
package com.talbenex.xianmao.biz.common;

import android.net.Uri;
import android.text.TextUtils;

import com.talbenex.xianmao.biz.common.action.AppLaunchAction;
import com.talbenex.xianmao.biz.common.action.BrandAction;
import com.talbenex.xianmao.biz.common.action.BrandListAction;
import com.talbenex.xianmao.biz.common.action.CardCouponAction;
import com.talbenex.xianmao.biz.common.action.ChatAction;
import com.talbenex.xianmao.biz.common.action.CommissionAction;
import com.talbenex.xianmao.biz.common.action.ConvertCouponAction;
import com.talbenex.xianmao.biz.common.action.CopyAction;
import com.talbenex.xianmao.biz.common.action.DataListAction;
import com.talbenex.xianmao.biz.common.action.EvaluationAction;
import com.talbenex.xianmao.biz.common.action.ExploreAction;
import com.talbenex.xianmao.biz.common.action.ForumAction;
import com.talbenex.xianmao.biz.common.action.FansAction;
import com.talbenex.xianmao.biz.common.action.FollowingAction;
import com.talbenex.xianmao.biz.common.action.GoodsDetailAction;
import com.talbenex.xianmao.biz.common.action.HxChatAction;
import com.talbenex.xianmao.biz.common.action.InvitationCodeAction;
import com.talbenex.xianmao.biz.common.action.NewSearchAction;
import com.talbenex.xianmao.biz.common.action.NoopAction;
import com.talbenex.xianmao.biz.common.action.OrderListAction;
import com.talbenex.xianmao.biz.common.action.PayFinishAction;
import com.talbenex.xianmao.biz.common.action.RecoveryGoodsDetailAction;
import com.talbenex.xianmao.biz.common.action.RecoveryListAction;
import com.talbenex.xianmao.biz.common.action.RecoveryMatchAction;
import com.talbenex.xianmao.biz.common.action.ReplyListAction;
import com.talbenex.xianmao.biz.common.action.SalePublishListAction;
import com.talbenex.xianmao.biz.common.action.SearchAction;
import com.talbenex.xianmao.biz.common.action.SearchTypeAction;
import com.talbenex.xianmao.biz.common.action.SeekGoodsPublishAction;
import com.talbenex.xianmao.biz.common.action.SplashAction;
import com.talbenex.xianmao.biz.common.action.QrCodeAction;
import com.talbenex.xianmao.biz.common.action.UserAllGoodsAction;
import com.talbenex.xianmao.biz.common.action.SystemNotificationAction;
import com.talbenex.xianmao.biz.common.action.UserDetailAction;
import com.talbenex.xianmao.biz.common.action.WalletAction;
import com.talbenex.xianmao.biz.common.action.LogoutAction;
import com.talbenex.xianmao.biz.common.action.BidDetailAction;
import com.talbenex.xianmao.biz.common.action.RecoveryBidsAction;
import com.talbenex.xianmao.biz.common.action.BaseAction;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.utils.NumberUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Maps talbenex:// deep links to the page actions that handle them.
 */
public class DeepLinkRouter {

    public static ActivityHandler createPage(Uri uri, ActionListener listener) {
        String scheme = uri.getScheme();
        // The equals check alone already rejects a null scheme; any scheme other than talbenex
        // returns null before the host is read.
        if(!TextUtils.isEmpty(scheme) && "talbenex".equals(scheme)) {
            String host = uri.getHost();
            if(!TextUtils.isEmpty(host)) {

                // The encoded path keeps percent escapes and inner slashes, so "/a/b" becomes
                // "a/b" after trimming and matches none of the single-word path checks.
                String path = uri.getEncodedPath();
                if (!TextUtils.isEmpty(path)) {
                    if(path.startsWith("/")) {
                        path = path.substring(1);
                    }

                    // Host trimming only happens inside this branch, so when the path is empty the
                    // host is passed on untouched.
                    if (host.startsWith("/")) {
                        host = host.substring(1);
                    }

                    // Only one trailing slash is removed, so "detail/" matches "detail" but
                    // "detail//" does not.
                    if(path.endsWith("/")) {
                        path = path.substring(0, path.length()-1);
                    }

                    if(host.endsWith("/")) {
                        host = host.substring(0, host.length()-1);
                    }
                } else {
                    // A null or empty path is normalised to "" so the path.equals checks
                    // downstream never hit a null.
                    path = "";
                }
                return createPageFromSegments(uri, listener, host, path);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Also callable directly with pre-split segments: params[0] is the host, params[1] the path,
     * and goods and share detail links read a goods id from params[2] or params[3] when the query
     * has none.
     */
    public static ActivityHandler createPageFromSegments(Uri uri, ActionListener listener, String... params) {
        BaseAction handler = null;

        try {

            String host = "";
            String path = "";
            // Missing segments leave host and path as "", so a null or empty params array falls
            // through to a null result.
            if (params != null) {
                if (params.length > 0) {
                    host = params[0];
                }

                if (params.length > 1) {
                    path = params[1];
                }
            }

            if (!TextUtils.isEmpty(host)) {
                if (host.equals("goods")) {
                    // The goodsid query parameter wins; the trailing-segment id is used only when
                    // exactly three segments were passed.
                    if (path.equals("detail")) {
                        String id = uri.getQueryParameter("goodsid");
                        if(!TextUtils.isEmpty(id)) {
                            handler = new GoodsDetailAction(id, listener);
                        } else if(params != null && params.length == 3) {
                            id = params[2];

                            // Drops everything from the first dot, so a segment like "123.html"
                            // yields the id "123".
                            if(id.contains(".")) {
                                id = id.substring(0, id.indexOf("."));
                            }

                            if (!TextUtils.isEmpty(id)) {
                                handler = new GoodsDetailAction(id, listener);
                            }
                        }

                    } else if (path.equals("bought")) {
                        // The onsale, published and sold branches pass 1, 0 and 2 to the same
                        // action class.
                        handler = new OrderListAction("", listener);
                    } else if (path.equals("onsale")) {
                        handler = new UserAllGoodsAction(1, listener);
                    } else if (path.equals("published")) {
                        handler = new UserAllGoodsAction(0, listener);
                    } else if (path.equals("sold")) {
                        handler = new UserAllGoodsAction(2, listener);
                    } else if (path.equals("list")) {
                        String showKey = uri.getQueryParameter("type");
                        String showValue = uri.getQueryParameter("id");
                        // The id parameter is passed before the type parameter; either may be null
                        // if absent from the query.
                        handler = new NewSearchAction(showValue, showKey, listener);
                    }
                } else if (host.equals("share")) {
                    // params cannot be null here because a null array leaves host empty; the id
                    // segment sits one position later than in the goods host, at params[3] with
                    // four segments.
                    if (path.equals("goods") && params.length >= 3 && params[2].equals("detail")) {
                        String id = uri.getQueryParameter("goodsid");
                        if(!TextUtils.isEmpty(id)) {
                            handler = new GoodsDetailAction(id, listener);
                        } else if(params != null && params.length == 4) {
                            id = params[3];

                            if(id.contains(".")) {
                                id = id.substring(0, id.indexOf("."));
                            }

                            if (!TextUtils.isEmpty(id)) {
                                handler = new GoodsDetailAction(id, listener);
                            }
                        }
                    }
                } else if (host.equals("brand")) {
                    if (path.equals("list")) {
                        handler = new BrandListAction("", listener);
                    }
                } else if (host.equals("search")) {
                    String show_key = uri.getQueryParameter("query_key");
                    String show_value = uri.getQueryParameter("query_value");
                    String title = uri.getQueryParameter("title");
                    // A missing title becomes "", while query_key and query_value may still be
                    // null.
                    if (title == null) {
                        title = "";
                    }

                    if (path.equals("list")) {
                        handler = new SearchAction(title, show_key, show_value, listener);
                    }

                    // The param filter is applied only when the path was "list" and a SearchAction
                    // was built; for any other path it is ignored and handler stays null.
                    String json = uri.getQueryParameter("param");
                    if (!TextUtils.isEmpty(json) && handler != null && handler instanceof SearchAction) {
                        try {
                            // If decoding fails, the still-encoded json is passed to setFilterJson
                            // anyway.
                            json = URLDecoder.decode(json, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        ((SearchAction)handler).setFilterJson(json);
                    }

                } else if (host.equals("user")) {
                    if (path.equals("login")) {
                        // The login path is served by a LogoutAction.
                        handler = new LogoutAction("", listener);
                    } else if (path.equals("home")) {
                        String userId = uri.getQueryParameter("userid");
                        handler = new UserDetailAction(userId, listener);
                    } else if (path.equals("fans")) {
                        handler = new FansAction("", listener);
                    } else if (path.equals("followings")) {
                        handler = new FollowingAction("", listener);
                    } else if (path.equals("consign")) {
                        String status = uri.getQueryParameter("status");
                        handler = new CommissionAction(status, listener);
                    } else if (path.equals("commissionSale")){
                        handler = new SalePublishListAction("", listener);
                    }
                } else if (host.equals("launch")) {
                    handler = new SplashAction("", listener);
                } else if (host.equals("datalist")) {
                    String module = uri.getQueryParameter("module");
                    String method = uri.getQueryParameter("path");
                    String queryParams = uri.getQueryParameter("params");
                    String title = uri.getQueryParameter("title");
                    String separate = uri.getQueryParameter("is_separate");
                    int isSeparate = 0;
                    // Integer.valueOf throws on a non-numeric is_separate; the outer catch
                    // swallows it and null is returned, since no handler exists yet.
                    if (!TextUtils.isEmpty(separate)) {
                        isSeparate = Integer.valueOf(separate);
                    }

                    // Starts from the base URL of the ApiEndpoints singleton; module and path are
                    // appended after it as the request path.
                    StringBuilder url = new StringBuilder(ApiEndpoints.getInstance().getBaseUrl());
                    try {
                        if(!TextUtils.isEmpty(title)) {
                            title = URLDecoder.decode(title, "UTF-8");
                        }

                        // With module "m", path "list", params "x" and is_separate "1", this
                        // appends "m/list?params=x&is_separate=1". A missing module or path
                        // appends the text "null", and queryParams is appended in its
                        // already-decoded form without re-encoding.
                        url.append(module).append("/")
                                .append(method).append("?")
                                .append("params").append("=").append(queryParams).append("&")
                                .append("is_separate").append("=").append(isSeparate);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // isSeparate is passed both inside the URL and as its own argument; the title
                    // is decoded, but the raw query values are not.
                    handler = new DataListAction(url.toString(), title, isSeparate, listener);
                } else if (host.equals("bonus")) {
                    if (path.equals("quan")) {
                        String code = uri.getQueryParameter("code");

                        try {
                            // A failed decode is silently ignored and the code is passed on still
                            // encoded; a null code is passed as null.
                            if(!TextUtils.isEmpty(code)) {
                                code = URLDecoder.decode(code, "UTF-8");
                            }

                        } catch (UnsupportedEncodingException e) {
                        }

                        handler = new ConvertCouponAction(code, listener);
                    } else if (path.toLowerCase().equals("quanList".toLowerCase())) {
                        String key = uri.getQueryParameter("type");
                        handler = new CardCouponAction(key, listener);
                    }
                } else if (host.equals("feedsFollowingList")) {
                    // no page is opened for this host
                } else if (host.equals("feedsLatestList")) {
                    String title = uri.getQueryParameter("title");
                    // Only the title is read; no page data is passed.
                    handler = new NoopAction(null, title, listener);
                } else if (host.equals("explore")) {
                    // The tab index is handed over as a string, unparsed, and may be null.
                    String tabIndex = uri.getQueryParameter("tab_index");
                    handler = new ExploreAction(tabIndex, listener);
                } else if (host.equals("reward")) {
                    handler = new InvitationCodeAction(null, listener);
                } else if (host.equals("app")) {
                    if(path.equals("call")) {
                        String bitcall = uri.getQueryParameter("phonenumber");
                        // The phone number parameter goes to a CopyAction rather than a dialer
                        // action.
                        handler = new CopyAction(bitcall, listener);
                    } else if(path.equals("jumpApp")) {
                        String packageName = uri.getQueryParameter("jumpPackage");
                        String protocol = uri.getQueryParameter("jumpProtocol");
                        String inAppName = uri.getQueryParameter("jumpName");
                        // Each of the three jump parameters may be null when absent; they are
                        // passed unchecked.
                        handler = new AppLaunchAction(packageName, protocol, inAppName, listener);
                    }
                } else if (host.equals("notice")) {
                    handler = new SystemNotificationAction(null, listener);
                } else if (host.equals("fqlpay")) {
                    if (path.equals("result")) {
                        String result = uri.getQueryParameter("result");
                        handler = new PayFinishAction(result, listener);
                    }
                } else if (host.equals("forumTopic") || host.equals("forumTopic2")) {
                    String topic_id = uri.getQueryParameter("topic_id");
                    String title = uri.getQueryParameter("title");
                    try {
                        // parseInt throws on a missing or non-numeric topic_id, which lands in
                        // this catch and leaves handler null, so no ForumAction is created.
                        int ID = Integer.parseInt(topic_id);
                        if(!TextUtils.isEmpty(title)) {
                            title = URLDecoder.decode(title, "utf-8");
                        }

                        handler = new ForumAction(title, ID, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (host.equals("brandlist")) {
                    String title = uri.getQueryParameter("title");
                    String queryParams = uri.getQueryParameter("params");
                    try {
                        if(!TextUtils.isEmpty(title)) {
                            title = URLDecoder.decode(title, "utf-8");
                        }

                        // The params value is passed as read, without decoding; only the title is
                        // URL-decoded.
                        handler = new BrandAction(title, queryParams, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (host.equals("wallet")) {
                    handler = new WalletAction(null, listener);
                } else if (host.equals("forumPost")) {
                    String topic_id = uri.getQueryParameter("topic_id");
                    String post_id = uri.getQueryParameter("post_id");
                    int topic_type = 0;
                    int post_type = 0;
                    try {
                        // Parsing stops at the first failure: a bad topic_id leaves both values at
                        // 0, while a bad post_id keeps the parsed topic value and leaves the post
                        // value at 0.
                        topic_type = Integer.valueOf(topic_id);
                        post_type = Integer.valueOf(post_id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // The action is configured through setters before being published as the
                    // handler, so a half-set action is never returned.
                    ReplyListAction action = new ReplyListAction(null, listener);
                    action.setPageType(topic_type);
                    action.setReplyId(post_type);
                    handler = action;
                } else if (host.equals("chat")) {
                    // -1 marks a missing or non-numeric user_id; parseInt(null) throws
                    // NumberFormatException, so an absent parameter is covered by the same empty
                    // catch.
                    int user_id = -1;
                    String msg = uri.getQueryParameter("message");
                    try {
                        user_id = Integer.parseInt(uri.getQueryParameter("user_id"));
                    }catch (NumberFormatException e) {

                    }

                    int type = 0;
                    String typeStr = uri.getQueryParameter("type");
                    // Only values passing NumberUtils.startsWithDigit are parsed; a value that
                    // passes but contains other characters still throws, and type stays 0.
                    if(!TextUtils.isEmpty(typeStr) && NumberUtils.startsWithDigit(typeStr)) {
                        try {
                            type = Integer.parseInt(typeStr);
                        } catch (NumberFormatException e) {

                        }
                    }

                    // On a decode failure the message is kept in its encoded form.
                    if(!TextUtils.isEmpty(msg)) {
                        try {
                            msg = URLDecoder.decode(msg, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    HxChatAction action = new HxChatAction(null, listener);
                    action.setUserId(user_id);
                    action.setMessage(msg);
                    action.setSource(type);

                    handler = action;
                } else if (host.equals("recovery")) {
                    if (path.equals("bid_page")) {
                        // Every recovery path except list reads the same goods_sn parameter; list
                        // passes null.
                        String recoveryId = uri.getQueryParameter("goods_sn");

                        handler = new RecoveryBidsAction(recoveryId, listener);

                    } else if(path.equals("goods_detail")) {
                        String goods_sn = uri.getQueryParameter("goods_sn");
                        handler = new RecoveryGoodsDetailAction(goods_sn, listener);

                    } else if(path.equals("bid_detail")) {
                        String goods_sn = uri.getQueryParameter("goods_sn");

                        handler = new BidDetailAction(goods_sn, listener);

                    } else if (path.equals("matcher")) {
                        String goods_sn = uri.getQueryParameter("goods_sn");
                        handler = new RecoveryMatchAction(goods_sn, listener);
                    } else if (path.equals("list")) {
                        handler = new RecoveryListAction(null, listener);
                    }
                } else if(host.equals("adviser")) {
                    // Only the path "bing" opens a page for this host.
                    if(path.equals("bing")) {
                        handler = new ChatAction(null, listener);
                    }
                } else if(host.equals("feeds")) {
                    // Unlike the datalist host, the URL is taken whole from the query, decoded,
                    // and passed with 0 as the separate flag.
                    String url = uri.getQueryParameter("url");
                    if(!TextUtils.isEmpty(url)) {
                        try {
                            url = URLDecoder.decode(url, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    String title = uri.getQueryParameter("title");
                    handler = new DataListAction(url, title, 0, listener);
                } else if (host.equals("searchType")) {
                    handler = new SearchTypeAction("", listener);
                } else if (host.equals("service_pay") || uri.getEncodedPath().startsWith("/store/paycode")) {
                    String user_id = uri.getQueryParameter("user_id");
                    String title = uri.getQueryParameter("title");

                    QrCodeAction action = new QrCodeAction(user_id, listener);
                    // The title parameter is passed as-is to setEncodedUrl, without decoding.
                    action.setEncodedUrl(title);
                    handler = action;
                } else if (host.equals("evaluation")) {
                    handler = new EvaluationAction(null, listener);
                } else if (host.equals("seekgoods")) {//求货
                    handler = new SeekGoodsPublishAction(null,listener);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means the Uri matched no route, or it failed before an action was assigned.
        return handler;
    }
}
