/*
 * Process-wide facade that forwards each LocationService call to one provider, which is created on
 * the first startLocation. Before that, setVerbose and setCallback are dropped and getLocationInfo
 * returns null, so configuration made before the first start is lost. destroy leaves the provider
 * in place, so a later start reuses it.
 */
package app.location;

import android.content.Context;

public class LocationManager implements LocationService {

    private static LocationManager instance = new LocationManager();

    private LocationService provider;

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return instance;
    }


    /**
     * Builds a new AMap-backed provider on each call; startLocation calls it only while no
     * provider exists.
     */
    public static LocationService createProvider() {
        return new AmapLocationProvider();
    }

    @Override
    public void setVerbose(boolean verbose) {
        if (null != provider)
            provider.setVerbose(verbose);
    }

    @Override
    public LocationInfo getLocationInfo() {
        return null != provider ? provider.getLocationInfo() : null;
    }

    @Override
    public void startLocation(Context context) {
        if (null == provider) {
            provider = createProvider();
        }
        provider.startLocation(context);
    }

    @Override
    public void stopLocation() {
        if (null != provider) {
            provider.stopLocation();
        }
    }

    @Override
    public void destroy() {
        if (null != provider)
            provider.destroy();
    }

    @Override
    public void setCallback(LocationCallback callback) {
        if (null != provider) {
            provider.setCallback(callback);
        }
    }
}
