/*
 * Small extensions for the keyboard, view parents, fragment pagers and the list footer; the
 * nullable receivers turn a null into a no-op.
 */
package com.renratec.with.app.ext

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.KeyboardUtils
import com.renratec.with.app.widget.custom.DefineLoadMoreView
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/** Hides the soft keyboard of this activity, if there is one. */
fun Activity?.hideKeyboard() {
    this?.let { KeyboardUtils.hideSoftInput(it) }
}

/** Detaches this view from its parent, so it can be added elsewhere. */
fun View?.removeFromParent() {
    (this?.parent as? ViewGroup)?.removeView(this)
}

/** Shows [fragments] as the pages of this pager, owned by the fragment [owner]. */
fun ViewPager2.initFragmentPager(owner: Fragment, fragments: List<Fragment>) {
    // FragmentStateAdapter(owner) keeps the pages in the fragment's child fragment manager, tied
    // to its lifecycle; each position gets the list's fragment at that index.
    adapter = object : FragmentStateAdapter(owner) {
        override fun getItemCount() = fragments.size
        override fun createFragment(position: Int) = fragments[position]
    }
}

/** Shows [fragments] as the pages of this pager, owned by [activity]; swiping only when [isUserInputEnabled]. */
fun ViewPager2.init(activity: FragmentActivity, fragments: List<Fragment>, isUserInputEnabled: Boolean = true): ViewPager2 {
    // False stops swiping only; setting the current item from code still changes the page.
    this.isUserInputEnabled = isUserInputEnabled
    adapter = object : FragmentStateAdapter(activity) {
        override fun getItemCount() = fragments.size
        override fun createFragment(position: Int) = fragments[position]
    }
    return this
}

/** Puts the app's load-more footer under this list; [listener] asks for the next page. */
fun SwipeRecyclerView.initLoadMoreFooter(listener: SwipeRecyclerView.LoadMoreListener) {
    val footer = DefineLoadMoreView(context)
    // The listener goes to both the footer and the list, and the footer is added as a footer row
    // and also set as the load-more view, so the list reports its load states to it.
    footer.setmLoadMoreListener(listener)
    addFooterView(footer)
    setLoadMoreView(footer)
    setLoadMoreListener(listener)
}
