// Stand-in for the WeChat open SDK (not served): the base of a request handed to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
