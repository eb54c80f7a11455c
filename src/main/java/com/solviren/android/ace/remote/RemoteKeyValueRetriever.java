/*
 * Sends one Volley GET to the remote value config endpoint and turns the JSON object reply into a
 * result holding a string map and an int map keyed by item. That result goes to the caller's
 * callback. The single-constant enum unmarshaller reads each item under its config key; an item
 * that is missing or unreadable is logged and left out while the rest are still returned. On a
 * failed request nothing is reported back, so the callback runs only with parsed values.
 */
package com.solviren.android.ace.remote;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
    Retriever class for handling requesting and parsing responses for remote value config.
 */
public class RemoteKeyValueRetriever {

    private final EndpointProvider mEndpointProvider;

    public RemoteKeyValueRetriever(EndpointProvider endpointProvider) {
        ParamUtil.validateParamsNotNull(endpointProvider);
        mEndpointProvider = endpointProvider;
    }

    /**
     * Returns as soon as the request is queued on the shared request queue. The endpoint is looked
     * up again on every call, and the callback later runs with the unmarshalled result of a
     * successful response.
     */
    public void fetchRemoteValues(Callback callback) {
        ParamUtil.validateParamsNotNull(callback);
        JsonObjectRequest request =
                new JsonObjectRequest(Request.Method.GET, mEndpointProvider.get(ServiceUris.Property.REMOTE_VALUE_CONFIG), null,
                        successResponse -> callback.onNewValuesRetrieved(RemoteValueUnmarshaller.INSTANCE.unmarshal(successResponse)),
                        failureResponse -> {
                           // do nada
                        }
                );
        NetworkHelper.requestQueue()
                .add(request);
    }


    private enum RemoteValueUnmarshaller implements JsonObjectUnmarshaller<RemoteKeyValueResult> {

        INSTANCE;

        /**
         * getInt throws JSONException when the key is absent or its value can't be read as an int.
         * That item is logged and skipped, so the map may hold fewer entries than IntItem has
         * constants, down to none.
         */
        private Map<KeyValueStore.IntItem, Integer> unmarshalRemoteIntValues(JSONObject json) {
            final Map<KeyValueStore.IntItem, Integer> intValues = new HashMap<>();
            for (KeyValueStore.IntItem key : KeyValueStore.IntItem.values()) {
                try {
                    intValues.put(key, json.getInt(RemoteItemConfigKeys.ITEM_CONFIG_KEYS.get(key)));
                } catch (JSONException e) {
                    ErrorConditionLogger.logException(new ErrorLoggingException("error in remote value config", e));
                }
            }
            return intValues;
        }

        /**
         * Uses the same per-item skip as the int case. getString turns a number such as 15 into
         * "15" rather than failing on it.
         */
        private Map<KeyValueStore.StringItem, String> unmarshalRemoteStringValues(JSONObject json) {
            final Map<KeyValueStore.StringItem, String> stringData = new HashMap<>();
            for (KeyValueStore.StringItem key : KeyValueStore.StringItem.values()) {
                try {
                    stringData.put(key, json.getString(RemoteItemConfigKeys.ITEM_CONFIG_KEYS.get(key)));
                } catch (JSONException e) {
                    ErrorConditionLogger.logException(new ErrorLoggingException("error in remote value config", e));
                }
            }
            return stringData;
        }

        @Override
        public RemoteKeyValueResult unmarshal(JSONObject json) {
            return new RemoteKeyValueResult(unmarshalRemoteStringValues(json), unmarshalRemoteIntValues(json));
        }
    }

    /**
     * Built only by the unmarshaller through the private constructor. The getters wrap the stored
     * maps in read-only views instead of copying them, so callers can iterate them but not change
     * them.
     */
    public static class RemoteKeyValueResult {

        private final Map<KeyValueStore.StringItem, String> mStringData;
        private final Map<KeyValueStore.IntItem, Integer> mIntData;

        private RemoteKeyValueResult(Map<KeyValueStore.StringItem, String> stringData,
                                     Map<KeyValueStore.IntItem, Integer> intData) {
            ParamUtil.validateParamsNotNull(stringData, intData);
            mStringData = stringData;
            mIntData = intData;
        }

        public Map<KeyValueStore.IntItem, Integer> getIntData() {
            return Collections.unmodifiableMap(mIntData);
        }

        public Map<KeyValueStore.StringItem, String> getStringData() {
            return Collections.unmodifiableMap(mStringData);
        }

    }

    /**
     * Receives the parsed result from the Volley success listener.
     */
    public interface Callback {
        void onNewValuesRetrieved(RemoteKeyValueResult result);
    }

}
