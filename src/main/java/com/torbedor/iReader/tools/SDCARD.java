/*
 * Reads external storage's path and mount state from Android's Environment on every call.
 */
package com.torbedor.iReader.tools;

import android.os.Environment;

public class SDCARD {
    /** The phone's external storage dir, with a trailing '/'. */
    public static String getStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    public static boolean hasSdcard() {
        // Comparing constant-first keeps a null state from throwing.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
