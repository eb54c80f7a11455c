/*
 * Sorts route features into three texts for the route options panel: features the user avoided
 * that the route still has, features the route has that were not avoided, and features the route
 * may contain. Each feature's containment status and avoid choice go through appendAvoid into one
 * of three ListStringBuilders made with the same delimiter and "and" strings. The results are
 * fixed at construction.
 */
package com.solviren.android.ace.navigation.display;

import android.content.Context;

import com.solviren.android.ace.R;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.DirectionsManager.Containable;
import com.solviren.android.navigation.DirectionsManager.ContainStatus;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteOptions;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * This class models the collection of text that will describe the route advisement in the route options panel.
 */
public class RouteAdvisement {

    /**
     * Each text is null rather than empty when no feature went into it.
     */
    private final String mAdvisementText;
    private final String mApologyText;
    private final String mMaybeText;

    public RouteAdvisement(Context context, Route route){
        ParamUtil.validateParamsNotNull(context, route);

        final Set<RouteOptions.Avoid> avoids = route.getOptions().getAvoids();
        final ListStringBuilder advisementBuilder = new ListStringBuilder(
                context.getString(R.string.list_dilimeter),
                context.getString(R.string.list_and));
        final ListStringBuilder apologyBuilder = new ListStringBuilder(
                context.getString(R.string.list_dilimeter),
                context.getString(R.string.list_and));
        final ListStringBuilder maybeBuilder = new ListStringBuilder(
                context.getString(R.string.list_dilimeter),
                context.getString(R.string.list_and));


        // Highways skip appendAvoid: they go to the apology text only when avoided and definitely
        // present, so any other highway case adds nothing.
        if (avoids.contains(RouteOptions.Avoid.HIGHWAYS)
                && route.contains(Containable.HIGHWAY) == ContainStatus.YES) {
            apologyBuilder.append(context.getString(R.string.advisement_highway));
        }

        // The call order fixes label order in each text: toll road, ferry, unpaved, seasonal
        // closure, country crossing, HOV lane, transponder toll.
        appendAvoid(
                route.contains(Containable.TOLL),
                advisementBuilder,
                apologyBuilder,
                maybeBuilder,
                avoids.contains(RouteOptions.Avoid.TOLL_ROAD),
                context.getString(R.string.advisement_toll_road));

        appendAvoid(
                route.contains(Containable.FERRY),
                advisementBuilder,
                apologyBuilder,
                maybeBuilder,
                avoids.contains(RouteOptions.Avoid.FERRY),
                context.getString(R.string.advisement_ferry));

        appendAvoid(
                route.contains(Containable.UNPAVED),
                advisementBuilder,
                apologyBuilder,
                maybeBuilder,
                avoids.contains(RouteOptions.Avoid.UNPAVED),
                context.getString(R.string.advisement_unpaved));

        appendAvoid(
                route.contains(Containable.SEASONALLY_CLOSED_ROAD),
                advisementBuilder,
                apologyBuilder,
                maybeBuilder,
                avoids.contains(RouteOptions.Avoid.SEASONALLY_CLOSED_ROAD),
                context.getString(R.string.advisement_seasonal));

        appendAvoid(
                route.contains(Containable.COUNTRY_CROSSING),
                advisementBuilder,
                apologyBuilder,
                maybeBuilder,
                avoids.contains(RouteOptions.Avoid.COUNTRY_CROSSING),
                context.getString(R.string.advisement_country));

        // HOV lanes and transponder tolls pass false as their selection, so they never reach the
        // apology text.
        appendAvoid(
                route.contains(Containable.NOTABLE_HOV_LANE),
                advisementBuilder,
                apologyBuilder,
                maybeBuilder,
                false,
                context.getString(R.string.advisement_hov));

        appendAvoid(
                route.contains(Containable.TRANSPONDER_TOLL),
                advisementBuilder,
                apologyBuilder,
                maybeBuilder,
                false,
                context.getString(R.string.advisement_transponder_toll));

        // defaultIfEmpty turns an empty result into null, so callers test the getters for null.
        mAdvisementText = StringUtils.defaultIfEmpty(advisementBuilder.toString(),null);
        mApologyText = StringUtils.defaultIfEmpty(apologyBuilder.toString(),null);
        mMaybeText = StringUtils.defaultIfEmpty(maybeBuilder.toString(),null);
    }

    /**
     * A route with a toll road the user avoided gives YES and true, so the label goes to the
     * apology text; without that avoid it goes to the advisement text; MAYBE goes to the maybe
     * text whatever the selection; any other status adds nothing.
     */
    private void appendAvoid(
            final ContainStatus status,
            ListStringBuilder advisementText,
            ListStringBuilder apologyText,
            ListStringBuilder maybeText,
            boolean selected,
            String label){
        if (status == ContainStatus.YES
                && selected) {
            apologyText.append(label);
        } else if (status == ContainStatus.YES) {
            advisementText.append(label);
        } else if(status == ContainStatus.MAYBE){
            maybeText.append(label);
        }
    }

    public String getAdvisementText() {
        return mAdvisementText;
    }

    public String getApologyText() {
        return mApologyText;
    }

    public String getMaybeText(){ return mMaybeText; }
}
