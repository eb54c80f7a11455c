/*
 * Decides which of a list of theme ids are out of date by fetching each stored theme's checksum
 * file over Volley and comparing it with the value kept in ChecksumStorage. Each checkThemeStatus
 * call builds one StatusCheckInfo that holds a countdown of unresolved themes, the listener and
 * the result lists. A theme with no local copy is resolved at once; otherwise one of the two
 * request listeners resolves it when its checksum request finishes. Each resolution goes through
 * onOneThemeStatusResolved, and the one that brings the countdown to zero hands the
 * ThemeStatusInfo to the listener.
 */
package com.solviren.android.ace.theme.retrieval;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solviren.android.ace.theme.storage.ChecksumStorage;
import com.solviren.android.ace.theme.storage.ResponsibleThemeStorage;
import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.network.volley.NetworkHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ThemeStatusChecker {
    private static final String THEME_CHECKSUM_EXTENSION = ".md5";

    /**
     * Prefix of every checksum URL; it is joined to the theme id with no separator, so it must
     * already end with whatever separator the server path needs.
     */
    private final String mThemeBundleLocation;
    private final ResponsibleThemeStorage mResponsibleThemeStorage;
    private final ChecksumStorage mChecksumStorage;

    public class ThemeStatusInfo {
        private final List<String> mOutOfDateThemes = Collections.synchronizedList(new ArrayList<String>());
        private final List<String> mUpTpDateThemes = Collections.synchronizedList(new ArrayList<String>());

        private void recordOutOfDate(String themeId) {
            mOutOfDateThemes.add(themeId);
        }

        private void recordUpToDate(String themeId) {
            mUpTpDateThemes.add(themeId);
        }

        /**
         * Returns the live list, not a copy, so reading it before the listener fires can show a
         * partial result.
         */
        public List<String> outOfDateThemes() {
            return mOutOfDateThemes;
        }

        public List<String> upToDateThemes() {
            return mUpTpDateThemes;
        }
    }

    private static class StatusCheckInfo {
        public AtomicInteger themesStillToCheck;
        public ThemeStatusListener callback;
        public ThemeStatusInfo themeStatusInfo;
    }

    public interface ThemeStatusListener {
        void onThemeStatusDetermined(ThemeStatusInfo themeStatusInfo);
    }

    public ThemeStatusChecker(ResponsibleThemeStorage responsibleThemeStorage, ChecksumStorage checksumStorage, String themeBundleLocation) {
        mResponsibleThemeStorage = responsibleThemeStorage;
        mChecksumStorage = checksumStorage;
        mThemeBundleLocation = themeBundleLocation;
    }

    /**
     * decrementAndGet is atomic, so only the resolution that moves the count from 1 to 0 calls the
     * listener, and it does so once per call.
     */
    private void onOneThemeStatusResolved(StatusCheckInfo statusCheckInfo) {
        if (statusCheckInfo.themesStillToCheck.decrementAndGet() == 0) {
            statusCheckInfo.callback.onThemeStatusDetermined(statusCheckInfo.themeStatusInfo);
        }
    }

    private void startThemeStatusCheck(String themeId, StatusCheckInfo statusCheckInfo) {
        // ensure we're always getting a fresh version of the checksum file
        String checksumFileUrl = themeChecksumUrl(themeId);
        NetworkHelper.requestQueue().getCache().remove(checksumFileUrl);

        FileRequest fileRequest = new FileRequest(themeChecksumUrl(themeId),
                new ChecksumRequestSuccessListener(themeId, statusCheckInfo), new ChecksumRequestErrorListener(themeId, statusCheckInfo));
        NetworkHelper.requestQueue().add(fileRequest);
    }

    /**
     * For a location of bundles/ and theme id dark, this yields bundles/dark.md5.
     */
    private String themeChecksumUrl(String themeId) {
        return new StringBuilder(mThemeBundleLocation).append(themeId).append(THEME_CHECKSUM_EXTENSION).toString();
    }

    public void checkThemeStatus(List<String> themeIds, ThemeStatusListener themeStatusListener) {
        // request checksum for each theme, compare to the one we already know
        StatusCheckInfo statusCheckInfo = new StatusCheckInfo();
        statusCheckInfo.themeStatusInfo = new ThemeStatusInfo();
        int totalThemesToCheck = themeIds.size();
        // The countdown and the listener are set before the loop because a theme with no local
        // copy resolves inside it; if no theme has a local copy, the listener is called before
        // checkThemeStatus returns.
        statusCheckInfo.themesStillToCheck = new AtomicInteger(totalThemesToCheck);
        statusCheckInfo.callback = themeStatusListener;

        for (String themeId : themeIds) {
            if (mResponsibleThemeStorage.hasStoredTheme(themeId)) {
                startThemeStatusCheck(themeId, statusCheckInfo);
            } else {
                // if we don't have anything locally, it's got to be out of date! :D
                statusCheckInfo.themeStatusInfo.recordOutOfDate(themeId);
                onOneThemeStatusResolved(statusCheckInfo);
            }
        }
    }

    /**
     * The checksum file's whole body, decoded with the platform default charset, is used as the
     * checksum itself; nothing is hashed here.
     */
    private String checksum(byte[] fileData) {
        return new String(fileData);
    }

    private class ChecksumRequestSuccessListener implements Response.Listener<SmartFileResponse> {
        private final String mThemeId;
        private final StatusCheckInfo mStatusCheckInfo;

        public ChecksumRequestSuccessListener(String themeId, StatusCheckInfo statusCheckInfo) {
            mThemeId = themeId;
            mStatusCheckInfo = statusCheckInfo;
        }

        @Override
        public void onResponse(SmartFileResponse response) {
            // A response flagged as cached counts as up to date without its contents being
            // compared against the stored checksum.
            if (response.isCachedFile()) {
                // turns out, we're not even out of date!
                mStatusCheckInfo.themeStatusInfo.recordUpToDate(mThemeId);
            } else {
                // Comparison is exact on the raw decoded text, so a trailing newline in the
                // downloaded file counts as a difference unless the stored value has it too.
                if (!ExtendedStringUtils.equals(mChecksumStorage.getChecksum(mThemeId), checksum(response.fileData()))) {
                    mStatusCheckInfo.themeStatusInfo.recordOutOfDate(mThemeId);
                } else {
                    mStatusCheckInfo.themeStatusInfo.recordUpToDate(mThemeId);
                }
            }

            onOneThemeStatusResolved(mStatusCheckInfo);
        }
    }

    private class ChecksumRequestErrorListener implements Response.ErrorListener {
        private final String mThemeId;
        private final StatusCheckInfo mStatusCheckInfo;

        public ChecksumRequestErrorListener(String themeId, StatusCheckInfo statusCheckInfo) {
            mThemeId = themeId;
            mStatusCheckInfo = statusCheckInfo;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // TODO figure out how to log
            new StringBuilder().append("Could not get checksum file for ").append(mThemeId);
            // A failed download is recorded as out of date and still counts down, so the listener
            // is not held back by it.
            mStatusCheckInfo.themeStatusInfo.recordOutOfDate(mThemeId);
            onOneThemeStatusResolved(mStatusCheckInfo);
        }
    }
}
