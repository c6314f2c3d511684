package com.talbenex.publish.lib.widget.attr;

/**
 * @desc 用户交互
 */

public interface UserInteraction<T> {

    /**
     * 设置条目数据
     *
     * @param item
     */
    void setItem(T item);

    void onInputChanged();

    /**
     * 获取属性数据
     *
     * @return
     */
    T getValue();

    void setParentUserInteraction(UserInteraction parent);

    /**
     * The implementations here return 1 when input is present and 0 otherwise.
     */
    int hasInput();
}
