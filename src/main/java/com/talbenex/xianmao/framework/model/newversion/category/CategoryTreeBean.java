/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.talbenex.xianmao.framework.model.newversion.category;

public class CategoryTreeBean {
}
