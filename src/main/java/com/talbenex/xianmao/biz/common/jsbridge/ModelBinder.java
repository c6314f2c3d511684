package com.talbenex.xianmao.biz.common.jsbridge;

/**
 * 默认的数据绑定器，绑定数据到一个Object中
 */
public class ModelBinder {

    /**
     * 绑定对象,将需要的数据直接绑定到Object对象中
     *
     * @param data String类型的输入参数
     * @return Java回调函数的输入参数
     */
    protected Object binder(String... data) {
        return data;
    }
}
