package com.talbenex.xianmao.framework.model.newversion.pay;

public class PayOrderInfo {
}
