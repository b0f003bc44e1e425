// Stands in for com.kymjs.core.bitmap.client.BitmapCore: loads an image by URL over RxVolley's queue, with a memory cache.
package com.kymjs.core.bitmap.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.http.RequestQueue;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public class BitmapCore {
    private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };

    public static Bitmap getMemoryBitmap(String url) {
        return sMemoryCache.get(url);
    }

    public static void setViewImage(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    private static void setViewResource(View view, int resId) {
        if (resId == 0) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    public static class Builder {
        private View mView;
        private String mUrl;
        private int mLoadResId;
        private int mErrorResId;

        public Builder view(View view) {
            mView = view;
            return this;
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder loadResId(int resId) {
            mLoadResId = resId;
            return this;
        }

        public Builder errorResId(int resId) {
            mErrorResId = resId;
            return this;
        }

        public void doTask() {
            final View view = mView;
            final String url = mUrl;
            final int errorResId = mErrorResId;
            Bitmap cached = getMemoryBitmap(url);
            if (cached != null) {
                setViewImage(view, cached);
                return;
            }
            setViewResource(view, mLoadResId);
            final Handler handler = new Handler(Looper.getMainLooper());
            final RequestQueue queue = RxVolley.getRequestQueue();
            queue.add(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        Response response = queue.getStack()
                                .performRequest(new Request.Builder().url(url).build(), 0);
                        if (response.isSuccessful()) {
                            byte[] bytes = response.body().bytes();
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        } else {
                            response.body().close();
                        }
                    } catch (Exception e) {
                        // no image: the error resource is shown
                    }
                    final Bitmap result = bitmap;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == null) {
                                setViewResource(view, errorResId);
                            } else {
                                sMemoryCache.put(url, result);
                                setViewImage(view, result);
                            }
                        }
                    });
                }
            });
        }
    }
}
