package com.talbenex.xianmao.framework.model.newversion.goods;

public class ReserveNewListBean {
}
