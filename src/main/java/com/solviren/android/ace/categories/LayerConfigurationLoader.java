/*
 * Holds the current layers category configuration, taken from one of two sources: a configuration
 * bundled as a raw resource and one fetched from a remote URL. The constructor starts a background
 * parse of the bundled JSON, which becomes current only if no remote configuration has been
 * applied by then. startLoadingConfiguration requests the remote JSON at most once a day. Its
 * listener, on success or error alike, reads the locally cached file, parses it and makes the
 * result current. Every parse also starts a sprite task for the branded items' icons, and each
 * swap of the configuration notifies the registered listeners after the lock is released.
 */
package com.solviren.android.ace.categories;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solviren.android.ace.R;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.theme.storage.StorageHelper;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.solviren.android.commoncore.network.volley.NoRetryPolicy;
import com.solviren.android.commoncore.network.volley.listener.DownloadingResponseListener;
import com.solviren.android.commoncore.util.FileUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.collections4.CollectionUtils;

public class LayerConfigurationLoader implements LayersCategoriesConfigHolder {
    private static final String CACHED_LAYERS_CONFIG_BASENAME = "layers_config.json";
    private final Context mContext;
    /**
     * Null until a remote configuration has been applied. It decides both whether the bundle may
     * still be applied and whether a refresh is due.
     */
    private Date mConfigurationUpdatedRemotelyDate;
    /**
     * Starts as an empty configuration, so getLayersCategoriesConfig never returns null before the
     * bundled parse finishes.
     */
    private LayersCategoriesConfiguration mLayersCategoriesConfiguration;
    private final StorageHelper mStorageHelper;
    private final String mRemoteLayersConfigUrl;
    /**
     * Guards the configuration and the remote date together, so the bundle check and the swap
     * happen as one step.
     */
    private final Object mConfigUpdateLock = new Object();
    /**
     * Copy-on-write iteration runs over a snapshot, so listeners can register or unregister while
     * a notification is in progress.
     */
    private Collection<LayersCategoriesConfigHolder.ConfigurationChangeListener> mChangeListeners = new CopyOnWriteArrayList<>();

    public LayerConfigurationLoader(Context context, StorageHelper storageHelper, String remoteLayersConfigUrl) {
        ParamUtil.validateParamsNotNull(storageHelper, remoteLayersConfigUrl, context);
        this.mContext = context.getApplicationContext();
        this.mStorageHelper = storageHelper;
        this.mRemoteLayersConfigUrl = remoteLayersConfigUrl;
        this.mLayersCategoriesConfiguration = new LayersCategoriesConfiguration();
        // Parsing runs off the calling thread; until it finishes, readers see the empty initial
        // configuration.
        AsyncTask.execute(() -> loadBundledConfiguration());
    }

    /**
     * Returns null when the file is absent or reading fails, which callers treat as nothing to
     * load.
     */
    private String getFileContents(String filename) {
        File file = this.mStorageHelper.getFile(filename);
        if (file.exists()) {
            try {
                return FileUtil.convertStreamToString(new FileInputStream(file));
            } catch (Exception e) {
                new StringBuilder().append("Problem reading local file: ").append(file.getAbsolutePath());
            }
        }
        return null;
    }

    /**
     * A bundled file that fails to parse is thrown as a RuntimeException on the background thread.
     */
    private void loadBundledConfiguration() {
        LayersCategoriesConfiguration channel;
        String string = readRawResourceConfig(R.raw.fallback_layers_config);
        try {
            channel = parseLayersConfig(string);
        } catch (UnmarshallingException e) {
            throw new RuntimeException("Error parsing bundled configuration.");
        }
        setConfigFromBundleIfAppropriate(channel);
    }

