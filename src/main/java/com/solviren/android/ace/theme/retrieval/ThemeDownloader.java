package com.solviren.android.ace.theme.retrieval;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solviren.android.commoncore.network.volley.NetworkHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class that manages downloading and extracting theme assets to local storage from a server.
 * <p/>
 * Themes are individually packaged in zip files on a remote server. This class is responsible for retrieving each
 * zip file, extracting its contents to local storage, and notifying a listener when all zip files have been
 * processed.
 */
public class ThemeDownloader {

    private static final String THEME_BUNDLE_EXTENSION = ".zip";

    private final FileProcessor mFileExtractor;

    private final ThemeStatusChecker mThemeStatusChecker;

    private final String mThemeBundleLocation;

    public ThemeDownloader(final FileProcessor fileExtractor,
                           final ThemeStatusChecker themeStatusChecker, final String themeBundleLocation) {

        mFileExtractor = fileExtractor;
        mThemeStatusChecker = themeStatusChecker;
        mThemeBundleLocation = themeBundleLocation;
    }

    private void checkIfLastResponse(DownloadInfo downloadInfo) {
        // Success and error listeners both decrement, so each request counts exactly once and the
        // finished event fires once, when the last one completes.
        if (downloadInfo.remainingRequestCount.decrementAndGet() == 0) {
            fireFinishedEvent(downloadInfo);
        }
    }

    private void createBundleRequests(DownloadInfo downloadInfo, List<String> themeBundleIds) {

        // The counter is set to the full count before any request is queued, so an early reply
        // cannot bring it to zero too soon.
        downloadInfo.remainingRequestCount = new AtomicInteger(themeBundleIds.size());
        for (String themeBundleId : themeBundleIds) {

            CompressedFileRequest themeBundleRequest = new CompressedFileRequest(themeBundleUrl(themeBundleId),
                    themeBundleId, mFileExtractor, new FileRequestSuccessListener(themeBundleId, downloadInfo),
                    new FileRequestErrorListener(themeBundleId, downloadInfo));

            // Each bundle goes into the shared queue as its own request, so bundles can finish in
            // any order.
            NetworkHelper.requestQueue().add(themeBundleRequest);
        }
    }

    private String themeBundleUrl(final String themeBundleId) {
        // The location is used as a prefix with no separator added, so it must already end as the
        // path expects; for example location + "x" gives location + "x.zip".
        return new StringBuilder(mThemeBundleLocation).append(themeBundleId).append(THEME_BUNDLE_EXTENSION).toString();
    }

    /**
     * Each call keeps its own DownloadInfo, so calls that overlap never share counters or result
     * lists.
     */
    public void downloadThemeFiles(final List<String> themeBundleIds, final ThemeDownloadListener downloadListener) {

        // It's possible to have more than one outstanding call to this method.
        // Thus we need to keep track of state (themes that were requested for download,
        // how many were successful, etc.) that is specific to each call.
        final DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.themeDownloadInfo = new ThemeDownloadInfo();
        downloadInfo.downloadListener = downloadListener;

        mThemeStatusChecker.checkThemeStatus(themeBundleIds, new ThemeStatusChecker.ThemeStatusListener() {
            @Override
            public void onThemeStatusDetermined(final ThemeStatusChecker.ThemeStatusInfo themeStatusInfo) {
                for (String themeBundleId : themeStatusInfo.upToDateThemes()) {
                    downloadInfo.themeDownloadInfo.recordNoDownloadNeeded(themeBundleId);
                }

                // With nothing out of date no requests are made, so the finished event has to fire
                // here or the listener would never hear back.
                if (themeStatusInfo.outOfDateThemes().isEmpty()) {
                    // Nothing to download, so we can just fire the finished event.
                    fireFinishedEvent(downloadInfo);
                } else {
                    // Create a request for each theme bundle that needs to be downloaded.
                    createBundleRequests(downloadInfo, themeStatusInfo.outOfDateThemes());
                }
            }
        });
    }

    /**
     * Notifies the interested party that all downloads have completed.
     */
    private void fireFinishedEvent(DownloadInfo downloadInfo) {
        downloadInfo.downloadListener.onThemesDownloaded(downloadInfo.themeDownloadInfo);
    }

    public void downloadThemeFile(final String themeId, final ThemeDownloadListener downloadListener) {
        List<String> themeIds = Collections.singletonList(themeId);
        downloadThemeFiles(themeIds, downloadListener);
    }

    /**
     * Simple class that contains details of the download info related to a particular call to {@link
     * #downloadThemeFiles(java.util.List, ThemeDownloader.ThemeDownloadListener)}.
     */
    private static class DownloadInfo {

