/*
 * Deletes the files behind downloaded entries on a background thread by looking each id up in
 * DbHolder, then reports "" to the listener on the main thread.
 */
package com.brivania.core.utils;

import android.os.AsyncTask;

import com.brivania.core.base.FYAPP;
import com.brivania.core.download.bean.FileInfo;
import com.brivania.core.download.db.DbHolder;

import java.io.File;
import java.util.List;

/**
 * Deletes, in the background, the downloaded files recorded in DbHolder under the given ids,
 * then calls onResponse on the main thread.
 */
public class FYFileDeleteDownFileTask extends AsyncTask<String, Void, String> {

    public interface onResponse {
        void onResponse(String value);
    }

    private final List ids;
    private final onResponse listener;

    public FYFileDeleteDownFileTask(List ids, onResponse listener) {
        this.ids = ids;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {
        DbHolder dbHolder = new DbHolder(FYAPP.getInstance().getApplication());
        // Each id is turned into text with String.valueOf, so any element type works. Ids with no
        // record, no path or no file on disk are skipped.
        for (Object id : ids) {
            FileInfo info = dbHolder.getFileInfo(String.valueOf(id));
            if (info != null && info.getFilePath() != null) {
                File file = new File(info.getFilePath());
                if (file.exists()) {
                    // Only the file is removed; the DbHolder record stays, and a failed delete is
                    // not reported.
                    file.delete();
                }
            }
        }
        // The result is always "", so the callback only signals that the pass finished.
        return "";
    }

    @Override
    protected void onPostExecute(String value) {
        if (listener != null) {
            listener.onResponse(value);
        }
    }
}
