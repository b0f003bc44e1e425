// Stands in for RxVolley's com.kymjs.rxvolley.client.HttpParams: a request's params, files and headers.
package com.kymjs.rxvolley.client;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * RxVolley's putJsonParams, for a raw JSON body, is absent; only query, form and file params exist
 * here.
 */
public class HttpParams {
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, File> mFiles = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public void put(String key, File file) {
        mFiles.put(key, file);
    }

    public void putHeaders(String key, String value) {
        mHeaders.put(key, value);
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public Map<String, File> getFiles() {
        return mFiles;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
