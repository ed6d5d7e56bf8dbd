/*
 * Supplies layout_load_empty as the view LoadSir inflates for this load state.
 */
package com.renratec.with.app.widget.loadCallBack

import com.kingja.loadsir.callback.Callback
import com.renratec.with.R

class EmptyCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_load_empty
    }
}
