/*
 * Loads a picked image at reduced size by opening the uri twice. The first pass reads only the
 * dimensions; the second decodes the pixels with a power-of-two sample size chosen from them.
 */
package com.zentarix.zc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the image behind the uri, halved until its longer side is at most MAX_SIDE.
     */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. It uses up
        // the stream, which is why a second stream is opened below.
        options.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: for a longer side of 4000, 4000/1 and 4000/2 are both above 1280, while 4000/4
        // = 1000 is not, so inSampleSize ends at 4. A side of 1280 or less keeps 1.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }
}
