package location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The user's location as the app shows it: the city chosen in the weather page (area code, city
 * code, province, city, region) and the one of the last GPS fix. One instance per process, the
 * LocationInfo.
 */
public class FullScreenVideoAdManager {

    /** Request code of the location permission asked by checkPermission. */
    public static final int REQUEST_LOCATION = 0x4c4f;

    /** Where the city came from: 0 chosen by the user. */
    private int type;
    private String adCode = "";
    private String cityCode = "";
    private String province = "";
    private String city = "";
    private String region = "";
    private double latitude;
    private double longitude;

    private String gpsAdCode = "";
    private String gpsCityCode = "";
    private String gpsProvince = "";
    private String gpsCity = "";
    private String gpsRegion = "";
    private double gpsLatitude;
    private double gpsLongitude;

    FullScreenVideoAdManager() {
    }

    public static LocationInfo getInstance(Context context) {
        return LocationInfo.getInstance(context);
    }

    /**
     * Asks for the location permission when it is missing.
     *
     * @return true when the request was shown
     */
    public boolean checkPermission(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        return true;
    }

    public synchronized int getType() {
        return type;
    }

    public synchronized void setType(int type) {
        this.type = type;
    }

    public synchronized String getAdCode() {
        return adCode;
    }

    public synchronized void setAdCode(String adCode) {
        this.adCode = adCode == null ? "" : adCode;
    }

    public synchronized String getCityCode() {
        return cityCode;
    }

    public synchronized void setCityCode(String cityCode) {
        this.cityCode = cityCode == null ? "" : cityCode;
    }

    public synchronized String getProvince() {
        return province;
    }

    public synchronized void setProvince(String province) {
        this.province = province == null ? "" : province;
    }

    public synchronized String getCity() {
        return city;
    }

    public synchronized void setCity(String city) {
        this.city = city == null ? "" : city;
    }

    public synchronized String getRegion() {
        return region;
    }

    public synchronized void setRegion(String region) {
        this.region = region == null ? "" : region;
    }

    public synchronized double getLatitude() {
        return latitude;
    }

    public synchronized double getLongitude() {
        return longitude;
    }

    public synchronized String getGpsAdCode() {
        return gpsAdCode;
    }

    public synchronized String getGpsCityCode() {
        return gpsCityCode;
    }

    public synchronized String getGpsProvince() {
        return gpsProvince;
    }

    public synchronized String getGpsCity() {
        return gpsCity;
    }

    public synchronized String getGpsRegion() {
        return gpsRegion;
    }

    public synchronized double getGpsLatitude() {
        return gpsLatitude;
    }

    public synchronized double getGpsLongitude() {
        return gpsLongitude;
    }
}
