/*
 * Contract for a location source: configure, start a fix, read or receive it, stop, release.
 */
package app.location;

import android.content.Context;

public interface LocationService {

    void setVerbose(boolean verbose);

    void setCallback(LocationCallback callback);

    void startLocation(Context context);

    LocationInfo getLocationInfo();

    void stopLocation();

    void destroy();

}
