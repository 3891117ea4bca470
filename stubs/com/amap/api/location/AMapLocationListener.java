/*
 * Stand-in for the AMap location SDK, which can't be had: there is no location service here, so a
 * start answers the listener once, later on the main looper, with a failed fix (location type 0,
 * no coordinates, the reason in the location detail). Called members only.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
