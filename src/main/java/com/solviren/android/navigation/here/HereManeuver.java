/*
 * Adapts a HERE SDK routing maneuver to the app's Maneuver type. The constructor builds the name,
 * instruction and TTS strings once through a ManeuverInstructionCreator and caches them in final
 * fields, so most getters just return those strings. Distance, duration, exit number and point are
 * read from the wrapped HERE maneuver on each call. The section's transport mode overrides the
 * turn type for ferries, and isExit builds on that turn type.
 */
package com.solviren.android.navigation.here;

import com.here.sdk.routing.SectionTransportMode;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.TurnType;
import com.solviren.android.navigation.here.instruction.ManeuverInstructionCreator;
import com.solviren.android.util.HereConversionUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Maneuver implementation for Here Maps
 */
public class HereManeuver extends Maneuver {

    private final com.here.sdk.routing.Maneuver mHereManeuver;
    private final SectionTransportMode mTransportMode;

    private final Double mBearingBeforeDegrees;
    private final Double mBearingAfterDegrees;
    private final String mRoadName;
    private final String mRoadNumber;
    private final String mPrimaryName;
    private final String mSecondaryName;
    private final String mTowardsText;
    private final String mBriefInstruction;
    private final String mTextInstruction;
    private final String mAdvanceTts;
    private final String mPreTts;
    private final String mPostTts;

    protected HereManeuver(com.here.sdk.routing.Maneuver here,
                           ManeuverInstructionCreator maneuverInstructionCreator,
                           SectionTransportMode transportMode,
                           RouteOptions options,
                           com.solviren.android.navigation.Maneuver.Placement startPlacement,
                           com.solviren.android.navigation.Maneuver.Placement endPlacement,
                           Maneuver.ArrivalInfo arrivalInfo,
                           Double bearingBefore,
                           Double bearingAfter) {
        super(options, startPlacement, endPlacement, arrivalInfo);
        ParamUtil.validateParamsNotNull(here);
        mHereManeuver = here;
        mTransportMode = transportMode;
        mBearingBeforeDegrees = bearingBefore;
        mBearingAfterDegrees = bearingAfter;
        // Each creator call receives this partly built object, which is why the HERE maneuver,
        // mode and bearings are assigned first. Getters whose fields are set further down, such as
        // getPreTts during generateManeuverAdvanceTts, still return null at that point.
        mRoadName = maneuverInstructionCreator.generateRoadName(this, here);
        mRoadNumber = maneuverInstructionCreator.generateRoadNumber(this, here);
        mPrimaryName = maneuverInstructionCreator.generatePrimaryName(this, here);
        mSecondaryName = maneuverInstructionCreator.generateSecondaryName(this);
        mTowardsText = maneuverInstructionCreator.generateTowardsText(this, here);
        mBriefInstruction = maneuverInstructionCreator.generateBriefInstructionString(this);
        mTextInstruction = maneuverInstructionCreator.generateTextInstructionString(this);
        mAdvanceTts = maneuverInstructionCreator.generateManeuverAdvanceTts(this);
        mPreTts = maneuverInstructionCreator.generatePreTtsString(this);
        mPostTts = maneuverInstructionCreator.generatePostTtsString(this);
    }

    @Override
    public String getTextInstruction() {
        // An empty HERE text falls back to the instruction built in the constructor. When "Go for
        // " appears after the start, everything from there on is cut: "Turn left onto Main St. Go
        // for 200 m." returns "Turn left onto Main St. " with its trailing space. A match at index
        // 0, or no match, returns the full text.
        if (mHereManeuver.getText().isEmpty()) {
            return mTextInstruction;
        }
        int index = mHereManeuver.getText().indexOf("Go for ");
        if (index > 0) {
            return mHereManeuver.getText().substring(0, index);
        }
        return mHereManeuver.getText();
    }

    @Override
    public TurnType getTurnType() {
        // Ferry sections report BOARD_FERRY whatever the HERE action is, which also keeps isExit
        // false for them.
        if (mTransportMode == SectionTransportMode.FERRY) {
            return TurnType.BOARD_FERRY;
        }
        return HereTurnTypeConversionUtil.getTurnType(mHereManeuver.getAction());
    }

    @Override
    public String getAdvanceTts() {
        return mAdvanceTts;
    }

    @Override
    public Double getBearingAfterInDegrees() {
        return mBearingAfterDegrees;
    }

    @Override
    public String getBriefTextInstruction() {
        return mBriefInstruction;
    }

    @Override
    public double getDistanceAfterToNextManeuverMeters() {
        return mHereManeuver.getLengthInMeters();
    }

    @Override
    public long getDurationSeconds() {
        return mHereManeuver.getDuration().getSeconds();
    }

    @Override
    public String getExitNumber() {
        // The exit sign text is always requested for Locale.US, independent of the device locale.
        return HereConversionUtils.getCorrectStringForLocale(Locale.US, mHereManeuver.getExitSignTexts());
    }

    @Override
    public List<String> getManeuverNotes() {
        // Collections.emptyList is immutable, so callers cannot add notes to the returned list.
        return Collections.emptyList();
    }

    @Override
    public LatLng getPoint() {
        // The HERE coordinates are converted on each call rather than cached.
        return HereConversionUtils.fromHerePoint(mHereManeuver.getCoordinates());
    }

    @Override
    public String getPostTts() {
        return mPostTts;
    }

    @Override
    public String getPreTts() {
        return mPreTts;
    }

    @Override
    public String getPrimaryName() {
        return mPrimaryName;
    }

    @Override
    public String getRoadName() {
        return mRoadName;
    }

    @Override
    public String getRoadNumber() {
        return mRoadNumber;
    }

    @Override
    public String getSecondaryName() {
        return mSecondaryName;
    }

    @Override
    public String getTowardsText() {
        return mTowardsText;
    }

    @Override
    public boolean isExit() {
        // Only the two off-ramp turn types count as an exit; every other turn type, including
        // ferry boarding, falls through to false.
        switch (getTurnType()) {
            case RIGHT_OFF_RAMP:
            case LEFT_OFF_RAMP:
                return true;
        }
        return false;
    }

}
