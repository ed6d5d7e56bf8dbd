/*
 * Runs the membership purchase screen: a horizontal list of orders loaded by the view model, the
 * user's vip header, a price label and two checkboxes that exclude each other for choosing a
 * payment method. initView wires the title bar and click proxy, builds the views, then requests
 * the orders. When orders arrive, the second card is clicked after layout, which enlarges it and
 * pushes its gid and price into the view model. pay() reads those values and the checkbox flag,
 * then hands the gid to one of two payment helpers. Results come back through view-model observers
 * and three LiveEventBus channels; an in-progress status queries again after one second, and
 * success reloads the user, which redraws the header.
 */
package com.renratec.with.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ClickUtils
import com.renratec.with.app.helper.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.renratec.with.R
import com.renratec.with.app.adapter.SpaceItemDecoration
import com.renratec.with.app.adapter.VipChargeOrderAdapter
import com.renratec.with.app.base.BaseActivity
import com.renratec.with.app.constant.AppContext
import com.renratec.with.app.ext.ToastUtils
import com.renratec.with.app.ext.trackEvent
import com.renratec.with.app.pay.ALiPayHelper
import com.renratec.with.app.pay.WXPayHelper
import com.renratec.with.app.storage.LocalKvStore
import com.renratec.with.app.widget.custom.CircleImageView
import com.renratec.with.app.widget.custom.SmoothCheckBox
import com.renratec.with.data.model.ALiPayResult
import com.renratec.with.data.model.PayResultData
import com.renratec.with.data.model.VipOrderBean
import com.renratec.with.databinding.ActivityVipChargeBinding
import com.renratec.with.viewmodel.VipChargeViewModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.hgj.jetpackmvvm.ext.parseState
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 会员充值页面
 */
class VipChargeActivity : BaseActivity<VipChargeViewModel, ActivityVipChargeBinding>() {

    /**
     * Launches with no extras, so everything shown comes from the view model and the app-level
     * user state.
     */
    companion object {
        /**
         * 打开充值界面
         */
        fun start(activity: Activity) {
            val i = Intent(activity, VipChargeActivity::class.java)
            activity.startActivity(i)
        }
    }

    /**
     * Codes compared with PayResultData.status in both the payResult observer and the
     * pay_confirm_result listener; any other value falls to an else branch that does nothing.
     */
    private val paySuccessStatus = 1
    private val payFailStatus = 2
    private val payProcessingStatus = 0

    /**
     * 选中的会员充值单
     */
    private var selectedOrderPosition = -1

    /**
     * Starts empty; setList in the orderList observer replaces its data, and OrderClickListener
     * reads adapter.data by the clicked position.
     */
    private val vipOrderAdapter: VipChargeOrderAdapter by lazy {
        VipChargeOrderAdapter(ArrayList())
    }

