package com.solviren.android.ace.ui.directions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.databinding.DirectionsRouteStopBinding;
import com.solviren.android.ace.dragndrop.DragNDropAdapter;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.List;

/**
 * The stops of the directions form, one {@link RouteStopView} each, in route order. Dropping a
 * dragged stop moves it in the given list itself.
 */
public class RouteStopOverviewAdapter extends DragNDropAdapter<Address> {

    /** A route needs an origin and a destination, so the last two stops can't be deleted. */
    private static final int MIN_STOPS = 2;

    private final Context mContext;
    private final RouteStopView.RouteStopActionListener mListener;
    private boolean mRouteControlsEnabled = true;

    public RouteStopOverviewAdapter(Context context, List<Address> stops,
            RouteStopView.RouteStopActionListener listener) {
        super(stops);
        ParamUtil.validateParamsNotNull(context, stops, listener);
        mContext = context;
        mListener = listener;
    }

    /**
     * Takes effect at the next {@link #notifyDataSetChanged()}.
     */
    public void setRouteControlsEnabled(boolean enabled) {
        mRouteControlsEnabled = enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a RouteStopView is reused. Otherwise a row is inflated without attaching to the
        // parent, since the list adds it itself.
        RouteStopView view = convertView instanceof RouteStopView ? (RouteStopView) convertView
                : DirectionsRouteStopBinding.inflate(LayoutInflater.from(mContext), parent, false).getRoot();
        // Delete is offered only while more than MIN_STOPS stops exist. For example, with three
        // stops each can be deleted, and with two none can.
        view.display(position, getItem(position), getCount() > MIN_STOPS, mRouteControlsEnabled, mListener);
        return view;
    }
}
