/*
 * Pages through full-screen images, with a header and a caption footer that the user shows or
 * hides by tapping an image. onCreate decodes the JSON image list from the arguments into matching
 * URL and caption lists and builds the pager adapter. onCreateView binds the views, jumps to the
 * starting page and fills in the caption and the "n of total" text. The page listener keeps mIndex
 * equal to the page on screen, so the previous page's zoom can be reset on a swipe. Back taps are
 * passed to the host's callbacks.
 */
package com.solviren.android.ace.ui.infosheet.images;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.solviren.android.ace.ImageCacheHelper;
import com.solviren.android.ace.R;
import com.solviren.android.ace.address.ImageInfo;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.common.marshalling.TypedGsonUnmarshaller;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.polites.android.GestureImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FullScreenImageFragment extends AbstractFragment<FullScreenImageCallbacks> {

    public static final String ACTIVE_IMAGE_INDEX_TAG = "image_index";
    public static final String IMAGE_INFO_EXTRA_TAG = "image_info_extra";
    /**
     * Holds one caption per image, in the same order as the URLs given to the adapter.
     */
    private List<String> mCaptionList;
    private FullScreenImagePagerAdapter mAdapter;
    /**
     * Starts as the requested index, then follows the page last selected.
     */
    private int mIndex;
    @Bind(R.id.view_pager)
    protected ViewPager mViewPager;
    @Bind(R.id.header_view)
    protected View mHeaderView;
    @Bind(R.id.footer_view)
    protected AceTextView mFooterView;
    @Bind(R.id.index_view)
    protected AceTextView mIndexView;

    /**
     * Fragments need a public no-argument constructor so they can be recreated; their data comes
     * from the arguments that newInstance sets.
     */
    public FullScreenImageFragment() {
    }

    private void hideOverlays() {
        mHeaderView.setVisibility(View.GONE);
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * Stores the JSON string and the start index as arguments so they survive fragment recreation.
     */
    public static FullScreenImageFragment newInstance(String imageInfo, int currentIndex) {
        Bundle arguments = new Bundle();
        arguments.putString(IMAGE_INFO_EXTRA_TAG, imageInfo);
        arguments.putInt(ACTIVE_IMAGE_INDEX_TAG, currentIndex);
        FullScreenImageFragment fragment = new FullScreenImageFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @OnClick
    protected void onBackPressed() {
        getCallbacks().onBackClick();
    }

    private void resetViewScale(int index) {
        // Zoom on the view is reset when the page is switched.
        GestureImageView view = (GestureImageView) mViewPager.findViewWithTag(FullScreenImagePagerAdapter.VIEW_TAG + index);
        if (view != null) {
            view.reset();
        }
    }

    private void setIndexText(int index, int totalCount) {
        // Builds text such as "3 of 10", taking the middle word from a string resource.
        mIndexView.setText(index + " " + mIndexView.getContext().getString(R.string.of) + " " + totalCount);
    }

    private void setOverlayText(int index, int count) {
        mFooterView.setText(mCaptionList.get(index));
        // Turns the zero-based index into a one-based number for display, so index 2 of 10 shows
        // "3 of 10".
        setIndexText(index + 1, count);
    }

    private void showOverlays() {
        mHeaderView.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.VISIBLE);
    }

    private void toggleOverlays() {
        // Only the header's visibility decides the toggle, and the footer follows it.
        if (mHeaderView.getVisibility() == View.VISIBLE) {
            hideOverlays();
        } else {
            showOverlays();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIndex = getArguments().getInt(ACTIVE_IMAGE_INDEX_TAG);
        Type type = new TypeToken<List<ImageInfo>>() {
        }.getType();
        // The TypeToken keeps the generic List<ImageInfo> type, so Gson builds ImageInfo elements
        // instead of generic maps.
        List<ImageInfo> imageInfoList = (List<ImageInfo>) TypedGsonUnmarshaller.create(type)
                .unmarshal(getArguments().getString(IMAGE_INFO_EXTRA_TAG));

        List<String> capturesList = new ArrayList<>();
        mCaptionList = new ArrayList<>();
        // Both lists are filled in one loop, so a URL and a caption at the same position belong to
        // the same image.
        for (ImageInfo imageInfo : imageInfoList) {
            capturesList.add(imageInfo.getUrl().toString());
            mCaptionList.add(imageInfo.getCaption());
        }

        // Tapping any image toggles the overlays.
        mAdapter = new FullScreenImagePagerAdapter(capturesList, new ImageLoader(NetworkHelper.requestQueue(), ImageCacheHelper
                .getImageCache()), view -> toggleOverlays());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_full_screen_image, container, false);
        ButterKnife.bind(this, rootView);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mIndex);
        // The overlay text is set here for the starting page because the page listener is added
        // only after the current item has been set.
        setOverlayText(mIndex, mCaptionList.size());

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // At this point mIndex still holds the page that was showing, so its zoom is reset
                // before mIndex moves on; a swipe from page 2 to page 3 resets page 2.
                resetViewScale(mIndex);
                setOverlayText(position, mCaptionList.size());
                // The overlays are shown again on every page change, even if the user had hidden
                // them.
                showOverlays();
                mIndex = position;
            }
        });
        return rootView;
    }
}
