package com.talbenex.xianmao.widget.share;

/**
 * Where a share goes: a social platform, or a copy of the text (with or without the image).
 */
public enum ShareTarget {
    WECHAT, FRIENDS, WEIBO, QQ, COPY_TXT, COPY_TXT_IMG
}
