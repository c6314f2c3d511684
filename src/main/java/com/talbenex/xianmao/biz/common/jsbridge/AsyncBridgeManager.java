/*
 * Process-wide singleton that holds the JavaScript callback of a pending bridge call until native
 * code has a result. A controller action records a key with registToken. JsBridge reads that key
 * back with getCurrentToken and files the callback id and responder under it with regist. Later,
 * post removes the entry and sends the result through ResponeUtil.callbackJs, so each entry is
 * delivered at most once. JsBridge's constructor wipes all entries via init.
 */
package com.talbenex.xianmao.biz.common.jsbridge;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The management of async Controller callback
 */
public class AsyncBridgeManager {
    private ConcurrentHashMap<String,ResponeHodle> asyncMap = new ConcurrentHashMap<String,ResponeHodle>();
    /**
     * A single shared slot: each registToken call overwrites it, and nothing here resets it.
     */
    private String currentToken;
    private AsyncBridgeManager() {
    }

    static class Holder{
        /**
         * Created on the first getInstance call; class initialization makes this thread-safe
         * without locking.
         */
        static AsyncBridgeManager instance = new AsyncBridgeManager();
    }

    public static AsyncBridgeManager getInstance(){
        return Holder.instance;
    }

    /**
     * 记录当前的Token
     * @param controllerName
     */
    public void registToken(String controllerName){
        this.currentToken = controllerName;
    }

    /**
     * 获取当前的Token
     * @return
     */
    String getCurrentToken(){
        return currentToken;
    }

    /**
     * 注册一个异步的回调句柄
     * @param controllerName controller对象的类型， 将controller和native绑定
     * @param callbackId    javascript的回调ID
     * @param respone      异步回Js的句柄
     */
    public void regist(String controllerName,String callbackId, IRespone respone){
        ResponeHodle hodle = new ResponeHodle();
        hodle.callbackId = callbackId;
        hodle.respone = respone;
        if (!TextUtils.isEmpty(controllerName)) {
            // The entry is keyed by currentToken, not by controllerName, which only has to be
            // non-empty. putIfAbsent keeps the first pending callback for a key and ignores later
            // ones until post removes it.
            asyncMap.putIfAbsent(currentToken, hodle);
        }
    }

    /**
     * 异步回调Js方法
     * @param controllerName controller对象的类型
     * @param result 回调数据
     */
    public void post(String controllerName,ActionResult result){
        if (TextUtils.isEmpty(controllerName)) {
            return;
        }
        if (result == null) {
            return;
        }
        // The entry is removed before it is checked, so a second post for the same key returns
        // here. Every early return below, including one for an empty result string, has already
        // used up the entry.
        ResponeHodle responeHodle = asyncMap.remove(controllerName);
        if (responeHodle == null) {
            return;
        }
        IRespone iRespone = responeHodle.respone;
        if (iRespone == null) {
            return;
        }
        String callbackId = responeHodle.callbackId;
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        if (TextUtils.isEmpty(result.getResult())) {
            return;
        }
        ResponeUtil.callbackJs(iRespone, callbackId, result.getResult());
    }

    /**
     * 供JsBridge初始化时候调用
     */
    void init(){
        //清空掉之前的队列,新的队列开始
        clear();
    }

    /**
     * 清空异步Js调用
     */
    void clear(){
        asyncMap.clear();
    }

    /**
     * 异步句柄的封装类
     */
    private class ResponeHodle{
        public String callbackId;
        public IRespone respone;
    }
}
