/*
 * Runs a CRC32 over a file on a background thread. Progress goes to the listener in 4% steps, and
 * the final value arrives on the main thread through AsyncTask's callbacks.
 */
package com.brivania.core.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.CRC32;

/**
 * Computes a file's CRC32 in the background. onUpResponse is called at each further 4% of the
 * file read; onResponse gets the CRC32 value as decimal text ("" when the file cannot be read).
 */
public class FYFileCRCTask extends AsyncTask<String, String, String> {

    public interface onResponse {
        void onResponse(String value);

        void onUpResponse(String values);
    }

    private final File file;
    private final onResponse listener;

    public FYFileCRCTask(File file, onResponse listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {
        CRC32 crc = new CRC32();
        // The length is taken once, before reading; a total of 0 turns progress off.
        long total = file.length();
        long read = 0;
        int step = 0;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            // An empty file never enters the loop and returns "0", the CRC of no bytes, which
            // differs from the "" returned on a read error.
            while ((n = in.read(buffer)) > 0) {
                crc.update(buffer, 0, n);
                read += n;
                // step counts the 4% marks passed so far, and one read can pass several. For
                // example, a 100 KB file reads 65,536 bytes first, and 65536*25/102400 = 16, so 4
                // through 64 are published at once. step is capped at 25 so a growing file never
                // reports past 100.
                while (total > 0 && step < 25 && read * 25 / total > step) {
                    step++;
                    publishProgress(String.valueOf(step * 4));
                }
            }
        } catch (Exception e) {
            return "";
        }
        return String.valueOf(crc.getValue());
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (listener != null) {
            listener.onUpResponse(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String value) {
        if (listener != null) {
            listener.onResponse(value);
        }
    }
}
