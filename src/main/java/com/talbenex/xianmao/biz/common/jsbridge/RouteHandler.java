/*
 * Singleton map from a URL, minus its query string, to the controller registered for it.
 * Registration and lookup both strip everything from the first "?" on, so "a/page?x=1" and
 * "a/page" reach the same entry. The map is a plain HashMap with no locking.
 */
package com.talbenex.xianmao.biz.common.jsbridge;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端路由的注册器
 * 按url保存注册的Controller
 */
public class RouteHandler {
    private Map<String,IControllerInvoker> routes = new HashMap<String,IControllerInvoker>();

    private RouteHandler(){
    }

    private static class FactoryHolder{
        public static RouteHandler instance = new RouteHandler();
    }

    public static RouteHandler getInstance(){
        return FactoryHolder.instance;
    }

    /**
     * 通过url获得对应的Controller，url中的参数部分会被忽略
     * @param url Js发出的url
     * @return Js发起调用的对应方法对应的Controller
     */
    public IControllerInvoker getController(String url){
        url =removeUrlParam(url);
        // Returns null for a URL with no registered controller.
        return routes.containsKey(url)?routes.get(url):null;
    }

    private String removeUrlParam(String url) {
        int paramIndex = url.indexOf("?");
        // A "?" at index 0 is kept, so "?x=1" stays a key of its own.
        if (paramIndex >= 1) {
            url = url.substring(0, paramIndex);
        }
        return url;
    }

    /**
     * 判断该Controller是否存在
     * @param url
     * @return
     */
    public boolean hasRoute(String url){
        url = removeUrlParam(url);
        return routes == null?false:routes.containsKey(url);
    }

    /**
     * 注册路由
     * @param route
     * @param controller
     */
    public void registController(String route,Controller controller){
        route = removeUrlParam(route);
        // Registering the same route again replaces the earlier controller.
        routes.put(route, controller);
    }


}
