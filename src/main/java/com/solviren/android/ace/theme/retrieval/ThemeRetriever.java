/*
 * Keeps ThemeKeeper's theme list in step with remote theme bundles, with three entry points. A
 * purchase-sync event downloads every available theme plus "default", deletes stored themes that
 * are no longer listed, reloads the fresh ones and publishes list and change events. A purchase
 * event posts notification events, downloads the purchased themes, then loads them and applies the
 * requested theme. refreshDefaultThemeIfNeeded re-downloads "default" once the recorded refresh
 * time is more than a month old. Storage loads run in an AsyncTask, and ThemeKeeper is updated in
 * onPostExecute. The event handlers receive nothing until startListening registers this instance.
 */
package com.solviren.android.ace.theme.retrieval;

import android.os.AsyncTask;

import com.solviren.android.ace.notifications.NotificationEvents;
import com.solviren.android.ace.theme.AceTheme;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.theme.ThemeKeeper;
import com.solviren.android.ace.theme.storage.ResponsibleThemeStorage;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class that manages the retrieval of themes from a storage device (e.g. disk).
 * <p/>
 * This class detects when themes should be added or deleted from the active list of available themes.
 * <p/>
 * This class also registers for theme purchase events published by {@link ThemePurchasePublicationService}.
 */
public class ThemeRetriever implements ThemePurchasePublicationService.ThemePurchaseListener {

    /**
     * Added to the stored last-update time in refreshDefaultThemeIfNeeded: a refresh recorded more
     * than one calendar month ago makes "default" due again.
     */
    private static final int MONTHS_BETWEEN_THEME_REFRESH = 1;

    private final ResponsibleThemeStorage mResponsibleThemeStorage;

    private final ThemeDownloader mThemeDownloader;

    /**
     * Incremented once per purchase event, so the first purchase uses id 1, and all notification
     * events for one purchase share the same id.
     */
    private final AtomicInteger mNotificationId;

    private final LastDownloadDateStore mLastRetrievedDateStorage;

    public ThemeRetriever(final ResponsibleThemeStorage responsibleThemeStorage,
                          final ThemeDownloader themeDownloader, LastDownloadDateStore lastRetrievedDateStorage) {

        ParamUtil.validateParamsNotNull(responsibleThemeStorage, themeDownloader, lastRetrievedDateStorage);

        mResponsibleThemeStorage = responsibleThemeStorage;
        mThemeDownloader = themeDownloader;
        mNotificationId = new AtomicInteger(0);
        mLastRetrievedDateStorage = lastRetrievedDateStorage;
    }

    /**
     * Builds the list of themes that can be shown after a purchase: fresh downloads first, then
     * those already up to date. Failures are left out. A new list is built, so the downloader's
     * lists are not modified.
     */
    private List<String> availablePurchasedThemes(ThemeDownloader.ThemeDownloadInfo themeDownloadInfo) {
        List<String> settingThemeToAvailable = new ArrayList<String>(themeDownloadInfo.successfullyDownloadedThemes());
        settingThemeToAvailable.addAll(themeDownloadInfo.themesWithNoDownloadNeeded());
        return settingThemeToAvailable;
    }

    /**
     * Reports the number of requested ids. The up-to-date check has not run yet, so this count can
     * be larger than the number of themes actually downloaded.
     */
    private void broadcastDownloadNotifications(final ThemePurchasedEvent event, final int activeNotificationId) {
        EventBus.getDefault().post(new NotificationEvents.PurchaseDownloadStartEvent(activeNotificationId, event.purchasedThemeIds().size()));
    }


