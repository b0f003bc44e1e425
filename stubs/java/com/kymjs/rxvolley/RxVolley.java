// Stands in for com.kymjs.rxvolley.RxVolley: builds a request from HttpParams and runs it on the queue's stack.
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.okhttp.OkHttpStack;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.RequestQueue;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

public class RxVolley {
    private static RequestQueue sRequestQueue;

    /**
     * RxVolley's Method also names PUT, DELETE and further verbs. Only GET and POST exist here,
     * and buildRequest sends any value other than GET as a POST.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public static synchronized void setRequestQueue(RequestQueue queue) {
        sRequestQueue = queue;
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = RequestQueue.newRequestQueue(null, new OkHttpStack(new OkHttpClient()));
        }
        return sRequestQueue;
    }

    public static void get(String url, HttpParams params, HttpCallback callback) {
        new Builder().url(url).params(params).callback(callback).doTask();
    }

    public static class Builder {
        private String mUrl;
        private HttpParams mParams = new HttpParams();
        private HttpCallback mCallback;
        private int mMethod = Method.GET;
        private int mTimeout;

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder params(HttpParams params) {
            mParams = params;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            mCallback = callback;
            return this;
        }

        public Builder httpMethod(int method) {
            mMethod = method;
            return this;
        }

        public Builder timeout(int timeoutMs) {
            mTimeout = timeoutMs;
            return this;
        }

        /** Nothing is cached here, so this only states what the caller wants. */
        public Builder shouldCache(boolean shouldCache) {
            return this;
        }

        public void doTask() {
            final Handler handler = new Handler(Looper.getMainLooper());
            final HttpCallback callback = mCallback;
            final RequestQueue queue = getRequestQueue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPreStart();
                }
            });
            queue.add(new Runnable() {
                @Override
                public void run() {
                    int code = -1;
                    String body = null;
                    String error = null;
                    try {
                        Response response = queue.getStack().performRequest(buildRequest(), mTimeout);
                        code = response.code();
                        body = response.body().string();
                        if (!response.isSuccessful()) {
                            error = response.message();
                        }
                    } catch (SocketTimeoutException e) {
                        error = "TimeoutError";
                    } catch (IOException e) {
                        error = "NoConnection error";
                    } catch (RuntimeException e) {
                        error = String.valueOf(e);
                    }
                    final int errorNo = code;
                    final String result = body;
                    final String msg = error;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (msg == null) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailure(errorNo, msg);
                            }
                            callback.onFinish();
                        }
                    });
                }
            });
        }

        private Request buildRequest() {
            Request.Builder builder = new Request.Builder();
            for (Map.Entry<String, String> header : mParams.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            if (mMethod == Method.GET) {
                HttpUrl.Builder url = HttpUrl.parse(mUrl).newBuilder();
                for (Map.Entry<String, String> param : mParams.getParams().entrySet()) {
                    url.addQueryParameter(param.getKey(), param.getValue());
                }
                return builder.url(url.build()).build();
            }
            RequestBody body;
            if (mParams.getFiles().isEmpty()) {
                FormEncodingBuilder form = new FormEncodingBuilder();
                for (Map.Entry<String, String> param : mParams.getParams().entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
                body = form.build();
            } else {
                MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
                for (Map.Entry<String, String> param : mParams.getParams().entrySet()) {
                    multipart.addFormDataPart(param.getKey(), param.getValue());
                }
                for (Map.Entry<String, File> file : mParams.getFiles().entrySet()) {
                    multipart.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody
                            .create(MediaType.parse("application/octet-stream"), file.getValue()));
                }
                body = multipart.build();
            }
            return builder.url(mUrl).post(body).build();
        }
    }
}
