package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.newversion.search.NewSearchActivity;

/**
 * 新版查询
 */
public class NewSearchAction extends BaseAction {

    private String keyword;
    private String flag;

    /**
     * url is reused as the keyword; the base param gets the same string.
     */
    public NewSearchAction(String url, String flag, ActionListener callback) {
        super(url, callback);
        this.flag = flag;
        this.keyword = url;
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        // flag "1" puts the keyword in the second argument of NewSearchActivity.start; any other
        // value, including null, puts it first.
        if ("1".equals(flag)){
            NewSearchActivity.start(activity, "",keyword);
        }else{
            NewSearchActivity.start(activity,keyword,"");
        }
    }
}
