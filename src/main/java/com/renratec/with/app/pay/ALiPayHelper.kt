/*
 * Starts an Alipay payment by asking the server for an order for a goods id, then runs the SDK's
 * blocking payV2 on a new thread and posts its result map to the "ali_pay_result" bus channel. The
 * order's trade number is kept in the inherited payload, so queryPayResult only works after a pay
 * that stored one. Both methods report outcomes through the given callbacks on the owner's
 * lifecycle scope.
 */
package com.renratec.with.app.pay

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.jeremyliao.liveeventbus.LiveEventBus
import com.renratec.with.data.model.ALiPayOrderData
import com.renratec.with.data.repository.request.HttpRequestManger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ALiPayHelper : PayOrderHolder() {

    companion object {
        @Volatile
        private var instance: ALiPayHelper? = null
        fun getInstance(): ALiPayHelper {
            if (instance == null) {
                synchronized(WXPayHelper::class.java) {
                    if (instance == null) {
                        instance = ALiPayHelper()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * onSuc fires once the SDK thread starts, not when payment finishes; the payment outcome
     * arrives only through the bus post. A null response, failed cast or null unifyInfo reaches
     * onFail with its message, or an empty string if there is none.
     */
    override fun pay(lifecycleOwner: LifecycleOwner, gid: String, onSuc: () -> Unit, onFail: (msg: String) -> Unit) {
        lifecycleOwner.lifecycleScope.launch {
            runCatching {
                HttpRequestManger.instance.reqAliPayOrder(gid)!!
            }.onSuccess {
                try {
                    if (it.isSucces()) {
                        payload = (it.data as ALiPayOrderData).out_trade_no
                        val unifyInfo: String = (it.data as ALiPayOrderData).unifyInfo!!
                        // The Alipay SDK call blocks, so it runs on its own thread
                        val aliPayRunnable = Runnable {
                            // lifecycleOwner must be an Activity, and this cast runs on the new
                            // thread, outside the surrounding try.
                            val alipay = PayTask(lifecycleOwner as Activity)
                            val result: Map<String, String> = alipay.payV2(unifyInfo, true)
                            LiveEventBus.get<Any>("ali_pay_result").post(result)
                        }
                        Thread(aliPayRunnable).start()
                        onSuc.invoke()
                    } else {
                        onFail.invoke(it.msg)
                    }

                } catch (e: Exception) {
                    onFail.invoke(e.message ?: "")
                }
            }.onFailure {
                onFail(it.message ?: "")
            }

        }
    }

    override fun queryPayResult(lifecycleOwner: LifecycleOwner, onSuc: () -> Unit, onFail: (msg: String) -> Unit) {
        lifecycleOwner.lifecycleScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    // If pay has not stored a trade number, payload!! throws, and runCatching
                    // turns that into onFail.
                    HttpRequestManger.instance.reqPayResult(payload!!)!!
                }
            }.onSuccess {
                if (it.isSucces()) {
                    onSuc.invoke()
                    LiveEventBus.get<Any>("pay_confirm_result").post(it.data)
                } else {
                    onFail.invoke(it.msg)
                }

            }.onFailure {
                onFail.invoke(it.message ?: "")
            }
        }
    }

}
