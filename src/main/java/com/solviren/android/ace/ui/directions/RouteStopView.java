package com.solviren.android.ace.ui.directions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.databinding.RouteStopContainerBinding;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.MarkerUtil;

/**
 * One stop of the directions form: its letter pin, its address (or a hint while it has none), a
 * delete button and a grip to drag it to another place in the route.
 */
public class RouteStopView extends RelativeLayout {

    /**
     * Told which stop, by its position in the route, the user acted on.
     */
    public interface RouteStopActionListener {
        void onDeleteClick(int position);

        void onTitleClick(int position);
    }

    private final RouteStopContainerBinding mBinding;

    public RouteStopView(Context context) {
        this(context, null);
    }

    public RouteStopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBinding = RouteStopContainerBinding.inflate(LayoutInflater.from(context), this, true);
        mBinding.routeStopDeleteButton.setText(R.string.df_delete_stop_symbol);
        mBinding.routeStopReorderGrip.setText(R.string.df_reorder_grip_symbol);
    }

    /**
     * @param deletable whether the stop may be removed (a route keeps at least two stops)
     * @param controlsEnabled false while a stop is being edited: no delete, no drag, no taps
     */
    public void display(final int position, Address address, boolean deletable, boolean controlsEnabled,
            final RouteStopActionListener listener) {
        // The letter comes from the position, so moving a stop changes its pin.
        mBinding.routeStopPositionIcon.setImageDrawable(
                MarkerUtil.createLetteredPoiIcon(getContext(), false, MarkerUtil.getLetterString(position), false));
        // An unresolved stop shows the hint label in place of the title. Both get the same click
        // listener, so whichever is visible can be tapped.
        if (address.isResolved()) {
            mBinding.routeStopTitle.setText(AddressDisplayUtil.forResources(getResources())
                    .getPrimaryStringInfoOnlyFormat(address));
            mBinding.routeStopTitleLabel.setVisibility(GONE);
            mBinding.routeStopTitle.setVisibility(VISIBLE);
        } else {
            mBinding.routeStopTitleLabel.setText(R.string.df_edit_address_hint);
            mBinding.routeStopTitleLabel.setVisibility(VISIBLE);
            mBinding.routeStopTitle.setVisibility(GONE);
        }
        // INVISIBLE rather than GONE keeps the button's space, so the row's layout doesn't shift
        // when it hides.
        mBinding.routeStopDeleteButton.setVisibility(deletable && controlsEnabled ? VISIBLE : INVISIBLE);
        mBinding.routeStopReorderGrip.setVisibility(controlsEnabled ? VISIBLE : INVISIBLE);

        // Listeners are set on every call, and null when disabled, because a reused view still
        // holds the listener and position of the stop it showed before.
        mBinding.routeStopDeleteButton.setOnClickListener(controlsEnabled ? v -> listener.onDeleteClick(position) : null);
        OnClickListener titleClick = controlsEnabled ? v -> listener.onTitleClick(position) : null;
        mBinding.routeStopTitle.setOnClickListener(titleClick);
        mBinding.routeStopTitleLabel.setOnClickListener(titleClick);
    }
}
