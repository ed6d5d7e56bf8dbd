/*
 * Maps title-bar taps to closing: the left text or left button posts true to the fragment's finish
 * event, and other actions are ignored.
 */
package com.renratec.with.ui.fragment

import android.view.View
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class TitleBarClickListener(
    private val bar: CommonTitleBar,
    private val fragment: SyncWebUrlFragment
) : CommonTitleBar.OnTitleBarListener {
    override fun onClicked(view: View?, action: Int, extra: String?) {
        when (action) {
            CommonTitleBar.ACTION_LEFT_TEXT, CommonTitleBar.ACTION_LEFT_BUTTON -> {
                // Because this uses postValue, it can be called from any thread.
                fragment.syncViewModel.finishEvent.postValue(true)
            }
        }
    }
}
