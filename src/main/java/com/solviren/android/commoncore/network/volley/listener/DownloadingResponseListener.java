package com.solviren.android.commoncore.network.volley.listener;

import com.android.volley.Response;
import com.solviren.android.commoncore.util.FileUtil;

import java.io.File;

/**
 * Saves a downloaded text response to a file, then reports the file. A response that can't be
 * saved leaves the file as it was and is not reported.
 */
public abstract class DownloadingResponseListener implements Response.Listener<String> {

    private final File mFile;

    public DownloadingResponseListener(File file) {
        mFile = file;
    }

    @Override
    public void onResponse(String response) {
        // The file is reported only when writeToFile returns true. On failure neither callback
        // runs, so the caller hears nothing.
        if (FileUtil.writeToFile(response, mFile, true)) {
            onDownloadComplete(mFile);
        }
    }

    public abstract void onDownloadComplete(File response);
}
