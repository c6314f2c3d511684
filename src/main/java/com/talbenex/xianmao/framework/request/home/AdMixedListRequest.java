/*
 * Fetches a paged feed that mixes goods and posts, and parses it by hand because each list entry's
 * shape depends on its type field. The constructor fixes the path and page, and loadPage then sets
 * the URL from the base URL, path, request type and page. Parsing reads the paging flags, then
 * maps type 1 entries to GoodsDetailPlus and type 2 entries to PostVo, wrapping each in a
 * TypeObject tagged with that type. It also expands the JSON strings that a post carries for
 * attachments, reply attachments and forum tags into lists.
 */
package com.talbenex.xianmao.framework.request.home;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.Attachment;
import com.talbenex.xianmao.framework.model.GoodsDetailPlus;
import com.talbenex.framework.model.PostReplyVo;
import com.talbenex.xianmao.framework.model.PostVo;
import com.talbenex.framework.model.TypeObject;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 博客、商品混合广告内容列表
 */
public class AdMixedListRequest extends BaseRequest {

    private String path;

    private int page;

    /**
     * 构造器
     */
    public AdMixedListRequest(String path, int page, Response.Listener<AdObject<TypeObject>> listener,Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        this.page = page;
        this.path=path;
    }

    public void loadPage(int reqType){
        // The base URL is put in front of path here, and the request's URL stays empty until this
        // runs.
        setUrl(buildUrl(ApiEndpoints.getInstance().getBaseUrl() + path, 0, -1, reqType, page).toString());
    }

    /**
     * 解析服务器响应数据
     */
    protected AdObject<TypeObject> parseMixedList(String response) {
        AdObject<TypeObject> vo = null;
        try {
            // The result object is made before any key is read, so keys missing from the reply
            // leave its defaults in place rather than failing.
            vo = new AdObject<>();
            JSONObject json = new JSONObject(response);
            if(json.has("hasNextPage")){
                vo.setHasNextPage(json.getInt("hasNextPage"));
            }
            if(json.has("reload")){
                vo.setReload(json.getInt("reload"));
            }
            if(json.has("timestamp")){
                vo.setTimestamp(json.getLong("timestamp"));
            }
            if(json.has("list")) {
                JSONArray array = json.getJSONArray("list");
                // Capacity is the raw entry count; the final list can be shorter, since entries
                // with an unknown type or a null Gson result are not added.
                List<TypeObject> list = new ArrayList<TypeObject>(array.length());
                TypeObject ontItem = null;
                JSONObject item;
                PostVo dynamicVo;
                GoodsDetailPlus goodsVo;
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    item = array.optJSONObject(i);
                    // An entry without a type key counts as 0 and, like any type other than 1 or
                    // 2, falls to the default branch and is dropped.
                    int type = item.has("type") ? item.getInt("type") : 0;
                    switch (type) {
                        case 1:
                            goodsVo = gson.fromJson(item.toString(), new TypeToken<GoodsDetailPlus>() {
                            }.getType());
                            if(goodsVo!=null){
                                ontItem = new TypeObject();
                                ontItem.setT(goodsVo);
                                ontItem.setType(1);
                                list.add(ontItem);
                            }
                            break;
                        case 2:
                            dynamicVo = gson.fromJson(item.toString(), new TypeToken<PostVo>() {
                            }.getType());
                            // The attachment field holds a JSON array as a string, and it is
                            // expanded only when non-empty.
                            if (dynamicVo != null && !TextUtils.isEmpty(dynamicVo.getAttachment())) {
                                try {
                                    List<Attachment> attachmentList = gson.fromJson(dynamicVo.getAttachment(), new TypeToken<List<Attachment>>() {
                                    }.getType());
                                    // 只保留带内容的图片附件
                                    for (Iterator<Attachment> it = attachmentList.iterator(); it.hasNext(); ) {
                                        // For example, entries of type 2 with an item, type 1, and
                                        // type 2 without an item leave only the first.
                                        Attachment wrap = it.next();
                                        if (wrap.getType() == 2 && wrap.getItem() != null) {
                                            continue;
                                        }
                                        it.remove();
                                    }
                                    // If parsing or filtering throws, the error is swallowed and
                                    // attachmentList is simply not set, so the post is still kept.
                                    dynamicVo.setAttachmentList(attachmentList);
                                } catch (Exception e) {
                                }
                            }
                            if (dynamicVo != null && dynamicVo.getTopReplies() != null && dynamicVo.getTopReplies().size() > 0) {
                                for (PostReplyVo postReplyVo : dynamicVo.getTopReplies()) {
                                    try {
                                        if (!TextUtils.isEmpty(postReplyVo.getAttachment())) {
                                            // Each reply is parsed inside its own try, so one bad
                                            // attachment string leaves only that reply without a
                                            // list.
                                            postReplyVo.setAttachmentList(gson.fromJson(postReplyVo.getAttachment(), new TypeToken<List<Attachment>>() {
                                            }.getType()));
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(dynamicVo.getForum_tag())) {
                                try {
                                    // forum_tag is itself a JSON array of strings; a parse failure
                                    // is logged and the post is kept without a forum list.
                                    dynamicVo.setForumList(gson.<List<String>>fromJson(dynamicVo.getForum_tag(), new TypeToken<List<String>>() {
                                    }.getType()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if(dynamicVo!=null){
                                ontItem = new TypeObject();
                                ontItem.setT(dynamicVo);
                                ontItem.setType(2);
                                list.add(ontItem);
                            }
                            break;
                        default:
                            break;
                    }
                }
                vo.setList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any org.json error, such as a non-integer hasNextPage or a list that is not an
            // array, discards the partial result and the method returns null.
            vo = null;
        }
        return vo;
    }

    @Override
    protected Object parseData(String response) {
        return parseMixedList(response);
    }

}
