/*
 * Ignores every video full-view and web-view show or hide callback; each method does nothing.
 */
package com.renratec.with.ui.fragment

import com.ycbjie.webviewlib.inter.VideoWebListener

class EmptyVideoWebListener : VideoWebListener {
    override fun showVideoFullView() {}
    override fun hindVideoFullView() {}
    override fun showWebView() {}
    override fun hindWebView() {}
}
