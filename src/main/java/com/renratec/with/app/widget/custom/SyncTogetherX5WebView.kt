/*
 * An X5 web view that reports vertical scrolling to one listener, with a flag saying whether the
 * movement came from touch, and that can animate to a target position. scrollSmoothlyTo starts the
 * Scroller and clears the flag. computeScroll then moves the inner view on each frame while the
 * animation runs. onScrollChanged forwards the change only when the position has moved more than
 * 20 px since the last report.
 */
package com.renratec.with.app.widget.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Scroller

import com.blankj.utilcode.util.LogUtils
import com.ycbjie.webviewlib.view.X5WebView
import kotlin.math.abs

class SyncTogetherX5WebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?= null
):X5WebView(context,attrs){
    var lastScrollY =0
    private val scroller = Scroller(context)
    private var touchActive = true
    private var lastUrl:String? = ""

    interface ScrollListener{
        fun onScroll(scrollY:Int,touchActive: Boolean)
    }

    private var scrollListener:ScrollListener? = null

    fun setScrollListener(scrollListener: ScrollListener) {
        this.scrollListener = scrollListener
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()){
            touchActive = false
            // Positions the inner view absolutely, so each frame lands exactly on the Scroller's
            // current point.
            view.scrollTo(scroller.currX,scroller.currY)
            postInvalidate()
            LogUtils.i("test_scroll","computeScroll")
        }
    }

    fun scrollSmoothlyTo(dstX:Int,dstY:Int){
        touchActive = false
        val startX = view.scrollX
        val startY = view.scrollY
        val deltaY = dstY - startY
        val deltaX = dstX - startX
        // Going from y 200 to y 800, this animates a 600 px delta over 1000 ms.
        scroller.startScroll(startX,startY,deltaX,deltaY,1000)
        invalidate()
        LogUtils.i("test_scroll","smoothScrollTo:deltaY:"+"$deltaY"+"   dstY:"+"$dstY")
    }

    override fun loadUrl(url: String?) {
        // Skips a URL equal to the last one loaded, so repeated calls with the same URL do not
        // reload the page.
        if (url !=lastUrl ){
            super.loadUrl(url)
            lastUrl = url
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        when(e?.action){
            MotionEvent.ACTION_UP->{
                LogUtils.i("test_scroll","ACTION_UP")
            }
            MotionEvent.ACTION_MOVE->{
                touchActive = true
                LogUtils.i("test_scroll","ACTION_MOVE")
            }
            MotionEvent.ACTION_DOWN->{
                touchActive = true
                LogUtils.i("test_scroll","ACTION_DOWN")
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        LogUtils.i("test_scroll","回调 y:"+"$t"+"  old y:"+"$lastScrollY")
        val scrollY = t
        if (abs(scrollY-lastScrollY)>20){
            lastScrollY = scrollY
            // The listener gets this callback's change, not the position: with oldt 500, t 530 and
            // lastScrollY 505, it receives 30.
            val deltaY = scrollY - oldt // 获取偏移值
            scrollListener?.onScroll(deltaY,touchActive)
        }
    }
}
