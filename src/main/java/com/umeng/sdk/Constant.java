/*
 * Holds static constants for sharing: platform app IDs, keys, a descriptor string and a thumbnail
 * size.
 */
package com.umeng.sdk;

public class Constant {
	public static final String DESCRIPTOR = "com.umeng.share";
	
	/**
	 * 此处值改为你申请的微信appid
	 */
	public static  String WEIXIN_ID = "YOUR_WEIXIN_APP_ID"; // 微信
	
	/**
	 * Unlike WEIXIN_ID above, this and the remaining fields are final, so they cannot be
	 * reassigned at runtime.
	 */
	public static final String QZONE_APP_ID = "YOUR_QZONE_APP_ID"; // qq空间
	
	public static final String QZONE_APP_KEY = "YOUR_QZONE_APP_KEY"; // qq空间
	
	public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET"; // wx_secrect
	
	public static final int THUMB_SIZE = 150;
	
}