    /**
     * Posts up to three events under one notification id, one for each non-empty outcome group.
     * For example, 2 downloaded, 1 failed and 0 up to date posts a complete event with 2 and a
     * failed event with 1. Themes that were already up to date are reported through the cancel
     * event.
     */
    private void broadcastDownloadedNotifications(final ThemeDownloader.ThemeDownloadInfo themeDownloadInfo,
                                                  final int activeNotificationId) {

        int downloadSuccessCount = themeDownloadInfo.successfullyDownloadedThemes().size();
        if (downloadSuccessCount > 0) {
            EventBus.getDefault().post(new NotificationEvents.PurchaseDownloadCompleteEvent(activeNotificationId, downloadSuccessCount));
        }

        int downloadFailedCount = themeDownloadInfo.themesThatFailedToDownload().size();
        if (downloadFailedCount > 0) {
            EventBus.getDefault().post(new NotificationEvents.PurchaseDownloadFailedEvent(activeNotificationId, downloadFailedCount));
        }

        int activeThemesCount = themeDownloadInfo.themesWithNoDownloadNeeded().size();
        if (activeThemesCount > 0) {
            EventBus.getDefault().post(new NotificationEvents.PurchaseDownloadCancelEvent(activeNotificationId, activeThemesCount));
        }
    }

    /**
     * Loads AceThemes from the storage device for the list of theme bundle ids provided and processes them when completed.
     *
     * @param updatedThemes a collection of theme bundle ids. Must not be null.
     */
    private void loadAvailableThemes(final List<String> updatedThemes, final List<String> removedThemes) {
        // The storage read runs in doInBackground, and onPostExecute runs on the UI thread, where
        // ThemeKeeper is updated. removedThemes is not loaded; it is only carried through to
        // processUpdatedThemes.
        new AsyncTask<Void, Void, Map<String, AceTheme>>() {
            @Override
            protected Map<String, AceTheme> doInBackground(Void... params) {
                return mResponsibleThemeStorage.loadThemes(updatedThemes);
            }

            @Override
            protected void onPostExecute(Map<String, AceTheme> aceThemes) {
                processUpdatedThemes(aceThemes, removedThemes);
            }
        }.execute();
    }

    private void loadPurchasedThemes(final List<String> availablePurchasedThemes,
                                     final String themeToApply) {
        // Recorded before loading starts, so the refresh clock restarts even if loading later
        // yields no themes.
        mLastRetrievedDateStorage.recordThemesUpdatedAsOfThisDate();
        
        new AsyncTask<Void, Void, Map<String, AceTheme>>() {
            @Override
            protected Map<String, AceTheme> doInBackground(Void... params) {
                return mResponsibleThemeStorage.loadThemes(availablePurchasedThemes);
            }

            @Override
            protected void onPostExecute(Map<String, AceTheme> aceThemes) {
                // An empty map means nothing loaded, so no theme is applied and neither event is
                // published.
                if (!aceThemes.isEmpty()) {
                    processPurchasedThemes(aceThemes, themeToApply);
                }
            }
        }.execute();
    }

    /**
     * Only themes that were freshly downloaded are reloaded from storage. Up-to-date and failed
     * themes are not reloaded.
     */
    private void onAvailableThemesDownloadCompleted(final List<String> availableThemes, final ThemeDownloader.ThemeDownloadInfo themeDownloadInfo) {

        printAllThemesDownloadReport(ThemeKeeper.INSTANCE.getAllThemeIds(), availableThemes, themeDownloadInfo);

        // Stored folders are deleted on the calling thread before the load starts. The returned
        // ids also go to ThemeKeeper.update, so they drop out of the list as well.
        List<String> themesToRemove = removeAnyDeletedThemes(availableThemes);

        loadAvailableThemes(themeDownloadInfo.successfullyDownloadedThemes(), themesToRemove);
    }

    private void onPurchasedThemesDownloaded(final ThemeDownloader.ThemeDownloadInfo themeDownloadInfo,
                                             final String themeToApply) {
        printPurchasedThemesDownloadReport(themeDownloadInfo);

        List<String> settingThemeToAvailable = availablePurchasedThemes(themeDownloadInfo);
        // If every purchased theme failed, nothing is loaded, the refresh date is not recorded and
        // themeToApply is not applied.
        if (!settingThemeToAvailable.isEmpty()) {
            loadPurchasedThemes(settingThemeToAvailable, themeToApply);
        }
    }

