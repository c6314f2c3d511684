/*
 * Fetches a home-page list over a Volley GET and turns the JSON reply into a HomeVo whose list
 * holds RecommendVo items with different payload classes. One constructor takes a ready URL, and
 * the other builds the URL from user id, latest time, request type and page. parseData hands the
 * raw response to parseHomeList. That method copies the paging fields, then sends each list item
 * down one branch chosen by its integer type code. Most codes are decoded by Gson with a
 * type-specific TypeToken, while type 13 is assembled key by key from org.json objects.
 */
package com.talbenex.xianmao.framework.request.home;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.ActivityGoodsVo;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.framework.model.HomeActivityVo;
import com.talbenex.xianmao.framework.model.HomeVo;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.framework.model.SellerVo;
import com.talbenex.xianmao.framework.model.TabData;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 首页商品列表数据请求
 */
public class HomeListRequest extends BaseRequest {

    /**
     * 构造器
     *
     * @param listener 请求结果回调
     * @param urlHead  请求地址
     */
    public HomeListRequest(String urlHead, Response.Listener<HomeVo> listener, Response.ErrorListener errorListener) {
        // The URL is used exactly as given, and no paging parameters are added.
        super(Method.GET, "", listener, errorListener);
        setUrl(urlHead);
    }

    /***
     * 构造器
     */
    public HomeListRequest(int userId, long latestTime, int reqType, int page, String url, Response.Listener<HomeVo> listener, Response.ErrorListener errorListener) {
        // Like the other requests in this package, super gets an empty URL because a constructor
        // must call super first, and the real URL is set on the next line.
        super(Method.GET, "", listener, errorListener);
        // The four paging values go into the URL here, so unlike the Ad requests no later loadPage
        // call is needed before sending.
        setUrlWithParams(url, userId, latestTime, reqType, page);
    }

