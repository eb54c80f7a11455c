package com.solviren.android.ace.layers.bar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solviren.android.ace.R;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Displays a list of Category items that can be browsed and selected to display POIs on a map.
 */
public class LayersBar extends RecyclerView implements LayersBarButton.LayersButtonCallbacks {

    /**
     * Holds exactly one rect, which is mutated in place on each layout, so the list itself never
     * changes.
     */
    private final List<Rect> mGestureExclusionRects;

    private class LayersAdapter extends RecyclerView.Adapter {

        private final Context mContext;

        private LayersAdapter(Context context) {
            mContext = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            final LayersBarButton button = new LayersBarButton(mContext);
            button.setLayersButtonCallbacks(LayersBar.this);
            return new ViewHolder(button) {
            };
        }

        @Override
        public int getItemCount() {
            // The list is created after setAdapter in the constructor, so this null check covers
            // any count requested before then.
            return mBarItems == null ? 0 : mBarItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // NOTE: the LayersBarButton.setLayersButtonCallbacks is called in onCreateViewHolder using this LayersBar.
            // All bar buttons will have the same LayersButtonsCallback interface.
            LayersBarButton layersBarButton = (LayersBarButton) viewHolder.itemView;
            final LayersBarItem item = mBarItems.get(i);
            layersBarButton.updateForItem(item);
        }
    }

    public interface LayersBarCallbacks {

        /**
         * Notification that a layer in the LayersBar has been deselected.
         *
         * @param associatedObject a general Object passed in when initially creating the LayerBarItem associated with
         *                         this view.
         */
        void onLayerDeselected(Object associatedObject);

        /**
         * Notification that a layer in the LayersBar has been selected.
         *
         * @param associatedObject a general Object passed in when initially creating the LayerBarItem associated with
         *                         this view.
         */
        void onLayerSelected(Object associatedObject);
    }

    private Collection<LayersBarCallbacks> mCallbacks = new CopyOnWriteArrayList<>();
    private final List<LayersBarItem> mBarItems;

    public LayersBar(@NonNull Context context) {
        this(context, null);
    }

    public LayersBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayersBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        List<Rect> rects = new ArrayList<>();
        // Starts empty and is sized to the view bounds in onLayout once layout reports a change.
        rects.add(new Rect(0, 0, 0, 0));
        mGestureExclusionRects = Collections.unmodifiableList(rects);
        // Fixed size is allowed because the bar's own size does not depend on how many items it
        // holds.
        setHasFixedSize(true);
        setAdapter(new LayersAdapter(context));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        mBarItems = new ArrayList<>();
    }

    @Override
    public void onDraw(@NonNull Canvas c) {
        super.onDraw(c);
        // Re-applied on every draw so the system does not treat horizontal swipes across the bar
        // as back gestures.
        DeprecationUtil.setSystemGestureExclusionRects(this, mGestureExclusionRects);
    }

    /**
     * Passes on the associated object, not the bar item, so listeners never see LayersBarItem.
     */
    @Override
    public void onLayerButtonDeselected(LayersBarItem item) {
        for (LayersBarCallbacks callbacks : mCallbacks) {
            callbacks.onLayerDeselected(item.getAssociatedObject());
        }
    }

    @Override
    public void onLayerButtonSelected(LayersBarItem item) {
        for (LayersBarCallbacks callbacks : mCallbacks) {
            callbacks.onLayerSelected(item.getAssociatedObject());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The rect is in the bar's own coordinates, so it covers the whole bar wherever it sits.
            mGestureExclusionRects.get(0).set(0, 0, r - l, b - t);
            DeprecationUtil.setSystemGestureExclusionRects(this, mGestureExclusionRects);
        }
    }

    /**
     * Adds a LayersBarCallbacks object to be notified of user interaction.
     */
    public void registerCallbacks(@NonNull LayersBarCallbacks callbacks) {
        ParamUtil.validateParamsNotNull(callbacks);
        mCallbacks.add(callbacks);
    }

    /**
     * Does not notify the adapter; the caller must refresh the view after replacing the items.
     */
    public void setBarItems(List<LayersBarItem> barItems) {
        mBarItems.clear();
        mBarItems.addAll(barItems);
    }

    /**
     * Scrolls to an absolute offset of position times (button width plus padding); for example
     * with 60px buttons and 8px padding, position 3 lands at 204px.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        // Customize the scroll so that it's a little slower to align with our animation expectations.
        // This operation is very similar to the underlying smoothScrollToPosition, but in our case the
        // position param is meant to be truly indicate the position that should be scrolled too
        // instead of just the position of the items proximity to the view / screen.
        int startPosition = computeHorizontalScrollOffset();
        int entryPadding = getResources().getDimensionPixelSize(R.dimen.layers_bar_recycler_padding);
        int viewHeight = getResources().getDimensionPixelSize(R.dimen.layer_button_width) + entryPadding;
        int finalPosition = viewHeight * position;
        int duration = getResources().getInteger(R.integer.layers_scroll_ms);

        ValueAnimator animator = buildScrollAnimator(position, duration, startPosition, finalPosition);
        animator.start();
    }

    private ValueAnimator buildScrollAnimator(final int position, int duration, final int startPosition, final int finalPosition) {
        final ValueAnimator animator = new ValueAnimator();
        animator.setDuration(duration);
        animator.setIntValues(startPosition, finalPosition);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private float mLastFraction = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = animator.getAnimatedFraction();
                // Scrolls only by the change since the last frame; the int cast drops a fraction
                // of a pixel on each frame, so the total can fall a few pixels short of the
                // target.
                LayersBar.this.scrollBy((int) ((fraction - mLastFraction) * (finalPosition - startPosition)), 0);
                mLastFraction = fraction;
            }
        });
        return animator;
    }

    /**
     * Removes the provided LayersBAr callbacks from those notified of user interaction.
     */
    public void unRegisterCallbacks(@NonNull LayersBarCallbacks callbacks) {
        ParamUtil.validateParamsNotNull(callbacks);
        mCallbacks.remove(callbacks);
    }
}
