/*
 * Connects a tab row and a ViewPager2 in three steps: a CommonNavigator adapter builds one title
 * per entry plus a line indicator, ViewPagerHelper feeds the pager's scrolling to the indicator,
 * and a page callback reports each selected position.
 */
package com.renratec.with.app.ext

import android.content.Context
import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Shows [titles] as a tab row over [pager] (ViewPagerHelper turns to a tapped title's page); each page
 * change (by tap or swipe) is handed to [onPage].
 */
fun MagicIndicator.bindViewPager2(pager: ViewPager2, titles: List<String>, onPage: (Int) -> Unit) {
    val navigator = CommonNavigator(context)
    navigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount() = titles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView =
            ColorTransitionPagerTitleView(context).apply {
                text = titles[index]
                // Gray blends toward black as a title's page scrolls in, so the colors follow the
                // swipe.
                normalColor = Color.GRAY
                selectedColor = Color.BLACK
            }

        // One line under the selected title, moved by the scroll events that ViewPagerHelper
        // forwards.
        override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context)
    }
    setNavigator(navigator)
    ViewPagerHelper.bind(this, pager)
    // Each call registers one more callback, so binding the same pager twice reports every page
    // twice.
    pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = onPage(position)
    })
}
