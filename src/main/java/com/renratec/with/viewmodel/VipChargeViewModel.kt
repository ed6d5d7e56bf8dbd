/*
 * Holds the VIP screen's bound choices and three requests. Each request posts its outcome as a
 * ResultState into its own LiveData: the plans, the status of one order, and the user's info. The
 * choice fields are plain bound values that none of the requests read or change.
 */
package com.renratec.with.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renratec.with.data.model.PayResultData
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.data.model.VipOrderBean
import com.renratec.with.data.repository.request.HttpRequestManger
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.FloatLiveData
import me.hgj.jetpackmvvm.callback.livedata.StringLiveData
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

/** The VIP plans, the chosen plan and pay method, and the order's pay result. */
class VipChargeViewModel : BaseViewModel() {

    /** The chosen plan's goods id; empty until a plan is chosen. */
    val statusText = StringLiveData()

    /** The chosen plan's price. */
    val amount = FloatLiveData()

    /** True when WeChat Pay is chosen (the default), false for Alipay. */
    val loadingFlag = MutableLiveData(true)

    /**
     * Each loadVipOrders call posts a new value here, so the screen draws the plans from the
     * latest answer.
     */
    val orderList = MutableLiveData<ResultState<MutableList<VipOrderBean>>>()

    val payResult = MutableLiveData<ResultState<PayResultData>>()

    val userInfo = MutableLiveData<ResultState<UserInfoData>>()

    fun loadVipOrders() {
        request({ HttpRequestManger.instance.reqVipOrder().withData() }, orderList)
    }

    /**
     * Asks the server once for the order's status; the screen asks again while it is unpaid. The
     * request runs in this view model's scope, so no answer arrives once the screen is gone.
     */
    fun queryPayResult(orderNo: String) {
        request({ HttpRequestManger.instance.reqPayResult(orderNo).withData() }, payResult)
    }

    fun loadUserInfo() {
        request({ HttpRequestManger.instance.reqUserInfoData().withData() }, userInfo)
    }
}
