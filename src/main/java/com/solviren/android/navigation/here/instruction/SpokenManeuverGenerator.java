/*
 * Turns route progress into spoken maneuver advice and hands each phrase to the registered
 * SpeechListeners. The navigation callback registered in the constructor drives the work. Progress
 * updates pick an advice level from the seconds left to the upcoming maneuver and the current
 * speed, and a passed maneuver may get post-maneuver speech and resets the level. Route changes
 * and navigation start speak a start message, and stops and the destination are announced. Speed
 * comes from the last location passed to onLocationChange, and mLastVoiceAdvice keeps a level from
 * being spoken again until it is reset.
 */
package com.solviren.android.navigation.here.instruction;

import android.content.Context;

import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.MathUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.LocationListener;
import com.solviren.android.maps.R;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RoutePoints;
import com.solviren.android.navigation.distance.DistanceUnits;
import com.solviren.android.navigation.here.DistanceTtsStringUtil;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public class SpokenManeuverGenerator implements LocationListener {

    /**
     * These are the seconds before a maneuver when levels 3, 2 and 1 fall due at or below
     * CITY_SPEED mph. The HIGHWAY values are the same levels at HIGHWAY_SPEED.
     */
    private static final int CITY_ADVICE_TIME_3 = 10;
    private static final int CITY_ADVICE_TIME_2 = 20;
    private static final int CITY_ADVICE_TIME_1 = 35;
    private static final float CITY_SPEED = 35;
    private static final int HIGHWAY_ADVICE_TIME_3 = 15;
    private static final int HIGHWAY_ADVICE_TIME_2 = 35;
    private static final int HIGHWAY_ADVICE_TIME_1 = 60;
    private static final float HIGHWAY_SPEED = 55;
    private static final int MAX_SPEED_MPH = 80; // speeds higher than this use the same max

    private static final int PRE_TTS_ADVICE_INDEX = 3; // 0 is no advice, 1 and 2 are advance advice, 3 is pre-tts
    /**
     * Indexed by advice level; the -1 at index 0 is never read because every loop starts at 1. The
     * scales work out to 1.25, 0.75 and 0.25 extra seconds per mph. At 55 mph the lead times are
     * 60, 35 and 15 seconds, and at the 80 mph cap they are 91, 53 and 21 after truncation.
     */
    private static final int[] ADVICE_BASE_LEAD_TIMES = {-1, CITY_ADVICE_TIME_1, CITY_ADVICE_TIME_2,
            CITY_ADVICE_TIME_3};
    // lead times grow linearly from the city times at CITY_SPEED to the highway times at HIGHWAY_SPEED
    private static final float[] ADVICE_LEAD_TIME_SCALES = {-1f, (HIGHWAY_ADVICE_TIME_1 - CITY_ADVICE_TIME_1) / (HIGHWAY_SPEED - CITY_SPEED),
            (HIGHWAY_ADVICE_TIME_2 - CITY_ADVICE_TIME_2) / (HIGHWAY_SPEED - CITY_SPEED),
            (HIGHWAY_ADVICE_TIME_3 - CITY_ADVICE_TIME_3) / (HIGHWAY_SPEED - CITY_SPEED)};
    /**
     * Being a set, a listener registered twice still hears each phrase once. Copy-on-write
     * iteration lets listeners register or unregister while advice is being delivered.
     */
    private final Collection<SpeechListener> mSpeechListeners = new CopyOnWriteArraySet<>();
    private final Context mContext;
    private final ManeuverInstructionCreator mManeuverInstructionCreator;
    /**
     * The highest advice level, 0 to 3, already given for the upcoming maneuver.
     */
    private int mLastVoiceAdvice;
    /**
     * Null until the first on-route update after a route change, so that update is never treated
     * as a passed maneuver.
     */
    private NavigationManager.RouteProgress mLastProgressReceived;
    private final NavigationManager mNavigationManager;
    private static final int DEFAULT_SPEED = 30; // if speed is unavailable, use this value
    private Location mLastLocation;

    public SpokenManeuverGenerator(Context context, ManeuverInstructionCreator maneuverInstructionCreator, NavigationManager navigationManager) {
        ParamUtil.validateParamsNotNull(context, maneuverInstructionCreator, navigationManager);
        // Only the application context is kept, so a passed Activity is not retained.
        mContext = context.getApplicationContext();
        mManeuverInstructionCreator = maneuverInstructionCreator;
        mNavigationManager = navigationManager;
        navigationManager.registerNavigationCallback(new NavigationManager.NavigationCallbackAdapter() {
            @Override
            public void onDestinationReached(NavigationManager.NavigationSummaryData summaryData) {
                Route routeOnWhenCompletedOrTerminated = summaryData.routeOnWhenCompletedOrTerminated();
                // Announces the last normalized waypoint, passing numberOfDestinations as both the
                // stop index and the stop total.
                speakArrival(routeOnWhenCompletedOrTerminated.getNormalizedStops().getNormalizedWaypoints()
                        .get(routeOnWhenCompletedOrTerminated.getNormalizedStops().getWaypoints().size() - 1), routeOnWhenCompletedOrTerminated.getNormalizedStops().numberOfDestinations(), routeOnWhenCompletedOrTerminated.getNormalizedStops().numberOfDestinations());
            }

            @Override
            public void onProgressUpdate(NavigationManager.RouteProgress progress) {
                if (mNavigationManager.isUserCurrentlyOnRoute()) {
                    // A changed upcoming index means a maneuver was just passed. Its post-maneuver
                    // text may be spoken, and the level is reset for the new maneuver before the
                    // advice check runs.
                    if (mLastProgressReceived != null && progress.upcomingManeuverIndex() != mLastProgressReceived.upcomingManeuverIndex()) {
                        speakPostManeuverIfNeeded(mNavigationManager.getCurrentManeuver(), computeCurrentSpeedInMph(), mNavigationManager.currentProgress().timeUntilUpcomingManeuverSeconds());
                        setLastVoiceAdviceIndex(computeCurrentSpeedInMph(), mNavigationManager.currentProgress().timeUntilUpcomingManeuverSeconds());
                    }
                    checkIfNeedToSpeak(mNavigationManager.getUpcomingManeuver(), mNavigationManager.getAfterUpcomingManeuver(), mNavigationManager.optionsForActiveRoute().getUnits());
                    mLastProgressReceived = progress;
                }
            }

            @Override
            public void onRouteChangedForAnyReason() {
                //reset progress stored in last update
                mLastProgressReceived = null;
                //if we had previously spoken the last advice of the old route then we would skip the first advice
                //we want to announce on the route change
                setLastVoiceAdviceIndex(computeCurrentSpeedInMph(), mNavigationManager.currentProgress().timeUntilUpcomingManeuverSeconds());
                Route routeCurrentlyNavigating = mNavigationManager.routeCurrentlyNavigating();
                // Uses the route now being navigated, so the start message describes the new
                // route's current maneuver.
                Maneuver currentManeuver = routeCurrentlyNavigating.getManeuvers().get(mNavigationManager.currentProgress().currentManeuverIndex());
                notifyListeners(getStartMessage(currentManeuver));
            }

            @Override
            public void onIntermediateStopReached(int stopIndex, Route routePriorToReachingStop, Route followedRoute) {
                // The waypoint is read at stopIndex + 1 in the normalized list, while stopIndex
                // itself is passed on as the stop number.
                speakArrival(followedRoute.getNormalizedStops().getNormalizedWaypoints().get(stopIndex + 1), stopIndex, followedRoute.getNormalizedStops().numberOfDestinations());
            }

            @Override
            public void onNavigationStarted() {
                // the start of navigation is announced like a route change
                onRouteChangedForAnyReason();
            }
        });
    }

    private void checkIfNeedToSpeak(Maneuver currentManeuver, Maneuver nextManeuver, DistanceUnits distanceUnits) {
        float currentSpeed = computeCurrentSpeedInMph();
        double seconds = mNavigationManager.currentProgress().timeUntilUpcomingManeuverSeconds();
        double metersToNextManeuver = mNavigationManager.currentProgress().distanceUntilUpcomingManeuverMeters();
        int adviceIndexToSpeak = determineIndexOfAdviceToSpeak(currentSpeed, seconds);
        // check if the current maneuver is the last of the route and we have not advanced to the next one (so advice index would be last)
        // if that is the case, we should not speak it
        boolean suppressAdviceWhenNavigationFinished = adviceIndexToSpeak == ADVICE_BASE_LEAD_TIMES.length - 1 && currentManeuver.getPlacementInLeg().isLast();

        if (adviceIndexToSpeak > mLastVoiceAdvice && !suppressAdviceWhenNavigationFinished) {
            String advice = generateAdvice(currentManeuver, nextManeuver, metersToNextManeuver, distanceUnits, adviceIndexToSpeak, shouldChainAdvice(currentManeuver, adviceIndexToSpeak, currentSpeed), false);

            if (advice != null) {
                notifyListeners(advice);
            }
            // The level is recorded even when no text was produced, so that level is not retried
            // on later updates.
            mLastVoiceAdvice = adviceIndexToSpeak;
        }
    }

    private int determineAdviceLeadTime(int adviceIndex, float currentSpeed) {
        // Speeds below CITY_SPEED use the city times and speeds above MAX_SPEED_MPH use the 80 mph
        // times. The cast truncates, so 21.25 becomes 21.
        float clampedSpeed = MathUtil.clamp(currentSpeed, CITY_SPEED, MAX_SPEED_MPH);
        return (int) (ADVICE_BASE_LEAD_TIMES[adviceIndex] + (clampedSpeed - CITY_SPEED) * ADVICE_LEAD_TIME_SCALES[adviceIndex]);
    }

    private int determineIndexOfAdviceToSpeak(float currentSpeed, double leadTimeInSeconds) {
        int adviceIndexToSpeak = 0;
        // At any speed the lead time falls as the level rises, so the loop, which never breaks,
        // ends on the highest level already due. At 35 mph the times are 35, 20 and 10 seconds: 25
        // seconds left gives level 1 and 8 seconds gives level 3.
        for (int i = 1; i < ADVICE_BASE_LEAD_TIMES.length; i++) {
            if (leadTimeInSeconds <= determineAdviceLeadTime(i, currentSpeed)) {
                adviceIndexToSpeak = i;
            }
        }
        return adviceIndexToSpeak;
    }
    
    private String generateAdvanceTtsMessage(Maneuver maneuver, double metersToNextManeuver, DistanceUnits unitSystem) {
        String advanceTts = maneuver.getAdvanceTts();
        if (advanceTts == null) {
            return null;
        }
        String distanceToStart = DistanceTtsStringUtil.getDistanceString(mContext, metersToNextManeuver, unitSystem);
        // The result is the localized in word, the spoken distance and the advance text. A
        // maneuver without advance text yields null, and nothing is spoken.
        return mContext.getString(R.string.in_word) + " " + distanceToStart + " " + advanceTts;
    }

    private String generateAdvice(Maneuver currentManeuver, Maneuver nextManeuver, double metersToNextManeuver, DistanceUnits unitSystem, int adviceIndex, boolean shouldChain, boolean isStartOfRoute) {
        String advice;
        // Levels 1 and 2 use the distance-prefixed advance text, and level 3 uses the pre-maneuver
        // text.
        if (shouldUseAdvanceAdvice(adviceIndex, currentManeuver, isStartOfRoute)) {
            advice = generateAdvanceTtsMessage(currentManeuver, metersToNextManeuver, unitSystem);
        } else {
            advice = currentManeuver.getPreTts();
        }

        // Appends the localized then word and the next maneuver's advance text, and skips the join
        // when either text is missing.
        if (shouldChain && advice != null) {
            String chainedAdvice = generateChainedAdvice(currentManeuver, nextManeuver);
            if(chainedAdvice != null) {
                advice += " " + mContext.getString(R.string.then_word) + " " + chainedAdvice;
            }
        }
        return normalizeTtsMessage(advice);
    }

    private boolean shouldUseAdvanceAdvice(int adviceIndex, Maneuver maneuver, boolean isStartOfRoute) {
        // getCurrentText is the only caller that passes true. In that case a maneuver without
        // advance text gives its pre-maneuver text, while during guidance such a level yields null
        // and stays silent.
        return isAdviceAdvanceTts(adviceIndex) && (maneuver.getAdvanceTts() != null || !isStartOfRoute);
    }

    private String generateChainedAdvice(Maneuver currentManeuver, Maneuver nextManeuver) {
        return nextManeuver == null ? null : nextManeuver.getAdvanceTts();
    }

    private boolean shouldChainAdvice(Maneuver currentManeuver, int adviceIndex, float currentSpeed) {
        // Chains only at level 3, and only when the maneuver's duration in seconds is at most the
        // level-2 lead time. At 35 mph, a maneuver of 20 seconds or less gets the next maneuver's
        // advance text appended.
        boolean shouldChainPreTTs = adviceIndex == PRE_TTS_ADVICE_INDEX && determineManeuverTimeWithoutTurnCost(currentManeuver) <= determineAdviceLeadTime(PRE_TTS_ADVICE_INDEX - 1, currentSpeed);
        return shouldChainPreTTs;// advance advice is never chained
    }

    private double determineManeuverTimeWithoutTurnCost(Maneuver currentManeuver) {
        return currentManeuver.getDurationSeconds();
    }

    /**
     * Strips accents from the message before it is spoken.
     */
    private String normalizeTtsMessage(String advice) {
        if (advice == null) {
            return null;
        }
        return ExtendedStringUtils.removeAccents(advice);
    }

    private String getCurrentManeuverSpokenAdvice(Maneuver nextManeuver, Maneuver afterNextManeuver, double metersToNextManaeuver, double secondsUntilNextManeuver, float currentSpeed, DistanceUnits unitSystem) {
        int adviceIndex = determineIndexOfAdviceToSpeak(currentSpeed, secondsUntilNextManeuver);
        // make sure we at least get the first advice
        adviceIndex = (adviceIndex == 0) ? 1 : adviceIndex;
        // Building this text leaves mLastVoiceAdvice untouched, so it does not change what
        // guidance speaks next.
        return generateAdvice(nextManeuver, afterNextManeuver, metersToNextManaeuver, unitSystem, adviceIndex, shouldChainAdvice(nextManeuver, adviceIndex, currentSpeed), true);
    }

    private String getStartMessage(Maneuver currentManeuver) {
        String startMessage = mContext.getString(R.string.start_phrase);
        // Distance and units come from the maneuver itself rather than from the route options. The
        // road and towards phrases are appended only when not null.
        String distance = DistanceTtsStringUtil.getDistanceString(mContext, currentManeuver.getDistanceAfterToNextManeuverMeters(), currentManeuver.getUnits());
        startMessage += " " + distance + " " + mManeuverInstructionCreator.getStartingDirection(currentManeuver);
        String primroadstr = mManeuverInstructionCreator.getOnPrimaryTtsPhrase(currentManeuver);
        if (primroadstr != null) {
            startMessage += " " + primroadstr;
        }
        String towards = mManeuverInstructionCreator.getTowardsTtsPhrase(currentManeuver);
        if (towards != null) {
            startMessage += " " + towards;
        }
        return startMessage;
    }

    private static boolean isAdviceAdvanceTts(int index) {
        return index < PRE_TTS_ADVICE_INDEX;
    }

    private void notifyListeners(String advice) {
        for (SpeechListener listener : mSpeechListeners) {
            listener.onShouldSpeak(advice);
        }
    }

    private void setLastVoiceAdviceIndex(float currentSpeed, double secondsUntilNextManeuver) {
        // start assuming no advice has been given
        mLastVoiceAdvice = 0;
        // find where we need to start giving advice, so we don't repeat advice that was already given
        for (int i = 1; i < PRE_TTS_ADVICE_INDEX; i++) {
            // Only levels 1 and 2 are checked, so pre-maneuver text is never marked as given. At
            // 35 mph with 25 seconds left, 25 < 35 marks level 1 and 25 < 20 fails, so level 2 is
            // the next level spoken, at 20 seconds.
            if (secondsUntilNextManeuver < determineAdviceLeadTime(i, currentSpeed)) {
                mLastVoiceAdvice = i;
            } else {
                break;
            }
        }
    }

    private void speakArrival(RoutePoints.NormalizedWaypoint stop, int stopIndex, int totalStops) {
        Maneuver.ArrivalInfo arrivalInfo = new Maneuver.ArrivalInfo(stop, stopIndex, totalStops);
        String dest = mContext.getString(R.string.have_arrived_phrase)+" " + mManeuverInstructionCreator.destinationDescription(arrivalInfo, ManeuverInstructionCreator.DestDescriptionType.TTS);
        notifyListeners(dest);
    }

    @Override
    public void onGpsSignalLoss() {
        // no-op not used for voice guidance
    }

    @Override
    public void onGpsSignalAcquisition() {
        // no-op not used for voice guidance
    }

    @Override
    public void onLocationChange(Location location) {
        // The location is only stored here; its smoothed speed is read at the next progress update
        // or text request.
        mLastLocation = location;
    }

    public void registerListener(SpeechListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        mSpeechListeners.add(listener);
    }

    public void unregisterListener(SpeechListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        mSpeechListeners.remove(listener);
    }

    private void speakPostManeuverIfNeeded(Maneuver currentManeuver, float currentSpeed, double secondsToNextManeuver) {
        // Post-maneuver text is spoken only if the gap before the new maneuver's next advice is
        // longer than the level-3 lead time. At 35 mph with 50 seconds left, the gap is 15
        // seconds, which exceeds 10, so the text is spoken; with 25 seconds left the gap is 5 and
        // it is not.
        double timeToNextAdvice = getTimeToNextAdvice(currentSpeed, secondsToNextManeuver);
        int postTtsTiming = determineAdviceLeadTime(PRE_TTS_ADVICE_INDEX, currentSpeed);
        if(postTtsTiming < timeToNextAdvice) {
            String postTts = currentManeuver.getPostTts();
            if(postTts != null) {
                notifyListeners(postTts);
            }
        }
    }

    private double getTimeToNextAdvice(float currentSpeed, double secondsToNextManeuver) {
        double timeToNextAdvice = 0;
        // Returns the seconds left minus the lead time of the earliest level not yet due, or 0
        // when every level is due. At 35 mph and 25 seconds, level 3 gives 15 and level 2 gives 5,
        // then level 1 at 35 stops the loop, so the result is 5.
        for(int i = PRE_TTS_ADVICE_INDEX; i > 0; i--) {//from highest index to lowest, we set timeToNextAdvice and break once secondsToNextManeuver is below the lead time of i
            int time = determineAdviceLeadTime(i,currentSpeed);
            if(secondsToNextManeuver >= time) {
                timeToNextAdvice = secondsToNextManeuver - time;
            } else {
                break;
            }
        }
        return timeToNextAdvice;
    }


    private float computeCurrentSpeedInMph() {
        float currentSpeedMph;
        if (mLastLocation != null) {
            // Falls back to DEFAULT_SPEED before any location arrives; that speed is below
            // CITY_SPEED, so it is clamped to the city lead times.
            currentSpeedMph = (float) GeoUtil.metersPerSecondToMilesPerHour(mLastLocation.mSmoothSpeed);
        } else {
            currentSpeedMph = DEFAULT_SPEED;
        }
        return currentSpeedMph;
    }

    /**
     * Allows clients to listen to the stream of spoken maneuver advice.
     */
    public interface SpeechListener {
        void onShouldSpeak(String maneuverInstruction);
    }

    /**
     * Builds the advice for the upcoming maneuver as it would sound now, with level 1 as the
     * minimum, for callers that ask on demand.
     */
    public String getCurrentText() {
        float currentSpeed = computeCurrentSpeedInMph();
        double secondsUntilNextManeuver = mNavigationManager.currentProgress().timeUntilUpcomingManeuverSeconds();
        double metersToNextManeuver = mNavigationManager.currentProgress().distanceUntilUpcomingManeuverMeters();
        return getCurrentManeuverSpokenAdvice(mNavigationManager.getUpcomingManeuver(), mNavigationManager.getAfterUpcomingManeuver(), metersToNextManeuver, secondsUntilNextManeuver, currentSpeed, mNavigationManager.optionsForActiveRoute().getUnits());
    }
}