        public ThemeDownloadListener downloadListener;

        public AtomicInteger remainingRequestCount;

        public ThemeDownloadInfo themeDownloadInfo;
    }

    private class FileRequestErrorListener implements Response.ErrorListener {

        private final DownloadInfo mDownloadInfo;

        private final String mThemeId;

        public FileRequestErrorListener(String themeId, DownloadInfo downloadInfo) {
            mThemeId = themeId;
            mDownloadInfo = downloadInfo;
        }

        private void handleError(VolleyError volleyError) {
            new StringBuilder().append("Failed to download zip file for theme ").append(mThemeId);
            // A network failure is recorded as a failure exactly as an unzip failure is, so
            // callers cannot tell the two apart.
            mDownloadInfo.themeDownloadInfo.recordDownloadFailure(mThemeId);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            handleError(volleyError);
            // The result is recorded before the counter is decremented, so the final listener sees
            // every outcome.
            checkIfLastResponse(mDownloadInfo);
        }
    }

    private class FileRequestSuccessListener implements Response.Listener<Boolean> {

        private final DownloadInfo mDownloadInfo;

        private final String mThemeId;

        public FileRequestSuccessListener(final String themeId, final DownloadInfo downloadInfo) {
            mThemeId = themeId;
            mDownloadInfo = downloadInfo;
        }

        private void handleResponse(Boolean zipProcessed) {
            if (zipProcessed) {
                new StringBuilder().append("Downloaded and unzipped bundle for theme ").append(mThemeId);
                mDownloadInfo.themeDownloadInfo.recordDownloadSuccess(mThemeId);
            } else {
                new StringBuilder().append("Failed to unzip bundle for theme ").append(mThemeId);
                mDownloadInfo.themeDownloadInfo.recordDownloadFailure(mThemeId);
            }

            // Invalidate the cached entry for this bundle.
            NetworkHelper.requestQueue().getCache().invalidate(themeBundleUrl(mThemeId), false);
        }

        @Override
        public void onResponse(Boolean zipProcessed) {
            handleResponse(zipProcessed);
            checkIfLastResponse(mDownloadInfo);
        }
    }

    /**
     * Class used to pass information about the results of a call to {@link
     * #downloadThemeFiles(java.util.List, ThemeDownloader.ThemeDownloadListener)}.
     */
    public static class ThemeDownloadInfo {

        /**
         * The lists are synchronized because the listeners can add to them while other requests
         * are still finishing.
         */
        private final List<String> mSuccessfullyDownloadedThemes = Collections.synchronizedList(new ArrayList<String>());

        private final List<String> mThemesThatFailedToDownload = Collections.synchronizedList(new ArrayList<String>());

        private final List<String> mThemesWithNoDownloadNeeded = Collections.synchronizedList(new ArrayList<String>());

        private void recordDownloadFailure(String themeId) {
            mThemesThatFailedToDownload.add(themeId);
        }

        private void recordDownloadSuccess(String themeId) {
            mSuccessfullyDownloadedThemes.add(themeId);
        }

        private void recordNoDownloadNeeded(String themeId) {
            mThemesWithNoDownloadNeeded.add(themeId);
        }

        /**
         * Returns a list of theme bundle Ids that were successfully downloaded from the remote server.
         *
         * @return a list of theme bundle Ids that were successfully downloaded from the remote server. Never null.
         */
        public List<String> successfullyDownloadedThemes() {
            // The live list is returned, not a copy, so callers must not change it.
            return mSuccessfullyDownloadedThemes;
        }

        /**
         * Returns a list of theme bundle Ids that could not be downloaded from the remote server.
         *
         * @return a list of theme bundle Ids that could not be downloaded from the remote server. Never null.
         */
        public List<String> themesThatFailedToDownload() {
            return mThemesThatFailedToDownload;
        }

        /**
         * Returns a list of theme bundle Ids that did not need to be downloaded from the remote server because there
         * was already a copy of the bundle that was up-to-date.
         *
         * @return a list of theme bundle Ids that did not need to be downloaded from the remote server because there
         * was already a copy of the bundle that was up-to-date. Never null.
         */
        public List<String> themesWithNoDownloadNeeded() {
            return mThemesWithNoDownloadNeeded;
        }
    }

    /**
     * Listener interface that receives notification that all download requests for one or more theme files have
     * completed or failed.
     */
    public interface ThemeDownloadListener {

        void onThemesDownloaded(ThemeDownloadInfo themeDownloadInfo);
    }
}
