package com.solviren.android.ace.layers.bar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceAutoScaleTextView;
import com.solviren.android.ace.ui.text.AceTextView;

/**
 * One square item in the LayersBar; a click toggles the bound item's selection and reports it
 * through the callbacks.
 */
public class LayersBarButton extends FrameLayout {

    public interface LayersButtonCallbacks {
        void onLayerButtonDeselected(LayersBarItem item);

        void onLayerButtonSelected(LayersBarItem item);
    }

    protected AceTextView mCloseIcon;
    protected LayersBarItem mBarItem;
    protected AceAutoScaleTextView mLabel;
    protected AceTextView mSymbol;
    protected ImageView mIcon;
    private LayersButtonCallbacks mLayersButtonCallbacks;

    public LayersBarButton(@NonNull Context context) {
        this(context, null);
    }

    public LayersBarButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayersBarButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // attrs and defStyleAttr are not passed to FrameLayout, so XML attributes are applied only
        // by initializeLayoutAttributes.
        super(context);
        initializeLayoutAttributes(attrs);
        inflateChildren();
        registerClickListener();
    }

    /**
     * Deselect the current layer.
     */
    public void deselect() {
        // Needs updateForItem to have been called first, or mBarItem is null.
        mBarItem.setSelectedState(false);
        updateColorsAndCloseIcon(mBarItem);
        if (mLayersButtonCallbacks != null) {
            mLayersButtonCallbacks.onLayerButtonDeselected(mBarItem);
        }
    }

    private void inflateChildren() {
        LayoutInflater.from(getContext()).inflate(R.layout.layer_belt_button, this);
        mSymbol = findViewById(R.id.symbol);
        mLabel = findViewById(R.id.label);
        mIcon = findViewById(R.id.icon);
        mCloseIcon = findViewById(R.id.layer_hide_icon);
    }

    /**
     * Initialize the dimensions of the layer button and attach a background
     */
    private void initializeLayoutAttributes(@Nullable AttributeSet attrs) {
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.layer_button_width),
                getResources().getDimensionPixelSize(R.dimen.layer_button_width)); // a square button
        int margin = getResources().getDimensionPixelSize(R.dimen.layer_button_margin);
        containerParams.setMargins(margin, 0, margin, 0);

        setLayoutParams(containerParams);
        // The color filter set on this background when selected is shared with the drawable, so it
        // is cleared again in updateForItem.
        setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_rectangle_slightly_vail, null));
    }

    /**
     * Tell the view we are currently associated with a new bar item. Update our UI to display the new button
     * correctly.
     */
    public void updateForItem(@NonNull LayersBarItem item) {
        this.mBarItem = item;

        // Reset ourselves back to an unselected state.
        getBackground().setColorFilter(null);
        mSymbol.setBackground(null);

        if (!mBarItem.hasIconModeInfo()) {
            mSymbol.setText(mBarItem.getSymbolModeInfo().getSymbol(getResources()));
            mLabel.setText(mBarItem.getSymbolModeInfo().getLabel(getResources()));
            mLabel.setVisibility(View.VISIBLE);
            mSymbol.setVisibility(View.VISIBLE);
            mIcon.setVisibility(View.GONE);
        } else {
            // Icon mode takes precedence whenever the item has a non-null icon.
            mIcon.setImageDrawable(new BitmapDrawable(getResources(), mBarItem.getIconModeInfo().getIcon()));
            mLabel.setVisibility(View.GONE);
            mSymbol.setVisibility(View.GONE);
            mIcon.setVisibility(View.VISIBLE);
        }

        // Update us to show that we match the selection state of the item we represent.
        updateColorsAndCloseIcon(mBarItem);
    }

    /**
     * Set the colors based on the display information of this item and if the item is selected or not.
     *
     * @param item     item with display information
     */
    private void updateColorsAndCloseIcon(LayersBarItem item) {
        if (item.hasIconModeInfo()) {
            updateColorsAndCloseIcon(item.getIconModeInfo(), item.isSelected());
        } else {
            updateColorsAndCloseIcon(item.getSymbolModeInfo(), item.isSelected());
        }
    }

    /**
     * Select the current layer.
     */
    public void select() {
        mBarItem.setSelectedState(true);
        updateColorsAndCloseIcon(mBarItem);
        if (mLayersButtonCallbacks != null) {
            mLayersButtonCallbacks.onLayerButtonSelected(mBarItem);
        }
    }

    public void setLayersButtonCallbacks(LayersButtonCallbacks layersButtonCallbacks) {
        mLayersButtonCallbacks = layersButtonCallbacks;
    }

    /**
     * Set the colors based on the display information of this item and if the item is selected or not. This method
     * handles colors for Symbol Mode. For Icon Mode see
     * {@link #updateColorsAndCloseIcon(LayersBarItem.IconModeDisplayInfo, boolean)}
     *
     * @param info     info with display information
     * @param selected {@code true} if the item is selected
     */
    private void updateColorsAndCloseIcon(LayersBarItem.SymbolModeDisplayInfo info, boolean selected) {
        // Cause our background and our pieces to update for whether we are selected or not, this may include the color
        // of the backdrop and/or the color of the symbol or even making hte close-layer icon visible.
        if (selected) {
            updateSelectedColorsAndCloseIcon(info);
        } else {
            updateUnselectedColorsAndCloseIcon(info);
        }

        int labelSelectedColor = getResources().getColor(R.color.readable_on_light_background);
        // Unselected symbols are always charcoal, whatever the display info says.
        mSymbol.setTextColor(selected ? info.getSelectedSymbolColor(getResources()) : getResources().getColor(R.color.charcoal));
        mLabel.setTextColor(selected ? info.getSelectedLabelColor(getResources()) : labelSelectedColor);
    }

    /**
     * Set the colors based on the display information of this item and if the item is selected or not. This method
     * handles colors for Icon Mode. For Symbol Mode see {@link #updateColorsAndCloseIcon}
     *
     * @param info     info with display information
     * @param selected {@code true} if the item is selected
     */
    private void updateColorsAndCloseIcon(LayersBarItem.IconModeDisplayInfo info, boolean selected) {
        // Icon mode never shows the close icon, even when selected.
        mIcon.setBackgroundColor(selected ? info.getSelectedIconBackgroundColor(getResources()) : info.getUnselectedIconBackgroundColor(getResources()));
        mCloseIcon.setVisibility(View.GONE);
    }

    /**
     * Make ourselves clickable so we can respond and handle click events by deselected and selecting ourselves. Users
     * of this view and class should see this as selecting and deselecting the overall view.
     */
    private void registerClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBarItem.isSelected()) {
                    deselect();
                } else {
                    select();
                }
            }
        });
    }

    /**
     * Once we have been selected or had our state changed such that we are selected update our UI to convey that.
     *
     * @param info the display info
     */
    private void updateSelectedColorsAndCloseIcon(@NonNull LayersBarItem.SymbolModeDisplayInfo info) {
        // Selected
        int selectedSymbolBackgroundColor = info.getSelectedSymbolBackgroundColor(getResources());

        switch (info.getBackgroundColoringType()) {
            case FULL_BACKGROUND:
                // Color the entire background.
                getBackground().setColorFilter(new PorterDuffColorFilter(selectedSymbolBackgroundColor, PorterDuff.Mode.SRC_IN));
                break;
            case BEHIND_ICON:
                // Color just behind the symbol and make it round.
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{selectedSymbolBackgroundColor, selectedSymbolBackgroundColor});
                // A radius far larger than the view makes the backdrop a circle or pill at any
                // size.
                gradient.setCornerRadius(2.1311654E09F);
                mSymbol.setBackground(gradient);
                break;
        }

        // Display our close x icon.
        mCloseIcon.setVisibility(VISIBLE);
    }

    /**
     * Once we have been deselected or had our state changed such that we are deselected update our UI to convey that.
     *
     * @param info the display information
     */
    private void updateUnselectedColorsAndCloseIcon(@NonNull LayersBarItem.SymbolModeDisplayInfo info) {
        // Deselected
        switch (info.getBackgroundColoringType()) {
            case FULL_BACKGROUND:
                // Remove color filter on entire item background .
                getBackground().setColorFilter(null);
                break;
            case BEHIND_ICON:
                // Remove backgroundDrawable behind the symbol.
                mSymbol.setBackground(null);
                break;
        }

        // Hide our close x icon.
        mCloseIcon.setVisibility(GONE);
    }


}
