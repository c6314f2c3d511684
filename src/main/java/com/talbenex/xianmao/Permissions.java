package com.talbenex.xianmao;

/**
 * Custom permission names, each prefixed with the application id.
 */
public final class Permissions {
  public static final class PushPermission {
    /**
     * Permission to receive MiPush messages.
     */
    public static final String mipushReceive = "com.talbenex.xianmao.permission.MIPUSH_RECEIVE";
  }
}
