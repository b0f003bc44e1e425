// Stands in for RxVolley's com.kymjs.rxvolley.client.HttpCallback: the callbacks of one request, on the main thread.
package com.kymjs.rxvolley.client;

/**
 * RxVolley's HttpCallback also has an onSuccess that takes headers and raw bytes; only these four
 * hooks exist here.
 */
public abstract class HttpCallback {

    public void onPreStart() {
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
