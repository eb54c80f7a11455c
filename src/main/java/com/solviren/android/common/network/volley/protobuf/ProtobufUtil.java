package com.solviren.android.common.network.volley.protobuf;

import java.util.Collections;
import java.util.Map;

/**
 * What protobuf requests share.
 */
final class ProtobufUtil {

    /**
     * The map is immutable, so one shared instance can serve every request without callers
     * changing it.
     */
    private static final Map<String, String> HEADERS = Collections.singletonMap("Accept", "application/protobuf");

    private ProtobufUtil() {
    }

    /**
     * @return the request headers that ask for a protobuf answer
     */
    static Map<String, String> getHeaders() {
        return HEADERS;
    }
}
