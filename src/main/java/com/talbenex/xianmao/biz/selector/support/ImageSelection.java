/*
 * Plain data holder with public fields, no logic, read and written directly.
 */
package com.talbenex.xianmao.biz.selector.support;

public class ImageSelection {
    public String title;
    public String url;
    public int kind;
    public long startTime;
    public long endTime;
    public boolean enabled;
}
