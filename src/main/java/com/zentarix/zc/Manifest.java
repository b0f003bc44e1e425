/*
 * Holds the custom permission name used for JPush message delivery.
 */
package com.zentarix.zc;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zentarix.zc.permission.JPUSH_MESSAGE";
    }
}
