/*
 * Holds a set of Mapbox polyline options, including lines built from several stacked widths in
 * different colors. The Builder accumulates options, build copies them into the collection, and
 * DisplayedObjectManager later reads a fresh list of them. changeAlpha and changeWidth alter every
 * stored option in place.
 */
package com.solviren.android.maps.display;

import android.graphics.Color;

import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.maps.MapUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class PolylineCollection {

    /**
     * Holds the same PolylineOptions objects as the builder's list, so changes here also show in
     * any other collection built from that builder.
     */
    private Collection<PolylineOptions> mPolylineOptions = new ArrayList<PolylineOptions>();

    public void changeAlpha(float alpha){
        for (PolylineOptions options : mPolylineOptions) {
            options.alpha(alpha);
        }
    }

    public void changeWidth(int width){
        for (PolylineOptions options : mPolylineOptions) {
            options.width(width);
        }
    }

    /**
     * Returns a new list on each call, but of the same option objects.
     */
    protected List<PolylineOptions> getPolylineOptions(){
        List<PolylineOptions> options = new ArrayList<PolylineOptions>(mPolylineOptions.size());
        options.addAll(mPolylineOptions);
        return options;
    }

    private PolylineCollection(Builder builder) {
        mPolylineOptions.addAll(builder.mPolylineOptions);
    }

    public static class Builder {
        private Collection<PolylineOptions> mPolylineOptions = new ArrayList<PolylineOptions>();

        /**
         * Helper method that creates a list of pairs where pairs are color/width pairs. If the widths array
         * is shorter than the colors array, widths will repeat
         */
        public static List<Pair<Integer, Integer>> createColorWidthPairList(int[] colors, int[] widths) {
            List<Pair<Integer, Integer>> colorWidthList = new ArrayList<Pair<Integer, Integer>>();
            // Widths cycle by index: three colors with widths {5, 2} pair as 5, 2, 5. An empty
            // widths array with any colors throws ArithmeticException from the modulo.
            for (int i = 0; i < colors.length; i++) {
                Pair<Integer, Integer> colorWidthPair =
                        ImmutablePair.of(colors[i], widths[i % widths.length]);
                colorWidthList.add(colorWidthPair);
            }
            return colorWidthList;
        }

        /**
         * colorWidthList is list of pairs of colors and widths, pairs consist
         * of an int color value (0xAARRGGBB) and an integer width.
         */
        public Builder addMultiColorLine(List<Pair<Integer, Integer>> colorWidthList, List<LatLng> latLngList) {

            com.mapbox.mapboxsdk.geometry.LatLng[] mapboxLatLngs = MapUtils.toMapBoxLatLngsArray(latLngList);


            // Sums each width twice except the last, giving the widest line's width; for widths 2,
            // 3, 4 that is 2*2 + 3*2 + 4 = 14.
            int widthSum = 0;
            for (int i = 0; i < colorWidthList.size(); i++) {
                widthSum += i == colorWidthList.size()-1 ? colorWidthList.get(i).getRight() :
                        colorWidthList.get(i).getRight() * 2;
            }

            // create and display new polylines
            for (int i = 0; i < colorWidthList.size(); i++) {
                // Each line exceeds the next by twice its own width: the example gives 14, 10 and
                // 4, added widest first.
                int thisWidth = widthSum;
                widthSum -= colorWidthList.get(i).getRight() * 2;

                // set up the colors upfront
                int color = colorWidthList.get(i).getLeft();
                // Alpha is taken from the color's top byte, so 0x80 gives 128/255, about 0.5.
                float alpha = (float)Color.alpha(color) / 255;

                mPolylineOptions.add(new PolylineOptions()
                        .color(color)
                        .alpha(alpha)
                        .width(thisWidth)
                        .add(mapboxLatLngs));

            }
            return this;
        }

        public Builder addSingleColorLine(int color, float alpha, int width, List<LatLng> latLngList) {
            // The alpha argument replaces the color's own alpha byte: 0.5 rounds to 128, which
            // addMultiColorLine turns back into about 0.5.
            color = Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
            return addMultiColorLine(createColorWidthPairList(new int[] {color}, new int[] {width}),
                    latLngList);
        }

        public PolylineCollection build() {
            return new PolylineCollection(this);
        }
    }
}
