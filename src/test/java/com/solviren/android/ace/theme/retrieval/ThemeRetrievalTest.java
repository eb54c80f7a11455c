/*
 * Runs theme download and refresh against a local server started fresh for each test, with the
 * endpoint base pointed at it through a system property. The helpers wire one shared
 * ChecksumStorage into the theme storage, the status checker and the zip processor. A downloader
 * built this way therefore sees the checksums an earlier download stored. The main looper is
 * paused, so await idles it while polling for asynchronous results.
 */
package com.solviren.android.ace.theme.retrieval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.solviren.android.ace.R;
import com.solviren.android.ace.notifications.NotificationHandler;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.theme.ThemeConfiguration;
import com.solviren.android.ace.theme.ThemeKeeper;
import com.solviren.android.ace.theme.storage.BasicThemeStorage;
import com.solviren.android.ace.theme.storage.ChecksumStorage;
import com.solviren.android.ace.theme.storage.InternalStorageHelper;
import com.solviren.android.ace.theme.storage.ResponsibleThemeStorage;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.solviren.localserver.LocalServer;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Theme bundles from the local server: at startup the default theme is refreshed and applied;
 * bought themes download under progress notifications; a theme whose stored checksum differs
 * from the server's ".md5" is downloaded again, and a theme the server doesn't have (404) fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ThemeRetrievalTest {

    /**
     * Started on port 0 so a free port is picked. Stopped in tearDown.
     */
    private LocalServer mServer;
    private Application mApp;
    private ChecksumStorage mChecksums;
    /**
     * Written by the download callback and read by await. Reset before each download.
     */
    private ThemeDownloader.ThemeDownloadInfo mResult;

    @Before
    public void setUp() throws IOException {
        mServer = LocalServer.start(0);
        // Endpoint lookups read this base URL. It is cleared in tearDown so it cannot leak into
        // later tests.
        System.setProperty("ace.endpoint.base", mServer.getBaseUrl());
        mApp = ApplicationProvider.getApplicationContext();
        NetworkHelper.init(mApp);
        // One instance, shared by every storage and downloader the helpers build.
        mChecksums = new ChecksumStorage(mApp);
    }

    @After
    public void tearDown() {
        System.clearProperty("ace.endpoint.base");
        mServer.stop();
    }

    private String serverChecksum() throws IOException {
        // The raw body of the server's .md5 file. The tests compare stored checksums against this
        // exact text.
        try (InputStream in = new URL(mServer.getBaseUrl() + "/themes/default.md5").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Polls every 20 ms for up to 10 s. Each pass idles the paused main looper so that posted
     * callbacks can run. The final assert fails the test if the deadline passed first.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void download(ThemeDownloader downloader, String... themeIds) throws InterruptedException {
        // Cleared first so that the previous call's result cannot satisfy the wait.
        mResult = null;
        downloader.downloadThemeFiles(Arrays.asList(themeIds), info -> mResult = info);
        await(() -> mResult != null);
    }

    private ResponsibleThemeStorage themes(InternalStorageHelper storage) {
        // The wrapper adds a bundled-theme extractor on top of plain storage, so a missing default
        // theme can be unpacked from the app's resources.
        return new ResponsibleThemeStorage(new BasicThemeStorage(storage, mChecksums, mApp),
                new BundledThemeExtractor(mApp.getResources(), new ZipFileExtractor(storage)));
    }

    private ThemeDownloader downloader(InternalStorageHelper storage) {
        // The same folder URL, with its trailing slash, goes to both the status checker and the
        // downloader.
        String folder = mServer.getBaseUrl() + "/themes/";
        return new ThemeDownloader(new ZipFileChecksumProcessor(mChecksums, new ZipFileExtractor(storage)),
                new ThemeStatusChecker(themes(storage), mChecksums, folder), folder);
    }

    @Test
    public void purchasedThemesDownloadUnderProgressNotifications() throws Exception {
        InternalStorageHelper storage = new InternalStorageHelper(mApp);
        // startListening returns the retriever, so the chain keeps a reference that can be stopped
        // in the finally block.
        ThemeRetriever retriever = new ThemeRetriever(themes(storage), downloader(storage),
                new LastDownloadDateStore(mApp)).startListening();
        NotificationHandler notifications = new NotificationHandler(mApp);
        // Routes bus events into notifications. Unregistered in finally so later tests don't get a
        // stray subscriber.
        EventBus.getDefault().register(notifications);
        ShadowNotificationManager shown = shadowOf(mApp.getSystemService(NotificationManager.class));
        try {
            // One purchase names two themes. The server serves "default", but "gone" has to fail.
            ThemePurchasePublicationService.publish(new ThemePurchasedEvent(Arrays.asList("default", "gone"), "default"));
            // The downloading notification is already showing right after publish returns.
            assertEquals(1, shown.size());
            // The downloading notification gives way to one for the download and one for the failure.
            await(() -> shown.size() == 2);
        } finally {
            EventBus.getDefault().unregister(notifications);
            retriever.stopListening();
        }
        // The actual titles are sorted, so the order in which the two notifications were posted
        // doesn't matter.
        assertEquals(Arrays.asList(mApp.getString(R.string.download_notification_complete_title),
                        mApp.getString(R.string.download_notification_failed_title)),
                shown.getAllNotifications().stream().map(n -> n.extras.getString(Notification.EXTRA_TITLE))
                        .sorted().collect(Collectors.toList()));
    }

    @Test
    public void defaultThemeIsRefreshedAndAppliedAtStartup() throws Exception {
        // The refresh runs only on a non-mobile connection.
        shadowOf(mApp.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // An array counter so the listener lambda can increment it.
        int[] changes = {0};
        ThemeChangePublicationService.ThemeChangeListener listener = () -> changes[0]++;
        ThemeChangePublicationService.register(listener);
        try {
            // Startup setup kicks off the refresh. The wait ends at the first theme-change
            // notification.
            ThemeConfiguration.setUpThemes(mApp);
            await(() -> changes[0] > 0);
        } finally {
            ThemeChangePublicationService.unregister(listener);
            // Undone in finally so theme state and listeners don't carry over to other tests.
            ThemeConfiguration.tearDownThemes();
        }
        // Refreshed and applied; the next startup within a month asks no more.
        assertTrue(new LastDownloadDateStore(mApp).timeLastUpdated().isAfter(DateTime.now().minusMinutes(1)));
        // The active theme after startup is "default".
        assertEquals("default", ThemeKeeper.INSTANCE.getActiveThemeId());
        // the downloaded bundle was kept, not refused and replaced by the bundled one
        assertEquals(serverChecksum(), mChecksums.getChecksum("default"));
    }

    @Test
    public void checksumDecidesTheDownloadAndAMissingThemeFails() throws Exception {
        InternalStorageHelper storage = new InternalStorageHelper(mApp);
        ThemeDownloader downloader = downloader(storage);

        // A stored theme the server no longer has: its checksum and its bundle both answer 404.
        storage.getFile("retired").mkdirs();
        // A single call handles both ids, and the result reports each one under its own outcome.
        download(downloader, "retired", "default");
        assertEquals(Collections.singletonList("retired"), mResult.themesThatFailedToDownload());
        assertEquals(Collections.singletonList("default"), mResult.successfullyDownloadedThemes());
        assertEquals(serverChecksum(), mChecksums.getChecksum("default"));

        // The stored checksum now matches the server's, so nothing is fetched.
        download(downloader, "default");
        assertEquals(Collections.singletonList("default"), mResult.themesWithNoDownloadNeeded());

        // A stored checksum that differs from the server's gets the bundle again.
        mChecksums.storeChecksum("default", "0123456789abcdef0123456789abcdef");
        // The mismatching stored value forces a fresh fetch, after which the server's checksum
        // replaces it.
        download(downloader, "default");
        assertEquals(Collections.singletonList("default"), mResult.successfullyDownloadedThemes());
        assertEquals(serverChecksum(), mChecksums.getChecksum("default"));
    }
}
