/*
 * getPath picks a method from the kind of uri. Document uris are split into a type and a value,
 * content uris are queried for the media DATA column, and file uris carry the path directly. Any
 * other uri gives null.
 */
package com.zentarix.zc.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picked image's uri (file, media content or documents uri).
 */
public class GetImagePath {

    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids are expected in the form type:value; split[1] is the part after the
            // colon.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // For external-storage documents, the value is a path relative to the external
                // storage root.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // For media documents, the value is the image's row id, matched against _ID in the
                // external images table.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Also reached by document uris from other authorities, which get null.
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null. The finally block closes the cursor on every path,
            // including when getColumnIndexOrThrow throws.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
