package com.talbenex.xianmao.framework.model.newversion.sale;

/**
 * One consignment, as the list gives it.
 */
public class CommissionDetailBean extends SalePublishListBean {
}
