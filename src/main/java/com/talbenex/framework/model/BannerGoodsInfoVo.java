/*
 * Subclass of GoodsInfoVo that adds nothing; its constructor only calls super().
 */
package com.talbenex.framework.model;

public class BannerGoodsInfoVo extends GoodsInfoVo{

    public BannerGoodsInfoVo(){
        super();
    }

}