    /**
     * Classifies outcomes with list differences. For example, with prior [a,b], now [b,c] and
     * downloaded [b,c]: a is to be removed, c is a first-time download and b replaces an existing
     * copy. A failed id counts as eliminated when it was not available before; otherwise its
     * cached copy stays usable.
     */
    private void printAllThemesDownloadReport(Collection<String> availableThemesPriorToDownload,
                                              Collection<String> availableThemesPostDownload,
                                              ThemeDownloader.ThemeDownloadInfo themeDownloadInfo) {

        new StringBuilder().append("previously ").append(availableThemesPriorToDownload.size())
                .append(" theme(s) available: ").append(availableThemesPriorToDownload);
        new StringBuilder().append("now ").append(availableThemesPostDownload.size())
                .append(" theme(s) should be available: ").append(availableThemesPostDownload);

        List<String> themesToRemove = new ArrayList<String>(availableThemesPriorToDownload);
        themesToRemove.removeAll(availableThemesPostDownload);
        new StringBuilder().append("folders for ").append(themesToRemove.size())
                .append(" theme(s) will be removed: ").append(themesToRemove);

        List<String> successfullyDownloadedThemes = themeDownloadInfo.successfullyDownloadedThemes();
        new StringBuilder().append(successfullyDownloadedThemes.size())
                .append(" theme(s) successfully downloaded: ").append(successfullyDownloadedThemes);

        List<String> successfullyDownloadedForFirstTime = new ArrayList<String>(successfullyDownloadedThemes);
        successfullyDownloadedForFirstTime.removeAll(availableThemesPriorToDownload);
        new StringBuilder().append(successfullyDownloadedForFirstTime.size())
                .append(" of those downloaded for first time: ").append(successfullyDownloadedForFirstTime);

        List<String> themesToBeReplaced = new ArrayList<String>(successfullyDownloadedThemes);
        themesToBeReplaced.retainAll(availableThemesPriorToDownload);
        new StringBuilder().append(themesToBeReplaced.size())
                .append(" of those will replace existing theme(s): ").append(themesToBeReplaced);

        List<String> themesWithNoDownloadNeeded = themeDownloadInfo.themesWithNoDownloadNeeded();
        new StringBuilder().append(themesWithNoDownloadNeeded.size())
                .append(" theme(s) did not need to be downloaded: ").append(themesWithNoDownloadNeeded);

        List<String> themesThatFailedToDownload = themeDownloadInfo.themesThatFailedToDownload();
        new StringBuilder().append(themesThatFailedToDownload.size())
                .append(" theme(s) failed to download: ").append(themesThatFailedToDownload);

        List<String> missingInAction = new ArrayList<String>(themesThatFailedToDownload);
        missingInAction.removeAll(availableThemesPriorToDownload);
        new StringBuilder().append(missingInAction.size())
                .append(" of those eliminated from use: ").append(missingInAction);

        List<String> stillActive = new ArrayList<String>(themesThatFailedToDownload);
        stillActive.removeAll(missingInAction);
        new StringBuilder().append(stillActive.size())
                .append(" could still be used with existing cached version: ").append(stillActive);
    }