    /**
     * 订单条目点击监听
     */
    inner class OrderClickListener(private val list: SwipeRecyclerView) : OnItemClickListener {
        /**
         * A tap on the already selected position returns at once. Otherwise the old card goes back
         * to scale 1 and the new one grows to 1.1. Its gid and price are posted to the view model
         * and written into the price label. Because postValue delivers on a later main-thread
         * pass, pay() sees the new statusText and amount only after that pass.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (this@VipChargeActivity.selectedOrderPosition == position) return
            // -1 means no order has been chosen yet, so there is no earlier card to shrink back to
            // scale 1. The earlier card is found by its adapter position, not as a child index;
            // scrolled out of the list it has no view to shrink.
            val child: View? = findViewById<SwipeRecyclerView>(R.id.sr_order).layoutManager?.findViewByPosition(this@VipChargeActivity.selectedOrderPosition)
            if (this@VipChargeActivity.selectedOrderPosition != -1 && child != null) {
                child.pivotX = child.width / 2.0f
                child.pivotY = child.height * 1.0f - AutoSizeUtils.dp2px(list.context, 30f)
                child.scaleX = 1f
                child.scaleY = 1f
            }
            // Stored before the posts below, so a second tap on the same card hits the early
            // return.
            this@VipChargeActivity.selectedOrderPosition = position

            val currentOrder = adapter.data[position] as VipOrderBean

            // statusText carries the order's gid as text; pay() refuses to continue while it is
            // empty and passes it to the payment helper as the goods id.
            mViewModel.statusText.postValue(currentOrder.gid.toString())
            mViewModel.amount.postValue(currentOrder.currentPrice)
            view.pivotX = (view.width / 2.0f)
            // Same pivot as the shrink branch above, 30dp above the bottom edge and centred, so
            // the card grows and shrinks about one fixed point.
            view.pivotY = view.height * 1.0f - AutoSizeUtils.dp2px(this@VipChargeActivity, 30f)
            val animatorSet = AnimatorSet()
            // With a single value, each animator runs from the view's current scale to 1.1.
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.1f)
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.1f)
            animatorSet.interpolator = DecelerateInterpolator()
            animatorSet.duration = 1
            animatorSet.play(scaleX).with(scaleY)
            animatorSet.start()
            // Same three-part span as initPriceText. For example, a price of 30.0 shows ¥ at 14dp,
            // 30.0 at 26dp and /月 at 12dp, each converted to pixels.
            SpanUtils.with(findViewById(R.id.tv_pay_money))
                .append("¥")
                .setFontSize(AutoSizeUtils.dp2px(this@VipChargeActivity, 14f))
                .append(currentOrder.currentPrice.toString())
                .setFontSize(AutoSizeUtils.dp2px(this@VipChargeActivity, 26f))
                .append("/月")
                .setFontSize(AutoSizeUtils.dp2px(this@VipChargeActivity, 12f))
                .create()

        }

    }

    /**
     * initOrderList runs before initView's loadVipOrders call, so the adapter and click listener
     * are in place before any order data is delivered.
     */
    private fun initViews() {
        initOrderList()
        refreshUserInfo()
        initPriceText()
        initPayCheckBoxes()
    }

    /**
     * Reads the cached app-level user each time it is called. It runs once at start and again
     * whenever the userInfo observer delivers a fresh user.
     */
    private fun refreshUserInfo() {
        val userInfo = appViewModel.userInfo.value
        if (userInfo == null) {
            findViewById<TextView>(R.id.tv_nickname).text = "未登录"
            findViewById<TextView>(R.id.tv_expired_time).text = getString(R.string.not_an_vip)
        } else {
            findViewById<TextView>(R.id.tv_nickname).text = userInfo.nickname

            LogUtils.i("expireTime:" + userInfo.vipExpireTime)
            // The expiry date, formatted as yyyy.MM.dd with the 到期 suffix, appears only when isVip
            // is set; otherwise the not-vip string is shown whatever vipExpireTime holds.
            val vipExpiredTime = if (userInfo.isVip) "${TimeUtils.millis2String(userInfo.vipExpireTime, "yyyy.MM.dd")}到期" else getString(R.string.not_an_vip)
            findViewById<TextView>(R.id.tv_expired_time).text = vipExpiredTime

            ImageLoader.load(this, userInfo.avatar, findViewById<CircleImageView>(R.id.iv_avatar))
            findViewById<ImageView>(R.id.iv_crown).setImageResource(if (userInfo.isVip) R.drawable.ic_vip else R.drawable.ic_not_an_vip)
            findViewById<ImageView>(R.id.iv_vip_tag).setImageDrawable(ContextCompat.getDrawable(this, if (userInfo.isVip) R.drawable.ic_vip_btn_bg else R.drawable.drawable_crown))
        }
    }

    /**
     * Horizontal, fixed-size list with 18dp passed to SpaceItemDecoration. The click listener
     * receives this list so it can convert dp using the list's context.
     */
    private fun initOrderList() {
        with(findViewById<SwipeRecyclerView>(R.id.sr_order)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = this@VipChargeActivity.vipOrderAdapter
            isNestedScrollingEnabled = true
            addItemDecoration(SpaceItemDecoration(
                    AutoSizeUtils.dp2px(AppContext.instance, 0f),
                    AutoSizeUtils.dp2px(AppContext.instance, 0f), true,
                     AutoSizeUtils.dp2px(AppContext.instance, 18f)))
            this@VipChargeActivity.vipOrderAdapter.setOnItemClickListener(OrderClickListener(this))
        }
    }

    /**
     * 点击第二个条目
     */
    private fun clickSecondOrder() {
        // childCount counts only laid-out children, which is why the orderList observer posts this
        // call to the list's queue. With fewer than two cards nothing is preselected, and
        // statusText stays empty until the user taps.
        val orderList = findViewById<ViewGroup>(R.id.sr_order)
        if (orderList.childCount > 1) {
            // Child index 1 is the second laid-out card; right after setList, before any scroll,
            // that is adapter position 1.
            val view = findViewById<SwipeRecyclerView>(R.id.sr_order).getChildAt(1)
            view.performClick()
        }
    }

    /**
     * 初始化支付方式
     */
    private fun initPayCheckBoxes() {
        // Checking one box unchecks the other without animation. loadingFlag records the choice,
        // true for wx and false for ali, and pay() reads it to pick the helper. Unchecking never
        // changes loadingFlag.
        findViewById<SmoothCheckBox>(R.id.checkbox_wx).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mViewModel.loadingFlag.value = true
                findViewById<SmoothCheckBox>(R.id.checkbox_ali).setChecked(false, false)
            }
        }

