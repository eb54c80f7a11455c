/*
 * Wires up theme storage, loading and download checks at startup, and undoes the listener and
 * retriever setup at shutdown. setUpThemes builds the storage and extraction helpers, reads saved
 * theme info, makes sure "default" is listed and active when nothing else is, loads those themes
 * into ThemeKeeper, and then registers listeners that save theme info whenever the theme list or
 * active theme changes. The static fields carry state from setUpThemes to tearDownThemes, so
 * tearDownThemes must only run after setUpThemes, because mThemeRetriever is assigned only there.
 */
package com.solviren.android.ace.theme;

import android.content.Context;
import android.os.AsyncTask;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.theme.retrieval.BundledThemeExtractor;
import com.solviren.android.ace.theme.retrieval.LastDownloadDateStore;
import com.solviren.android.ace.theme.retrieval.ThemeDownloader;
import com.solviren.android.ace.theme.retrieval.ThemeRetriever;
import com.solviren.android.ace.theme.retrieval.ThemeStatusChecker;
import com.solviren.android.ace.theme.retrieval.ZipFileChecksumProcessor;
import com.solviren.android.ace.theme.retrieval.ZipFileExtractor;
import com.solviren.android.ace.theme.storage.BasicThemeStorage;
import com.solviren.android.ace.theme.storage.ChecksumStorage;
import com.solviren.android.ace.theme.storage.FileThemeInfoStorage;
import com.solviren.android.ace.theme.storage.InternalStorageHelper;
import com.solviren.android.ace.theme.storage.ResponsibleThemeStorage;
import com.solviren.android.ace.theme.storage.SharedPrefsThemeInfoStorage;
import com.solviren.android.ace.theme.storage.ThemeInfo;
import com.solviren.android.ace.theme.storage.ThemeInfoCompatibilityLoader;
import com.solviren.android.ace.theme.storage.ThemeInfoStorage;
import com.solviren.android.common.util.NetworkUtil;

import java.util.Map;

/**
 * Utility class for configuring the app themes for startup and shutdown.
 */
public class ThemeConfiguration {
    /**
     * Listeners are kept so they register only once and can be unregistered later in
     * tearDownThemes.
     */
    private static ThemeChangePublicationService.ThemeChangeListener mThemeChangeListener;
    private static ThemeChangePublicationService.AvailableThemesUpdatedListener mAvailableThemesUpdatedListener;
    private static ThemeRetriever mThemeRetriever;

