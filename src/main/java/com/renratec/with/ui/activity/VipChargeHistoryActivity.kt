package com.renratec.with.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.kingja.loadsir.core.LoadService
import com.renratec.with.R
import com.renratec.with.app.adapter.VipChargeOrderHistoryAdapter
import com.renratec.with.app.base.BaseActivity
import com.renratec.with.app.ext.QqIntentUtils
import com.renratec.with.app.ext.bindLoadSirWithLoading
import com.renratec.with.app.ext.initLoadMoreFooter
import com.renratec.with.app.ext.setErrorMessage
import com.renratec.with.app.ext.trackEvent
import com.renratec.with.app.network.result.NetworkResult
import com.renratec.with.app.widget.loadCallBack.EmptyCallback
import com.renratec.with.app.widget.loadCallBack.ErrorCallback
import com.renratec.with.app.widget.loadCallBack.LoadingCallback
import com.renratec.with.data.model.VipChargeHistoryBean
import com.renratec.with.databinding.ActivityVipChargeHistoryBinding
import com.renratec.with.viewmodel.VipChargeHistoryViewModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class VipChargeHistoryActivity : BaseActivity<VipChargeHistoryViewModel, ActivityVipChargeHistoryBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_vip_charge_history

    private lateinit var loadsir: LoadService<Any>
    private val vipHistoryOrderAdapter: VipChargeOrderHistoryAdapter by lazy {
        VipChargeOrderHistoryAdapter(
            ArrayList()
        )
    }

    override fun initView() {
        super.initView()
        // Observed with this activity as lifecycle owner, so results are delivered only while it
        // is active.
        appViewModel.historyData.observe(
            this, Observer<NetworkResult<VipChargeHistoryBean>> { result ->//处理结果
                findViewById<SwipeRecyclerView>(R.id.sr_order).loadMoreFinish(result.isEmpty, result.hasMore)
                LogUtils.k("更新$result")
                if (result.isSuccess) {
                    // Checked before isRefresh, so an empty first page shows the empty view and
                    // clears the rows rather than showing an empty list.
                    if (result.isFirstEmpty) {
                        //设置空数据
                        loadsir.showCallback(
                            EmptyCallback::class.java
                        )
                        vipHistoryOrderAdapter.setList(ArrayList())
                    } else if (result.isRefresh) {
                        loadsir.showSuccess()
                        vipHistoryOrderAdapter.setList(result.listData)
                    } else {
                        loadsir.showSuccess()
                        // A successful non-refresh result is a further page, so it is appended to
                        // the rows already shown.
                        vipHistoryOrderAdapter.addData(result.listData)
                    }
                } else {
                    //请求失败
                    if (result.isRefresh) {
                        loadsir.setErrorMessage(result.errorMessage)
                        loadsir.showCallback(
                            ErrorCallback::class.java
                        )
                    } else {
                        findViewById<SwipeRecyclerView>(R.id.sr_order).loadMoreError(0, result.errorMessage)
                    }
                }
            })
    }

    override fun initView(savedInstanceState: Bundle?) {
        trackEvent("profile_page_come_in")
        findViewById<CommonTitleBar>(R.id.titlebar).setListener(TitleBarListener(this@VipChargeHistoryActivity))
        // 初始化recycleView
        findViewById<SwipeRecyclerView>(R.id.sr_order).run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = vipHistoryOrderAdapter
            setNestedScrollingEnabled(true);
            initLoadMoreFooter(object : SwipeRecyclerView.LoadMoreListener{
                override fun onLoadMore() {
                    // Passing false asks for the next page; its result is appended at the addData
                    // branch.
                    appViewModel.loadHistory(false)
                }

            })
        }
        // The retry callback shows loading and restarts from the first page. It reads loadsir,
        // which is assigned only after bindLoadSirWithLoading returns, so the callback must not
        // run during the bind.
        loadsir = findViewById<FrameLayout>(R.id.fl_body).bindLoadSirWithLoading {
            loadsir.showCallback(LoadingCallback::class.java)
            appViewModel.loadHistory(true)
        }
        //发起请求
        appViewModel.loadHistory(true)
    }

    /**
     * Left title actions close the page; right title actions open a QQ chat.
     */
    class TitleBarListener(private val activity: VipChargeHistoryActivity) :
        CommonTitleBar.OnTitleBarListener {
        override fun onClicked(v: View?, action: Int, titleText: String?) {
            when (action) {
                //左面图标或者文字点击
                CommonTitleBar.ACTION_LEFT_BUTTON,
                CommonTitleBar.ACTION_LEFT_TEXT,
                -> {
                    activity.finish()
                }
                //右面图标或者文字点击
                CommonTitleBar.ACTION_RIGHT_BUTTON,
                CommonTitleBar.ACTION_RIGHT_TEXT,
                -> {
                    QqIntentUtils.openQq(
                        activity,
                        QqIntentUtils.getTypeWpa(),
                        "1234567890"
                    )
                }
            }
        }

    }
}
