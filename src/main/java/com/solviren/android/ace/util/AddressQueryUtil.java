package com.solviren.android.ace.util;

import org.apache.commons.lang3.StringUtils;

/**
 * Query strings that name a place by id rather than by text: an id query ("id:" and the place's
 * numeric id) or a SIC query ("sic:" and a business category code). A bare numeric string is a
 * potential id.
 */
public class AddressQueryUtil {

    static final String ID_QUERY_PREFIX = "id:";
    static final String SIC_QUERY_PREFIX = "sic:";

    private AddressQueryUtil() {
    }

    public static boolean isPotentialMqId(String id) {
        // isNumeric accepts only Unicode digits, with no sign, point or space, so "-5" and "1.0"
        // are not ids.
        return StringUtils.isNotEmpty(id) && StringUtils.isNumeric(id);
    }

    public static boolean isIdQuery(String query) {
        // For example, "id:123" is an id query, while "id:" and "id:abc" are not.
        return query != null && query.startsWith(ID_QUERY_PREFIX)
                && isPotentialMqId(query.substring(ID_QUERY_PREFIX.length()));
    }

    public static boolean isSicQuery(String query) {
        return query != null && query.startsWith(SIC_QUERY_PREFIX)
                && isPotentialMqId(query.substring(SIC_QUERY_PREFIX.length()));
    }

    public static String makeIdQuery(String mqId) {
        return ID_QUERY_PREFIX + mqId;
    }

    /**
     * @return the id of an id query, or an empty string when the query is none
     */
    public static String extractNumberPortionFromIdQuery(String query) {
        return isIdQuery(query) ? query.substring(ID_QUERY_PREFIX.length()) : "";
    }

    public static boolean isValidQuery(String query) {
        return isIdQuery(query) || isSicQuery(query);
    }

    /**
     * A valid query whose id is not all zeros.
     */
    public static boolean isValidNonTrivialQuery(String query) {
        if (!isValidQuery(query)) {
            return false;
        }
        // The first colon ends the prefix for both kinds. For example, "sic:000" gives "000",
        // which is trivial.
        String number = query.substring(query.indexOf(':') + 1);
        return !StringUtils.containsOnly(number, '0');
    }
}
