/*
 * Lazily creates one shared video cache proxy server and returns that same server on every later
 * call.
 */
package com.renratec.with.app.helper.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class VideoCacheHolder {
    private static HttpProxyCacheServer proxyCache;

    /**
     * Only the context from the first call builds the server; contexts passed later are ignored.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        HttpProxyCacheServer proxy = proxyCache;
        if (proxy == null) {
            proxy = createProxy(context);
            proxyCache = proxy;
        }
        return proxy;
    }

    private static HttpProxyCacheServer createProxy(Context context) {
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context);
        // 512 * 1024 * 1024 = 536,870,912 bytes, which still fits in an int.
        builder.maxCacheSize(512 * 1024 * 1024);
        return builder.build();
    }
}
