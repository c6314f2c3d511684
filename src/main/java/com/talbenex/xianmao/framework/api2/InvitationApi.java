/*
 * Declares invitation calls for summary info, a paged list driven by a PageVo, and code activation
 * yielding a RedirectVo. ApiManager serves InvitationRepositoryImpl.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.PageVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.framework.model.invitation.InvitationInfo;
import com.talbenex.xianmao.framework.model.invitation.InvitationItem;

/**
 * Description 邀请相关接口
 */
public interface InvitationApi {
    void getInvitationInfo(DataCallback<InvitationInfo> dataCallback);

    /**
     * Paging is carried by the PageVo object rather than separate page and time arguments.
     */
    void getInvitationList(PageVo pageVo, DataCallback<AdObject<InvitationItem>> dataCallback);

    void activateCode(String code, DataCallback<RedirectVo> dataCallback);
}
