// Stand-in for ARouter (com.alibaba:arouter-api, not served): tells whether a path had an activity.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface NavigationCallback {
    void onFound(Postcard postcard);

    void onLost(Postcard postcard);
}
