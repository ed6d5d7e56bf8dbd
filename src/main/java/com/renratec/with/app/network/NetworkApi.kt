/*
 * Both services share one lazily built OkHttp client. Its interceptor may redirect each request,
 * and its cookie jar keeps cookies in MMKV as one newline-separated text of Cookie strings.
 * Because the client is shared, the override also moves the config host's requests.
 */
package com.renratec.with.app.network

import android.os.Handler
import android.os.Looper
import com.renratec.with.app.storage.LocalKvStore
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The Retrofit services: [service] for the app backend, [jsonService] for the static config host.
 * The backend keeps the signed-in session in a cookie, which is stored with the app's other data so
 * that a restarted app stays signed in.
 *
 * The system property `with.backend` (e.g. `http://127.0.0.1:8866`) points every backend host at
 * another server; runs and tests here set it to the stub server on loopback.
 */
object NetworkApi {

    /** The server that replaces every backend host, or null to use the hosts the services name. */
    val backendOverride: HttpUrl?
        get() = System.getProperty("with.backend")?.let { HttpUrl.parse(it) }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(Interceptor { chain ->
                val request = chain.request()
                // The property is read per request, so setting it later still takes effect; only
                // the scheme, host and port change, while the path and query are kept.
                val target = backendOverride ?: return@Interceptor chain.proceed(request)
                val url = request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build()
                chain.proceed(request.newBuilder().url(url).build())
            })
            .cookieJar(StoredCookieJar)
            .build()
    }

    val service: ApiService by lazy { create(ApiService.apiBaseUrl.baseUrl, ApiService::class.java) }

    val jsonService: ConfigService by lazy { create(ConfigService.configBaseUrl.baseUrl, ConfigService::class.java) }

    /**
     * Each base URL gets its own Retrofit instance over the shared client and the Gson converter.
     */
    private fun <T> create(baseUrl: String, type: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        // Callbacks of enqueued calls run on the main thread, as on Android.
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(type)

    private object StoredCookieJar : CookieJar {
        private const val KEY = "cookies"

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // Same-name cookies from the response replace stored ones: stored sid and lang plus a
            // new sid leave lang and the new sid.
            val kept = stored().filterNot { old -> cookies.any { it.name() == old.name() } }
            // Dropping expired cookies lets a server delete one by sending it already expired.
            val all = (kept + cookies).filter { it.expiresAt() > System.currentTimeMillis() }
            LocalKvStore.getMmkv().encode(KEY, all.joinToString("\n") { it.toString() })
        }

        // matches checks the cookie's domain, path and secure flag against the request url.
        override fun loadForRequest(url: HttpUrl): List<Cookie> = stored().filter { it.matches(url) }

        private fun stored(): List<Cookie> {
            val text = LocalKvStore.getMmkv().decodeString(KEY, "") ?: ""
            // A saved cookie line that names no domain is rebuilt for this base host, which is the
            // override when one is set.
            val base = backendOverride ?: HttpUrl.get(ApiService.apiBaseUrl.baseUrl)
            return text.lines().filter { it.isNotEmpty() }.mapNotNull { Cookie.parse(base, it) }
        }
    }
}
