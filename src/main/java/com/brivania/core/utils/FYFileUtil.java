/*
 * Helpers for files kept by name in the external storage root, for creating directories, for
 * opening the APK installer and for reading the app's version name.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.brivania.core.base.FYAPP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class FYFileUtil {

    /**
     * A file of that name in the external storage root (where the id survives a reinstall).
     */
    private static File externalFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    public static boolean isExist(String name, Context context) {
        return externalFile(name).exists();
    }

    /**
     * The file's text, or "" when it cannot be read.
     */
    public static String read(String name, Context context) {
        File file = externalFile(name);
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized to the file's length when it is opened. The loop repeats because
            // one read may return fewer bytes, and it stops early at end of file if the file
            // shrank.
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(bytes, 0, n, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A missing or unreadable file gives "", the same as an empty file.
            return "";
        }
    }

    public static void writeExteralFile(String name, String value) {
        File file = externalFile(name);
        // The parent is created first so the stream can open. An existing file is overwritten, and
        // any failure is only logged.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
    }

    /**
     * parent/name, made if missing.
     */
    public static File createDir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            // The directory is returned whether or not creation succeeded, so callers must check
            // that it exists when that matters.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Opens the system installer for the APK.
     */
    public static void installApk(File apkFile) {
        Context context = FYAPP.getInstance().getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Gives "" when the package lookup fails.
            return "";
        }
    }
}
