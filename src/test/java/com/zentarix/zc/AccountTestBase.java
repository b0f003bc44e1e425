package com.zentarix.zc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** Helpers of the Account tests: clicks, views by text, the latest dialog, a picture in the gallery. */
public abstract class AccountTestBase extends AppTestBase {

    /** FileProvider keeps the roots it found first (an earlier test's app folders) in a static cache. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Clicks and runs the main looper (ButterKnife drops a second click until then). */
    public static void click(View view) {
        if (!view.performClick()) {
            throw new AssertionError("not clickable: " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The TextView under root whose text is exactly this, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A field of the push client's state (alias, stopped). */
    public static Object push(String field) throws Exception {
        Field f = JPushInterface.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** The content of the dialog shown last. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog");
        }
        return dialog.getWindow().getDecorView();
    }

    /** The class the intent names, or its action when it names none. */
    public static String target(Intent intent) {
        return intent == null ? null : intent.getComponent() != null
                ? intent.getComponent().getShortClassName().replaceFirst(".*\\.", "") : intent.getAction();
    }

    /** A picture as a camera or gallery leaves it. */
    public static void picture(OutputStream out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    public static File galleryPicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication()
                .getExternalFilesDir(Environment.DIRECTORY_DCIM), "photo.png");
        file.getParentFile().mkdirs();
        picture(new FileOutputStream(file));
        return file;
    }
}
