/*
 * Implements VideoWebListener with empty bodies, so the web view's calls to show or hide
 * full-screen video views do nothing.
 */
package com.renratec.with.ui.activity

import com.ycbjie.webviewlib.inter.VideoWebListener

internal class EmptyVideoListener : VideoWebListener
{
    override fun hindVideoFullView()
    {
    }

    override fun hindWebView()
    {
    }

    override fun showVideoFullView()
    {
    }

    override fun showWebView()
    {
    }
}
