/*
 * Provides one process-wide instance whose executor is a cached thread pool, created on first
 * request and reused afterwards.
 */
package com.renratec.with.app.storage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private static ThreadPool instance;
    private ExecutorService executor;

    private ThreadPool() {
        Runtime.getRuntime().availableProcessors();
    }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        if (executor == null) {
            // A cached pool starts threads on demand and reuses idle ones.
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

}
