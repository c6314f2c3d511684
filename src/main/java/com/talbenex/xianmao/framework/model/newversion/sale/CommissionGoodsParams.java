package com.talbenex.xianmao.framework.model.newversion.sale;

public class CommissionGoodsParams {
}
