/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.talbenex.framework.model;

public class EmptyResultVo {

}
