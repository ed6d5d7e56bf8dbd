/*
 * Pager indicator title that, besides the inherited colour change, scales between minScale and
 * full size as its page enters or leaves.
 */
package com.renratec.with.app.widget.custom

import android.content.Context

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 缩放的title
 */

class ScaleTransitionPagerTitleView(context: Context): ColorTransitionPagerTitleView(context){

    var minScale = 0.9f

    override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, percent, leftToRight)
        // Grows from minScale at percent 0 to 1.0 at percent 1; leaving mirrors this, so with 0.9
        // and percent 0.5 the scale is 0.95 either way.
        scaleX = minScale + (1.0f - minScale) * percent
        scaleY = minScale + (1.0f - minScale) * percent
    }

    override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, percent, leftToRight)
        scaleX = 1.0f + (minScale - 1.0f) * percent
        scaleY = 1.0f + (minScale - 1.0f) * percent
    }
}
