/*
 * Host callbacks for the MyMap details list. A route item's directions request has its own method,
 * while a tap on any item goes through onMapItemSelected.
 */
package com.solviren.android.ace.mymaps.ui;

import com.solviren.android.ace.mymaps.details.MyMapItem;
import com.solviren.android.ace.mymaps.details.MyMapRouteItem;
import com.solviren.android.ace.ui.FragmentCallbacks;

/**
 * Clicks in the list of a MyMap's items.
 */
public interface MyMapDetailsFragmentCallbacks extends FragmentCallbacks {

    void onGetDirectionsClicked(MyMapRouteItem routeItem);

    void onMapItemSelected(MyMapItem mapItem);
}
