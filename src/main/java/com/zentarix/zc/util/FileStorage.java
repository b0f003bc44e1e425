/*
 * Creates empty .jpg files with unique names, prefixed icon or crop, in the Pictures folder under
 * AppContext's external files directory.
 */
package com.zentarix.zc.util;

import android.os.Environment;

import com.zentarix.zc.AppContext;

import java.io.File;
import java.io.IOException;

/**
 * New image files in the app's external files folder Pictures/ (shared through the FileProvider).
 */
public class FileStorage {

    public File createIconFile() {
        return createFile("icon");
    }

    public File createCropFile() {
        return createFile("crop");
    }

    private File createFile(String prefix) {
        File dir = AppContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs does nothing when the folder already exists; createTempFile needs the folder to
        // be present.
        dir.mkdirs();
        try {
            return File.createTempFile(prefix, ".jpg", dir);
        } catch (IOException e) {
            // A failed create is rethrown unchecked, so callers get an exception rather than a
            // null file.
            throw new IllegalStateException(e);
        }
    }
}
