/*
 * Read-only banner made of a type string, a title, a redirect URL and a list of RedirectVo
 * entries; the list is returned as held and is null if it was never filled.
 */
package com.talbenex.xianmao.framework.model.chat;

import com.talbenex.xianmao.framework.model.RedirectVo;
import java.util.List;

public class ReplyBanner {
    private String type;
    private String title;
    private String redirectUrl;
    private List<RedirectVo> data;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public List<RedirectVo> getData() {
        return data;
    }
}
