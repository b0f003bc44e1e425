// Stand-in for AMap's search AMapException (written for this project's callers).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
