/*
 * Base of these Robolectric tests. Before each test it trusts and starts the local ApiServer and
 * routes both HTTP and HTTPS to it as a proxy. After each test it destroys the screens left open,
 * waits for the RxVolley threads and stops the server. In between, signIn runs the app's sign-in
 * calls directly, waitHttp pumps the main looper until no request thread is left, and the click,
 * find, next, text and answerPermissions helpers drive screens as a user would. Almost every
 * helper ends in waitHttp, so a test can assert right after it.
 */
package com.zentarix.zc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.UserUtil;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import server.ApiServer;

/**
 * Starts the server stand-in for each test and points the app at it by the JVM's proxy setting; waits for the
 * app's HTTP threads and follows the activities that a screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A new server per test. Tests read its seedPhone and the lastCode it issued.
     */
    protected ApiServer mServer;

    @Before
    public void startServer() throws Exception {
        // the server's certificate is trusted before the first TLS context, the server's own, reads the setting
        System.setProperty("javax.net.ssl.trustStore", ApiServer.find(ApiServer.KEYS).toString());
        System.setProperty("javax.net.ssl.trustStorePassword", ApiServer.KEYS_PASSWORD);
        mServer = new ApiServer();
        // start returns the listening port. The app keeps its real host names in its URLs, and the
        // proxy settings below send both schemes to this port instead.
        int port = mServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        // Photos are kept on the phone's storage; FileProvider keeps the roots it found first (an earlier
        // test's folders) for the whole process.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The cache is a static map, so it lasts across tests in one process. Clearing it makes
        // the next lookup rebuild the roots from this test's directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Screens a test left open are destroyed, or their RxBus subscriptions would get later tests' events; requests
     * still under way end here, or their answers would reach the next test.
     */
    @After
    public void stopServer() throws InterruptedException {
        // Takes the current activity until none is left. Each is removed from AppManager before it
        // is destroyed, so the loop moves on even if onDestroy does not remove it. Activities
        // already destroyed are only removed.
        for (Activity activity; (activity = AppManager.getAppManager().currentActivity()) != null; ) {
            AppManager.getAppManager().removeActivity(activity);
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("RxVolley")) {
                // Waits up to 15 s for each RxVolley thread. A thread still running after that is
                // left behind.
                t.join(15000);
            }
        }
        // The server stops last, so requests still under way got their answers from it rather than
        // connection errors.
        mServer.stop();
    }

    /** Signs the seeded account in as the sign-in screen does: token, code, login, user stored. */
    protected void signIn() {
        // The seeded account signs in with no inviter.
        signIn(mServer.seedPhone(), "");
    }

    /** Signs a phone in (a new one is signed up, invited by the user inviteid) as the sign-in screen does. */
    protected void signIn(String tel, String inviteid) {
        // The one-element array lets the anonymous callback hand back the token. It is filled once
        // waitHttp lets the callback run.
        final String[] token = new String[1];
        ApiService.getToken(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object data) {
                token[0] = MapUtil.getString(data);
            }
        });
        waitHttp();
        // The code is requested with the token, as the screen does. The server records it, so
        // lastCode can supply it to the login call.
        ApiService.sendCodeByToken(tel, token[0], new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object data) {
            }
        });
        waitHttp();
        ApiService.loginBytel(tel, mServer.lastCode(tel), inviteid, new ApiService.PostHttpCallback(false) {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                // The returned user map is stored as the signed-in user.
                UserUtil.login((Map<String, Object>) data);
            }
        });
        waitHttp();
        // Throws at once, so no test carries on while signed out.
        if (!UserUtil.isLogin()) {
            throw new AssertionError("sign-in failed");
        }
    }

    /** Runs the main looper until no request thread is left and nothing is queued. */
    public static void waitHttp() {
        // Gives up after 15 s of real time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Busy while any live thread whose name starts with RxVolley remains.
                busy |= t.isAlive() && t.getName().startsWith("RxVolley");
            }
            // A callback run by idle() can post more work or start another request. The loop
            // returns only when no request thread is alive and the looper is idle in the same
            // pass.
            if (!busy && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            // Yielding gives the request threads processor time before the next check.
            Thread.yield();
        }
        throw new AssertionError("HTTP did not finish");
    }

    /** Answers the permission prompt that the screen opened last as Android reports a user's answer; gives what it asked. */
    public static String[] answerPermissions(Activity screen, boolean grant) {
        // The prompt appears as an activity started for a result. The screen must have asked for
        // permissions first, or there is no intent to read.
        Intent prompt = shadowOf(screen).getNextStartedActivityForResult().intent;
        String[] asked = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array is all zeros, the value of PERMISSION_GRANTED, so a grant needs no fill.
        // A denial fills it with PERMISSION_DENIED.
        int[] results = new int[asked.length];
        if (grant) {
            // The grant is also recorded in the shadow application, so the screen's later
            // permission checks pass.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        shadowOf(screen).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        waitHttp();
        return asked;
    }

    /** A file that a photo picker hands on but that holds no picture. */
    public static void notAPicture(OutputStream out) throws Exception {
        out.write("not a picture".getBytes("UTF-8"));
        out.close();
    }

    /** Clicks and waits for what it sends (ButterKnife drops a second click until the main looper has run). */
    public static void click(View view) {
        // Idling first lets the previous click's pending work run before this one.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        waitHttp();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The TextView under root whose text is exactly this, or null. */
    public static TextView find(View root, String text) {
        // Searches depth-first in child order and returns the first exact match of the whole text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The loop condition checks for a ViewGroup on every pass, so a plain view has no children
        // to search.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Builds and shows the activity that {@code from} started last, or null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // Consumes that intent, so it is not returned again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            // The cast is unchecked. The caller's T must match the started class, or the
            // assignment fails with a ClassCastException.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible text of a view tree, one line a view. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        // A view that is gone or invisible adds nothing for itself or its children. Only each
        // view's own visibility is checked, not its parents'.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Empty TextViews add no blank line. Buttons are TextViews, so their labels are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static String text(Activity activity) {
        // Reads the activity's whole window. A dialog has a window of its own, so its text is read
        // with text(dialog()).
        return text(activity.getWindow().getDecorView());
    }
}
