package com.solviren.android.common.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Pair;

import com.amplitude.android.Amplitude;
import com.amplitude.android.Configuration;
import com.amplitude.android.DefaultTrackingOptions;
import com.amplitude.android.TrackingOptions;
import com.amplitude.android.utilities.AndroidLoggerProvider;
import com.amplitude.android.utilities.AndroidStorageProvider;
import com.amplitude.core.ServerZone;
import com.solviren.android.common.geocoding.CoarseGrainedGeocoder;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AmplitudeTracker class helps eliminate boilerplate for tracking analytics events
 * and recording user properties to Amplitude.
 * <p/>
 * Subclasses provide the names of the tracked events and of their parameters. Extra data
 * that comes from the tracking event can be turned into additional parameters by
 * registering a handler for it.
 */
public abstract class AmplitudeTracker implements EventTracker, AmplitudeDeviceIdProvider {

    private static final String REGION_PARAMETER = "region";

    private static final String COUNTRY_PARAMETER = "country";

    private final Context mContext;

    private final String mKey;

    private CoarseGrainedGeocoder mGeocodeService;

    protected Amplitude mAmplitudeClient;

    public AmplitudeTracker(Context context, String apiKey) {
        ParamUtil.validateParamsNotNull(context, apiKey);
        mContext = context.getApplicationContext();
        mKey = apiKey;
    }

    /**
     * Only non-null country and region are written, so a location with just a country adds one key
     * and leaves any earlier "region" value in the map untouched.
     */
    private void addLocationProperties(Map<String, Object> parameters, CoarseGrainedGeocoder.CoarseLocationInfo coarseLocationInfo) {
        if (coarseLocationInfo.country() != null) {
            parameters.put(COUNTRY_PARAMETER, coarseLocationInfo.country());
        }
        if (coarseLocationInfo.region() != null) {
            parameters.put(REGION_PARAMETER, coarseLocationInfo.region());
        }
    }

    /**
     * Extra data with no registered handler is skipped silently. When two handlers return the same
     * parameter name, the later map entry overwrites the earlier one, and map iteration order
     * decides which entry comes later.
     */
    private void addPropertiesForAttachedObjects(Map<String, Object> properties, Map<TrackingEvent.ExtraData, Object> extraData) {
        for (Map.Entry<TrackingEvent.ExtraData, Object> entry : extraData.entrySet()) {
            if (mExtraDataHandlersMap.containsKey(entry.getKey())) {
                //noinspection unchecked
                List<Pair<String, String>> paramsFromExtraData = (List<Pair<String, String>>) mExtraDataHandlersMap.get(entry.getKey()).getParametersForExtraData(entry.getValue(), mContext);
                for (Pair<String, String> param : paramsFromExtraData) {
                    properties.put(param.first, param.second);
                }
            }
        }
    }

    /**
     * Params with no name in getParamMap() are dropped, which lets one event carry data meant only
     * for other trackers.
     */
    private void addPropertiesForEventParams(Map<String, Object> properties, Map<TrackingEvent.EventParam, EventData.ParamValue> paramValueMap) {
        for (Map.Entry<TrackingEvent.EventParam, EventData.ParamValue> paramEntry : paramValueMap.entrySet()) {
            if (getParamMap().getNameFor(paramEntry.getKey()) == null) {
                continue;
            }
            EventData.ParamValue paramValue_ = paramEntry.getValue();
            if (paramValue_ instanceof EventData.MultiValuedParamValue) {
                EventData.MultiValuedParamValue multiVal = (EventData.MultiValuedParamValue) paramValue_;
                List<String> strValues = new ArrayList<>();
                // Only SimplyNamedParamValue members are turned into strings; nested multi-values
                // or other types are left out of the list, so a multi-value with no simple members
                // is still sent as an empty list.
                for (EventData.ParamValue subParamValue : multiVal.getMultiValues()) {
                    if (subParamValue instanceof EventData.SimplyNamedParamValue) {
                        String value = toStringRep(paramEntry.getKey(), (EventData.SimplyNamedParamValue) subParamValue);
                        strValues.add(value);
                    }
                }
                properties.put(getParamMap().getNameFor(paramEntry.getKey()), strValues);
            } else if (paramValue_ instanceof EventData.SimplyNamedParamValue) {
                EventData.SimplyNamedParamValue param = (EventData.SimplyNamedParamValue) paramValue_;
                String value = toStringRep(paramEntry.getKey(), param);
                properties.put(getParamMap().getNameFor(paramEntry.getKey()), value);
            } else {
                String command = "unable to record parameter in amplitude, unexpected type for "
                                 + paramEntry.getKey();
            }
        }
    }

    /**
     * Builds up a parameter list for an event to send to Amplitude.
     * All parameters are recorded as strings for simplicity of querying.
     */
    private Map<String, Object> buildEventProperties(TrackingEvent event) {
        HashMap<String, Object> parameters = new HashMap<>();
        // The event's data map is copied before it is read, so this tracker works on its own
        // snapshot of the values.
        Map<TrackingEvent.EventParam, EventData.ParamValue> paramValueMap = new HashMap<>(event.data());
        addPropertiesForEventParams(parameters, paramValueMap);
        // Extra-data parameters are added after event params, so a handler output with the same
        // name as a mapped param replaces that param's value.
        addPropertiesForAttachedObjects(parameters, event.extraData());
        return parameters;
    }

