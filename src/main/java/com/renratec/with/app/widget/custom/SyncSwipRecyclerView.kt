/*
 * A SwipeRecyclerView that reports its vertical scroll offset to one listener, with a flag saying
 * whether the scroll came from touch. Touch events set the flag, while smoothScrollDelta and a
 * timer started on each ACTION_DOWN clear it. onScrolled records the time of each callback. It
 * calls the listener only when the offset from NumberFormatUtils.getScrollOffset differs from the
 * last report by more than 10 px.
 */
package com.renratec.with.app.widget.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.blankj.utilcode.util.LogUtils
import com.renratec.with.app.ext.NumberFormatUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

class SyncSwipRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SwipeRecyclerView(context, attrs) {


    interface ScrollListener {
        fun onScroll(scrollY: Int, touchActive: Boolean)
    }

    private lateinit var timer: Timer
    var lastScrollY: Int = 0
    private var scrollListener: ScrollListener? = null
    var rvScrollY: Int = 0
    private var scrollTime = 0L
    private var prevScrollTime = 0L
    private var touchActive = true

    fun setScrollListener(scrollListener: ScrollListener) {
        this.scrollListener = scrollListener
    }

    fun smoothScrollDelta(offsetX:Int,offsetY:Int){
        // The flag is cleared before scrolling so that reports from this animation say it was not
        // driven by touch, until the next MOVE or DOWN sets it again.
        touchActive = false
        smoothScrollBy(offsetX,offsetY)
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
                        if (scrollTime - prevScrollTime > 100 && scrollTime != 0L && prevScrollTime != 0L) {
                            this@SyncSwipRecyclerView.touchActive = false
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
        // A running sum of dy, kept separate from the offset that is passed to the listener.
        rvScrollY += dy
        val curScrollY = NumberFormatUtils.getScrollOffset(this)
        // These two timestamps feed the 100 ms gap check in the ACTION_DOWN timer.
        prevScrollTime = scrollTime
        scrollTime = System.currentTimeMillis()
        if (abs(curScrollY - lastScrollY) > 10) {
            lastScrollY = curScrollY
            scrollListener?.onScroll(lastScrollY, touchActive)
        }
    }
}
