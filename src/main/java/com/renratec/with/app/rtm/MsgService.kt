/*
 * Wraps an RtmClient so callers get plain success and failure lambdas instead of SDK callbacks: it
 * logs in, writes and reads channel attributes, and queries member counts. Login needs a token, so
 * doLogin chains fetchAgoraToken, an asynchronous Retrofit request, into rtmClient.login. Each
 * private callback class adapts one SDK or Retrofit callback shape to the caller's lambdas, and
 * failures reach callers as one description string.
 */
package com.renratec.with.app.rtm

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.renratec.with.data.model.AgoraTokenBean
import com.renratec.with.data.model.ApiResponse
import com.renratec.with.data.repository.request.HttpRequestManger
import io.agora.rtm.ChannelAttributeOptions
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelMemberCount
import io.agora.rtm.RtmClient
import java.util.Collections
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MsgService(private val rtmClient: RtmClient) {

    /**
     * Adds or replaces one attribute on channelId. The client call takes a list, so the attribute
     * is wrapped in a one-element immutable list, and AttributeUpdateCallback reports the result
     * on the UI thread.
     */
    fun updateChannelAttributes(
        channelId: String,
        attribute: RtmChannelAttribute,
        onSuc: () -> Unit,
        onFail: (String) -> Unit
    ) {
        rtmClient.addOrUpdateChannelAttributes(
            channelId,
            Collections.singletonList(attribute),
            ChannelAttributeOptions(true),
            AttributeUpdateCallback(onSuc, onFail)
        )
    }


    /**
     * Runs two async steps in order: fetch a token over HTTP, then log in to RTM as userId with
     * that token. A failure in either step ends in onLoginFail, and success in both ends in
     * onLoginSuc.
     */
    fun doLogin(userId: String, onLoginSuc: () -> Unit, onLoginFail: (String) -> Unit) {
        fetchAgoraToken({ tokenBean: AgoraTokenBean ->
            LogUtils.i("MsgService", "token fetched")
            rtmClient.login(tokenBean.token, userId, object : ResultCallback<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    // Every RTM result in this class is posted to the UI thread this way before
                    // the caller's lambda runs.
                    ThreadUtils.runOnUiThread { onLoginSuc() }
                }

                override fun onFailure(errorInfo: ErrorInfo) {
                    LogUtils.i("MsgService", "login failed" + errorInfo.errorDescription)
                    ThreadUtils.runOnUiThread {
                        onLoginFail(
                            errorInfo.getErrorDescription()
                        )
                    }
                }
            })
        }) { message: String ->
            LogUtils.i("MsgService", "login failed" + message)
            // The token-fetch detail goes only to the log, and the caller gets a fixed message.
            // This path is not posted through ThreadUtils, so it runs on whatever thread invokes
            // TokenCallback.
            onLoginFail("获取token失败")
        }
    }

    /**
     * The constructor takes onFail before onSuc, the reverse of fetchAgoraToken's parameter order.
     */
    private class TokenCallback(
        private val onFail: (String) -> Unit,
        private val onSuc: (AgoraTokenBean) -> Unit
    ) : Callback<ApiResponse<AgoraTokenBean>> {
        /**
         * Network or processing failures land here and get the same fixed message as a response
         * with no body.
         */
        override fun onFailure(call: Call<ApiResponse<AgoraTokenBean>>, t: Throwable) {
            LogUtils.i("MsgService", "login failed" + t.message)
            onFail("获取token失败")
        }

        override fun onResponse(
            call: Call<ApiResponse<AgoraTokenBean>>,
            response: Response<ApiResponse<AgoraTokenBean>>
        ) {
            val apiResponse = response.body()
            // Only a parsed, non-null body forwards its data to onSuc. The data is passed on
            // without any check. No body (an error status) goes to onFail.
            if (apiResponse != null) {
                onSuc(
                    apiResponse.data
                )
            } else {
                onFail("获取token失败")
            }
        }
    }

    private class AttributeUpdateCallback(
        private val onSuc: () -> Unit,
        private val onFail: (String) -> Unit
    ) : ResultCallback<Void?> {
        override fun onSuccess(aVoid: Void?) {
            ThreadUtils.runOnUiThread { onSuc() }
        }

        override fun onFailure(errorInfo: ErrorInfo?) {
            ThreadUtils.runOnUiThread { onFail(errorInfo!!.errorDescription) }
        }
    }

    private class AttributesQueryCallback(
        private val onSuc: (List<RtmChannelAttribute>) -> Unit,
        private val onFail: (String) -> Unit
    ) : ResultCallback<List<RtmChannelAttribute>> {
        override fun onSuccess(list: List<RtmChannelAttribute>) {
            ThreadUtils.runOnUiThread { onSuc(list) }
        }

        override fun onFailure(errorInfo: ErrorInfo) {
            ThreadUtils.runOnUiThread { onFail(errorInfo.errorDescription) }
        }
    }

    private class MemberCountCallback(
        private val onSuc: (List<RtmChannelMemberCount>) -> Unit,
        private val onFail: (String) -> Unit
    ) : ResultCallback<List<RtmChannelMemberCount>> {
        override fun onSuccess(list: List<RtmChannelMemberCount>) {
            ThreadUtils.runOnUiThread { onSuc(list) }
        }

        override fun onFailure(errorInfo: ErrorInfo) {
            ThreadUtils.runOnUiThread { onFail(errorInfo.errorDescription) }
        }
    }

    fun getChannelAttributes(
        channelId: String,
        onSuc: (List<RtmChannelAttribute>) -> Unit,
        onFail: (String) -> Unit
    ) {
        rtmClient.getChannelAttributes(channelId, AttributesQueryCallback(onSuc, onFail))
    }

    fun getChannelMemberCount(
        channelId: String,
        onSuc: (List<RtmChannelMemberCount>) -> Unit,
        onFail: (String) -> Unit
    ) {
        // Queries a single channel, wrapped as a one-element list because the client takes a list.
        // onSuc still receives the SDK's list.
        rtmClient.getChannelMemberCount(listOf(channelId), MemberCountCallback(onSuc, onFail))
    }

    /**
     * Returns at once. TokenCallback later calls onSuc with the response data or onFail with a
     * fixed message.
     */
    fun fetchAgoraToken(onSuc: (AgoraTokenBean) -> Unit, onFail: (String) -> Unit) {
        HttpRequestManger.instance
            .getRtmAgoraToken()
            .enqueue(TokenCallback(onFail, onSuc))
    }
}
