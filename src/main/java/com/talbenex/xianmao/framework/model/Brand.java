package com.talbenex.xianmao.framework.model;

/**
 * 品牌 列表
 */

public class Brand extends BrandItem {
}
