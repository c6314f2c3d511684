/*
 * Opens the reply list for a reply id set after construction through setReplyId.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.forum.ReplyListActivity;

public class ReplyListAction extends BaseAction {

    /**
     * pageNo and pageType are stored by their setters but are not passed on by handle.
     */
    private int pageNo;
    private int pageType;
    /**
     * Stays 0 unless setReplyId is called before handle.
     */
    private int replyId;

    public ReplyListAction(String target, ActionListener listener) {
        super(target, listener);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    boolean checkAvailable(Activity paramActivity) {
        return true;
    }

    @Override
    public void handle(Activity paramActivity) {
        // Only replyId reaches the reply list; the constructor target is not used.
        ReplyListActivity.start(paramActivity, replyId);
    }

}
