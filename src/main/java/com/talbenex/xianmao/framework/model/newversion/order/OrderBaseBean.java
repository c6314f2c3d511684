package com.talbenex.xianmao.framework.model.newversion.order;

public class OrderBaseBean {
}
