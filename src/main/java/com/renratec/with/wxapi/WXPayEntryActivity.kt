/*
 * Receives WeChat's answer to a payment. Both a fresh start and a re-delivered intent go through
 * handle. handle builds the WeChat API with the app id stored by the last order and lets it pass
 * the intent on to onReq or onResp.
 */
package com.renratec.with.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * The screen WeChat opens with the outcome of a payment: posts its code (0 paid, -1 error, -2 cancelled)
 * on "wx_pay_result", which VipChargeActivity observes, and closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the answer that is being handled.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        val helper = WxApiHelper.getInstance()
        // When handleIntent returns false, the screen closes at once instead of waiting for a
        // callback.
        if (!helper.createApi(helper.appId).handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LiveEventBus.get<Int>("wx_pay_result").post(resp.errCode)
        }
        // Closes on every kind of answer, not only on pay results.
        finish()
    }
}
