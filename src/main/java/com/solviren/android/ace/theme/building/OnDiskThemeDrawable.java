package com.solviren.android.ace.theme.building;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.solviren.android.ace.util.OnDemandDrawable;

/**
 * A Drawable image that is loaded from a image (static) on the device.  Should only be constructed in the
 * ThemeLoader.
 */
public class OnDiskThemeDrawable implements OnDemandDrawable {

    private final String mPathToImage;
    private final int mImageDensity;
    private final Resources mResources;

    /**
     * Constructs an OnDemandDrawable that loads its image from the provided path with the provided density.
     *
     * @param resources used for the display metrics and to create the drawable
     * @param pathToImage the path to the image.
     * @param imageDensity the density of the image inside the provided folder.  This value will be used to
     * load the image and then scale it to the display metrics of the device dynamically.
     */
    public OnDiskThemeDrawable(Resources resources, String pathToImage, int imageDensity) {
        mResources = resources;
        mPathToImage = pathToImage;
        mImageDensity = imageDensity;
    }

    @Override
    public Drawable loadDrawable() {
        final DisplayMetrics displayMetrics = mResources.getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled set, the decoder scales the bitmap from inDensity to inTargetDensity, so
        // an image from a 240 dpi folder shown on a 480 dpi screen comes out twice as wide.
        options.inScaled = true;
        options.inDensity = mImageDensity;
        options.inTargetDensity = displayMetrics.densityDpi;
        options.inScreenDensity = displayMetrics.densityDpi;
        // decodeFile returns null when the file is missing or cannot be decoded, and that null
        // bitmap is still handed to the BitmapDrawable.
        Bitmap bitmap = BitmapFactory.decodeFile(mPathToImage, options);
        return new BitmapDrawable(mResources, bitmap);
    }
}
