package com.talbenex.xianmao.framework.model.newversion.returngoods;

public class ApplyReturnGoodsBean {
}
