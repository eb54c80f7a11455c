package com.solviren.android.navigation;

/**
 * The trailing numbers match the suffix of the drawable RoadSymbolFactory assigns, for example
 * SHARP_LEFT uses turn_type_5. They are not ordinal values, so reordering the constants does not
 * change any mapping.
 */
public enum TurnType {
    /**
     * HereTurnTypeConversionUtil maps most HERE actions by constant name through valueOf. Renaming
     * a constant breaks that mapping, though reordering does not.
     */
    DEPART, // 0
    STRAIGHT, // 0
    SLIGHT_RIGHT, // 1
    RIGHT, // 2
    SHARP_RIGHT, // 3
    SHARP_LEFT, // 5
    LEFT, // 6
    SLIGHT_LEFT, // 7
    RIGHT_U_TURN, // 8
    LEFT_U_TURN, // 9
    MERGE_TO_LEFT, // 10
    MERGE_TO_RIGHT, // 11
    RIGHT_ON_RAMP, // 12
    LEFT_ON_RAMP, // 13
    RIGHT_OFF_RAMP, // 14
    LEFT_OFF_RAMP, // 15
    RIGHT_FORK, // 16
    LEFT_FORK, // 17
    STRAIGHT_FORK, // 18
    /**
     * Shares number 0 with DEPART and STRAIGHT, so all three show the same drawable.
     */
    BOARD_FERRY, // 0
    /**
     * Every roundabout constant shares number 21 and so one drawable.
     */
    LEFT_ROUNDABOUT_ENTER, // 21
    RIGHT_ROUNDABOUT_ENTER, // 21
    LEFT_ROUNDABOUT_PASS, // 21
    RIGHT_ROUNDABOUT_PASS, // 21

    /**
     * All exit-count variants map to the same icon and symbol text, so only code outside these
     * tables can tell the exits apart.
     */
    LEFT_ROUNDABOUT_EXIT1, // 21
    LEFT_ROUNDABOUT_EXIT2, // 21
    LEFT_ROUNDABOUT_EXIT3, // 21
    LEFT_ROUNDABOUT_EXIT4, // 21
    LEFT_ROUNDABOUT_EXIT5, // 21
    LEFT_ROUNDABOUT_EXIT6, // 21
    LEFT_ROUNDABOUT_EXIT7, // 21
    LEFT_ROUNDABOUT_EXIT8, // 21
    LEFT_ROUNDABOUT_EXIT9, // 21
    LEFT_ROUNDABOUT_EXIT10, // 21
    LEFT_ROUNDABOUT_EXIT11, // 21
    LEFT_ROUNDABOUT_EXIT12, // 21

    RIGHT_ROUNDABOUT_EXIT1, // 21
    RIGHT_ROUNDABOUT_EXIT2, // 21
    RIGHT_ROUNDABOUT_EXIT3, // 21
    RIGHT_ROUNDABOUT_EXIT4, // 21
    RIGHT_ROUNDABOUT_EXIT5, // 21
    RIGHT_ROUNDABOUT_EXIT6, // 21
    RIGHT_ROUNDABOUT_EXIT7, // 21
    RIGHT_ROUNDABOUT_EXIT8, // 21
    RIGHT_ROUNDABOUT_EXIT9, // 21
    RIGHT_ROUNDABOUT_EXIT10, // 21
    RIGHT_ROUNDABOUT_EXIT11, // 21
    RIGHT_ROUNDABOUT_EXIT12, // 21
    /**
     * The arrival types have no trailing number because they have no image in RoadSymbolFactory
     * and are shown with the blank sign.
     */
    ARRIVE_ON_RIGHT,
    ARRIVE_ON_LEFT,
    ARRIVE;

}
