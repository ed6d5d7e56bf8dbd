// Replacement for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache, not served): the real one serves
// videos through a caching proxy on loopback; this one caches nothing and hands every URL back unchanged, so a video
// plays straight from its source.
package com.danikula.videocache;

import android.content.Context;
import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final long maxCacheSize;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.maxCacheSize = builder.maxCacheSize;
    }

    /** The URL to play [url] through: [url] itself. */
    public String getProxyUrl(String url) {
        return url;
    }

    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        return url;
    }

    /** Whether [url] is fully cached: never. */
    public boolean isCached(String url) {
        return false;
    }

    public File getCacheRoot() {
        return cacheRoot;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    /**
     * Does nothing here, as no proxy runs, while AndroidVideoCache's shutdown stops its proxy
     * server and its client connections.
     */
    public void shutdown() {
    }

    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
