package com.renratec.with.ui.fragment

import android.view.View
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class TitleBarClickListener(
    private val bar: CommonTitleBar,
    private val fragment: SyncWebUrlFragment
) : CommonTitleBar.OnTitleBarListener {
    override fun onClicked(view: View?, action: Int, extra: String?) {
        when (action) {
            1, 2 -> {
                fragment.syncViewModel.finishEvent.postValue(true)
            }
        }
    }
}
