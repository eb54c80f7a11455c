/*
 * RoadSymbolFactory turns a TurnType into two Android resource ids for a turn sign: a drawable for
 * the sign image and a string for its symbol text. Both lookups read from two fixed maps that are
 * built once, when the class is first loaded. After that the maps are only read, so the two public
 * static methods need no setup and no particular call order. Each method falls back to a blank
 * resource when its map has no entry for the type.
 */
package com.solviren.android.ace.navigationcopy;

import com.solviren.android.ace.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Used to translate a {@link TurnType} to a resource id necessary for displaying the proper sign.
 */
public class RoadSymbolFactory {

    /**
     * Covers every TurnType constant (49 entries), including the three ARRIVE variants, so
     * getSymbolIdForTurnType returns sym_blank only for a null type, since
     * HashMap.containsKey(null) is false here.
     */
    private static final Map<TurnType, Integer> sRoadSymbolsMap = buildRoadSymbolsMap();
    /**
     * Holds 46 entries: every constant except ARRIVE, ARRIVE_ON_RIGHT and ARRIVE_ON_LEFT. Arrivals
     * therefore draw the blank sign even though they have symbol text. The two builders do not
     * depend on each other, so the order of these two fields does not matter.
     */
    private static final Map<TurnType, Integer> sRoadImagesMap = buildRoadImagesMap();

