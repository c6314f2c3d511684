package com.talbenex.xianmao.framework.model.newversion.sale;

/**
 * Use:修改商品价格返回数据
 */


public class ChangePriceBean {
}
