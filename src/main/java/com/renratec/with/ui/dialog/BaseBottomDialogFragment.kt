/*
 * Shows a subclass layout as a full-width dialog pinned to the bottom of the screen, with a
 * transparent window background, a dim level and an optional enter/exit animation. onCreateView
 * inflates the layout, and onResume applies the window style each time the fragment resumes, so
 * the settings land once the dialog window exists. A DismissListener is told when the dialog
 * closes, whether through dismiss() or a cancel, and a flag reset in onStart keeps that to once
 * per showing.
 */
package com.renratec.with.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.renratec.with.R

/**
 * 底部弹窗基类
 */
abstract class BaseBottomDialogFragment : DialogFragment() {
    /**
     * Set once the dialog is dismissed or cancelled and cleared again in onStart, so the listener
     * fires at most once per showing, however often dismiss() is called.
     */
    private var dismissed = false
    /**
     * Optional; when null, closing the dialog notifies no one.
     */
    private var dismissListener: DismissListener? = null

    //显示从底部滑出控件的动画
    private var useSlideAnim = false

    //显示由中心放大淡入的动画
    private var useZoomAnim = false

    //显示由中心淡入的动画
    private var useFadeAnim = false

    //弹窗高度,默认等于wrap_content
    private var height = WindowManager.LayoutParams.WRAP_CONTENT

    //弹窗背景变暗的值范围在0.0f-1.0f，数值越大越暗
    private var dimAmount = 0.5f

    //控制弹窗点击和物理返回键关闭
    private var cancelable = true

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * 设置窗口样式
     * @param dialog 目标弹窗
     */
    protected fun applyWindowStyle(dialog: Dialog?) {
        if (dialog == null) {
            return
        }
        val dialogWindow = dialog.window ?: return
        val windowParams = dialogWindow.attributes ?: return
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // A height of 0 keeps wrap_content; any other value, such as MATCH_PARENT or a pixel
        // count, replaces it.
        if (height != 0) {
            windowParams.height = height
        }
        windowParams.dimAmount = dimAmount
        dialogWindow.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Only the first true flag applies, in the order slide, fade, zoom; with none set the
        // window keeps its default animation.
        when {
            useSlideAnim -> {
                dialogWindow.attributes.windowAnimations = R.style.DialogAnimBottom
            }
            useFadeAnim -> {
                dialogWindow.attributes.windowAnimations = R.style.DialogAnimFade
            }
            useZoomAnim -> {
                dialogWindow.attributes.windowAnimations = R.style.DialogAnimZoom
            }
        }
        dialog.setCanceledOnTouchOutside(cancelable)
        dialog.setCancelable(cancelable)
        // Writing the attributes back is what makes the width, height and dim changes take effect
        // on the window.
        dialogWindow.attributes = windowParams
    }

    override fun dismiss() {
        // The listener is told before the dialog is torn down; the onDismiss that follows finds
        // the flag already set and stays silent.
        notifyDismissed()
        super.dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // A failed inflate is logged and falls through to the superclass view, which may be
            // null.
            inflater.inflate(getLayoutId(), container, false)?.let { return it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A cancel by the back key or a touch outside closes the dialog without dismiss(), so the
     * listener is told here.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        notifyDismissed()
    }

    /** Tells the listener, once per showing, that the dialog is closing. */
    private fun notifyDismissed() {
        if (!dismissed) {
            dismissListener?.dismiss()
        }
        dismissed = true
    }

    override fun onResume() {
        super.onResume()
        val dialog: Dialog? = dialog
        // Runs on every resume, so the style is applied again after the fragment returns from the
        // background.
        if (dialog?.window != null && dialog.window!!.attributes != null) {
            applyWindowStyle(dialog)
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-arms the listener for this showing.
        this.dismissed = false
    }

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    /**
     * 弹窗消失监听
     */
    interface DismissListener {
        //弹窗消失
        fun dismiss()
    }
}
