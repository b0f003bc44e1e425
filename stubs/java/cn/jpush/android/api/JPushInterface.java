// Stands in for JPush's cn.jpush.android.api.JPushInterface: a push client keeping its state (alias, stopped) in memory.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean sDebug;
    private static boolean sStopped;
    private static String sAlias;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    public static void stopPush(Context context) {
        sStopped = true;
        log("stopped");
    }

    public static void resumePush(Context context) {
        sStopped = false;
        log("resumed");
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        sAlias = alias;
        log("alias " + sAlias + (sStopped ? " (stopped)" : ""));
        // Always reports success (0) with null tags on the main looper, even after stopPush. Real
        // JPush reports the outcome of registering the alias with its server.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }

    private static void log(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
