/*
 * Stores, reads and removes a single HomeVo for the home page under one fixed key in DiskCache,
 * using the application instance as context.
 */
package com.talbenex.xianmao.cache;

import com.talbenex.widget.DiskCache;
import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.framework.model.HomeVo;

/**
 * 首页缓存
 */
public class HomeCache {

    private static final String CACHE_KEY = "CACHE_HOME";

    private static HomeCache instance = null;

    /**
     * Creates the instance lazily on the first call, checking again inside the class lock so that
     * concurrent first calls build only one.
     */
    public static HomeCache getInstance(){
        if (instance == null){
            synchronized (HomeCache.class){
                if (instance == null){
                    instance = new HomeCache();
                }
            }
        }
        return instance;
    }

    public HomeVo getHome(){
        // Returns whatever object is stored under the key, cast to HomeVo.
        return (HomeVo) DiskCache.get(AdApplication.getInstance()).getAsObject(CACHE_KEY);
    }

    public void saveHome(HomeVo vo){
        DiskCache.get(AdApplication.getInstance()).put(CACHE_KEY, vo);
    }

    public void clearHome(){
        DiskCache.get(AdApplication.getInstance()).remove(CACHE_KEY);
    }

}
