/*
 * Requests a pay order from the server and later checks its result, both inside the caller's
 * lifecycleScope so the work is cancelled with that owner. pay fetches the order on the IO
 * dispatcher, stores its out_trade_no in the inherited payload and passes the prepare info to
 * WxApiHelper. queryPayResult sends that stored number back and posts the returned data on the
 * "pay_confirm_result" bus, so it needs an earlier successful pay.
 */
package com.renratec.with.app.pay

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.renratec.with.data.repository.request.HttpRequestManger
import com.renratec.with.wxapi.WxApiHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WXPayHelper: PayOrderHolder() {
    companion object{
        @Volatile
        private var instance:WXPayHelper? = null
        fun getInstance():WXPayHelper{
            if (instance == null){
                synchronized(WXPayHelper::class.java){
                    if (instance == null){
                        instance = WXPayHelper()
                    }
                }
            }
            return instance!!
        }
    }

    override fun pay(lifecycleOwner: LifecycleOwner, gid:String, onSuc:()->Unit, onFail:(msg:String)->Unit){
        lifecycleOwner.lifecycleScope.launch {
            runCatching {
                withContext(Dispatchers.IO){
                    // A null response becomes an exception here, which runCatching sends to
                    // onFailure.
                    HttpRequestManger.instance.reqWXPayOrder(gid)!!
                }
            }.onSuccess {
                if (it.isSucces()){
                    // onSuc runs before the SDK call, so an exception there reaches onFail after
                    // onSuc.
                    onSuc()
                    // remember the order number for the later result query
                    payload = it.data!!.out_trade_no
                    try {
                        WxApiHelper.getInstance().pay(it.data!!.prepareInfo!!)
                    } catch (e: Exception) {
                        onFail(e.message?:"")
                    }
                }else{
                    onFail(it.msg)
                }
            }.onFailure {
                onFail(it.message?:"")
            }
        }
    }

    override fun queryPayResult(lifecycleOwner: LifecycleOwner, onSuc:()->Unit, onFail:(msg:String)->Unit){
        lifecycleOwner.lifecycleScope.launch {
            runCatching {
                withContext(Dispatchers.IO){
                    // With no stored order number, payload!! throws and onFail reports it.
                    HttpRequestManger.instance.reqPayResult(payload!!)!!
                }
            }.onSuccess {
                if (it.isSucces()){
                    onSuc()
                    LiveEventBus.get<Any>("pay_confirm_result").post(it.data)
                }else{
                    onFail(it.msg)
                }
            }.onFailure {
                onFail(it.message?:"")
            }
        }
    }
}
