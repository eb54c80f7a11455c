/*
 * Fills the bitmaps of category icons, first from an on-disk cache kept per icon version and
 * otherwise by downloading one sprite image and cropping each icon out of it. doInBackground tries
 * the cache for every item. Only if some icon file is missing or can't be decoded does it fetch
 * the sprite through the shared Volley queue, waiting up to ten seconds. It then crops each icon
 * by its offsets and size and writes each crop back to the cache. Bitmaps are written straight
 * into the Icon objects of the supplied items, so the caller sees them through those objects
 * rather than through the task's result.
 */
package com.solviren.android.ace.categories;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.layers.Icon;
import com.solviren.android.commoncore.network.volley.NetworkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DownloadSpriteTask extends AsyncTask<String, Void, Bitmap> {
    private static final String LAYERS_ICON_FILENAME_PREFIX = "LAYERS_";
    private static final String POI_ICON_FILENAME_PREFIX = "POI_";
    private static final String SELECTED_LAYERS_ICON_FILENAME_PREFIX = "SELECTED_LAYERS_";
    private static final String SELECTED_POI_ICON_FILENAME_PREFIX = "SELECTED_POI_";
    /**
     * Upper bound on the blocking wait for the sprite request; when it is exceeded, the task gives
     * up with a null result.
     */
    private static final long SPRITE_LOAD_TIMEOUT_SECONDS = 10;
    private final File mCacheDirectory;
    /**
     * Subdirectory for the current icon version. For example, cache directory ".../icons" with
     * icon version "3" gives ".../icons/v3".
     */
    private final String mIconCacheDirectory;
    private final List<CategoryItem> mItems;
    private final String mSpriteUrl;

    public DownloadSpriteTask(String spriteUrl, List<CategoryItem> items, File cacheDirectory, String iconVersion) {
        this.mSpriteUrl = spriteUrl;
        this.mItems = items;
        this.mCacheDirectory = cacheDirectory;
        this.mIconCacheDirectory = cacheDirectory.getAbsolutePath() + "/v" + iconVersion;
    }

    /**
     * Writes one cropped icon into the version directory under the given name. The first write for
     * a new icon version finds its directory missing, so every subdirectory of the cache directory
     * is removed before the new directory is created. This clears icons cached for earlier
     * versions.
     */
    private void cacheBitmap(Bitmap bitmap, String fileName) {
        File cacheDirectoryFile = new File(this.mIconCacheDirectory);
        if (!cacheDirectoryFile.exists()) {
            // drop icons cached for other icon versions
            if (this.mCacheDirectory.exists()) {
                for (File file : this.mCacheDirectory.listFiles()) {
                    if (file.isDirectory() && file.getAbsolutePath().startsWith(this.mCacheDirectory.getAbsolutePath())) {
                        deleteAll(file);
                    }
                }
            }
            cacheDirectoryFile.mkdirs();
        }
        File file2 = new File(cacheDirectoryFile, fileName);
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                new StringBuilder().append("Error creating bitmap file for ").append(fileName);
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            if (bitmap != null) {
                fileOutputStream = new FileOutputStream(file2);
                // Android ignores the quality argument for PNG, so the 85 has no effect on the
                // lossless output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, fileOutputStream);
                fileOutputStream.flush();
            }
            new StringBuilder().append("Saved bitmap ").append(fileName).append(" to cache");
        } catch (Exception e3) {
            new StringBuilder().append("Unable to save bitmap:").append(fileName);
        } finally {
            // The stream is closed in finally so that a failed compress doesn't leave the file
            // handle open.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e4) {
                }
            }
        }
    }

    /**
     * Deletes the directory's direct entries and then the directory itself. It does not recurse,
     * so it relies on version directories holding only flat icon files.
     */
    private void deleteAll(File directory) {
        for (File file : directory.listFiles()) {
            file.delete();
        }
        directory.delete();
    }

    /**
     * Crops the icon's rectangle out of the sprite and caches it under iconId. For offsetX 64,
     * offsetY 0, width 32 and height 32, the crop covers sprite columns 64 to 95 and rows 0 to 31.
     * Returns null when the icon or any bound is missing, or when the crop throws, for example
     * because the rectangle runs past the sprite edge.
     */
    private Bitmap getAndCacheBitmapFromSprite(Bitmap sprite, Icon icon, String iconId) {
        if (icon == null || !checkThatIconBoundsAreSet(icon)) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(sprite, icon.offsetX, icon.offsetY, icon.width, icon.height);
            if (bitmap == null) {
                new StringBuilder().append("Returned null bitmap for ").append(iconId);
            } else {
                cacheBitmap(bitmap, iconId);
            }
            return bitmap;
        } catch (Exception e) {
            new StringBuilder().append("Unable to getBitmap: ").append(iconId);
            return null;
        }
    }

    /**
     * Succeeds only when a file named iconId exists in the version directory and decodes to a
     * bitmap; the bitmap is then attached to the icon.
     */
    private boolean loadIconFromCache(Icon icon, String iconId) {
        Bitmap bitmap;
        File cachedFile = new File(this.mIconCacheDirectory, iconId);
        if (!cachedFile.exists() || (bitmap = BitmapFactory.decodeFile(cachedFile.getPath())) == null) {
            return false;
        }
        icon.bitmap = bitmap;
        return true;
    }

    /**
     * Requires all four icons of every item to be cached. The first miss returns false, which
     * makes doInBackground download the whole sprite. File names are a prefix plus the item key;
     * key "cafe" is looked up as "LAYERS_cafe", "POI_cafe", "SELECTED_LAYERS_cafe" and
     * "SELECTED_POI_cafe".
     */
    private boolean loadIconsFromCached() {
        if (this.mIconCacheDirectory == null) {
            return false;
        }
        for (CategoryItem item : this.mItems) {
            // Thread.interrupted clears the flag. An interruption ends the loop early, and the
            // method then reports true, so no download follows.
            if (!Thread.interrupted()) {
                String key = item.getKey();
                if (!loadIconFromCache(item.getLayersIcon(), LAYERS_ICON_FILENAME_PREFIX + key) || !loadIconFromCache(item.getPoiIcon(), POI_ICON_FILENAME_PREFIX + key) || !loadIconFromCache(item.getSelectedLayersIcon(), SELECTED_LAYERS_ICON_FILENAME_PREFIX + key) || !loadIconFromCache(item.getSelectedPoiIcon(), SELECTED_POI_ICON_FILENAME_PREFIX + key)) {
                    return false;
                }
            } else {
                break;
            }
        }
        return true;
    }

    /**
     * A null sprite leaves every icon untouched. Otherwise each non-null icon of each item gets
     * its crop, or null when its bounds are unset or the crop fails, replacing any bitmap it
     * already held.
     */
    private void populateIconsFromSprite(Bitmap sprite) {
        if (sprite == null) {
            return;
        }
        for (CategoryItem brandedCategoryItem : this.mItems) {
            String key = brandedCategoryItem.getKey();
            if (brandedCategoryItem.getLayersIcon() != null) {
                brandedCategoryItem.getLayersIcon().bitmap = getAndCacheBitmapFromSprite(sprite, brandedCategoryItem.getLayersIcon(), LAYERS_ICON_FILENAME_PREFIX + key);
            }
            if (brandedCategoryItem.getSelectedLayersIcon() != null) {
                brandedCategoryItem.getSelectedLayersIcon().bitmap = getAndCacheBitmapFromSprite(sprite, brandedCategoryItem.getSelectedLayersIcon(), SELECTED_LAYERS_ICON_FILENAME_PREFIX + key);
            }
            if (brandedCategoryItem.getPoiIcon() != null) {
                brandedCategoryItem.getPoiIcon().bitmap = getAndCacheBitmapFromSprite(sprite, brandedCategoryItem.getPoiIcon(), POI_ICON_FILENAME_PREFIX + key);
            }
            if (brandedCategoryItem.getSelectedPoiIcon() != null) {
                brandedCategoryItem.getSelectedPoiIcon().bitmap = getAndCacheBitmapFromSprite(sprite, brandedCategoryItem.getSelectedPoiIcon(), SELECTED_POI_ICON_FILENAME_PREFIX + key);
            }
        }
    }

    @Override // android.os.AsyncTask
    protected Bitmap doInBackground(String... params) {
        boolean iconsFromCache = loadIconsFromCached();
        new StringBuilder().append("Found branded layer icons in cache: ").append(iconsFromCache);
        // A full cache hit returns null, so onPostExecute has no sprite to recycle.
        if (iconsFromCache) {
            return null;
        }
        RequestFuture<Bitmap> future = RequestFuture.newFuture();
        // Zero maximum width and height leave the image at its decoded size, so icon offsets match
        // sprite pixels. The future serves as both the success and the error listener, turning the
        // asynchronous request into a blocking get on this worker thread.
        ImageRequest request = new ImageRequest(this.mSpriteUrl, future, 0, 0, Bitmap.Config.ARGB_8888, future);
        NetworkHelper.requestQueue().add(request);
        try {
            Bitmap bitmap = future.get(SPRITE_LOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            populateIconsFromSprite(bitmap);
            return bitmap;
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            new StringBuilder().append("Failed to download sprites from ").append(this.mSpriteUrl);
            return null;
        }
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Bitmap spriteBitmap) {
        // The sprite is needed only for cropping, so it is recycled once the background work has
        // finished with it.
        if (spriteBitmap != null) {
            spriteBitmap.recycle();
        }
    }

    /**
     * A bound of -1 marks it as unset, so an icon with any -1 bound is never cropped.
     */
    private boolean checkThatIconBoundsAreSet(Icon icon) {
        return icon.offsetX != -1 && icon.offsetY != -1 && icon.width != -1 && icon.height != -1;
    }
}
