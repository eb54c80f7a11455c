package com.solviren.android.ace.traffic.incidents;

/**
 * The kind of a traffic incident, as named by the {@code type} field of the incidents response.
 */
public enum IncidentType {

    CONSTRUCTION("construction"),
    EVENT("event"),
    CONGESTION("congestion"),
    INCIDENT("incident");

    private final String mName;

    IncidentType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * @return the type with the given response name, or null if there is none
     */
    public static IncidentType fromName(String name) {
        for (IncidentType type : values()) {
            // The match is case-sensitive, so "Construction" gives null; a null name also gives
            // null.
            if (type.mName.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
