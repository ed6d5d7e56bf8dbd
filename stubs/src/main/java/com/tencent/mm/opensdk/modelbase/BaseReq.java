// Stand-in for the WeChat Open SDK (WeChat Pay, a payment service that can't be had here); see openapi.WXAPIFactory.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
