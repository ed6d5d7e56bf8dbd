/*
 * Wraps one OSSClient bound to a single endpoint and bucket. Subclasses supply temporary
 * credentials through createFederationToken, which the federation provider calls each time the SDK
 * asks for a token. The client is built once, when the object is constructed, using the
 * application context.
 */
package com.renratec.with.app.network.oss

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.renratec.with.app.constant.AppContext

abstract class OssClientBase(
    private val endpoint: String,
    private val bucket: String,
    /** The Host header for an endpoint given by IP address; the SDK then puts no bucket in the path. */
    private val ipWithHeader: String? = null,
) {

    /**
     * Declared before client so it is already initialized when passed to the OSSClient
     * constructor.
     */
    private val credentialProvider =
        object : OSSFederationCredentialProvider() {
            override fun getFederationToken(): OSSFederationToken? {
                return createFederationToken()
            }
        }

    /**
     * The same instance is returned by every getClient call.
     */
    private val client =
        OSSClient(AppContext.instance, endpoint, credentialProvider, ClientConfiguration().also { it.ipWithHeader = ipWithHeader })

    protected abstract fun createFederationToken(): OSSFederationToken?

    fun getBucket(): String = bucket

    fun getClient(): OSSClient = client

}
