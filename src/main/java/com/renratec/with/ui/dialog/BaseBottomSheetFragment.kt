/*
 * Hosts a subclass layout in a Material bottom sheet whose top corners are rounded on a white
 * background. onCreateView inflates the layout and keeps it in contentView, and onViewCreated
 * hands that view to bindViews and then calls initData. Once the dialog is showing, onStart sets
 * the dim level, the slide animation and a fixed sheet height from getPeekHeight, then expands the
 * sheet. Subclasses supply the layout, corner radius and height, may override the dim amount, and
 * a listener set through setOnDismissListener hears each onDismiss.
 */
package com.renratec.with.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.renratec.with.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 底部弹窗基类
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    private var onDismissListener: OnDismissListener? = null
    /**
     * Held so onViewCreated can pass the inflated layout to bindViews.
     */
    private var contentView: View? = null

    abstract fun getLayoutId(): Int
    abstract fun bindViews(view: View?)
    abstract fun initData()
    abstract fun getPeekHeight(): Int
    open fun getDimAmount(): Float {
        return 0.5f
    }

    abstract fun getCornerRadius(): Float

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(getLayoutId(), container, false)


        val drawable = GradientDrawable()

        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top corners round; a radius of 40f gives 40px curves on the top
        // edge and square bottom corners.
        drawable.cornerRadii =
            floatArrayOf(
                getCornerRadius(),
                getCornerRadius(),
                getCornerRadius(),
                getCornerRadius(),
                0f,
                0f,
                0f,
                0f
            )
        drawable.setColor(ColorStateList.valueOf(Color.WHITE))
        contentView!!.background = drawable

        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        // The dialog here is the BottomSheetDialog that BottomSheetDialogFragment creates, and by
        // onStart it exists.
        val dialog = getDialog() as BottomSheetDialog?
        val bottomSheet = dialog!!.window!!
            .findViewById<View>(R.id.design_bottom_sheet)
        // Clearing the sheet container's own background lets the rounded drawable on the content
        // show its corners.
        bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
        dialog.window?.let {
            val params = it.attributes
            if (params != null) {
                params.dimAmount = getDimAmount()
                it.attributes.windowAnimations = R.style.DialogAnimBottom
                it.attributes = params
                val bottomSheets = dialog.delegate
                    .findViewById<FrameLayout>(R.id.design_bottom_sheet)
                if (bottomSheets != null) {
                    val lp = bottomSheets.layoutParams as CoordinatorLayout.LayoutParams
                    // The container height and the peek height get the same value, and the
                    // expanded state then opens the sheet at that full height at once.
                    lp.height = getPeekHeight() //背景布局高度
                    bottomSheets.layoutParams = lp
                    val behavior = BottomSheetBehavior.from(bottomSheets)
                    behavior.peekHeight = getPeekHeight()
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED //设置默认全屏
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(contentView)
        initData()
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        this.onDismissListener = onDismissListener
    }

    /**
     * 弹窗消失监听
     */
    interface OnDismissListener {
        //弹窗消失
        fun onDismiss()
    }
}
