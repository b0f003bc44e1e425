/*
 * Static helpers shared by the Account tests. They type into fields, read the push client's static
 * state by reflection, fetch the view of the last dialog still showing, reduce an intent to the
 * name of what it opens, and write a small PNG for camera and gallery tests.
 */
package com.zentarix.zc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

/** Helpers of the Account tests: typed text, push state, the latest dialog, a picture in the gallery. */
public abstract class AccountTestBase extends AppTestBase {

    public static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A field of the push client's state (alias, stopped). */
    public static Object push(String field) throws Exception {
        // Only static fields can be read this way, since get(null) passes no instance. A field
        // name JPushInterface lacks throws NoSuchFieldException and fails the test.
        Field f = JPushInterface.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** The content of the dialog shown last. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog already dismissed counts as none, so tests never click into a stale one.
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog");
        }
        return dialog.getWindow().getDecorView();
    }

    /** The class the intent names, or its action when it names none. */
    public static String target(Intent intent) {
        // For example, a component com.zentarix.zc.ui.MainActivity gives "MainActivity", because
        // the regex drops everything up to the last dot. An intent without a component gives its
        // action, such as "com.android.camera.action.CROP", and null gives null.
        return intent == null ? null : intent.getComponent() != null
                ? intent.getComponent().getShortClassName().replaceFirst(".*\\.", "") : intent.getAction();
    }

    /** A picture as a camera or gallery leaves it. */
    public static void picture(OutputStream out) throws Exception {
        // A solid 40 by 30 PNG is enough for any decoder to read. PNG is lossless, so the quality
        // of 100 has no effect. The stream is closed here.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    public static File galleryPicture() throws Exception {
        // Placed in the app's external DCIM files folder, which needs the mounted storage set up
        // by AppTestBase. The folder is created when missing, and an earlier photo.png is
        // overwritten.
        File file = new File(RuntimeEnvironment.getApplication()
                .getExternalFilesDir(Environment.DIRECTORY_DCIM), "photo.png");
        file.getParentFile().mkdirs();
        picture(new FileOutputStream(file));
        return file;
    }
}
