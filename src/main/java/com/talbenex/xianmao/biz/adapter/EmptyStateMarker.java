package com.talbenex.xianmao.biz.adapter;

/**
 * adapter标记接口
 */
public interface EmptyStateMarker
{
}
