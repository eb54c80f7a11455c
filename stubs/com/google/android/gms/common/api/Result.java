// Stand-in for Google Play services' Result: what a PendingResult of the in-process data layer
// stand-in hands back.
package com.google.android.gms.common.api;

public interface Result {
}
