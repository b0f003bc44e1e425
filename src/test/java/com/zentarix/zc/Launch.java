/*
 * Each pass of the loop advances the main looper one simulated second, calls waitHttp, then asks
 * next for a newer screen. Only a change of screen prints anything, so each screen is listed once,
 * along with any dialog it owns that is showing.
 */
package com.zentarix.zc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * README's start: runs the app in its host (Robolectric) against the server stand-in, from the manifest's
 * launcher activity until it reaches MainActivity, printing each screen with its visible text.
 * Not part of the test run: {@code mvn -q test -Dtest=Launch}.
 */
public class Launch extends AppTestBase {
    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage resolves the manifest's launcher entry, so the first screen
        // follows the manifest rather than a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity; setup()
        // takes the activity through create, start and resume.
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print(screen);
        // Thirty one-second steps cap the run at 30 simulated seconds, so a flow that never
        // reaches MainActivity ends without hanging.
        for (int second = 0; second < 30 && !screen.getClass().getSimpleName().equals("MainActivity"); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitHttp();
            Activity next = next(screen);
            if (next != null) {
                screen = next;
                waitHttp();
                print(screen);
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===\n" + text(screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is global, so the owner check keeps a dialog left from an earlier screen
        // from printing under this one.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == screen) {
            System.out.println("--- dialog ---\n" + text(dialog.getWindow().getDecorView()));
        }
    }
}