    /**
     * The lookup is asynchronous; the user properties are sent only once the geocoder calls back
     * with a location.
     */
    private void updateUserLocationInfoPropertiesIfPossible() {
        // Reading the field once into a local keeps the null check and the call on the same
        // geocoder even if one is attached in between.
        CoarseGrainedGeocoder geocodeService = mGeocodeService;
        if (geocodeService == null) {
            return;
        }
        geocodeService.getApproximateLocationInfo(new CoarseGrainedGeocoder.Callbacks() {
            @Override
            public void onLocationInfoAvailable(CoarseGrainedGeocoder.CoarseLocationInfo coarseLocationInfo) {
                Map<String, Object> properties = new HashMap<>();
                addLocationProperties(properties, coarseLocationInfo);
                mAmplitudeClient.identify(properties);
            }

            @Override
            public void onNoLocationInfoAvailable() {
                // we will try calling this again another time
            }
        });
    }

    protected TrackingOptions amplitudeTrackingSettings() {
        return  new TrackingOptions()
            .disableAppSetId()
            .disableCarrier()
            .disableCity()
            .disableCountry()
            .disableDeviceBrand()
            .disableDeviceManufacturer()
            .disableDeviceModel();
    }

    /**
     * Attach the supplied geocoder to get coarse grained location info when posting tracking events.
     * This coarse grained location info is attached to every tracking event. (These events are posted to Amplitude)
     * <p/>
     * Note: failure to attach a geocoder will result the location info not being added to the tracking events that are posted.
     */
    public void attachCoarseGeocoder(CoarseGrainedGeocoder geocoder) {
        ParamUtil.validateParamNotNull(geocoder);
        this.mGeocodeService = geocoder;
    }

    protected final Map<TrackingEvent.ExtraData, ExtraDataHandler> mExtraDataHandlersMap = new HashMap<>();

    /**
     * The client is created here rather than in the constructor, so track(),
     * updateUserProperties() and getAmplitudeDeviceId() throw NullPointerException if called
     * before this; isInitialized() reports whether it has run.
     */
    @Override
    public void onApplicationCreated(Application application) {
        mAmplitudeClient = new Amplitude(new Configuration(
             mKey ,
                mContext,
                30,
                30000,
                "$default_instance",
                false,
                new AndroidStorageProvider(),
                new AndroidLoggerProvider(),
                null,
                null,
                null,
                5,
                false,
                ServerZone.US,
                null,
                null,
                null,
                false,
                false,
                true,
                amplitudeTrackingSettings(),
                true,
                false,
                true,
                300000L,
                false,
                 DefaultTrackingOptions.NONE
        ));
    }

    /**
     * Returns name and option string form of {@link EventData.SimplyNamedParamValue} for the given {@link TrackingEvent.EventParam}
     */
    protected String toStringRep(@SuppressWarnings("unused") TrackingEvent.EventParam param, EventData.SimplyNamedParamValue simpleParamValue) {
        String s = simpleParamValue.name();
        // Enum-style names such as BooleanValue.TRUE are lowercased to "true", while CustomValue
        // text keeps its case, so "Main St" stays as written.
        if (!(simpleParamValue instanceof EventData.CustomValue)) {
            s = s.toLowerCase();
        }
        return s;
    }

    @Override
    public void track(TrackingEvent event) {
        // This is null when the event map has no qualifying entry; track() is expected to be
        // called only after tracks() returned true, which EventTrackingService does.
        final String eventTag = getEventMap().getEventNameFor(event);
        final Map<String, Object> eventProperties = buildEventProperties(event);
        // Without a geocoder the missing setup is reported, but the event is still sent, just
        // without country or region.
        if (mGeocodeService == null) {
            ErrorConditionLogger.logException(new ErrorLoggingException("event: " + event.action()));
            mAmplitudeClient.track(eventTag, eventProperties);
        } else {
            mGeocodeService.getApproximateLocationInfo(new CoarseGrainedGeocoder.Callbacks() {
                @Override
                public void onLocationInfoAvailable(CoarseGrainedGeocoder.CoarseLocationInfo coarseLocationInfo) {
                    // eventProperties is the map built for this one event, so adding location to
                    // it here affects no other event.
                    addLocationProperties(eventProperties, coarseLocationInfo);
                    mAmplitudeClient.track(eventTag, eventProperties);
                }

                @Override
                public void onNoLocationInfoAvailable() {
                    mAmplitudeClient.track(eventTag, eventProperties);
                }
            });
        }
    }

    /**
     * Updates the current user's properties associated in the backend with a
     * unique ID for this installation.
     */
    protected void updateUserProperties() {
        // The custom properties go out before the location lookup starts, so they are recorded
        // even if no location is ever available.
        mAmplitudeClient.identify(getCustomUserProperties());
        updateUserLocationInfoPropertiesIfPossible();
    }

    @Override
    public String getAmplitudeDeviceId() {
        return mAmplitudeClient.getDeviceId();
    }

    /**
     * @return The map of custom user properties to record.
     */
    protected Map<String, String> getCustomUserProperties() {
        return new HashMap<>();
    }

    protected abstract EventMap getEventMap();

    protected abstract ParamNameMap getParamMap();

    protected boolean isInitialized() {
        return mAmplitudeClient != null;
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // User properties, including location, are refreshed on every resume, which is how the
        // no-location case gets retried.
        updateUserProperties();
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public boolean tracks(TrackingEvent event) {
        return getEventMap().hasEventNameFor(event);
    }

    /**
     * Provides a way to translate a subclassed {@link TrackingEvent.ExtraData} instance
     * into additional Amplitude parameters that will be associated with the event.  This is used
     * primarily if more than one event handled by a {@link AmplitudeTracker}
     * subclass can contain the same data object.
     */
    public interface ExtraDataHandler<T> {

        List<Pair<String, String>> getParametersForExtraData(T extraData, Context context);
    }

    /**
     * A way to map {@link com.solviren.android.common.tracking.TrackingEvent.EventParam} instances to the string
     * names associated with the parameters of the a tracked event.
     */
    public interface ParamNameMap {

        String getNameFor(TrackingEvent.EventParam param);
    }
}
