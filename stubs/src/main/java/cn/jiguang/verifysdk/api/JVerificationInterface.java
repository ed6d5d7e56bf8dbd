// Stand-in for JiGuang JVerify (one-click sign-in through the carrier, which can't be had here): every
// sign-in answers that the service is unavailable, on a background thread like the SDK.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    /** The SDK's code for "no login token could be fetched". */
    public static final int CODE_UNAVAILABLE = 6001;

    /**
     * Does nothing here, whereas JVerify's init sets up the SDK.
     */
    public static void init(Context context) {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener) {
        new Thread(() -> listener.onResult(CODE_UNAVAILABLE, "one-click sign-in is not available", null),
                "jverify").start();
    }
}
