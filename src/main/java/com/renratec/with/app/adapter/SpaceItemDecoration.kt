/*
 * Adds fixed spacing around items of a RecyclerView driven by a LinearLayoutManager, in either
 * orientation. Along the scroll axis, each item gets a gap only on its leading side, and the first
 * item's gap can be set separately. Across the axis, both sides get the other gap.
 */
package com.renratec.with.app.adapter

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(
    private val leftRight: Int,
    private val topBottom: Int,
    private val firstNeedTop: Boolean = true,
    private val firstTop: Int = 0
) : RecyclerView.ItemDecoration() {
    @SuppressLint("WrongConstant")
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // Requires a LinearLayoutManager or a subclass. Any other manager fails the cast, and a
        // missing one fails the !!.
        val linearLayoutManager = parent.layoutManager as LinearLayoutManager?
        val orientation = linearLayoutManager!!.orientation

        // For a view being removed this can be NO_POSITION (-1), which falls into the non-first
        // branch.
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        if (orientation == LinearLayoutManager.VERTICAL) {
            // First item: 0 when firstNeedTop is false, otherwise firstTop, falling back to
            // topBottom when firstTop is 0. For example, with topBottom 12, firstTop 0 gives 12
            // and firstTop 20 gives 20.
            if (childAdapterPosition == 0) {
                if (!firstNeedTop) {
                    outRect.top = 0
                } else {
                    var firstItemTop = firstTop
                    if (firstItemTop == 0) {
                        firstItemTop = topBottom
                    }
                    outRect.top = firstItemTop
                }
            } else {
                outRect.top = topBottom
            }

            outRect.right = leftRight
            outRect.left = leftRight
        } else {
            // Horizontal mirror: the leading gap sits on the left and defaults to leftRight, and
            // firstTop sizes the first item's left gap.
            if (childAdapterPosition == 0) {
                if (!firstNeedTop) {
                    outRect.left = 0
                } else {
                    var firstItemTop = firstTop
                    if (firstItemTop == 0) {
                        firstItemTop = leftRight
                    }
                    outRect.left = firstItemTop
                }
            } else {
                outRect.left = leftRight
            }

            outRect.bottom = topBottom
            outRect.top = topBottom
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
    }
}