    /**
     * Unlike the full report, the up-to-date line is built only when that list is non-empty.
     */
    private void printPurchasedThemesDownloadReport(ThemeDownloader.ThemeDownloadInfo themeDownloadInfo) {
        List<String> successfullyDownloadedThemes = themeDownloadInfo.successfullyDownloadedThemes();
        new StringBuilder().append(successfullyDownloadedThemes.size())
                .append(" theme(s) successfully downloaded: ").append(successfullyDownloadedThemes);

        List<String> themesWithNoDownloadNeeded = themeDownloadInfo.themesWithNoDownloadNeeded();
        if (themesWithNoDownloadNeeded.size() > 0) {
            new StringBuilder().append(themesWithNoDownloadNeeded.size())
                    .append(" theme(s) did not need to be downloaded: ").append(themesWithNoDownloadNeeded);
        }

        List<String> themesThatFailedToDownload = themeDownloadInfo.themesThatFailedToDownload();
        new StringBuilder().append(themesThatFailedToDownload.size())
                .append(" theme(s) failed to download: ").append(themesThatFailedToDownload);
    }

    /**
     * Process the themes retrieved from disk then broadcast an event notifying listeners that new themes have been
     * loaded and made available.
     *
     * @param themesToProcess the map of themes loaded from disk. Must not be null.
     * @param themeIdsToRemove theme bundle ids that should not remain stored on disk.
     */
    private void processUpdatedThemes(Map<String, AceTheme> themesToProcess, final List<String> themeIdsToRemove) {
        final ThemeKeeper themeKeeper = ThemeKeeper.INSTANCE;

        String currentTheme = themeKeeper.getActiveThemeId();
        // If the active theme is among the removed ids, the code falls back to "default". For
        // example, with active "x" and "x" being removed, "default" is applied; otherwise the
        // active id stays.
        String themeIdToApply = themeIdsToRemove.contains(currentTheme) ? "default" : currentTheme;
        themeKeeper.update(themesToProcess, themeIdsToRemove, themeIdToApply);

        // NOTE: Order of the following two statements is important. An event should always be broadcast
        //       first notifying listeners that the theme list has been updated, followed by a
        //       theme change broadcast.
        ThemeChangePublicationService.publishThemeListUpdatedEvent();

        // A change event goes out only when the applied id differs from the previous one, or when
        // that theme was itself just reloaded with new content. For example, if active "x" is
        // neither removed nor reloaded, only the list event is published.
        if (!themeIdToApply.equals(currentTheme) || themesToProcess.keySet().contains(themeIdToApply)) {
            ThemeChangePublicationService.publishChangeEvent();
        }
    }

    private void processPurchasedThemes(Map<String, AceTheme> themesToProcess,
                                        final String themeToApply) {

        // The map is non-empty here because loadPurchasedThemes checks that before calling.
        final String themeId;
        if (themesToProcess.containsKey(themeToApply)) {
            themeId = themeToApply;
        } else {
            // The requested theme did not load, so the first key in the map's iteration order is
            // applied instead.
            themeId = themesToProcess.keySet().iterator().next();
        }

        if (!themeId.equals(themeToApply)) {
            new StringBuilder("theme ").append(themeToApply)
                    .append("failed to download so could not be applied, will apply ").append(themeId)
                    .append(" instead");
        }

        // A purchase never removes themes, so the removal list is empty. The change event below
        // always follows, because a theme is always applied on this path.
        ThemeKeeper.INSTANCE.update(themesToProcess, Collections.<String>emptyList(), themeId);

        // NOTE: Order of the following two statements is important. An event should always be broadcast
        //       first notifying listeners that the theme list has been updated, followed by a
        //       theme change broadcast.
        ThemeChangePublicationService.publishThemeListUpdatedEvent();
        ThemeChangePublicationService.publishChangeEvent();
    }

    /**
     * Deletes from storage any id ThemeKeeper holds that is missing from the given list. Because
     * the purchase-sync handler adds "default" to that list, "default" is not deleted on that
     * path.
     */
    private List<String> removeAnyDeletedThemes(final List<String> availableThemeIds) {

        // Delete stored themes that were previously available but are no longer.
        final List<String> idsOfThemesToDeleteFromStorage = new ArrayList<String>(
                ThemeKeeper.INSTANCE.getAllThemeIds());
        // removeAll drops every occurrence of each available id. For example, known [a,b,default]
        // with available [b,default] leaves [a] to delete.
        idsOfThemesToDeleteFromStorage.removeAll(availableThemeIds);

        mResponsibleThemeStorage.deleteThemes(idsOfThemesToDeleteFromStorage);
        return idsOfThemesToDeleteFromStorage;
    }

