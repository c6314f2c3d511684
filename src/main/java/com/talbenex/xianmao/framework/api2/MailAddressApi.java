/*
 * Declares a mail-address lookup by order id and type, served by MailAddressServiceImpl.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.MailAddressVo;

public interface MailAddressApi {
    MailAddressVo getMailAddress(String orderId, int type, DataCallback<MailAddressVo> dataCallback);
}