    /**
     * Builds the drawable map once into a HashMap and wraps it read-only, so neither caller can
     * change the lookup table at run time.
     */
    private static Map<TurnType, Integer> buildRoadImagesMap() {
        Map<TurnType, Integer> map = new HashMap<TurnType, Integer>();

        // DEPART, STRAIGHT and BOARD_FERRY all map to turn_type_0, so they draw the same
        // straight-ahead sign.
        map.put(TurnType.DEPART, R.drawable.turn_type_0);
        map.put(TurnType.STRAIGHT, R.drawable.turn_type_0);
        map.put(TurnType.SLIGHT_RIGHT, R.drawable.turn_type_1);
        map.put(TurnType.RIGHT, R.drawable.turn_type_2);
        map.put(TurnType.SHARP_RIGHT, R.drawable.turn_type_3);
        map.put(TurnType.SHARP_LEFT, R.drawable.turn_type_5);
        map.put(TurnType.LEFT, R.drawable.turn_type_6);
        map.put(TurnType.SLIGHT_LEFT, R.drawable.turn_type_7);
        map.put(TurnType.RIGHT_U_TURN, R.drawable.turn_type_8);
        map.put(TurnType.LEFT_U_TURN, R.drawable.turn_type_9);
        map.put(TurnType.RIGHT_ON_RAMP, R.drawable.turn_type_12);
        map.put(TurnType.LEFT_ON_RAMP, R.drawable.turn_type_13);
        map.put(TurnType.RIGHT_OFF_RAMP, R.drawable.turn_type_14);
        map.put(TurnType.LEFT_OFF_RAMP, R.drawable.turn_type_15);
        map.put(TurnType.RIGHT_FORK, R.drawable.turn_type_16);
        map.put(TurnType.LEFT_FORK, R.drawable.turn_type_17);
        map.put(TurnType.STRAIGHT_FORK, R.drawable.turn_type_18);
        map.put(TurnType.BOARD_FERRY, R.drawable.turn_type_0);
        // All roundabout maneuvers share a single icon
        map.put(TurnType.RIGHT_ROUNDABOUT_ENTER, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_ENTER, R.drawable.turn_type_21);
        map.put(TurnType.RIGHT_ROUNDABOUT_PASS, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_PASS, R.drawable.turn_type_21);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT1, R.drawable.turn_type_21);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT2, R.drawable.turn_type_21);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT3, R.drawable.turn_type_21);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT4, R.drawable.turn_type_21);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT5, R.drawable.turn_type_21);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT6, R.drawable.turn_type_21);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT7, R.drawable.turn_type_21);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT8, R.drawable.turn_type_21);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT9, R.drawable.turn_type_21);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT10, R.drawable.turn_type_21);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT11, R.drawable.turn_type_21);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT12, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT1, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT2, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT3, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT4, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT5, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT6, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT7, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT8, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT9, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT10, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT11, R.drawable.turn_type_21);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT12, R.drawable.turn_type_21);
        // The read-only wrapper makes any put on the shared static map throw
        // UnsupportedOperationException instead of silently changing later lookups.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Mirrors the drawable builder key for key, plus the three arrival entries. A new TurnType
     * constant must be added to both builders, or it silently falls back to the blank sign in each
     * map it is missing from.
     */
    private static Map<TurnType, Integer> buildRoadSymbolsMap() {
        Map<TurnType, Integer> map = new HashMap<TurnType, Integer>();

        map.put(TurnType.DEPART, R.string.sym_straight);
        map.put(TurnType.STRAIGHT, R.string.sym_straight);
        map.put(TurnType.SLIGHT_RIGHT, R.string.sym_turn_right_slight);
        map.put(TurnType.RIGHT, R.string.sym_turn_right);
        map.put(TurnType.SHARP_RIGHT, R.string.sym_turn_right_hard);
        map.put(TurnType.SHARP_LEFT, R.string.sym_turn_left_hard);
        map.put(TurnType.LEFT, R.string.sym_turn_left);
        map.put(TurnType.SLIGHT_LEFT, R.string.sym_turn_left_slight);
        map.put(TurnType.RIGHT_U_TURN, R.string.sym_u_turn_right);
        map.put(TurnType.LEFT_U_TURN, R.string.sym_u_turn_left);
        map.put(TurnType.RIGHT_ON_RAMP, R.string.sym_ramp_right);
        map.put(TurnType.LEFT_ON_RAMP, R.string.sym_ramp_left);
        map.put(TurnType.RIGHT_OFF_RAMP, R.string.sym_exit_right);
        map.put(TurnType.LEFT_OFF_RAMP, R.string.sym_exit_left);
        map.put(TurnType.RIGHT_FORK, R.string.sym_keep_right);
        map.put(TurnType.LEFT_FORK, R.string.sym_keep_left);
        map.put(TurnType.STRAIGHT_FORK, R.string.sym_keep_straight);
        map.put(TurnType.BOARD_FERRY, R.string.sym_straight);
        // Every roundabout variant, whether enter, pass or exit 1 to 12 on either side, gets the
        // same sym_roundabout text, so the exit number is not shown by this symbol.
        map.put(TurnType.RIGHT_ROUNDABOUT_ENTER, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_ENTER, R.string.sym_roundabout);
        map.put(TurnType.RIGHT_ROUNDABOUT_PASS, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_PASS, R.string.sym_roundabout);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT1, R.string.sym_roundabout);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT2, R.string.sym_roundabout);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT3, R.string.sym_roundabout);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT4, R.string.sym_roundabout);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT5, R.string.sym_roundabout);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT6, R.string.sym_roundabout);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT7, R.string.sym_roundabout);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT8, R.string.sym_roundabout);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT9, R.string.sym_roundabout);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT10, R.string.sym_roundabout);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT11, R.string.sym_roundabout);
        map.put(TurnType.RIGHT_ROUNDABOUT_EXIT12, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT1, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT2, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT3, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT4, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT5, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT6, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT7, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT8, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT9, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT10, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT11, R.string.sym_roundabout);
        map.put(TurnType.LEFT_ROUNDABOUT_EXIT12, R.string.sym_roundabout);
        // These three entries exist only in this map; they give arrivals a symbol while their
        // image stays blank.
        map.put(TurnType.ARRIVE, R.string.sym_arrival);
        map.put(TurnType.ARRIVE_ON_RIGHT, R.string.sym_arrival_right);
        map.put(TurnType.ARRIVE_ON_LEFT, R.string.sym_arrival_left);
        return Collections.unmodifiableMap(map);
    }

    /**
     * Returns the resource ID for the road sign associated with the passed in {@link TurnType}.
     *
     * @return The drawable for the given turn type, or a blank sign if it has none.
     */
    public static int getResourceIdForTurnType(TurnType type) {
        // The containsKey check comes before get because get returns a boxed Integer; unboxing a
        // missing entry's null to int would throw NullPointerException. For example, ARRIVE fails
        // this check and returns road_sign_small_blank, while RIGHT returns turn_type_2.
        if (sRoadImagesMap.containsKey(type)) {
            return sRoadImagesMap.get(type);
        }

        // Reached for the three ARRIVE constants and for a null type.
        return R.drawable.road_sign_small_blank;
    }

    /**
     * Returns the resource ID for the road sign text associated with the passed in {@link TurnType}.
     *
     * @return The symbol text for the given turn type, or a blank symbol if it has none.
     */
    public static int getSymbolIdForTurnType(TurnType type) {
        // Same guard as the image lookup, so a missing key never reaches unboxing. For example,
        // ARRIVE_ON_LEFT is found here and returns sym_arrival_left.
        if (sRoadSymbolsMap.containsKey(type)) {
            return sRoadSymbolsMap.get(type);
        }

        // Since every enum constant has an entry in this map, in practice only a null type lands
        // here.
        return R.string.sym_blank;
    }
}
