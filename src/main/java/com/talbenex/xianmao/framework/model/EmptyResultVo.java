/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.talbenex.xianmao.framework.model;

public class EmptyResultVo {
}
