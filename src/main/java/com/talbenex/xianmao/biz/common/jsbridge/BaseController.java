/*
 * Base for bridge controllers. At construction it scans the runtime class's public methods by
 * reflection and indexes those marked with ActionAnnotation under their lowercase names. onJsCall
 * looks an action up without regard to case and passes the String data through ModelBinder. It
 * invokes async actions with the callback id and returns null, so JsBridge knows a reply will come
 * later. Sync actions are invoked without the id, and their return value is turned into an
 * ActionResult string.
 */
package com.talbenex.xianmao.biz.common.jsbridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 基础的Controller,所有Controller的基类，处理Js给Controller传递的数据
 */
class BaseController implements IControllerInvoker {

    private class MethodDescription {
        public boolean isAsync;
        public Method action;

        public MethodDescription(boolean isAsync, Method action) {
            this.isAsync = isAsync;
            this.action = action;
        }
    }

    //Js的访问入口名称，key一定要小写
    private Map<String, MethodDescription> actions;

    public BaseController() {
        // this.getClass() is used, so the index covers the subclass's annotated public methods
        // even though it is built inside the base constructor.
        buildAction();
    }

    /**
     * 通过反射建立方法库
     */
    private void buildAction() {
        actions = new HashMap<String, MethodDescription>();
        // java.lang.Class.getMethods()
        // Returns an array containing Method objects reflecting all the public member methods of the class or interface represented by this Class object, including those declared by the class or interface and those inherited from
        // superclasses and superinterfaces.
        Method[] methods = this.getClass().getMethods();
        //遍历所有方法
        for (int methodIndex = 0; methodIndex < methods.length; methodIndex++) {
            Method method = methods[methodIndex];
            //方法名称全部小写
            String methodName = method.getName().toLowerCase();

            if (method.isAnnotationPresent(ActionAnnotation.class)) {
                MethodDescription methodDescription = new MethodDescription(
                    isAsyncAction(method), method);
                // Because keys are lowercased, overloads or names that differ only in case share
                // one key, and the later one in getMethods order wins, an order the reflection API
                // does not fix.
                actions.put(methodName, methodDescription);
            }
        }
    }

    /**
     * 判断这个方法是否是异步方法
     *
     * @param method
     * @return
     */
    private boolean isAsyncAction(Method method) {
        ActionAnnotation actionAnnotation = method.getAnnotation(ActionAnnotation.class);
        return actionAnnotation == null ? false : actionAnnotation.isAsyn();
    }

    @Override
    public boolean isAsync(String actionName) {

        // An unknown name, or a method without the annotation, counts as synchronous.
        MethodDescription methodDescription = actions.get(actionName.toLowerCase());
        return methodDescription == null ? false : methodDescription.isAsync;
    }

    /**
     * Js调用方法
     *
     * @param callbackId
     * @param actionName
     * @param jsonData   : "{JsonD":"ata"}"----->
     *                   1>JSON 2>ModelBinder 3>Object
     */
    @Override
    public String onJsCall(String callbackId, String actionName, String... jsonData) {
        if (actions == null) {
            return "Not found action in controller";
        }
        String invokeResult = "";

        MethodDescription methodDescription = actions.get(actionName.toLowerCase());

        if (methodDescription == null) {
            return "not found the method " + actionName;
        }
        ActionResult actionResult = new ActionResult("");

        try {
            //将数据绑定到某个对象中
            ModelBinder binder = new ModelBinder();
            if (methodDescription.isAsync) {
                // An async action is called with (callbackId, data array), and its return value is
                // discarded.
                methodDescription.action.invoke(this, callbackId, binder.binder(jsonData));
                return null;
            } else {
                // A sync action receives only the String[] from ModelBinder as its varargs
                // argument; for example, the two-argument JsBridge call arrives as args [""].
                Object result = methodDescription.action.invoke(this, binder.binder(jsonData));
                actionResult = makeResult(result);
                // makeResult returns null for any return type other than null, String or
                // ActionResult, such as an Integer, which produces this error text.
                if (actionResult == null) {
                    invokeResult = "error when the " + actionName + " invoke";
                    invokeResult = (new ErrorActionResult(invokeResult)).toString();
                    return invokeResult;
                }
            }
        } catch (Throwable e) {
            // For any throwable from binding or invoking, the reply text is the stack frames
            // concatenated with no separator.
            String msg = "";
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement traceElement : trace)
                msg += traceElement.toString();

            invokeResult = "invoke error " + msg;
            actionResult = new ErrorActionResult(invokeResult);
        }
        invokeResult = actionResult.toString();
        return invokeResult;
    }

    /**
     * 将Action的返回值变成一个ActionResult
     *
     * @param actionResult
     * @return
     */
    private ActionResult makeResult(Object actionResult) {
        // A null return, including Controller's emptyActionResult(), becomes an empty-content
        // result rather than taking the error branch in onJsCall.
        if (actionResult == null) {
            return new ActionResult("");
        }
        if (actionResult instanceof String) {
            return new ActionResult((String) actionResult);
        }
        if (actionResult instanceof ActionResult) {
            return (ActionResult) actionResult;
        }
        return null;
    }
}
