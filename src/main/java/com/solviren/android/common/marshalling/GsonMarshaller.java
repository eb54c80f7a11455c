package com.solviren.android.common.marshalling;

import com.solviren.android.commoncore.marshalling.Marshaller;

/**
 * <p>
 *     Convert an object into a JSON string using GSON.
 * </p>
 */
public final class GsonMarshaller extends BaseGsonMarshaller implements Marshaller<Object, String> {

    /**
     * One stateless instance is enough because the shared Gson is reused.
     */
    private static final GsonMarshaller INSTANCE = new GsonMarshaller();

    @Override
    public final String marshal(final Object object) {
        // A null object becomes the string "null".
        return getGson().toJson(object);
    }

    private GsonMarshaller() {}

    public static GsonMarshaller getInstance(){
        return INSTANCE;
    }
}
