// Stands in for RxVolley's com.kymjs.rxvolley.http.RequestQueue: runs each request on its own "RxVolley-n" thread.
package com.kymjs.rxvolley.http;

import com.kymjs.okhttp.OkHttpStack;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
    private static final AtomicInteger sCount = new AtomicInteger();
    private final OkHttpStack mStack;

    private RequestQueue(OkHttpStack stack) {
        mStack = stack;
    }

    /** Responses are not cached here, so the cache folder is not used. */
    public static RequestQueue newRequestQueue(File cacheFolder, OkHttpStack stack) {
        return new RequestQueue(stack);
    }

    public OkHttpStack getStack() {
        return mStack;
    }

    /**
     * Volley's queue feeds a few fixed dispatcher threads, but here each task gets a new daemon
     * thread.
     */
    public void add(Runnable task) {
        Thread thread = new Thread(task, "RxVolley-" + sCount.incrementAndGet());
        thread.setDaemon(true);
        thread.start();
    }
}
