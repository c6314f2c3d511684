/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.talbenex.xianmao.framework.model.base;

public class BaseBean {
}
