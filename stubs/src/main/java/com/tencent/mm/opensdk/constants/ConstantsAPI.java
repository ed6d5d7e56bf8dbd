// Stand-in for the WeChat Open SDK (WeChat Pay, a payment service that can't be had here); see openapi.WXAPIFactory.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
