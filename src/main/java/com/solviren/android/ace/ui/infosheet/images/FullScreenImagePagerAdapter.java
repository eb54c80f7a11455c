/*
 * Supplies zoomable image pages to a ViewPager, one for each URL, and loads each image through
 * Volley's ImageLoader. Pages the pager removes are pushed onto a stack and popped again for the
 * next page instead of creating a new view. Each page is tagged with VIEW_TAG plus its position,
 * so other code can find it with findViewWithTag.
 */
package com.solviren.android.ace.ui.infosheet.images;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.polites.android.GestureImageView;

import java.util.List;
import java.util.Stack;

public class FullScreenImagePagerAdapter extends PagerAdapter {

    public static final String VIEW_TAG = "full_screen_view";
    private final List<String> mImageUrlList;
    private final ImageLoader mImageLoader;
    /**
     * Holds views the pager has removed until they are reused, last in, first out.
     */
    private final Stack<GestureImageView> mRecyclableViews;
    private final View.OnClickListener mListener;

    public FullScreenImagePagerAdapter(List<String> imageUrlList, ImageLoader imageLoader, View.OnClickListener listener) {
        mImageUrlList = imageUrlList;
        mImageLoader = imageLoader;
        mRecyclableViews = new Stack<>();
        mListener = listener;
    }

    private GestureImageView createNewView(Context context) {
        GestureImageView newView = new GestureImageView(context);
        // The click listener is attached once when a view is created, and recycled views keep it.
        newView.setOnClickListener(mListener);

        return newView;
    }

    private GestureImageView getRecycledView() {
        GestureImageView imageView = mRecyclableViews.pop();
        // A reused view has its starting scale set to -1.0F before it gets a new image; new views
        // skip this step.
        imageView.setStartingScale(-1.0F);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        GestureImageView view = (GestureImageView) object;
        container.removeView(view);
        // The view leaves the container but is kept so instantiateItem can reuse it.
        mRecyclableViews.push(view);
    }

    @Override
    public int getCount() {
        return mImageUrlList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GestureImageView gestureImageView = getNewOrRecycledView(container.getContext());
        gestureImageView.setImageUrl(mImageUrlList.get(position), mImageLoader);
        // The tag is rewritten each time a view is reused, so the view in the container tagged
        // VIEW_TAG + 4 is the page at position 4.
        gestureImageView.setTag(VIEW_TAG + position);
        container.addView(gestureImageView);

        return gestureImageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so comparing identity is
        // enough.
        return view == object;
    }

    private GestureImageView getNewOrRecycledView(Context context) {
        if(mRecyclableViews.isEmpty()) {
            return createNewView(context);
        } else {
            return getRecycledView();
        }
    }
}
