/*
 * Callback contract that reports a clicked list item by its adapter position.
 */
package com.talbenex.xianmao.biz.user.fragment;

public interface ItemClickListener {
    public void onItemClick(int position);
}
