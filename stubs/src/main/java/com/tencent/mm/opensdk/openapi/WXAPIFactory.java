// Stand-in for the WeChat Open SDK (WeChat Pay, a payment service that can't be had here): no payment is made.
// As WeChat does, sendReq answers a pay request by opening the app's <package>.wxapi.WXPayEntryActivity, and
// handleIntent hands that screen the answer: -2, the order stays unpaid (the user left WeChat Pay). Only a
// test's own call to answerNext sets another answer, for the next payment.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final int UNPAID = -2;
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static int next = UNPAID;

    /** Test hook: the code the next payment answers. */
    public static synchronized void answerNext(int errCode) {
        next = errCode;
    }

    private static synchronized int take() {
        int answer = next;
        next = UNPAID;
        return answer;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) return false;
                Intent entry = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(ERR_CODE, take()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(entry);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) return false;
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, UNPAID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
