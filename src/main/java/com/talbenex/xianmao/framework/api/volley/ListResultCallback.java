/*
 * Declares one callback-based method that delivers a list of strings.
 */
package com.talbenex.xianmao.framework.api.volley;

import com.talbenex.xianmao.framework.api2.DataCallback;

import java.util.List;

public interface ListResultCallback {
    
    void getDiscoverCategories(DataCallback<List<String>> callback);
}
