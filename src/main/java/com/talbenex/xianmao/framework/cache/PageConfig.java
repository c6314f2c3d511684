/*
 * Holds the shared page size constant of 20 items.
 */
package com.talbenex.xianmao.framework.cache;

/**
 * description:global paging parameter.
 */
public class PageConfig {

    public static final int pageSize = 20;
}
