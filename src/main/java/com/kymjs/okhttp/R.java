package com.kymjs.okhttp;

public final class R {
    public static final class string {
        public static final int okhttp_app_name = 0x7f09003f;
        public static final int rxvolley_app_name = 0x7f090047;
    }
}
