package com.solviren.android.ace;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * With a negative margin, each page is pulled toward the center, so the neighbouring pages show at
 * the edges of the pager.
 */
public class CustomPageTransformer implements ViewPager2.PageTransformer {

    private static final float PAGE_MARGIN = -0.175f; // Adjust as needed
    private static final float SCALE_FACTOR = 1.0f; // Scale factor for adjacent items

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        // Pages off-screen are hidden, but they still get the margin offset added to their current
        // translation.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0f);
            page.setTranslationX(page.getTranslationX() + pageWidth * PAGE_MARGIN * position);
        } else if (position <= 1) { // [-1,1]
            page.setAlpha(1f);

            // SCALE_FACTOR is 1, so max(1, anything up to 1) is always 1 and pages are never
            // scaled.
            float scaleFactor = Math.max(SCALE_FACTOR, 1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // This sets the translation to zero before the margin offset is added. For example, at
            // position 0.5 on a 1000 px page, the final offset is -87.5 px.
            page.setTranslationX(-position * (0.0f * pageWidth));
            // Adjust translation to show previous and next items
            page.setTranslationX(page.getTranslationX() + pageWidth * PAGE_MARGIN * position);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0f);
            page.setTranslationX(page.getTranslationX() + pageWidth * PAGE_MARGIN * position);
        }
    }
}
