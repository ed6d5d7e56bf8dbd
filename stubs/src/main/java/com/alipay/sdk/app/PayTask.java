// Stand-in for the Alipay SDK's PayTask (a payment service, which can't be had here): a payment is never made;
// payV2 answers that the order stays unpaid (resultStatus 6001, the payment was left unfinished). Only a
// test's own call to answerNext sets another answer, for the next payment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";
    private static String next = UNPAID;

    public PayTask(Activity activity) {
    }

    /** Test hook: the result status the next payment answers. */
    public static synchronized void answerNext(String resultStatus) {
        next = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        HashMap<String, String> result = new HashMap<>();
        synchronized (PayTask.class) {
            result.put("resultStatus", next);
            next = UNPAID;
        }
        // result and memo always come back empty here, while the Alipay SDK fills result with the
        // payment response.
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
