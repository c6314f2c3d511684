package com.talbenex.xianmao.framework.model;

/**
 * 首页投放商品
 */
public class BannerGoodsInfoVo extends GoodsInfoVo{
}
