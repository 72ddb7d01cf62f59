package com.elvanix.android.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the picked or captured comment image.
 */
public class CommonUtils {

    /** A new path under external storage elvanix/images/, named by the current time. */
    public static String getFilename() {
        File folder = new File(Environment.getExternalStorageDirectory(), "elvanix/images");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static void copyFile(InputStream src, String dst) throws IOException {
        try (InputStream in = src; OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }
}
