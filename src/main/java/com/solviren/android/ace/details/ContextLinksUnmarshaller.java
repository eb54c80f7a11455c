/*
 * Builds a ContextLinks tree from the "links" object of a JSON object, recursing into nested
 * objects. String values become URLs and nested objects become nested ContextLinks. Any other
 * value type, or a string that is not a valid URL, aborts the whole parse with
 * UnmarshallingException. A lazily created shared instance is reached through get().
 */
package com.solviren.android.ace.details;

import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContextLinksUnmarshaller implements JsonObjectUnmarshaller<ContextLinks> {

    private static final String FIELD_LINKS = "links";

    /**
     * Wraps MalformedURLException, for example from a value with no scheme such as "not a url", so
     * one bad link fails the whole call.
     */
    private URL doUnmarshalLink(String aStr) throws UnmarshallingException {
        try {
            return new URL(aStr);
        } catch (MalformedURLException ex) {
            throw new UnmarshallingException(ex);
        }
    }

    /**
     * Walks every key of the object. Nested objects come back here through putLinkOrLinks, so the
     * recursion depth follows the JSON nesting.
     */
    private ContextLinks doUnmarshalLinks(JSONObject aJson) throws UnmarshallingException {
        final ContextLinks.Builder builder = ContextLinks.builder();
        final Iterator<String> it = aJson.keys();
        while (it.hasNext()) {
            final String key = it.next();
            final Object obj = doUnmarshalObject(aJson, key);
            putLinkOrLinks(builder, key, obj);
        }
        return builder.build();
    }

    private Object doUnmarshalObject(JSONObject aJson, String aKey) throws UnmarshallingException {
        try {
            return aJson.get(aKey);
        } catch (JSONException ex) {
            throw new UnmarshallingException(ex);
        }
    }

    /**
     * Callers check this before unmarshal, which throws when "links" is absent or is not an
     * object.
     */
    public boolean contextHasLinks(JSONObject aJson) {
        return aJson.has(FIELD_LINKS);
    }

    private void putLinkOrLinks(
            ContextLinks.Builder aBuilder,
            String aKey,
            Object aObj) throws UnmarshallingException {

        if (aObj instanceof String) {
            final URL link = doUnmarshalLink((String) aObj);
            aBuilder.putLink(aKey, link);
        } else if (aObj instanceof JSONObject) {
            final ContextLinks links = doUnmarshalLinks((JSONObject) aObj);
            aBuilder.putLinks(aKey, links);
        } else {
            // Numbers, booleans, arrays and JSON null values all reach this branch.
            final String className = aObj == null ? "null" : aObj.getClass().toString();
            throw new UnmarshallingException("unknown class=" + className);
        }
    }

    @Override
    public ContextLinks unmarshal(JSONObject aJson) throws UnmarshallingException {
        try {
            final JSONObject linksJson = aJson.getJSONObject(FIELD_LINKS);
            return doUnmarshalLinks(linksJson);
        } catch (JSONException ex) {
            throw new UnmarshallingException(ex);
        }
    }

    /**
     * Initialization-on-demand holder: the instance is created on the first call, and JVM class
     * initialization makes that creation happen only once.
     */
    public static ContextLinksUnmarshaller get() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Package-private, so classes in this package can still create their own instances.
     */
    ContextLinksUnmarshaller() {
        // Hide instantiation
    }

    private static class LazyHolder {
        private static final ContextLinksUnmarshaller INSTANCE = new ContextLinksUnmarshaller();
    }
}
