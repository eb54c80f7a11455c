/*
 * Shows a horizontal row of square image thumbnails in a RecyclerView, each loaded from its URL
 * through the given ImageLoader. Tapping a thumbnail builds an intent for FullScreenImageActivity
 * carrying the whole image list and the tapped position. That intent goes to the listener rather
 * than being started here. A null listener is replaced by one that ignores clicks, so the click
 * handler needs no null check.
 */
package com.solviren.android.ace.ui.infosheet.images;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solviren.android.ace.R;
import com.solviren.android.ace.address.ImageInfo;

import java.util.List;

/**
 * Recycling list adapter which displays a horizontal list of images.
 */
public class InfoSheetImageAdapter extends RecyclerView.Adapter<InfoSheetImageAdapter.ViewHolder> {

    /**
     * A shared do-nothing listener, used when the constructor receives null.
     */
    private static final InfoSheetImageClickListener EMPTY_LISTENER = new InfoSheetImageClickListener() {
        @Override
        public void onImageClicked(Intent intent) {
            // Un-implemented.
        }
    };
    private final List<ImageInfo> mImageInfoList;
    private final ImageLoader mImageLoader;
    /**
     * The constructor sets EMPTY_LISTENER here instead of null.
     */
    InfoSheetImageClickListener mListener;

    public InfoSheetImageAdapter(List<ImageInfo> dependency, ImageLoader imageLoader, InfoSheetImageClickListener listener) {
        mImageInfoList = dependency;
        mImageLoader = imageLoader;
        mListener = listener == null ? EMPTY_LISTENER : listener;
    }

    private void setMargin(View v, int position) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Every thumbnail except the last gets a right margin as spacing: with 4 images, positions
        // 0 to 2 get it and position 3 does not.
        if (position != mImageInfoList.size() - 1) {
            int rightPadding = (int) v.getContext().getResources().getDimension(R.dimen.info_sheet_small_padding);
            params.setMargins(0, 0, rightPadding, 0);
        } else {
            params.setMargins(0, 0, 0, 0); // reset margin in case view is being recycled
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        setMargin(holder.getImageView(), position);

        holder.getImageView().setImageUrl(mImageInfoList.get(position).getUrl().toString(), mImageLoader);
        // A new listener is set on each bind, so a recycled view opens the image at its current
        // position.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole list goes into the intent, so the full-screen screen can page through
                // every image starting at the tapped one.
                Intent intent = FullScreenImageActivity.createIntent(view.getContext(), mImageInfoList, position);
                mListener.onImageClicked(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NetworkImageView image = new NetworkImageView(parent.getContext());
        // The background color fills the view until the loaded image covers it.
        image.setBackgroundColor(parent.getContext().getResources().getColor(R.color.vail));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int previewSize = (int) parent.getContext().getResources()
                .getDimension(R.dimen.info_sheet_image_preview_width);
        // Width and height both use the preview width, which makes the thumbnails square.
        image.setLayoutParams(new LinearLayout.LayoutParams(previewSize, previewSize));
        return new ViewHolder(image);
    }

    @Override
    public int getItemCount() {
        return mImageInfoList.size();
    }

    /**
     * Holds the single NetworkImageView that makes up each item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final NetworkImageView mNetworkImageView;

        public ViewHolder(NetworkImageView networkImageView) {
            super(networkImageView);
            mNetworkImageView = networkImageView;
        }

        public NetworkImageView getImageView() {
            return mNetworkImageView;
        }
    }

    /**
     * Receives the finished full-screen intent, and the implementer decides whether and how to
     * start it.
     */
    public interface InfoSheetImageClickListener {
        void onImageClicked(Intent intent);
    }
}