    /**
     * 解析服务器响应数据
     */
    protected HomeVo parseHomeList(String response) {
        // Any exception during parsing throws away the whole page and returns null instead of a
        // partial result. This includes a missing "list" array or an item without an integer
        // "type".
        HomeVo vo = new HomeVo();
        // vo is created before the try so the catch can replace it with null.
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing hasNextPage defaults to 0 and a missing reload defaults to 1. A missing
            // timestamp keeps HomeVo's own default.
            if (jsonObject.has("hasNextPage")) {
                // org.json's getInt also accepts a numeric string such as "1", but a non-numeric
                // value throws and the whole page becomes null.
                vo.hasNextPage = jsonObject.getInt("hasNextPage");
            }else {
                vo.hasNextPage=0;
            }
            if (jsonObject.has("reload")) {
                vo.reload = jsonObject.getInt("reload");
            }else {
                vo.reload=1;
            }
            if (jsonObject.has("timestamp")) {
                // getLong follows the same rule: a value that cannot be read as a number throws
                // instead of being skipped.
                vo.timestamp = jsonObject.getLong("timestamp");
            }
            // An empty "list" array is not an error: the loop runs zero times and the HomeVo comes
            // back with no items but with its paging fields set.
            JSONArray array = jsonObject.getJSONArray("list");
            JSONObject item;
            // One Gson instance serves every item in the loop.
            Gson gson = new Gson();
            // recommendVo is a raw RecommendVo, and the payload class is fixed only by which
            // branch ran. Consumers must therefore check the item's type code before they cast its
            // payload.
            RecommendVo recommendVo;
            // Items keep the server's order. A type that matches no branch below is dropped
            // without notice.
            for (int i = 0; i < array.length(); i++) {
                item = array.getJSONObject(i);
                int type = item.getInt("type");
                // All of these codes decode to the same element type, RedirectVo. Add a code here
                // only if its payload has that shape.
                if (type == 10 || type == 200
                        || type == 1 || type == 2
                        || type == 11 || type == 9
                        || type == 15 || type == 16
                        || type == 108 || type == 20
                        || type == 21 || type == 300
                        || type == 112 || type == 113
                        || type == 114) {

                    //设置通用广告位对象
                    recommendVo = gson.fromJson(item.toString(), new TypeToken<RecommendVo<RedirectVo>>() {
                    }.getType());
                    // Items go straight into vo.list with no null check, so the HomeVo must
                    // already hold a list when it is built.
                    vo.list.add(recommendVo);
                } else if (type == 101) {

                    //设置活动商品列表对象
                    recommendVo = gson.fromJson(item.toString(), new TypeToken<RecommendVo<ActivityGoodsVo>>() {
                    }.getType());
                    // Only code 101 decodes to ActivityGoodsVo.
                    vo.list.add(recommendVo);
                } else if (type == 12) {

                    //设置活动对象
                    recommendVo = gson.fromJson(item.toString(), new TypeToken<RecommendVo<HomeActivityVo>>() {
                    }.getType());
                    // Codes 12 and 14 both decode to RecommendVo<HomeActivityVo> in separate
                    // branches, so they produce the same shape.
                    vo.list.add(recommendVo);
                } else if (type == 100 || type == 110) {

                    //设置推荐商品对象
                    recommendVo = gson.fromJson(item.toString(), new TypeToken<RecommendVo<GoodsRecommendInfo>>() {
                    }.getType());
                    // Codes 100 and 110 share the GoodsRecommendInfo payload. For example, an item
                    // with type 110 lands here and keeps its list position.
                    vo.list.add(recommendVo);
                } else if (type == 104) {
                        //商品详情数据
                    recommendVo = gson.fromJson(item.toString(), new TypeToken<RecommendVo<GoodsInfoVo>>() {
                    }.getType());
                    // Code 104 carries full goods info as GoodsInfoVo, the same model the Ad
                    // requests decode.
                    vo.list.add(recommendVo);
                } else if (type == 14) {

                    //设置活动对象
                    recommendVo = gson.fromJson(item.toString(), new TypeToken<RecommendVo<HomeActivityVo>>() {
                    }.getType());
                    vo.list.add(recommendVo);
                } else if (type == 111) {

                    //设置标签页数据对象
                    recommendVo = gson.fromJson(item.toString(), new TypeToken<RecommendVo<TabData>>() {
                    }.getType());
                    // Code 111 carries TabData.
                    vo.list.add(recommendVo);
                }else if (type == 106) {

                    //设置卖家对象
                    recommendVo = gson.fromJson(item.toString(), new TypeToken<RecommendVo<SellerVo>>() {
                    }.getType());
                    // Code 106 carries SellerVo.
                    vo.list.add(recommendVo);
                }else if (type == 13) {
                    //设置 更多范围对象
                    recommendVo = new RecommendVo();
                    // For type 13 each key is read only if present, so an absent key leaves the
                    // RecommendVo default. A present key holding the wrong kind of value still
                    // throws.
                    if (item.has("createtime")) {
                        recommendVo.setCreatetime(item.getLong("createtime"));
                    }
                    if (item.has("title")) {
                        recommendVo.setTitle(item.getString("title"));
                    }
                    if (item.has("icon_url")) {
                        recommendVo.setIcon_url(item.getString("icon_url"));
                    }

                    // The loop has already read "type" for this item, so this always sets 13.
                    if (item.has("type")) {
                        recommendVo.setType(item.getInt("type"));
                    }
                    if (item.has("more")) {
                        RedirectVo redirectVo = new RedirectVo();
                        // getJSONObject throws if "more" is present but is not an object, and that
                        // drops the whole page.
                        JSONObject moreObject = item.getJSONObject("more");
                        // "more" is read with the same six keys as the RedirectVo entries of the
                        // inner list below.
                        if (moreObject.has("image_url")) {
                            redirectVo.setImage_url(moreObject.getString("image_url"));
                        }
                        if (moreObject.has("subtitle")) {
                            redirectVo.setSubtitle(moreObject.getString("subtitle"));
                        }
                        if (moreObject.has("width")) {
                            redirectVo.setWidth(moreObject.getInt("width"));
                        }
                        if (moreObject.has("redirect_uri")) {
                            redirectVo.setRedirect_uri(moreObject.getString("redirect_uri"));
                        }
                        if (moreObject.has("title")) {
                            redirectVo.setTitle(moreObject.getString("title"));
                        }
                        if (moreObject.has("height")) {
                            redirectVo.setHeight(moreObject.getInt("height"));
                        }
                        recommendVo.setMore(redirectVo);
                    }
                    if (item.has("list")) {
                        // This raw List holds both HomeActivityVo and RedirectVo, so readers must
                        // tell them apart by position (index 0) or by instanceof.
                        List list = new ArrayList();
                        JSONArray arrayList = item.getJSONArray("list");
                        // The inner list is walked in order, because the position of each entry
                        // decides which class it becomes.
                        for (int m = 0; m < arrayList.length(); m++) {
                            // opt returns the element without a cast. An entry that is not a JSON
                            // object throws here, and the outer catch then turns the whole page
                            // into null.
                            JSONObject object = (JSONObject) arrayList.opt(m);
                            // The first entry always becomes a HomeActivityVo, whatever keys it
                            // has, and every later entry becomes a RedirectVo. For example, three
                            // entries give [HomeActivityVo, RedirectVo, RedirectVo], and a single
                            // entry gives just the activity.
                            if (m == 0) {
                                //设置活动对象
                                HomeActivityVo activityVo = new HomeActivityVo();

                                if (object.has("start_time")) {
                                    // Times are read as longs, and is_finished, activity_id and
                                    // the cover sizes are read as ints.
                                    activityVo.setStart_time(object.getLong("start_time"));
                                }
                                if(object.has("end_time")){
                                    activityVo.setEnd_time(object.getLong("end_time"));
                                }

                                if(object.has("remain_time")){
                                    activityVo.setRemain_time(object.getLong("remain_time"));
                                }

                                if(object.has("is_finished")){
                                    activityVo.setIs_finished(object.getInt("is_finished"));
                                }

                                if(object.has("redirect_uri")){
                                    activityVo.setRedirect_uri(object.getString("redirect_uri"));
                                }

                                if(object.has("activity_id")){
                                    activityVo.setActivity_id(object.getInt("activity_id"));
                                }

                                if(object.has("activity_name")){
                                    activityVo.setActivity_name(object.getString("activity_name"));
                                }

                                if(object.has("activity_desc")){
                                    activityVo.setActivity_desc(object.getString("activity_desc"));
                                }

                                if(object.has("cover")){
                                    activityVo.setCover(object.getString("cover"));
                                }

                                if(object.has("cover_width")){
                                    activityVo.setCover_width(object.getInt("cover_width"));
                                }

                                if(object.has("cover_height")){
                                    activityVo.setCover_height(object.getInt("cover_height"));
                                }

                                list.add(activityVo);

                            } else {

                                // Entries after the first use the same six optional keys as
                                // "more": image_url, subtitle, width, redirect_uri, title and
                                // height.
                                RedirectVo redirectVo = new RedirectVo();
                                if (object.has("image_url")) {
                                    redirectVo.setImage_url(object.getString("image_url"));
                                }
                                if (object.has("subtitle")) {
                                    redirectVo.setSubtitle(object.getString("subtitle"));
                                }
                                if (object.has("width")) {
                                    redirectVo.setWidth(object.getInt("width"));
                                }
                                if (object.has("redirect_uri")) {
                                    redirectVo.setRedirect_uri(object.getString("redirect_uri"));
                                }
                                if (object.has("title")) {
                                    redirectVo.setTitle(object.getString("title"));
                                }
                                if (object.has("height")) {
                                    redirectVo.setHeight(object.getInt("height"));
                                }
                                list.add(redirectVo);
                            }
                        }
                        // An empty "list" array still sets an empty list here. A missing "list"
                        // key skips this call and leaves RecommendVo's own default.
                        recommendVo.setList(list);
                    }

                    // The type 13 item is added even when it has neither "more" nor "list".
                    vo.list.add(recommendVo);
                }
            }

        } catch (Exception e) {
            // The stack trace is printed before vo is set to null, so a failed parse shows up in
            // the log.
            e.printStackTrace();
            vo = null;
        }

        return vo;
    }

    @Override
    protected Object parseData(String response) {
        // The Object returned here is either a fully built HomeVo or null, which matches the
        // HomeVo listener the constructors accept.
        return parseHomeList(response);
    }
}
