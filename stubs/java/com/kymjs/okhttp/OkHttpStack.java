// Stands in for com.kymjs.okhttp.OkHttpStack: RxVolley's HTTP stack, handing each request to OkHttp 2.
package com.kymjs.okhttp;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpStack {
    private final OkHttpClient mClient;

    public OkHttpStack(OkHttpClient client) {
        mClient = client;
    }

    public Response performRequest(Request request, int timeoutMs) throws IOException {
        OkHttpClient client = mClient;
        if (timeoutMs > 0) {
            client = mClient.clone();
            client.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
            client.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        }
        return client.newCall(request).execute();
    }
}