    @Override
    public void onEvent(PurchasesSyncedEvent event) {
        // Copies the event's ids, so adding "default" leaves the event's own list unchanged.
        // "default" is always requested, so it is checked for updates and kept out of deletion.
        final List<String> availableThemes = new ArrayList<>(event.availableThemeIds());
        availableThemes.add("default");

        // The same list is used both for downloading and, once all requests finish, for deciding
        // which stored themes to delete.
        mThemeDownloader.downloadThemeFiles(availableThemes,
                (themeDownloadInfo) -> onAvailableThemesDownloadCompleted(availableThemes, themeDownloadInfo));
    }

    public void refreshDefaultThemeIfNeeded() {
        // The refresh is due when the stored time plus one month lies in the past. With nothing
        // stored, the epoch fallback makes it due immediately.
        if (mLastRetrievedDateStorage.timeLastUpdated().plusMonths(MONTHS_BETWEEN_THEME_REFRESH).isBeforeNow()) {
            mThemeDownloader.downloadThemeFiles(Collections.singletonList("default"),
                    themeDownloadInfo -> {
                // Only a fresh download of "default" is reloaded, with the active id passed as the
                // theme to apply; loadPurchasedThemes also records the date. If "default" was
                // already current, only the date is recorded, so the next check waits another
                // month. On failure the date stays unchanged, so the next call tries again.
                if (!themeDownloadInfo.successfullyDownloadedThemes().isEmpty()) {
                    loadPurchasedThemes(themeDownloadInfo.successfullyDownloadedThemes(), ThemeKeeper.INSTANCE.getActiveThemeId());
                } else if (!themeDownloadInfo.themesWithNoDownloadNeeded().isEmpty()) {
                    //we didn't download anything, but we need to update the time we last downloaded something
                    mLastRetrievedDateStorage.recordThemesUpdatedAsOfThisDate();
                } else if (!themeDownloadInfo.themesThatFailedToDownload().isEmpty()){
                    // Only this failure branch is logged. If all three lists are empty, nothing
                    // happens.
                    ErrorLoggingException ex = new ErrorLoggingException("unable to download updated version of theme");
                    ErrorConditionLogger.logException(ex);
                }
            });
        }
    }

    @Override
    public void onEvent(final ThemePurchasedEvent event) {
        // Taken before the download starts, so the start notification and the completion
        // notifications share the id even when purchases overlap.
        final int activeNotificationId = mNotificationId.incrementAndGet();
        broadcastDownloadNotifications(event, activeNotificationId);
        mThemeDownloader.downloadThemeFiles(event.purchasedThemeIds(),
                new ThemeDownloader.ThemeDownloadListener() {
                    @Override
                    public void onThemesDownloaded(ThemeDownloader.ThemeDownloadInfo downloadInfo) {
                        // Notifications are posted before the themes are loaded, so they report
                        // download results regardless of whether loading later succeeds.
                        broadcastDownloadedNotifications(downloadInfo, activeNotificationId);
                        onPurchasedThemesDownloaded(downloadInfo, event.themeToApply());
                    }
                });
    }

    /**
     * Registering sends both onEvent handlers to this instance. Returning this allows construction
     * and registration to be chained.
     */
    public ThemeRetriever startListening() {
        ThemePurchasePublicationService.register(this);
        return this;
    }

    /**
     * After this call neither handler runs for new events. Downloads that are already in flight
     * still finish and update ThemeKeeper.
     */
    public ThemeRetriever stopListening() {
        ThemePurchasePublicationService.unregister(this);
        return this;
    }
}
