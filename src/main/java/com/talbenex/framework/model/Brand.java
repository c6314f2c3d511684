/*
 * Empty subclass of BrandItem that inherits all brand fields and behaviour.
 */
package com.talbenex.framework.model;

public class Brand extends BrandItem {
}
