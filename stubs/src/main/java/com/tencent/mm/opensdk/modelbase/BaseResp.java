// Stand-in for the WeChat Open SDK (WeChat Pay, a payment service that can't be had here); see openapi.WXAPIFactory.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    /** 0 done, -1 error, -2 cancelled by the user. */
    public int errCode;
    public String errStr;

    public abstract int getType();
}
