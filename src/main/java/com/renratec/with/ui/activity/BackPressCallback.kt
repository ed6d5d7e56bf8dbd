/*
 * Swallows back presses while enabled, because handleOnBackPressed does nothing.
 */
package com.renratec.with.ui.activity

import androidx.activity.OnBackPressedCallback

class BackPressCallback(enabled: Boolean) : OnBackPressedCallback(enabled)  {
    override fun handleOnBackPressed() {}
}
