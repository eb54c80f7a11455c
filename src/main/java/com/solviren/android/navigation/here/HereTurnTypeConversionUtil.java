package com.solviren.android.navigation.here;

import com.here.sdk.routing.ManeuverAction;
import com.solviren.android.navigation.TurnType;

/**
 * Maps HERE maneuver actions to the app's turn types.
 */
public final class HereTurnTypeConversionUtil {

    private HereTurnTypeConversionUtil() {
    }

    public static TurnType getTurnType(ManeuverAction action) {
        // A null action throws NullPointerException from the switch.
        switch (action) {
            // HERE's continue action becomes STRAIGHT, not DEPART.
            case CONTINUE_ON:
                return TurnType.STRAIGHT;
            case SLIGHT_LEFT_TURN:
                return TurnType.SLIGHT_LEFT;
            case LEFT_TURN:
                return TurnType.LEFT;
            case SHARP_LEFT_TURN:
                return TurnType.SHARP_LEFT;
            case SLIGHT_RIGHT_TURN:
                return TurnType.SLIGHT_RIGHT;
            case RIGHT_TURN:
                return TurnType.RIGHT;
            case SHARP_RIGHT_TURN:
                return TurnType.SHARP_RIGHT;
            case LEFT_RAMP:
                return TurnType.LEFT_ON_RAMP;
            case RIGHT_RAMP:
                return TurnType.RIGHT_ON_RAMP;
            case LEFT_EXIT:
                return TurnType.LEFT_OFF_RAMP;
            case RIGHT_EXIT:
                return TurnType.RIGHT_OFF_RAMP;
            // Only the middle fork is renamed; left and right forks match by name in the default
            // branch.
            case MIDDLE_FORK:
                return TurnType.STRAIGHT_FORK;
            // Coming onto a highway from its left side means merging to the right, and vice versa.
            case ENTER_HIGHWAY_FROM_LEFT:
                return TurnType.MERGE_TO_RIGHT;
            case ENTER_HIGHWAY_FROM_RIGHT:
                return TurnType.MERGE_TO_LEFT;
            // valueOf throws IllegalArgumentException for an action with no constant of the same
            // name. Such an action fails here until it gets its own case.
            default:
                // The remaining actions (depart, arrive, U-turns, side forks and every roundabout
                // action) carry the turn type's own name.
                return TurnType.valueOf(action.name());
        }
    }
}
