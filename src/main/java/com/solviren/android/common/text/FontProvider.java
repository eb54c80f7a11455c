package com.solviren.android.common.text;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's fonts, loaded once each from the assets under fonts/ (several types share a file).
 * {@link #init} hands over the assets; before that the platform's default typeface stands in.
 */
public final class FontProvider {

    public enum FontType {
        /**
         * The cache is keyed by type, not by file. SEMIBOLD, BOLD and LOGO therefore each create
         * their own Typeface from the same asset.
         */
        REGULAR("fonts/regular.ttf"),
        SEMIBOLD("fonts/bold.ttf"),
        BOLD("fonts/bold.ttf"),
        SYMBOL("fonts/symbol.ttf"),
        WEATHER("fonts/symbol.ttf"),
        LOGO("fonts/bold.ttf");

        private final String mAssetPath;

        FontType(String assetPath) {
            mAssetPath = assetPath;
        }
    }

    private static final FontProvider INSTANCE = new FontProvider();

    private final Map<FontType, Typeface> mFonts = new EnumMap<>(FontType.class);
    private AssetManager mAssets;

    private FontProvider() {
    }

    public static FontProvider get() {
        return INSTANCE;
    }

    /**
     * Takes the application context so no activity is held. Calling init again swaps the assets
     * but keeps the fonts already cached.
     */
    public static void init(Context context) {
        synchronized (INSTANCE) {
            INSTANCE.mAssets = context.getApplicationContext().getAssets();
        }
    }

    /**
     * This locks INSTANCE, as init does, so each type's font is created at most once. Before init,
     * DEFAULT is returned and not cached, so the real font loads on the first call after init.
     */
    public synchronized Typeface getFont(FontType type) {
        if (mAssets == null) {
            return Typeface.DEFAULT;
        }
        Typeface font = mFonts.get(type);
        if (font == null) {
            font = Typeface.createFromAsset(mAssets, type.mAssetPath);
            mFonts.put(type, font);
        }
        return font;
    }
}
