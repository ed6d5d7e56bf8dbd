/*
 * A multi-type list view that reports its vertical scroll position to one listener, with a flag
 * saying whether the movement came from touch. Touch events in onInterceptTouchEvent set the flag.
 * computeScroll, and a timer started on each ACTION_DOWN, may clear it. onScrolled reads the
 * offset from NumberFormatUtils.getScrollOffset and calls the listener only once the position has
 * moved more than 10 px since the last report.
 */
package com.renratec.with.app.widget.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Scroller

import com.blankj.utilcode.util.LogUtils
import com.shizhefei.view.multitype.MultiTypeView
import com.renratec.with.app.ext.NumberFormatUtils

import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

class SyncMultiRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MultiTypeView(context, attrs) {


    interface ScrollListener {
        fun onScroll(scrollY: Int, touchActive: Boolean)
    }

    private lateinit var timer: Timer
    private val scroller = Scroller(context)
    var lastScrollY: Int = 0
    private var scrollListener: ScrollListener? = null
    private var scrollTime = 0L
    private var prevScrollTime = 0L
    private var touchActive = true

    fun setScrollListener(scrollListener: ScrollListener) {
        this.scrollListener = scrollListener
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Any frame driven by the Scroller counts as movement not caused by touch, so reports
            // made during it carry touchActive false.
            touchActive = false
            scrollBy(scroller.currX - scroller.startX, scroller.currY - scroller.startY)
            postInvalidate()
            LogUtils.i("test_scroll", "computeScroll")
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        when (e?.action) {
            MotionEvent.ACTION_UP -> {
                LogUtils.i("test_scroll", "ACTION_UP")
            }
            MotionEvent.ACTION_MOVE -> {
                touchActive = true
                LogUtils.i("test_scroll", "ACTION_MOVE")
            }
            MotionEvent.ACTION_DOWN -> {
                touchActive = true
                timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // Clears the flag when the last two onScrolled calls were more than 100 ms
                        // apart, for example at 1000 and 1150 ms. The zero checks skip this test
                        // until two scrolls have been timed.
                        if (scrollTime - prevScrollTime > 100 && scrollTime != 0L && prevScrollTime != 0L) {
                            this@SyncMultiRecyclerView.touchActive = false
                        }
                    }
                }, 0L)
                LogUtils.i("test_scroll", "ACTION_DOWN")
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        val curScrollY = NumberFormatUtils.getScrollOffset(this)
        prevScrollTime = scrollTime
        scrollTime = System.currentTimeMillis()
        LogUtils.i("test_scroll", "回调 curScrollY:" + "$curScrollY" + "   dy:" + lastScrollY)
        // A move from 40 to 48 is not reported, but a move to 52 is, and 52 then becomes the new
        // reference point.
        if (abs(curScrollY - lastScrollY) > 10) {
            lastScrollY = curScrollY
            scrollListener?.onScroll(lastScrollY, touchActive)
        }
    }
}