    /**
     * On startup, set up ThemeKeeper with the themes that were saved and start the theme retriever. Start listening
     * for theme changes and save them asynchronously using ThemeInfoStorage.
     *
     * @param appContext
     *         Any context.
     */
    public static void setUpThemes(Context appContext) {
        InternalStorageHelper internalStorageHelper = new InternalStorageHelper(appContext);
        ZipFileExtractor zipFileExtractor = new ZipFileExtractor(internalStorageHelper);
        ChecksumStorage checksumStorage = new ChecksumStorage(appContext);
        // Shares the same checksum storage and zip extractor as the bundled-theme and
        // status-checking helpers built below.
        ZipFileChecksumProcessor zipFileChecksumProcessor = new ZipFileChecksumProcessor(checksumStorage,
                zipFileExtractor);
        BundledThemeExtractor extractor = new BundledThemeExtractor(appContext.getResources(), zipFileExtractor);
        SharedPrefsThemeInfoStorage newThemeInfoStorage = new SharedPrefsThemeInfoStorage(appContext);
        FileThemeInfoStorage oldThemeInfoStorage = new FileThemeInfoStorage(internalStorageHelper);
        // Reads from both the old file-based storage and the new shared-preferences storage, but
        // only newThemeInfoStorage is passed on for saving.
        ThemeInfoCompatibilityLoader themeInfoLoader = new ThemeInfoCompatibilityLoader.Builder()
                .oldStorage(oldThemeInfoStorage)
                .newStorage(newThemeInfoStorage)
                .build();
        BasicThemeStorage basicThemeStorage = new BasicThemeStorage(internalStorageHelper, checksumStorage, appContext);
        ResponsibleThemeStorage responsibleThemeStorage = new ResponsibleThemeStorage(basicThemeStorage, extractor);
        ThemeInfo themeInfo = themeInfoLoader.loadThemeInfo();

        // "default" must always be listed because ThemeKeeper falls back to it when the requested
        // id is missing. For example, saved ids ["winter"] with no active id become ids ["winter",
        // "default"] with active "default".
        if (!themeInfo.availableThemeIds().contains("default")) {
            themeInfo.availableThemeIds().add("default");
        }
        if (themeInfo.activeThemeId() == null) {
            themeInfo.activeThemeId("default");
        }

        // ThemeKeeper has to be initialized before any save runs, because
        // storeThemeInfoInBackground reads its current state.
        Map<String, AceTheme> themes = responsibleThemeStorage.loadThemes(themeInfo.availableThemeIds());
        ThemeKeeper.INSTANCE.initialize(themes, themeInfo.activeThemeId());

        // Registered before the retriever starts, so any change events published after this point
        // are saved.
        setupThemeSavingListeners(newThemeInfoStorage);

        EndpointProvider endpointProvider = EndpointProvider.getInstance(appContext);
        String themeFolderPath = endpointProvider.get(ServiceUris.Property.THEME_FOLDER_PATH);
        ThemeStatusChecker themeStatusChecker = new ThemeStatusChecker(responsibleThemeStorage, checksumStorage,
                themeFolderPath);
        ThemeDownloader themeDownloader = new ThemeDownloader(zipFileChecksumProcessor, themeStatusChecker,
                themeFolderPath);
        mThemeRetriever = new ThemeRetriever(responsibleThemeStorage, themeDownloader,
                new LastDownloadDateStore(appContext));
        // The default theme is refreshed here only on a non-mobile network connection.
        if (NetworkUtil.isNonMobileNetworkConnected(appContext)) {
            mThemeRetriever.refreshDefaultThemeIfNeeded();
        }
        mThemeRetriever.startListening();
        // Writes the merged info once right away, so a "default" entry added above reaches the new
        // storage even if no event follows.
        storeThemeInfoInBackground(newThemeInfoStorage);
    }

    /**
     * The null checks stop repeated setUpThemes calls from registering twice. The listeners keep
     * the storage from the call that created them.
     */
    private static void setupThemeSavingListeners(final ThemeInfoStorage themeInfoStorage) {
        if (mAvailableThemesUpdatedListener == null) {
            mAvailableThemesUpdatedListener = new ThemeChangePublicationService.AvailableThemesUpdatedListener() {
                @Override
                public void onThemeListUpdated() {
                    storeThemeInfoInBackground(themeInfoStorage);
                }
            };
            ThemeChangePublicationService.register(mAvailableThemesUpdatedListener);
        }

        if (mThemeChangeListener == null) {
            mThemeChangeListener = new ThemeChangePublicationService.ThemeChangeListener() {
                @Override
                public void applyTheme() {
                    // The helper calls applyTheme for both ThemeChangedEvent and
                    // NightStatusChangedEvent, so a night-mode change also triggers a save.
                    storeThemeInfoInBackground(themeInfoStorage);
                }
            };
            ThemeChangePublicationService.register(mThemeChangeListener);
        }
    }

    /**
     * Each call starts a separate AsyncTask, which reads ThemeKeeper on a background thread at the
     * moment it runs.
     */
    private static void storeThemeInfoInBackground(final ThemeInfoStorage themeInfoStorage) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ThemeKeeper themeKeeper = ThemeKeeper.INSTANCE;
                // getThemeInfo dereferences the active theme through getActiveThemeId, so the save
                // is skipped while no theme is active.
                if (themeKeeper.getActiveTheme() != null) {
                    themeInfoStorage.saveThemeInfo(themeKeeper.getThemeInfo());
                }
                return null;
            }
        }.execute();
    }

    /**
     * On shutdown, stop listening to theme changes and remove the listeners.
     */
    public static void tearDownThemes() {
        // Clearing the fields lets a later setUpThemes call create and register fresh listeners.
        if (mAvailableThemesUpdatedListener != null) {
            ThemeChangePublicationService.unregister(mAvailableThemesUpdatedListener);
            mAvailableThemesUpdatedListener = null;
        }

        if (mThemeChangeListener != null) {
            ThemeChangePublicationService.unregister(mThemeChangeListener);
            mThemeChangeListener = null;
        }

        mThemeRetriever.stopListening();
    }
}
