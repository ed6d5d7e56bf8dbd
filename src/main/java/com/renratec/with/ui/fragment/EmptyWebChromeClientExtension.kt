/*
 * Implements the X5 chrome-client extension with inert defaults, so a web view can be given one
 * without reacting to these hooks. Void callbacks do nothing, object getters return null, and
 * Boolean hooks return false without touching their arguments. The one exception is the permission
 * request, which answers its callback before returning.
 */
package com.renratec.with.ui.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback

import com.tencent.smtt.export.external.extension.interfaces.IX5WebChromeClientExtension
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension
import com.tencent.smtt.export.external.interfaces.IX5WebViewBase
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback

import java.util.HashMap

class EmptyWebChromeClientExtension : IX5WebChromeClientExtension {
    /**
     * No underlying client instance is exposed, so callers always get null.
     */
    override fun getX5WebChromeClientInstance(): Any? = null
    /**
     * The value callback is never invoked, so no file is ever handed back to the page.
     */
    override fun openFileChooser(valueCallback: ValueCallback<Array<Uri>>, mimeType: String, captureType: String) {}
    override fun getVideoLoadingProgressView(): View? = null
    override fun onMiscCallBack(beanName: String, bundle: Bundle): Any? = null
    /**
     * Wake-lock and Flash full-screen requests change nothing.
     */
    override fun acquireWakeLock() {}
    override fun releaseWakeLock() {}
    override fun requestFullScreenFlash() {}
    override fun exitFullScreenFlash() {}
    override fun addFlashView(view: View, params: android.view.ViewGroup.LayoutParams) {}
    override fun jsRequestFullScreen() {}
    override fun jsExitFullScreen() {}
    override fun h5videoRequestFullScreen(url: String) {}
    override fun h5videoExitFullScreen(url: String) {}
    override fun getApplicationContex(): Context? = null
    override fun onColorModeChanged(paramLong: Long) {}
    override fun onHitTestResultForPluginFinished(ext: IX5WebViewExtension?, result: IX5WebViewBase.HitTestResult?, data: Bundle?) {}
    override fun onX5ReadModeAvailableChecked(data: HashMap<String, String>?) {}
    override fun onPromptScaleSaved(view: IX5WebViewExtension) {}
    override fun onPromptNotScalable(view: IX5WebViewExtension) {}
    /**
     * Zero resources are granted whatever the incoming resources value asks for.
     */
    override fun onPermissionRequest(origin: String?, resources: Long, callback: MediaAccessPermissionsCallback): Boolean {
        // A room's page gets no camera or microphone: the request is refused and not remembered.
        callback.invoke(origin, 0L, false)
        // True follows the callback already answered above, unlike the other Boolean hooks here,
        // which all return false.
        return true
    }
    /**
     * Both save-password overloads return false and never read the credentials passed in.
     */
    override fun onSavePassword(valueCallback: ValueCallback<String>, url: String, username: String, password: String, realm: String, formName: String, isNewPassword: Boolean): Boolean = false
    override fun onSavePassword(url: String, username: String, password: String, isNewPassword: Boolean, message: Message): Boolean = false
    /**
     * The JsResult is neither confirmed nor cancelled here.
     */
    override fun onAddFavorite(ext: IX5WebViewExtension?, title: String?, url: String?, result: JsResult?): Boolean = false
    override fun onBackforwardFinished(step: Int) {}
    override fun onPrintPage() {}
    /**
     * The supplied Runnable is never run.
     */
    override fun onPageNotResponding(callback: Runnable): Boolean = false
    override fun onPrepareX5ReadPageDataFinished(ext: IX5WebViewExtension?, data: HashMap<String, String>?) {}
    override fun onAllMetaDataFinished(ext: IX5WebViewExtension?, meta: HashMap<String, String>?) {}
    override fun onHitTestResultFinished(ext: IX5WebViewExtension?, result: IX5WebViewBase.HitTestResult?) {}
}
