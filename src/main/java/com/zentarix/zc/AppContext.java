/*
 * Android application object that, once per process, stores itself in a static field and then sets
 * up the global HTTP request queue, JPush messaging and Bugly crash reporting, in that order.
 */
package com.zentarix.zc;

import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.kymjs.okhttp.OkHttpStack;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.http.RequestQueue;
import com.squareup.okhttp.OkHttpClient;
import com.tencent.bugly.Bugly;

import java.io.File;

public class AppContext extends MultiDexApplication {
    private static AppContext appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initialisers run, so getInstance returns this object from here on;
        // before onCreate it returns null.
        appContext = this;
        initHttp();
        initPush();
        initBugly();
    }

    /**
     * 初始化极光推送
     */
    private void initPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /**
     * 初始化bugly
     */
    private void initBugly() {
        Bugly.init(getApplicationContext(), "BUGLY_APP_ID", false);
    }

    /**
     * 初始化网络请求
     */
    private void initHttp() {
        File cacheFolder = getCacheDir();
        // Responses are cached under the app's internal cache directory and sent through OkHttp.
        // Registering the queue globally makes every later RxVolley call, including all of
        // ApiService, use it.
        RequestQueue sQueue = RequestQueue.newRequestQueue(cacheFolder,
                new OkHttpStack(new OkHttpClient()));
        RxVolley.setRequestQueue(sQueue);
    }

    /**
     * 获得当前app运行的AppContext
     */
    public static AppContext getInstance() {
        return appContext;
    }
}