        findViewById<SmoothCheckBox>(R.id.checkbox_ali).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mViewModel.loadingFlag.value = false
                findViewById<SmoothCheckBox>(R.id.checkbox_wx).setChecked(false, false)
            }
        }

        // 默认选中微信
        findViewById<SmoothCheckBox>(R.id.checkbox_wx).setChecked(true, false)
        findViewById<SmoothCheckBox>(R.id.checkbox_ali).setChecked(false, false)

    }


    /**
     * Placeholder shown before any card is selected, using the same sizes as the label rebuilt on
     * each card click.
     */
    private fun initPriceText() {
        SpanUtils.with(findViewById(R.id.tv_pay_money))
            .append("¥")
            .setFontSize(AutoSizeUtils.dp2px(this, 14f))
            .append("0.0")
            .setFontSize(AutoSizeUtils.dp2px(this, 26f))
            .append("/月")
            .setFontSize(AutoSizeUtils.dp2px(this, 12f))
            .create()
    }

    override fun layoutId(): Int {
        return R.layout.activity_vip_charge
    }

    override fun createObserver() {
        super.createObserver()
        // On success the list is replaced and the preselection is queued behind layout. On error
        // only a toast appears; no card is chosen, so pay() will stop at its empty-selection
        // check.
        mViewModel.orderList.observe(this, Observer { result ->
            parseState(result, { list ->
                vipOrderAdapter.setList(list)
                findViewById<SwipeRecyclerView>(R.id.sr_order).post {
                    clickSecondOrder()
                }
            }, { error ->
                ToastUtils.showErrorToast(error.errorMsg)
            })
        })
        // dismissLoading runs first for every result, success or error.
        mViewModel.payResult.observe(this, Observer { result ->
            dismissLoading()
            parseState(result, { payResult ->
                when (payResult.status) {
                    // Marks the cached user as vip at once and saves it, then loadUserInfo fetches
                    // the server copy, which the userInfo observer writes over both. The !!
                    // requires a goodsInfo on success and a logged-in user.
                    paySuccessStatus -> {
                        ToastUtils.showToast("您购买的${payResult.goodsInfo!!.title}开通成功")
                        val userInfo = appViewModel.userInfo.value!!
                        userInfo.isVip = true
                        appViewModel.userInfo.value = userInfo
                        LocalKvStore.setUserInfo(userInfo)
                        mViewModel.loadUserInfo()
                    }
                    payProcessingStatus -> {
                        // 延迟1s查询
                        ThreadUtils.runOnUiThreadDelayed(Runnable {
                            // Each query delivers a new payResult here, so while the status stays
                            // 0 the screen keeps querying once a second.
                            mViewModel.queryPayResult(payResult.orderNo!!)
                        }, 1 * 1000)
                    }
                    payFailStatus -> {
                        //do nothing
                    }
                    else -> {
                        //do nothing
                    }
                }
            }, { error ->
                ToastUtils.showToast(error.errorMsg)
            })
        })
        // Stores the fresh user in the app view model and local store before redrawing, because
        // refreshUserInfo reads appViewModel.userInfo.value.
        mViewModel.userInfo.observe(this, Observer { result ->
            parseState(result, { user ->
                appViewModel.userInfo.value = user
                LocalKvStore.setUserInfo(user)
                refreshUserInfo()
            }, { error ->
                ToastUtils.showToast(error.errorMsg)
            })
        })
        // 支付宝支付结果监听
        LiveEventBus.get<Any>("ali_pay_result").observe(this, Observer {
            LogUtils.i("支付结果：$it")
            // The bus payload is cast to a string map and wrapped, and resultStatus picks the
            // branch. Codes 9000 and 8000 both ask ALiPayHelper to query the result, and only its
            // failure callback shows anything here.
            ALiPayResult(it as HashMap<String, String>).apply {
                when (this.resultStatus) {
                    // 交易成功
                    "9000" -> {
                        ALiPayHelper.getInstance().queryPayResult(
                            this@VipChargeActivity,
                            {
                                // 查询支付成功
                            },
                            {
                                ToastUtils.showToast(it)
                            }
                        )
                    }
                    // 操作结果未知，查询支付结果
                    "8000" -> {
                        ALiPayHelper.getInstance().queryPayResult(
                            this@VipChargeActivity,
                            {
                                // 查询支付成功
                            },
                            {
                                ToastUtils.showToast(it)
                            }
                        )
                    }
                    // 失败
                    "4000" -> {
                        ToastUtils.showErrorToast("支付失败")
                    }
                    // 用户取消支付
                    "6001" -> {
                        ToastUtils.showErrorToast("支付未完成")
                    }
                    else -> {
                        ToastUtils.showErrorToast("支付失败")
                    }
                }
            }
        })
        // 微信支付结果监听
        LiveEventBus.get<Any>("wx_pay_result").observe(this, Observer {
            // The payload is cast to Int. 0 queries through WXPayHelper, -1 and -2 show a toast,
            // and any other code is ignored.
            when (it as Int) {
                // 支付成功，查询支付结果
                0 -> {
                    WXPayHelper.getInstance().queryPayResult(
                        this,
                        {
                            // 支付成功
                        },
                        {
                            ToastUtils.showToast(it)
                        }
                    )
                }
                -1 -> {
                    ToastUtils.showToast("支付失败")
                }
                -2 -> {
                    ToastUtils.showToast("支付取消")
                }
            }
        })

        // 充值结果确认
        LiveEventBus.get<Any>("pay_confirm_result").observe(this, Observer {
            // Unlike the payResult observer, success here only reloads user info and does not mark
            // the cached user as vip first; the header changes when that load arrives.
            dismissLoading()
            val payResult = it as PayResultData
            when (payResult.status) {
                paySuccessStatus -> {
                    ToastUtils.showToast("您购买的${payResult.goodsInfo!!.title}开通成功")
                    mViewModel.loadUserInfo()
                }
                // After one second the retry is routed by payType: "wx" goes back through
                // WXPayHelper, and any other type goes through mViewModel.queryPayResult, whose
                // answer arrives in the payResult observer.
                payProcessingStatus -> {
                    // 延迟1s查询
                    ThreadUtils.runOnUiThreadDelayed(Runnable {
                        // 微信查询处理
                        if (payResult.payType!!.contentEquals("wx")) {
                            WXPayHelper.getInstance().queryPayResult(
                                this,
                                {
                                    // 支付成功
                                },
                                {
                                    ToastUtils.showToast(it)
                                }
                            )
                        } else mViewModel.queryPayResult(payResult.orderNo!!)
                    }, 1 * 1000)
                }
                payFailStatus -> {
                    //do nothing
                }
                else -> {
                    //do nothing
                }
            }
        })
    }

    /**
     * Binds the click proxy and view model to the layout before building views, then requests
     * orders last, so the adapter and listener exist when the list arrives.
     */
    override fun initView(savedInstanceState: Bundle?) {
        trackEvent("profile_page_come_in")
        mDatabind.setProxyClick(ProxyClick())
        mDatabind.setViewModel(mViewModel)
        findViewById<CommonTitleBar>(R.id.titlebar).setListener(TitleBarListener(findViewById<CommonTitleBar>(R.id.titlebar)))
        initViews()
        mViewModel.loadVipOrders()
    }


    /**
     * TitleBar监听
     */
    inner class TitleBarListener(private val bar: CommonTitleBar) : CommonTitleBar.OnTitleBarListener {
        override fun onClicked(v: View?, action: Int, extra: String?) {
            // 1、2：关闭页面；3、4：打开充值记录
            when (action) {
                CommonTitleBar.ACTION_LEFT_TEXT,
                CommonTitleBar.ACTION_LEFT_BUTTON -> finish()

                // The right text and the right button both open the charge history.
                CommonTitleBar.ACTION_RIGHT_TEXT -> {
                    startActivity(Intent(this@VipChargeActivity, VipChargeHistoryActivity::class.java))
                }
                CommonTitleBar.ACTION_RIGHT_BUTTON -> {
                    startActivity(Intent(this@VipChargeActivity, VipChargeHistoryActivity::class.java))
                }
            }
        }
    }


    /**
     * 点击事件代理类
     */
    inner class ProxyClick {

        /**
         * 点击支付
         */
        fun pay() {
            // An empty statusText means no card has been selected. For example, the order load
            // failed or returned a single card, so no preselection ran.
            if (TextUtils.isEmpty(mViewModel.statusText.value)) {
                ToastUtils.showErrorToast(getString(R.string.vip_charge_pay_no_select_goods))
                return
            }

            // A selected card whose currentPrice is 0 is rejected here, even though its gid is
            // set.
            if (mViewModel.amount.value <= 0) {
                ToastUtils.showErrorToast(getString(R.string.vip_charge_pay_money_error))
                return
            }

            // 微信支付
            if (mViewModel.loadingFlag.value!!) {
                // The same create-order message is shown for both payment methods. Both the
                // success and failure callbacks end with dismissLoading(), so each attempt closes it once.
                showLoading(getString(R.string.vip_charge_pay_create_order))
                // The helper gets only the activity and the gid; the shown amount is not sent from
                // here. The final outcome arrives later through the bus listeners.
                WXPayHelper.getInstance().pay(
                    this@VipChargeActivity,
                    mViewModel.statusText.value,
                    {
                        dismissLoading()
                    },
                    {
                        dismissLoading()
                        ToastUtils.showErrorToast(it)
                    }
                )
            } else { // 支付宝支付
                showLoading(getString(R.string.vip_charge_pay_create_order))
                ALiPayHelper.getInstance().pay(
                    this@VipChargeActivity,
                    mViewModel.statusText.value,
                    {
                        dismissLoading()
                    },
                    {
                        dismissLoading()
                        ToastUtils.showErrorToast(it)
                    }
                )
            }
        }


        /**
         * 点击支付宝支付
         */
        fun switchToAliPay() {
            // Adds a press-scale effect to the row, then checks ali with animation; the checkbox
            // listener unchecks wx and sets loadingFlag to false.
            ClickUtils.applyPressedViewScale(findViewById<FrameLayout>(R.id.fl_ali_pay))
            findViewById<SmoothCheckBox>(R.id.checkbox_ali).setChecked(true, true)
        }

        /**
         * 点击微信支付
         */
        fun switchToWxPay() {
            // Mirror of switchToAliPay: checking wx makes its listener uncheck ali and set
            // loadingFlag to true.
            ClickUtils.applyPressedViewScale(findViewById<FrameLayout>(R.id.fl_wx_pay))
            findViewById<SmoothCheckBox>(R.id.checkbox_wx).setChecked(true, true)
        }
    }

    /**
     * Does no extra work on resume; the header changes only through the userInfo observer, not
     * when returning from another screen.
     */
    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
