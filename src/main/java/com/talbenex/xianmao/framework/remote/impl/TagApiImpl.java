/*
 * Fetches the tag groups for a category id through one Volley request whose listeners forward
 * either the list or a converted error to the DataCallback. The request is then queued on the
 * shared RequestManager.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.TagService;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.framework.model.TagGroupVo;
import com.talbenex.xianmao.framework.tag.TagGroupListRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

import java.util.List;

public class TagApiImpl implements TagService {
    @Override
    public void getTagGroups(int categoryId, final DataCallback<List<TagGroupVo>> dataCallback) {
        // categoryId is passed to the request unchanged; nothing here rejects zero or negative
        // ids.
        TagGroupListRequest request=new TagGroupListRequest(categoryId, new Response.Listener<List<TagGroupVo>>() {
            @Override
            public void onResponse(List<TagGroupVo> tagGroupVos) {
                deliver(tagGroupVos);
            }

            private void deliver(List<TagGroupVo> tagGroupVos) {
                if(dataCallback !=null){
                    dataCallback.onDataReceived(tagGroupVos);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null callback drops both results and errors, but the request is sent
                // regardless.
                if(dataCallback !=null){
                    dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(request);

    }
}
