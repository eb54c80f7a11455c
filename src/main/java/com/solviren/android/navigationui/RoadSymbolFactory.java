/*
 * Maps navigation turn types to the resources used to show them: one table holds drawable ids and
 * the other holds string ids. Both tables are built once when the class loads, wrapped as
 * read-only, and then only read by the two lookup methods. A turn type missing from a table
 * resolves to a blank drawable or a blank string instead of failing. The two tables do not have
 * the same keys. The arrival types appear only in the string table, so they get text but only the
 * blank sign image.
 */
package com.solviren.android.navigationui;

import com.solviren.android.maps.R;
import com.solviren.android.navigation.TurnType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RoadSymbolFactory {

    /**
     * Holds a string resource id for each mapped turn type. It is filled once and is read-only
     * afterwards.
     */
    private static final Map<TurnType, Integer> sRoadSymbolsMap;
    /**
     * Holds a drawable resource id for each mapped turn type. It is filled once and is read-only
     * afterwards.
     */
    private static final Map<TurnType, Integer> sRoadImagesMap;

    static {
        sRoadSymbolsMap = buildRoadSymbolsMap();
        sRoadImagesMap = buildRoadImagesMap();
    }

    /**
     * Covers departure, straight, turn, U-turn, ramp, merge, fork, ferry and roundabout types. It
     * has no arrival entries, so those types fall through to the blank sign.
     */
    private static Map<TurnType, Integer> buildRoadImagesMap() {
        HashMap<TurnType, Integer> map = new HashMap<TurnType, Integer>();
        // DEPART, STRAIGHT and BOARD_FERRY share the same drawable as one another.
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
        map.put(TurnType.MERGE_TO_LEFT, R.drawable.turn_type_10);
        map.put(TurnType.MERGE_TO_RIGHT, R.drawable.turn_type_11);
        map.put(TurnType.RIGHT_OFF_RAMP, R.drawable.turn_type_14);
        map.put(TurnType.LEFT_OFF_RAMP, R.drawable.turn_type_15);
        map.put(TurnType.RIGHT_FORK, R.drawable.turn_type_16);
        map.put(TurnType.LEFT_FORK, R.drawable.turn_type_17);
        map.put(TurnType.STRAIGHT_FORK, R.drawable.turn_type_18);
        map.put(TurnType.BOARD_FERRY, R.drawable.turn_type_0);
        // Every roundabout entry, pass and exit from 1 to 12, on either side, uses one shared
        // drawable, so the image never shows which exit to take.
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

        // Wrapping the map as unmodifiable means any attempt to change it after it is built throws
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Uses the same keys as the image table plus ARRIVE, ARRIVE_ON_RIGHT and ARRIVE_ON_LEFT.
     * Adding a new turn type means updating both builders, or the missing table silently gives
     * blanks.
     */
    private static Map<TurnType, Integer> buildRoadSymbolsMap() {
        HashMap<TurnType, Integer> map = new HashMap<TurnType, Integer>();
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
        map.put(TurnType.MERGE_TO_LEFT, R.string.sym_merge_left);
        map.put(TurnType.MERGE_TO_RIGHT, R.string.sym_merge_right);
        map.put(TurnType.RIGHT_OFF_RAMP, R.string.sym_exit_right);
        map.put(TurnType.LEFT_OFF_RAMP, R.string.sym_exit_left);
        map.put(TurnType.RIGHT_FORK, R.string.sym_keep_right);
        map.put(TurnType.LEFT_FORK, R.string.sym_keep_left);
        map.put(TurnType.STRAIGHT_FORK, R.string.sym_keep_straight);
        map.put(TurnType.BOARD_FERRY, R.string.sym_straight);
        // Every roundabout variant collapses to the single roundabout symbol, the same way the
        // image table collapses them to one drawable.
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
        // These three arrival types are mapped only here, which is why their text symbols resolve
        // while their images do not.
        map.put(TurnType.ARRIVE, R.string.sym_arrival);
        map.put(TurnType.ARRIVE_ON_RIGHT, R.string.sym_arrival_right);
        map.put(TurnType.ARRIVE_ON_LEFT, R.string.sym_arrival_left);

        return Collections.unmodifiableMap(map);
    }

    /**
     * Checking containsKey first keeps get from returning a null Integer that would fail when
     * unboxed. A null or unmapped argument returns the blank sign. For example, TurnType.ARRIVE
     * has no image entry and so returns R.drawable.road_sign_small_blank, while
     * TurnType.LEFT_ROUNDABOUT_EXIT3 returns R.drawable.turn_type_21.
     */
    public static int getResourceIdForTurnType(TurnType turnType) {
        if (sRoadImagesMap.containsKey(turnType)) {
            return sRoadImagesMap.get(turnType);
        }

        return R.drawable.road_sign_small_blank;
    }

    /**
     * Follows the same guarded lookup as the image method. TurnType.LEFT_ROUNDABOUT_EXIT3 returns
     * R.string.sym_roundabout, TurnType.ARRIVE_ON_LEFT returns R.string.sym_arrival_left, and null
     * or any unmapped type returns R.string.sym_blank.
     */
    public static int getSymbolIdForTurnType(TurnType turnType) {
        if (sRoadSymbolsMap.containsKey(turnType)) {
            return sRoadSymbolsMap.get(turnType);
        }

        return R.string.sym_blank;
    }
}
