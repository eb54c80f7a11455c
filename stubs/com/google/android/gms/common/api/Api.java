// Stand-in for Google Play services' Api (the Wearable data layer is not served on Maven Central and
// needs Play services on a device): names an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
