/*
 * A single eagerly created instance caches one position. requestCellInfo pulls the providers' last
 * known fixes without asking for new updates, and the getters only read what was stored.
 */
package video.yixia.tv.lab.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * The device's last known position, read when requestCellInfo is called and the app may read
 * location; 0 until then.
 */
public final class CellPhoneInfoHelper {

    private static final CellPhoneInfoHelper INSTANCE = new CellPhoneInfoHelper();

    /**
     * volatile lets a getter on another thread see values written by requestCellInfo. The three
     * fields are stored one after another, not as one unit.
     */
    private volatile double latitude;
    private volatile double longitude;
    private volatile float accuracy;

    private CellPhoneInfoHelper() {
    }

    public static CellPhoneInfoHelper getInstance() {
        return INSTANCE;
    }

    /** Takes the most accurate last known fix of the network and GPS providers. */
    @SuppressLint("MissingPermission")
    public void requestCellInfo(Context context) {
        // && binds tighter than ||. So this returns when the context is null, or when neither
        // coarse nor fine location is granted; either permission is enough.
        if (context == null
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        // The network provider is checked first. GPS replaces it only with a strictly smaller
        // accuracy radius: network 30 m and GPS 8 m picks GPS, while a tie keeps the network fix.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            } catch (Exception ignored) {
                // provider missing or not allowed
            }
        }
        // With no fix from either provider, the earlier values are kept.
        if (best != null) {
            latitude = best.getLatitude();
            longitude = best.getLongitude();
            accuracy = best.getAccuracy();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
