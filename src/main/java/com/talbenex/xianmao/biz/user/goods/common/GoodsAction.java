package com.talbenex.xianmao.biz.user.goods.common;

/**
 * 商品列表Item动作
 */
public enum GoodsAction {
    /**
     * 上架
     */
    UP,

    /**
     * 再来一件
     */
    SALE_AGAIN,

    /**
     * 下架
     */
    DOWN,

    /**
     * 编辑
     */
    EDIT,

    /**
     * 刷新/取消刷新
     */
    REFRESH,

    /**
     * 删除商品
     */
    DELETE_GOODS,

    /**
     * 删除订单
     */
    DELETE_ORDER,

    /**
     * 联系卖家
     */
    CONTACT,

    /**
     * 去付款
     */
    PAY,

    /**
     * 更多
     */
    MORE,

    /**
     * 申请退货
     */
    REFUND,

    /**
     * 退货发货
     */
    SEND,
    /**
     * handleAction has no case for REMIND_DELIVER, CHECK_EXPRESS or CONFIRM, so it does nothing
     * for them.
     */
    REMIND_DELIVER,
    CHECK_EXPRESS,
    CONFIRM,

    /**
     * 刷新一天
     */
    REFRESH_DAY;
}
