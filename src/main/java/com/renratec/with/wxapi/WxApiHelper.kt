/*
 * Starts a WeChat Pay payment. pay stores the order's app id, registers it with an API built on
 * the app context, fills a PayReq from the order's fields and sends it.
 */
package com.renratec.with.wxapi

import com.renratec.with.app.constant.AppContext
import com.renratec.with.data.model.WXPayOrderBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Hands a WeChat Pay order to the WeChat app; the outcome comes back through [WXPayEntryActivity].
 */
class WxApiHelper private constructor() {

    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first calls still share one instance.
         */
        private val helper: WxApiHelper by lazy { WxApiHelper() }

        fun getInstance(): WxApiHelper = helper
    }

    /** The app id of the last order, which WXPayEntryActivity needs to read WeChat's answer. */
    var appId: String? = null
        private set

    fun createApi(appId: String?): IWXAPI = WXAPIFactory.createWXAPI(AppContext.instance, appId)

    fun pay(bean: WXPayOrderBean) {
        // Set before sending, so the id is already in place when WeChat's answer opens
        // WXPayEntryActivity, which builds its own API from it.
        appId = bean.appid
        val api = createApi(bean.appid)
        api.registerApp(bean.appid)
        val req = PayReq()
        req.appId = bean.appid
        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        req.nonceStr = bean.noncestr
        req.timeStamp = bean.timestamp
        req.packageValue = bean.pkg
        req.sign = bean.sign
        api.sendReq(req)
    }
}
