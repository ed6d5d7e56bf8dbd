/*
 * Uploads a local image file to an OSS bucket and hands back the URL it can be loaded from.
 * doUpload first fetches temporary upload credentials through getOssToken on the view model's
 * scope, then stores them in LocalKvStore. It then puts the file on the IO dispatcher through
 * avatarClient, which reads those stored credentials through createFederationToken. buildObjectKey
 * also takes its directory from the stored token. Success and failure after the upload starts are
 * switched back to the main dispatcher.
 */
package com.renratec.with.app.network.oss

import androidx.lifecycle.viewModelScope
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.LogUtils
import com.renratec.with.app.ext.NumberFormatUtils
import com.renratec.with.app.ext.ToastUtils
import com.renratec.with.app.network.NetworkApi
import com.renratec.with.app.storage.LocalKvStore
import com.renratec.with.data.model.UploadAvatarTokenBean
import com.renratec.with.data.repository.request.HttpRequestManger
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.executeResponse
import me.hgj.jetpackmvvm.ext.util.loge
import me.hgj.jetpackmvvm.network.AppException

object AliyunOSSService {

    /**
     * Built on first use, so the endpoint and Host header are read from NetworkApi.backendOverride
     * once; later changes to the override do not reach this client.
     */
    val avatarClient: OssClientBase by lazy { AvatarOssClient() }

    // Random png file name inside the upload directory of the stored token
    private fun buildObjectKey(): String {
        val dir = LocalKvStore.getAvatarToken()?.dir
        return "$dir/${NumberFormatUtils.randomString(10)?.lowercase(Locale.getDefault())}.png"
    }

    /**
     * Calls onGet with the token data, or with null when the request throws or executeResponse
     * raises AppException; the AppException case also shows the server message as a toast.
     */
    private fun getOssToken(viewModel: BaseViewModel, onGet: (UploadAvatarTokenBean?) -> Unit) {
        viewModel.viewModelScope.launch {
            val response = runCatching { HttpRequestManger.instance.getAvatarOssToken() }.onFailure {
                it.message?.loge("upload")
                onGet.invoke(null)
            }.getOrNull() ?: return@launch
            try {
                viewModel.executeResponse(response) {
                    onGet.invoke(response.data)
                }
            } catch (e: AppException) {
                onGet.invoke(null)
                ToastUtils.showErrorToast(response.msg)
            }
        }
    }

    /**
     * path is the local file to upload; onSuccess receives the public URL of the stored object.
     */
    fun doUpload(viewModel: BaseViewModel, path: String, onSuccess: (String) -> Unit, onFail: (Throwable) -> Unit) {
        getOssToken(viewModel) { token ->
            if (token == null) {
                onFail.invoke(Throwable("获取token失败"))
                return@getOssToken
            }
            // Must be saved before the upload, because buildObjectKey and createFederationToken
            // both read the token back from storage.
            LocalKvStore.setAvatarToken(token)
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                try {
                    val objectKey = buildObjectKey()
                    val request = PutObjectRequest(avatarClient.getBucket(), objectKey, path).apply {
                        metadata = ObjectMetadata().also {
                            it.contentType = "image/png"
                        }
                    }
                    // Logs progress as a percentage, for example 512 of 2048 bytes logs 25.
                    request.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
                        LogUtils.i("test_progress", currentSize * 100 / totalSize)
                    }
                    // putObject blocks until the upload finishes, which is why this runs on the IO
                    // dispatcher.
                    avatarClient.getClient().putObject(request)
                    withContext(Dispatchers.Main) {
                        // The URL is the backend without its trailing slash plus the object key,
                        // so a backend of X/ gives X/<dir>/<name>.png; a fixed host is used when
                        // no override is set.
                        onSuccess.invoke("${backend() ?: "https://img.example"}/$objectKey")
                    }
                } catch (e: Throwable) {
                    withContext(Dispatchers.Main) {
                        onFail.invoke(e)
                    }
                }
            }
        }
    }

    /** The backend setting (NetworkApi.backendOverride) without its trailing slash: it then takes the uploads and serves the images. */
    private fun backend(): String? = NetworkApi.backendOverride?.toString()?.trimEnd('/')

    /**
     * With no override it uses the public regional endpoint; with one, the override's host:port
     * goes into the Host header.
     */
    private class AvatarOssClient : OssClientBase(endpoint = backend() ?: "https://oss-cn-shanghai.aliyuncs.com", bucket = "elf-deco",
        ipWithHeader = NetworkApi.backendOverride?.let { "${it.host()}:${it.port()}" }) {
        override fun createFederationToken(): OSSFederationToken? {
            // With no stored token the SDK gets no credentials.
            val bean = LocalKvStore.getAvatarToken() ?: return null
            return OSSFederationToken(bean.AccessKeyId, bean.AccessKeySecret, bean.SecurityToken, bean.Expiration)
        }
    }
}
