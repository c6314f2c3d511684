// Stand-in for the WeChat open SDK (not served): WeChat's answer to a request; errCode 0 is done.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    public int errCode;
    public String errStr;
}
