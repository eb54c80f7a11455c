/*
 * Builds the text shown for a navigation maneuver, in a full styled form and a compact plain form.
 * The full form returns the text paired with a TextView buffer type, so the caller knows whether
 * spans were applied. Connector words taken from string resources are drawn at half size. For the
 * last maneuver of a leg, both forms show the arrival waypoint's address instead of any road name.
 */
package com.solviren.android.ace.navigation;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.Maneuver;

public class ManeuverDisplayUtil {

    private static final float SMALL_RELATIVE_SIZE = .5f;

    /**
     * Relies on WaypointCreationUtil.extractAddress, which throws if the arrival waypoint has
     * neither an attached address nor an exact location.
     */
    private static String getArrivalName(final Context context, final Maneuver maneuver) {
        return AddressDisplayUtil.forResources(context.getResources()).getPrimaryStringInfoOnlyFormat(
                WaypointCreationUtil.extractAddress(maneuver.getArrivalInfo().getArrivalWaypoint()));
    }

    public static Pair<CharSequence, TextView.BufferType> getManeuverDisplayString(final Context context,
                                                                                   final Maneuver maneuver) {
        ParamUtil.validateParamsNotNull(context, maneuver);

        if (maneuver.getPlacementInLeg().isLast()) {
            return Pair.create(getArrivalName(context, maneuver), TextView.BufferType.NORMAL);
        }

        String str = maneuver.getPrimaryName();
        // Without a primary name, an exit starts from empty so its exit number can be used below,
        // while other maneuvers fall back to their brief instruction.
        if (str == null) {
            str = maneuver.isExit() ? "" : maneuver.getBriefTextInstruction();
        }

        String toward = maneuver.getTowardsText();
        if (toward != null) {
            // The space is added only when something comes before the towards text, so the text
            // never starts with a separator.
            if (!str.isEmpty()) {
                str += " ";
            }
            str = str + context.getString(R.string.toward_space) + toward;
        }
        // The exit number is used only when neither a name nor towards text was found. For
        // example, an exit with no name, no towards text and exit number "12" becomes the
        // exit_space string followed by "12".
        if (maneuver.isExit() && str.isEmpty()) {
            final String exit = maneuver.getExitNumber();
            if (exit != null) {
                str = context.getString(R.string.exit_space) + exit;
            }
        }
        if (!str.isEmpty()) {
            SpannableString spanString = new SpannableString(str);

            // Each resource string is looked up in the whole text, and only its first occurrence
            // gets the half-size span.
            setSmallRelativeSpan(context, str, spanString, R.string.onto);
            setSmallRelativeSpan(context, str, spanString, R.string.space_toward_space);
            setSmallRelativeSpan(context, str, spanString, R.string.toward_space);

            return Pair.create(spanString, TextView.BufferType.SPANNABLE);
        } else {
            // Reached only for an exit with no name, no towards text and no exit number; it falls
            // back to the unstyled brief instruction.
            return Pair.create(maneuver.getBriefTextInstruction(), TextView.BufferType.NORMAL);
        }
    }

    /**
     * Picks one field in this priority: arrival name for the last maneuver, then exit number, then
     * primary name, then brief instruction.
     */
    public static String getMiniManeuverDisplayString(final Context context, final Maneuver maneuver) {
        if (maneuver.getPlacementInLeg().isLast()) {
            return getArrivalName(context, maneuver);
        } else if (maneuver.getExitNumber() != null) {
            return maneuver.getExitNumber();
        } else if (maneuver.getPrimaryName() != null) {
            return maneuver.getPrimaryName();
        } else {
            return maneuver.getBriefTextInstruction();
        }
    }

    private static void setSmallRelativeSpan(final Context context,
                                             final String str,
                                             final SpannableString spanString,
                                             final int codeName) {
        final String code = context.getString(codeName);
        if (str.contains(code)) {
            final int pos = str.indexOf(code);
            // The span covers exactly the matched characters, so pos plus the string length gives
            // its exclusive end.
            spanString.setSpan(new RelativeSizeSpan(SMALL_RELATIVE_SIZE),
                    pos, pos + code.length(), 0);
        }
    }
}
