/*
 * Fetches a single location fix through the AMap location client and passes it to a callback. The
 * first startLocation lazily builds the listener, the client options and the client, and later
 * calls reuse them and only restart the request. When a result arrives, the listener copies it
 * into one shared LocationInfo, stops the client and notifies the callback set through
 * setCallback. destroy releases the client, so the next startLocation builds a new one around the
 * kept listener and options.
 */
package app.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AmapLocationProvider implements LocationService {
    /**
     * Read inside the listener for each result, so changing it affects the logging of later
     * results without a restart.
     */
    private boolean verbose;

    /**
     * One instance for the provider's lifetime: each result overwrites it in place, and the same
     * object is returned by getLocationInfo and passed to the callback, so held references see
     * later values. Before any result, its fields keep Java defaults.
     */
    private LocationInfo locationInfo = new LocationInfo();

    /**
     * Read when a result arrives, not when the request starts; if it is null at that moment, the
     * result is only stored.
     */
    private LocationCallback callback;

    private AMapLocationListener listener;


    private AMapLocationClient client;
    private AMapLocationClientOption clientOption;

    @Override
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    @Override
    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    @Override
    public void startLocation(Context context) {
        if (null == listener) {
            listener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // Field-by-field copy from the AMap result, including the error code.
                    locationInfo.setErrorCode(location.getErrorCode());
                    locationInfo.setLocationType(location.getLocationType());
                    locationInfo.setLocationDetail(location.getLocationDetail());
                    locationInfo.setDescription(location.getDescription());
                    locationInfo.setLatitude(location.getLatitude());
                    locationInfo.setLongitude(location.getLongitude());
                    locationInfo.setProvince(location.getProvince());
                    locationInfo.setCity(location.getCity());
                    locationInfo.setDistrict(location.getDistrict());
                    locationInfo.setCityCode(location.getCityCode());
                    locationInfo.setAdCode(location.getAdCode());
                    locationInfo.setAddress(location.getAddress());
                    locationInfo.setCountry(location.getCountry());
                    locationInfo.setRoad(location.getRoad());
                    locationInfo.setStreet(location.getStreet());
                    locationInfo.setStreetNum(location.getStreetNum());
                    locationInfo.setAoiName(location.getAoiName());
                    locationInfo.setBuildingId(location.getBuildingId());
                    locationInfo.setFloor(location.getFloor());
                    locationInfo.setAccuracy(location.getAccuracy());
                    locationInfo.setGpsAccuracyStatus(location.getGpsAccuracyStatus());
                    locationInfo.setTime(location.getTime());
                    if (verbose) {
                        Log.d("BBLocation", "===" + location.toStr(1));
                    }
                    // Stopping after each delivered result ends the request, so every fix needs
                    // another startLocation.
                    if (null != client)
                        client.stopLocation();
                    if (null != callback)
                        callback.onLocationReceived(locationInfo);

                }
            };
        }

        if (clientOption == null) {
            clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 高精度定位
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);// 节电模式
            clientOption.setMockEnable(false);
            clientOption.setNeedAddress(true);
            // Asks for a single fix per start, matching the stop in the listener.
            clientOption.setOnceLocation(true);
            clientOption.setOnceLocationLatest(true);
        }

        if (null == client) {
            client = new AMapLocationClient(context);

            client.setLocationListener(listener);

            client.setLocationOption(clientOption);
        }

        // Stopping first makes a repeated call restart any running request rather than start a
        // second one.
        if (client != null) {
            client.stopLocation();
            client.startLocation();
        }
    }


    @Override
    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    @Override
    public void destroy() {
        if (client != null) {
            client.onDestroy();
        }
        // Clearing the reference makes the next startLocation create a fresh client, while the
        // listener and options are kept.
        client = null;
    }

    @Override
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }
}
