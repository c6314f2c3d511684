/*
 * Read-only pair of an image URL and a redirect URI, exposed through getters only.
 */
package com.talbenex.xianmao.framework.model;

public class BrandVo {
    private String image_url;
    private String redirect_uri;

    public String getImage_url() {
        return image_url;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }
}