    /**
     * A task starts only when there is a sprite URL and at least one item. It runs on the shared
     * thread pool rather than the serial executor used by AsyncTask.execute, so it can run
     * alongside other tasks.
     */
    private void loadCategoryIconSprites(List<CategoryItem> items, String spriteUrl, String iconVersion) {
        if (spriteUrl != null && !CollectionUtils.isEmpty(items)) {
            File spriteCacheDirectory = this.mStorageHelper.getFile("/icons");
            new DownloadSpriteTask(spriteUrl, items, spriteCacheDirectory, iconVersion).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    /**
     * A missing or unreadable cached file changes nothing. A parse failure is logged and also
     * leaves the current configuration as it was.
     */
    private void loadDownloadedConfiguration() {
        String localChannelContents = getFileContents(CACHED_LAYERS_CONFIG_BASENAME);
        if (localChannelContents != null) {
            LayersCategoriesConfiguration channel = null;
            try {
                channel = parseLayersConfig(localChannelContents);
            } catch (UnmarshallingException e) {
                ErrorConditionLogger.logException(new ErrorLoggingException("Error parsing remote configuration"));
            }
            if (channel != null) {
                setConfigFromRemote(channel);
            }
        }
    }

    /**
     * Listeners are called on the thread that applied the change.
     */
    private void notifyChangeListeners() {
        for (LayersCategoriesConfigHolder.ConfigurationChangeListener listener : this.mChangeListeners) {
            listener.onLayerConfigurationChanged();
        }
    }

    /**
     * Parsing has a side effect. Each call, for the bundle and for the cached download alike,
     * starts a sprite task for the branded items, and that task first tries the icon cache.
     */
    private LayersCategoriesConfiguration parseLayersConfig(String layersConfigJson) throws UnmarshallingException {
        CategoriesConfigurationUnmarshaller unmarshaller = CategoriesConfigurationUnmarshaller.getInstance();
        LayersCategoriesConfiguration configuration = unmarshaller.unmarshal(layersConfigJson);
        loadCategoryIconSprites(configuration.getBrandedCategoryItems(), configuration.getCarouselSpriteUrl(), configuration.getIconVersion());
        return configuration;
    }

    private String readRawResourceConfig(int resId) {
        try {
            String contents = FileUtil.readRawResourceAsString(this.mContext, resId);
            return contents;
        } catch (IOException e) {
            new StringBuilder().append("Unable to load raw resource configuration, rawResourceId=").append(resId).append(".");
            ErrorConditionLogger.logException(new ErrorLoggingException("Could not load raw resource configuration.", e));
            return null;
        }
    }

    /**
     * The check runs under the lock, so a bundle parse that finishes after a remote load can't
     * overwrite the remote configuration.
     */
    private void setConfigFromBundleIfAppropriate(LayersCategoriesConfiguration configuration) {
        boolean notify;
        synchronized (this.mConfigUpdateLock) {
            if (!wasRemoteConfigLoaded()) {
                this.mLayersCategoriesConfiguration = configuration;
                notify = true;
            } else {
                notify = false;
            }
        }
        if (notify) {
            notifyChangeListeners();
        }
    }

    /**
     * Recording the date and swapping the configuration under one lock means a concurrent bundle
     * check sees both changes or neither.
     */
    private void setConfigFromRemote(LayersCategoriesConfiguration configuration) {
        synchronized (this.mConfigUpdateLock) {
            recordRemoteConfigLoadedDate();
            this.mLayersCategoriesConfiguration = configuration;
        }
        notifyChangeListeners();
    }

    // remote configuration is refreshed at most once a day
    private boolean shouldAttemptToLoadRemoteConfig() {
        // 86400000 ms is 24 × 60 × 60 × 1000, which is one day. After a remote load at 09:00, this
        // returns false on every call until 09:00 the next day.
        return !wasRemoteConfigLoaded() || this.mConfigurationUpdatedRemotelyDate.before(new Date(new Date().getTime() - 86400000));
    }

    @Override // com.solviren.android.ace.categories.LayersCategoriesConfigHolder
    public void registerChangeListener(LayersCategoriesConfigHolder.ConfigurationChangeListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        // A listener that is already registered is not added a second time.
        if (!this.mChangeListeners.contains(listener)) {
            this.mChangeListeners.add(listener);
        }
    }

    /**
     * Does nothing if a remote configuration was applied less than a day ago. Volley is told not
     * to retry, so a failed request goes straight to the listener's error path.
     */
    public void startLoadingConfiguration() {
        if (!shouldAttemptToLoadRemoteConfig()) {
            return;
        }
        File cachedFile = this.mStorageHelper.getFile(CACHED_LAYERS_CONFIG_BASENAME);
        // If storage can't provide the file, the failure is logged and no request is made.
        if (cachedFile == null) {
            ErrorConditionLogger.logException(new ErrorLoggingException("not able to store layers config"));
            return;
        }
        // One listener handles both success and error, and it is given the cache file.
        DownloadListener listener = new DownloadListener(cachedFile);
        StringRequest request = new StringRequest(this.mRemoteLayersConfigUrl, listener, listener);
        request.setRetryPolicy(NoRetryPolicy.DEFAULT_NO_RETRY_POLICY);
        NetworkHelper.requestQueue().add(request);
    }

    @Override // com.solviren.android.ace.categories.LayersCategoriesConfigHolder
    public void unregisterChangeListener(LayersCategoriesConfigHolder.ConfigurationChangeListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        this.mChangeListeners.remove(listener);
    }

    private void recordRemoteConfigLoadedDate() {
        this.mConfigurationUpdatedRemotelyDate = new Date();
    }

    private boolean wasRemoteConfigLoaded() {
        return this.mConfigurationUpdatedRemotelyDate != null;
    }

    @Override // com.solviren.android.ace.categories.LayersCategoriesConfigHolder
    public LayersCategoriesConfiguration getLayersCategoriesConfig() {
        return this.mLayersCategoriesConfiguration;
    }

    /**
     * Both outcomes go to loadDownloadedConfiguration. After a failed request, any file already at
     * the cached path is still applied, and applying it records the remote date, which puts off
     * the next attempt by a day. If no such file exists, an error leaves the configuration as it
     * was.
     */
    private class DownloadListener extends DownloadingResponseListener implements Response.ErrorListener {
        public DownloadListener(File backupFile) {
            super(backupFile);
        }

        @Override // com.solviren.android.commoncore.network.volley.listener.DownloadingResponseListener
        public void onDownloadComplete(File response) {
            LayerConfigurationLoader.this.loadDownloadedConfiguration();
        }

        @Override // com.android.volley.Response.ErrorListener
        public void onErrorResponse(VolleyError error) {
            LayerConfigurationLoader.this.loadDownloadedConfiguration();
        }
    }
}
